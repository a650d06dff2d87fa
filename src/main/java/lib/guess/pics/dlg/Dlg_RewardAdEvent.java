/*
 * Runs a dialog-styled screen where the player watches a rewarded ad to earn coins, with the
 * current coin balance shown in the title. Init finds the views and, when the reward-ad feature is
 * on, prepares a reward ad. ProcEvent then attaches the click handlers and registers an ad
 * listener whose reward callback credits 100 coins through addCoins and loads the next ad.
 * ProcEvent creates the in-app billing manager only when the device is online. addCoins saves the
 * new total through the coin manager and reports it with showMsgDialog, while activity results and
 * inventory broadcasts are passed on to the billing manager when one exists.
 */
package lib.guess.pics.dlg;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardItem;

import goo.lib.iap.IabBroadcastReceiver;

import lib.guess.pics.R;
import lib.guess.pics.ad.AD_Manager;
import lib.guess.pics.adapter.CoinListAdapter;
import lib.guess.pics.app.GlobalVariable;
import lib.guess.pics.common.IabManager;
import lib.guess.pics.common.MyActivity;
import lib.guess.pics.common.MyTools;
import lib.guess.pics.common.SoundManager;
import lib.guess.pics.picpuzzle.CoinManager;

/**
 * Implements the billing broadcast listener so that inventory-change notifications reach
 * receivedBroadcast.
 */
public class Dlg_RewardAdEvent extends MyActivity implements IabBroadcastReceiver.IabBroadcastListener {
    public LinearLayout layout_DlgContent;
    public ListView listView_reward;
    public ImageView imgHint;
    TextView tvDialogTitle;

    private ProgressDialog progressDialog;
    private Context mContext;
    public GlobalVariable gv;
    public CoinManager CM;
    private TextView tv_Hint_msg;
    private RelativeLayout layout_PromoteCard;
    public RelativeLayout layout_DlgTitle;
    ImageButton ibDialogClose;

    private String Tag = "Dlg_RewardAdEvent";

    /**
     * Request code used when ReplayRewardDlg relaunches this screen; onActivityResult still hands
     * every code to the billing helper first.
     */
    public final int REWARD_DLG_REQUEST = 1;

    /**
     * Pending coin amount; addCoins sets it back to 0 whenever it is positive at the time coins
     * are credited.
     */
    public int mConsumeAddCoins = 0;

