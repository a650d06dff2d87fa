/*
 * Runs the game's home screen. Init finds the views and starts the app bar held on the shared gv
 * object, and ProcEvent wires the buttons, grants the daily coins and shows the version name. Each
 * onResume restarts the play-button animation, reports the coin balance and refreshes or restarts
 * the app bar. It then opens the reward-ad dialog while no purchase is stored. Screens are opened
 * through public StartActivity_ hooks that a subclass fills with a target class. The settings,
 * total-coins and reward dialogs all use one request code, so a RESULT_OK from any of them reloads
 * this screen.
 */
package lib.guess.pics.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import lib.guess.pics.R;
import lib.guess.pics.ad.Act_AdView;
import lib.guess.pics.app.AppData;
import lib.guess.pics.common.MyTools;
import lib.guess.pics.common.SoundManager;
import lib.guess.pics.dlg.Dlg_MyAppsGridView;
import lib.guess.pics.ga.GAManager;
import lib.guess.pics.myappbar.MyAppBar;
import lib.guess.pics.picpuzzle.CoinManager;

public class Act_Main extends Act_AdView {

    /**
     * Request code of every startActivityForResult here; onActivityResult reloads on it.
     */
    public final int LANGUAGE_CHANGE_REQUEST = 1;

    public MyAppBar mMyAppBar;

    /**
     * Set in onCreate before the superclass runs; the play-button animation and the logo toast use
     * it.
     */
    private Context mContext;

    // Image buttons related
    ImageButton btnPlay = null;
    ImageButton btnSettings = null;
    ImageButton btnMoreApps = null;
    ImageButton btnRate = null;
    ImageButton btnShare = null;
    ImageButton ibtnSoundEffect;

    TextView tv_AppVersion;

    ImageView img_Logo;

    boolean isInit = true;

    int curLevelNo = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both are assigned before super.onCreate, so they are already in place when the base
        // class's onCreate runs.
        isMainActivity = true;
        ContentLayoutId = R.layout.act_main;
        mContext = this;

