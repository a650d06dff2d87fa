/*
 * Base Activity that game screens extend, giving them a shared startup sequence, back-key handling
 * and common dialogs. onCreate applies the saved language before inflating ContentLayoutId, so a
 * subclass must assign that field before the base onCreate runs. After setting up the display,
 * volume stream, keep-screen-on flag and ads, it calls the Init and ProcEvent hooks that
 * subclasses override. The back key opens a quit dialog on the activity flagged isMainActivity and
 * otherwise closes the screen with a click sound and a slide animation. Lifecycle events are also
 * forwarded to XmApi.
 */
package lib.guess.pics.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.MobileAds;
import com.google.utils.XmApi;

import lib.guess.pics.R;
import lib.guess.pics.app.GlobalVariable;

public class MyActivity extends Activity
{
    public static final String PREF_APP = "APP_DATA";
    public static final String PREF_CURRCARDINDEX = "CurrentCardIndex";
    public static final String PREF_PASSEDLEVELNO = "PassedLevelNo";

    public static final int aboutBtnID = 1;
    public static final int proBtnID = 2;
    public static final int exitBtnID = 3;
    public static final int moreBtnID = 4;
    public static final int shareBtnID = 5;
    public static final int updateBtnID = 6;
    public static final int resetBtnID = 7;
    public Display display;
    public Configuration config;
    public int ContentLayoutId;
    public boolean isMainActivity = false;
    public boolean HasProVersion = false;
    public GlobalVariable gv;
    public static final String PREF_LANGUAGE = "AppLangCode";
    public boolean showBackAnimationFlag = true;

    @Override
    protected void onResume()
    {
        XmApi.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        XmApi.onPause(this);
        super.onPause();
    }

    public Context getContext()
    {
        return this;
    }

    /**
     * Detects the paid build from the package name alone: any package name that contains ".pro",
     * ignoring case, counts.
     */
    public boolean isProVersion()
    {
        String pkgName = this.getPackageName();
        return pkgName.toLowerCase().contains(".pro");
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        // 開始初始化
        gv = GlobalVariable.getInstance();
        // The language has to be applied before setContentView, otherwise the layout would be
        // inflated with the old locale's strings.
        LangLib.LanguageInit(this);
        setContentView(ContentLayoutId);
        super.onCreate(savedInstanceState);

        config = getResources().getConfiguration();
        display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // 保持系統設定不待機
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 有 Admob APP_ID 時進行初始化設定
        String AD_Admob_App_id = getString(R.string.admob_app_id);
        // Ad SDK initialization uses the app ID from the string resource; this happens before
        // Init, so subclass setup can assume it has already been requested.
        if (AD_Admob_App_id != null) MobileAds.initialize(this, AD_Admob_App_id);

        // Subclass hooks run in a fixed order: Init first, then ProcEvent to attach listeners to
        // the views that Init prepared.
        Init();      // 由子類別提供初始化功能
        ProcEvent(); // 事件設定

        XmApi.onCreate(this);
    }

    public void Init() {
    }

    public void ProcEvent() {
    }

    /**
     * Relaunches the package's launcher activity and clears the activities above it in the task,
     * for example after a language change.
     */
    public void RestartApp() {
        // 重新啟動遊戲
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage( getBaseContext().getPackageName() );
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Recreates this screen with the intent that started it, so it comes back with the same
     * extras.
     */
    public void Reload()
    {
        finish();
        startActivity(getIntent());
    }

    /**
     * The dialog title is the app name followed by the installed version in parentheses, e.g.
     * "MyApp(1.2)". If the package lookup fails, the exception is only printed and no dialog
     * appears.
     */
    public void OpenAboutDialog(Context c)
    {
        // 開啟關於程式對話窗
        PackageInfo pInfo = null;
        try
        {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String AppName=getString(R.string.app_name);
            AppName+="(" + pInfo.versionName + ")";
            MyTools.ShowWebViewDialog(c, AppName, getString(R.string.AboutMsg));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        if (isMainActivity) {
            openQuitDialog();
        } else {
            super.onBackPressed();

            // Plays the button sound and, unless showBackAnimationFlag is cleared, uses a
            // slide-out animation in place of the default transition.
            gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
            if (showBackAnimationFlag) overridePendingTransition(R.anim.slide_in_left2, R.anim.slide_out_right2);
        }
    }

    public void openQuitDialog()
    {
        AlertDialog.Builder quitDialog = new AlertDialog.Builder(this);
        quitDialog.setTitle(R.string.Exit_Msg);
        quitDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        quitDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        // The neutral button opens the store listing for this package.
        quitDialog.setNeutralButton(getString(R.string.RateUs), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                String strMarketUrl = "market://details?id=" + getContext().getPackageName();
                try
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strMarketUrl)));
                }
                catch (android.content.ActivityNotFoundException anfe)
                {
                    // When no app can handle the market: scheme, the same listing is opened
                    // through the web URL instead.
                    strMarketUrl = "http://play.google.com/store/apps/details?id=" + getContext().getPackageName();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strMarketUrl)));
                }
            }
        });

        quitDialog.show();
    }

}
