/*
 * Application subclass that holds the app's shared managers and flags once Android creates it.
 * MultiDex is installed in attachBaseContext, before onCreate runs. onCreate then sets up Fresco,
 * analytics, AppData, sound, logging, ads and coins in that order. Other code reaches the object
 * through getInstance, which returns the instance stored in onCreate.
 */
package lib.guess.pics.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.ImageButton;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.reward.RewardItem;

import lib.guess.pics.R;
import lib.guess.pics.ad.AD_Manager;
import lib.guess.pics.common.FrescoUtils;
import lib.guess.pics.common.MyLogManager;
import lib.guess.pics.common.SoundManager;
import lib.guess.pics.ga.GAManager;
import lib.guess.pics.myappbar.MyAppBar;
import lib.guess.pics.picpuzzle.CoinManager;

public class GlobalVariable extends Application {

    public static GlobalVariable instance;
    public String mPackageName;
    public String CateID = "", AppID = "";
    private Context mContext;
    public boolean UpdateFlag = false;
    public int DelayTime = 100;
    public int reduceVal = 0;

    public boolean isRewardDialogShow = false;
    public boolean isFirstInPuzzle = true;
    public boolean isIabPurchaseSucceed = true;
    public MyLogManager mMyLogManager;

    public static String cacheDir = null;
    public ImageButton mBtnApps;
    public SoundManager mSoundManager;
    public AD_Manager objAD_Manager;
    public AppData objAppData;
    public CoinManager objCoin_Manager;
    public MyAppBar myAppBar = null;

    /**
     * Creates a plain instance only if onCreate has not stored one yet. Such an object has no
     * attached base context, and all of its managers are null.
     */
    public static GlobalVariable getInstance() {
        if (instance == null) {
            instance = new GlobalVariable();
        }
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // This has to come before new AppData(this), because AppData's constructor reads
        // getInstance() into its gv field.
        instance = this;
        mContext = this;

        Fresco.initialize(this, FrescoUtils.getImagePipelineConfig(this));

        //  GA Init ---------------------
        GAManager.getInstance().initGoogleAnalysis(getApplicationContext());
        CateID = getString(R.string.cid);
        AppID = getString(R.string.appid);
        objAppData = new AppData(this);
        mSoundManager = SoundManager.getInstance(this);
        mMyLogManager = new MyLogManager(this);

        //  Full AD Init ---------------------
        objAD_Manager = new AD_Manager(this);
        objAD_Manager.InitFullAD(mContext);
        // Once ad data has loaded, the full-screen ad is set up again. The phone is registered
        // only when no phone GUID has been stored yet.
        objAD_Manager.setOnADManagerListener(new AD_Manager.OnAD_ManagerListener() {
            @Override
            public void onLoadAdDataFinish() {
                Log.e("mMyLogManager", "onLoadAdDataFinish");
                objAD_Manager.InitFullAD(mContext);

                if (mMyLogManager.GetPhoneGuid().isEmpty()) {
                    Log.e("mMyLogManager", "RegPhone");
                    mMyLogManager.RegPhone();
                }
            }

            @Override
            public void onLoadAdDataFail() {

            }

            @Override
            public void onFullADClose() {

            }

            @Override
            public void onRewardAdLoaded() {

            }

            @Override
            public void onGetRewardAd(RewardItem rewardItem) {

            }
        });

        //  Coin Manager Init ---------------------
        objCoin_Manager = new CoinManager(this);

    }


    /**
     * The path is computed on the first call and cached in a static field, ending in "/appcache/"
     * under the app's cache directory. It goes through getInstance, so it relies on onCreate
     * having stored the real application.
     */
    public static String getCacheDirPath() {
        if (cacheDir == null) {
            cacheDir = getInstance().getCacheDir().getAbsolutePath() + "/appcache/";
        }
        return cacheDir;
    }
}