        super.onCreate(savedInstanceState);
    }

    @Override
    public void Init() {
        super.Init();

        // The app bar is kept on gv so onResume can check it later. Its page name comes from a
        // string resource, and it is told to check for a new version before Start().
        gv.myAppBar = (MyAppBar) findViewById(R.id.myAppBar);
        gv.myAppBar.MyAppBarPage = getString(R.string.MyAppBarPage);
        gv.myAppBar.CheckNewVersion = true;
        gv.myAppBar.Start();

        isInit = true;

        // ProcEvent's listeners and UpdateSoundEffectUI dereference these views, so they rely on
        // these lookups having been done.
        btnPlay = (ImageButton) findViewById(R.id.btnPlay);
        btnSettings = (ImageButton) findViewById(R.id.btnOptions);
        btnMoreApps = (ImageButton) findViewById(R.id.btnMoreApps);
        gv.mBtnApps = btnMoreApps;
        btnRate = (ImageButton) findViewById(R.id.btnRate);
        btnShare = (ImageButton) findViewById(R.id.btnShare);
        ibtnSoundEffect = (ImageButton) findViewById(R.id.ibSoundOnOff);

        MyTools.addClickEffectToImageView(btnPlay);
        MyTools.addClickEffectToImageView(btnSettings);
        MyTools.addClickEffectToImageView(btnRate);
        MyTools.addClickEffectToImageView(btnShare);
        MyTools.addClickEffectToImageView(ibtnSoundEffect);
        MyTools.addClickEffectToImageView(btnMoreApps);

        // Hidden right after setup, so the click listener attached in ProcEvent only matters if
        // the button is made visible again.
        btnMoreApps.setVisibility(View.GONE);

        tv_AppVersion = (TextView) findViewById(R.id.tv_app_version);
        img_Logo = (ImageView) findViewById(R.id.ivLogo);

        // Called only after ibtnSoundEffect has been assigned, so the icon matches the static
        // sound flag from the start.
        UpdateSoundEffectUI();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 开始按钮动画
        if (btnPlay != null)
            MyTools.showZoomInOutAnimation(mContext, btnPlay);

        // Reports the home page with the current coin total on every resume.
        sendGAData();

        // A bar that loaded before is only refreshed. A bar whose load did not succeed is started
        // again, so a failed load is retried each time the screen returns.
        if (gv.myAppBar != null) {
            if (gv.myAppBar.LoadSuccessed) {
                gv.myAppBar.Refresh();
            } else {
                gv.myAppBar.Start();
            }
        }

        // check previous IAB purchase
        this.checkPerviousIabPurchase();
    }

    /**
     * Reads the balance through a new CoinManager and sends it as text; for example, a balance of
     * 250 goes out as "250".
     */
    private void sendGAData() {
        CoinManager CM = new CoinManager(this);
        String Coins = String.valueOf(CM.getUserCoins());

        GAManager.getInstance().SendHomePage(Coins);
    }

    /**
     * Runs on every resume. While the stored purchase flag is false, it copies the flag to gv,
     * marks the reward dialog as shown and opens it. The dialog therefore comes back each time
     * this screen returns, until getIsIabPurchaseSucceed reports true.
     */
    private void checkPerviousIabPurchase() {
        gv.isIabPurchaseSucceed = gv.objAppData.getIsIabPurchaseSucceed();

        if (gv.isIabPurchaseSucceed == false) {
            gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
            gv.isRewardDialogShow = true;
            Intent intent = new Intent();
            StartActivity_DlgRewardAdEvent(intent);
        }
    }

    /**
     * Uses the shared request code, so a RESULT_OK from the reward dialog also triggers Reload in
     * onActivityResult; a subclass sets the target class before calling this.
     */
    public void StartActivity_DlgRewardAdEvent(Intent intent) {
        startActivityForResult(intent, LANGUAGE_CHANGE_REQUEST);
    }

    private void RestoreData() {
    }

    /**
     * Grants 100 coins at most once per calendar day by comparing today's yyyyMMdd string with the
     * saved one. Both branches add the coins, save today's string and open the total-coins dialog.
     */
    private void checkDailyCoin() {
        String mDailyCoinDate = AppData.getDailyCoinDate();
        CoinManager CM = new CoinManager(this);
        int intDailyCoin = 100;

        // today Data
        Date curDate = new Date();
        // SimpleDateFormat uses the device's default time zone here, so a new day starts at local
        // midnight.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String strTodayDate = df.format(curDate);

        // A stored value of a single space marks a player who has never received the daily grant.
        if (" ".equals(mDailyCoinDate)) { // 初次登录游戏，平台数据为空
            CM.AddCoins(intDailyCoin);
            AppData.saveDailyCoinDate(strTodayDate);
            open_DlgTotalCoins();
        } else { // 已经登录过游戏
            // Only a differing string grants coins. A second launch on the same day finds equal
            // strings and adds nothing, while the first launch of the next day adds another 100.
            if (!strTodayDate.equals(mDailyCoinDate)) { // 今天第一次登录游戏
                CM.AddCoins(intDailyCoin);
                AppData.saveDailyCoinDate(strTodayDate);
                open_DlgTotalCoins();
            }
        }
    }

    /**
     * The pack screen is started first, and then overridePendingTransition replaces the default
     * animation with a slide in from the right.
     */
    private void GoInto() {
        Intent intent = new Intent();
        StartActivity_Packs(intent);
        overridePendingTransition(R.anim.slide_in_right2, R.anim.slide_out_left2);
    }

    /**
     * Plain startActivity with no result; a subclass override sets the intent's class before
     * calling this.
     */
    public void StartActivity_Packs(Intent intent) {
        startActivity(intent);
    }

    /**
     * Every button listener here except the sound toggle plays the press sound before acting. The
     * daily coin check and the version label follow once the listeners are attached.
     */
    @Override
    public void ProcEvent() {
        super.ProcEvent();

        btnRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                MyTools.showRateAlertDialog(getContext());
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                GoInto();
            }
        });

        btnSettings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                Intent intent = new Intent();
                StartActivity_Settings(intent);
            }
        });

        btnMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                Dlg_MyAppsGridView objMyApps = new Dlg_MyAppsGridView(getContext());
                objMyApps.ShowDialog();
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                // The shared text joins the ShareSubject string, the app name and a store link
                // built from this package name, separated by " * ".
                MyTools.shareTo(getContext(),
                        "",
                        getContext().getString(MyTools.getResourceIdByName(getContext(), "string", "ShareSubject")) + " * "
                                + getContext().getString(MyTools.getResourceIdByName(getContext(), "string", "app_name")) + " * https://play.google.com/store/apps/details?id="
                                + getContext().getPackageName() + " (Android Only)",
                        getContext().getString(R.string.ShareButtonText));
            }
        });

        ibtnSoundEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle the sound effect.
                SoundManager.isSoundTurnedOff = !SoundManager.isSoundTurnedOff;

                // Play the button single anyway.
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);

                UpdateSoundEffectUI();
            }
        });

        // Runs as part of ProcEvent rather than onResume, so the daily grant is tied to event
        // setup and not to each return to this screen.
        checkDailyCoin();

        // Get the version info.
        try {
            // A NameNotFoundException is only logged, and the label keeps whatever text the layout
            // gave it.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tv_AppVersion.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Long press on the logo shows the screen size
        img_Logo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String screen = MyTools.GetScreenSize(mContext);
                Toast.makeText(mContext, screen, Toast.LENGTH_SHORT).show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    public void StartActivity_Settings(Intent intent) {
        // Settings uses the shared request code, so finishing it with RESULT_OK reloads this
        // screen.
        startActivityForResult(intent, LANGUAGE_CHANGE_REQUEST);
    }

    /**
     * Plays the press sound even though no button was pressed, then opens the total-coins dialog
     * under the shared request code.
     */
    private void open_DlgTotalCoins() {
        // 播放音效
        gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
        Intent intent = new Intent();
        StartActivity_DlgTotalCoins(intent);
    }

    public void StartActivity_DlgTotalCoins(Intent intent) {
        startActivityForResult(intent, LANGUAGE_CHANGE_REQUEST);
    }

    /**
     * Needs ibtnSoundEffect from Init; the icon shows the off image whenever the static flag is
     * set.
     */
    public void UpdateSoundEffectUI() {
        if (SoundManager.isSoundTurnedOff) {
            ibtnSoundEffect.setImageResource(R.drawable.sound_effect_off);
        } else {
            ibtnSoundEffect.setImageResource(R.drawable.sound_effect_on);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All three dialogs share this code, so any of them finishing with RESULT_OK causes
        // Reload, and other result codes leave the screen as it is.
        if (requestCode == LANGUAGE_CHANGE_REQUEST) {
            if (resultCode == RESULT_OK) {
                Reload();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The play-button animation started in onResume is cleared below, so it only runs while
        // this screen is in front.
        SaveData();

        // 结束按钮动画
        if (btnPlay != null)
            MyTools.clearAnimation(btnPlay);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void SaveData() {

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never closes the screen directly; the
        // leave-app dialog handles it instead.
        gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
        MyTools.showLeaveAppAlertDialog(getContext());
    }
}