    public CoinListAdapter mCoinListAdapter;
    /**
     * Created in ProcEvent only when the internet check passes, so it stays null when the screen
     * opens offline.
     */
    public IabManager mIabManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout id and shared objects are assigned before super.onCreate, so they are already
        // set when the base class runs its own setup.
        ContentLayoutId = R.layout.dialog_reward_ad_event;
        mContext = this;
        gv = GlobalVariable.getInstance();
        CM = new CoinManager(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void Init() {
        super.Init();

        // The reward ad is prepared only when the ad manager has the feature switched on; its
        // callbacks arrive through the listener registered in ProcEvent.
        if (gv.objAD_Manager.isRewardADFunEnabled) {
            // 流覽廣告
            gv.objAD_Manager.InitRewardAD(this, true);
        }

        layout_DlgContent = (LinearLayout) findViewById(R.id.layout_dlg_content);
        layout_DlgTitle = (RelativeLayout) findViewById(R.id.layout_title);
        tvDialogTitle = (TextView) findViewById(R.id.tvDialogTitle);
        ibDialogClose = (ImageButton) findViewById(R.id.ibDialogClose);
        listView_reward = (ListView) findViewById(R.id.listview_rewards);
        imgHint = (ImageView) findViewById(R.id.img_Hint);
        // The pointer image and the hint text start hidden, and RunHintAinm reveals them one after
        // the other.
        imgHint.setVisibility(View.INVISIBLE);

        tv_Hint_msg = (TextView) findViewById(R.id.tv_Hint_msg);
        tv_Hint_msg.setVisibility(View.INVISIBLE);

        MyTools.addClickEffectToImageView(ibDialogClose);

        layout_PromoteCard = (RelativeLayout) findViewById(R.id.rlPromoteCard);
        ImageView img_AppIcon = (ImageView) findViewById(R.id.ivAppIcon);
        // 設定秀出動畫
        MyTools.showZoomInOutAnimation(mContext, img_AppIcon);

        ImageView imgHint = (ImageView) findViewById(R.id.ivHint);
    }

    @Override
    public void ProcEvent() {
        // The title shows the stored coin balance rather than a caption, and addCoins rewrites it
        // after each credit.
        String coins = String.valueOf(CM.getUserCoins());
        tvDialogTitle.setText(coins);

        ibDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 播放音效
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                // Clears the shared flag that ReplayRewardDlg sets, and releases billing before
                // closing only if a manager was created.
                gv.isRewardDialogShow = false;
                if (mIabManager != null)
                    mIabManager.releaseIab(false);
                finish();
            }
        });

        layout_PromoteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyTools.HyperLinkApp(getContext());
            }
        });

        gv.objAD_Manager.setOnADManagerListener(new AD_Manager.OnAD_ManagerListener() {
            @Override
            public void onLoadAdDataFinish() {
            }

            @Override
            public void onLoadAdDataFail() {
                Log.e(Tag, "onLoadAdDataFail");
            }

            @Override
            public void onFullADClose() {
            }

            @Override
            public void onRewardAdLoaded() {
            }

            @Override
            public void onGetRewardAd(RewardItem item) {
                // Each earned reward credits a fixed 100 coins, then another reward ad is
                // requested so that the next tap has one ready.
                addCoins(100);
                gv.objAD_Manager.LoadRewardAD(mContext, false, false);
            }
        });

        // 檢查網路
        if (MyTools.isInternetConnected(mContext) == false) {
            // When offline, an error dialog is shown and no billing manager is created, so later
            // billing calls find it null.
            MyTools.ShowNetConnectErrorDlg(this, R.string.InfoTitle2, R.string.NoInternetConnected);
        } else {
            // 初始化IAB物件
            mIabManager = new IabManager(this);
        }
    }

    /**
     * 加入金幣
     */
    public void addCoins(int addCoins) {
        // 儲存用戶金幣
        int userCoins = CM.getUserCoins();
        // Example: a stored balance of 250 plus 100 saves 350, and the title is refreshed by
        // reading the stored value back.
        userCoins += addCoins;
        CM.setUserCoins(userCoins);
        tvDialogTitle.setText(String.valueOf(CM.getUserCoins()));

        // 重置消耗金幣
        if (mConsumeAddCoins > 0)
            mConsumeAddCoins = 0;

        String addCoinsTitle = getResources().getString(R.string.dlg_add_coins_title);
        // The resource string is a format pattern that receives the credited amount.
        String addCoinsMsg = String.format(addCoinsTitle, addCoins);
        showMsgDialog(addCoinsMsg, addCoins);
    }


    /**
     * 顯示訊息
     */
    public void showMsgDialog(String Msg, final int addCoins) {
        // The screen-size string decides, once the dialog is shown, whether fixed dimension sizes
        // or platform text appearances are applied.
        String screenSize = MyTools.GetScreenSize(mContext);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("");
        builder.setMessage(Msg);
        // The dialog cannot be cancelled, so the player must press the button to dismiss it.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.dlg_enter_btn, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 播放音效
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                dialog.cancel();

                // An amount of 100 comes from a watched ad or from the offline notice and leaves
                // billing alone; any other amount releases the billing manager with true.
                if (addCoins != 100) {
                    mIabManager.releaseIab(true);
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        // The message view and the button exist only after show(), which is why the styling
        // follows it.
        TextView tv_msg = (TextView) dialog.findViewById(android.R.id.message);

        Button btn_Positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        // 設定字型和大小
        if (screenSize.contains("large")) {
            // The check matches any size string that contains "large", so "xlarge" also takes this
            // branch.
            float msgSize = mContext.getResources().getDimension(R.dimen.dlg_msg_TextSize);

            tv_msg.setTextSize(msgSize);

            btn_Positive.setTextSize(msgSize);
        } else {
            // Below Android M only the deprecated setTextAppearance that takes a Context is
            // available.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // noinspection deprecation
                tv_msg.setTextAppearance(mContext, android.R.style.TextAppearance_Medium);

                // noinspection deprecation
                btn_Positive.setTextAppearance(mContext, android.R.style.TextAppearance_Widget_Button);
            } else {
                tv_msg.setTextAppearance(android.R.style.TextAppearance_Medium);
                btn_Positive.setTextAppearance(android.R.style.TextAppearance_Widget_Button);
            }
        }
    }

    /**
     * 關閉對話盒重新開啟新的「觀看廣告取得金幣」對話盒
     */
    public void ReplayRewardDlg() {
        showProgressDialog();

        // After 300 ms the progress dialog closes, this screen finishes, the shared show flag is
        // set back to true, and a fresh instance is started for a result.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                closeProgressDialog();
                finish();
                gv.isRewardDialogShow = true;

                // Using getClass() relaunches the same runtime type as the running screen.
                Intent intent = new Intent(mContext, Dlg_RewardAdEvent.this.getClass());
                StartActivity_DlgRewardAdEvent(intent);
            }
        }, 300);
    }

    /**
     * 啟動對話盒 Activity
     */
    public void StartActivity_DlgRewardAdEvent(Intent intent) {
        startActivityForResult(intent, REWARD_DLG_REQUEST);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.e("Dlg_Options", "onConfigurationChanged");
    }

    public void RunHintAinm(final ImageView imgHint) {
        // One second after the call, the pointer image appears and plays point_move; when that
        // ends, the hint text shows and flashes, and its animation is cleared one second later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                imgHint.setVisibility(View.VISIBLE);
                Animation amPoint = AnimationUtils.loadAnimation(getContext(), R.anim.point_move);

                // With fill-before on and fill-after off, the first frame is applied before the
                // animation starts and the image returns to its layout position when it ends.
                amPoint.setFillEnabled(true);
                amPoint.setFillBefore(true);
                amPoint.setFillAfter(false);

                amPoint.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tv_Hint_msg.setVisibility(View.VISIBLE);
                        MyTools.showFlashAnimation(tv_Hint_msg);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                MyTools.clearAnimation(tv_Hint_msg);
                            }
                        }, 1000);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                imgHint.startAnimation(amPoint);
            }
        }, 1000);
    }

    /**
     * 讀取獎勵廣告ListView
     */
    public void loadRewardAdAdapter() {
        // Resizes the content and title areas first, then attaches a new adapter only when the
        // list has none, so repeated calls keep the existing adapter.
        resetDlgContentWeight();
        RewardAdAdapter adapter;
        if (listView_reward.getAdapter() == null) {
            adapter = new RewardAdAdapter();
            listView_reward.setAdapter(adapter);
        }
    }

    /**
     * Backs the list with one fixed row, position 0, which offers the 100-coin rewarded ad.
     */
    public class RewardAdAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            // Recycled rows are reused; only a missing row is inflated from the item layout.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.listview_reward_ad_item, null);
            }

            RelativeLayout layoutAdItem = (RelativeLayout) convertView.findViewById(R.id.layout_reward_ad_item);

            ImageView imgRewardAdItem = (ImageView) convertView.findViewById(R.id.img_reward_ad_item);

            TextView tvRewardAdCoin = (TextView) convertView.findViewById(R.id.tvRewardAdCoin);

            if (pos == 0) {
                imgRewardAdItem.setImageResource(R.drawable.reward_icon);

                tvRewardAdCoin.setText("+ 100");
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 播放音效
                    gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);

                    if (pos == 0) {
                        // When online, the ad manager shows the reward ad and the reward arrives
                        // in onGetRewardAd; when offline, the network notice passes 100 so that
                        // billing is not released.
                        if (MyTools.isNetworkConnected(mContext)) {
                            gv.objAD_Manager.ShowRewardAD2(mContext);
                        } else {
                            String dlgMsg = getString(R.string.msg_network_connect);
                            showMsgDialog(dlgMsg, 100);
                        }
                    }
                }
            });

            MyTools.addClickEffectToView(layoutAdItem);
            // This runs on every getView call, so each rebind of the row schedules another hint
            // animation.
            RunHintAinm(imgHint);

            return convertView;
        }
    }

    /**
     * Logs a billing error and shows it, prefixed with "Error: ", in a plain dialog that has an OK
     * button.
     */
    public void complain(String message) {
        Log.e(Tag, "**** Iab Error: " + message);
        alert("Error: " + message);
    }

    public void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(Tag, "Showing alert dialog: " + message);
        bld.create().show();
    }

    public void resetDlgContentWeight() {
        // The content area gets the reward-dialog width with zero height and weight 5, and the
        // title gets full width with weight 2; in a vertical parent, 700 px of free height splits
        // into 500 and 200.
        int valueInPixels = (int) getResources().getDimension(R.dimen.Dialog_Reward_Width);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(valueInPixels, 0, 5f);
        layout_DlgContent.setLayoutParams(params1);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2f);
        layout_DlgTitle.setLayoutParams(params2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(Tag, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Without a billing manager and helper the result is dropped; otherwise the helper sees it
        // first, and only results it does not handle reach the base class.
        if (mIabManager == null || mIabManager.mIabHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!mIabManager.mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(Tag, "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        if (mIabManager != null)
            mIabManager.receivedIabBroadcast();
    }

    public void showProgressDialog() {
        // At most one progress dialog is kept, and a non-null reference prevents another from
        // being created.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(mContext, "", getString(R.string.msg_progress_loading));
            progressDialog.setCancelable(false);
        }
    }

    public void closeProgressDialog() {
        if (progressDialog != null) {
            // The reference is cleared only when the dialog was still showing.
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog = null;
            }
        }
    }
}
