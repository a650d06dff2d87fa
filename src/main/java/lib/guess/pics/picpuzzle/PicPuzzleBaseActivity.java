/*
 * Runs one picture-guessing puzzle level: Init reads the pack and level from the launching intent,
 * loads the target card image behind an ImageMask, and sets up the answer area, coin display and
 * pause and success panels; ProcEvent then attaches the listeners and the mask's reveal callback,
 * so Init must run before ProcEvent. Game flow is tracked in mPuzzleState, which the pause button
 * toggles between START and PAUSE and which onPause and onBackPressed consult. Coins are read and
 * spent through CoinManager, and the title bar is refreshed after each change. A first-visit
 * tutorial, driven by gv.isFirstInPuzzle, greys out controls and allows only the free mask hint
 * until that hint is used. Leaving, replaying and advancing all finish this activity and start a
 * new one carrying PackIdx and LevelPos extras.
 */
package lib.guess.pics.picpuzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.reward.RewardItem;
import com.plattysoft.leonids.ParticleSystem;

import java.io.ByteArrayOutputStream;

import lib.guess.pics.R;
import lib.guess.pics.ad.AD_Manager;
import lib.guess.pics.ad.Act_AdView;
import lib.guess.pics.app.GlobalVariable;
import lib.guess.pics.app.LevelData;
import lib.guess.pics.common.FrescoUtils;
import lib.guess.pics.common.LangLib;
import lib.guess.pics.common.MyTools;
import lib.guess.pics.common.SoundManager;
import lib.guess.pics.ga.GAManager;

/**
 * Its Init calls the superclass Init midway through its own setup, while ProcEvent calls the
 * superclass ProcEvent before attaching anything.
 */
public class PicPuzzleBaseActivity extends Act_AdView {
    public Context mContext;
    public int PackIdx, ThemeIdx;
    public GlobalVariable gv;
    public LinearLayout ll_ContentLayout, layout_ContentMask;
    public LevelData mLevelData;
    public CoinManager CM;
    public String CardThemeID;
    public ImageMask imMask;
    public Button btnBack, btnNext;
    /**
     * Static, so the value outlives a single activity instance and is shared by all of them.
     */
    public static PicPuzzleMaskInfo puzzleMaskInfo;
    /**
     * Static as well; ProcEvent treats a null value as Init not having run and relaunches the
     * level through ReplayWhenInitNull.
     */
    public static PicPuzzleInfoTitle puzzleInfoTitle;
    public AnswerArea_1 aaAwsAra;
    public String mPkgName;
    public SimpleDraweeView ivTarget;
    public FrameLayout fl_ImageMaskLayout;
    /**
     * Starts at INIT; in this class only START and PAUSE are switched, by the pause listener and
     * onBackPressed, and onPause auto-pauses only from START.
     */
    public PuzzleState mPuzzleState = PuzzleState.INIT;
    public int intMaskPlayAnim = 0;
    /**
     * Set once the colour hint (list row 1) is bought; after that, that row shows cost 0, is
     * greyed out, and choosing it again charges nothing.
     */
    public boolean isAnsImgColorful = false;
    public ImageView img_answer_speaker;
    /**
     * Once true, the speech hint row (3) shows and charges 0 coins.
     */
    public boolean flag_SpeakPrompt;//控制使用語音按鈕後, 關閉語音按鈕
    private Dialog mPromptDialog;
    public TextView tv_answer, tv_answer_cn;
    public LinearLayout llSuccessArea, llDialog_PuzzlePause, llPause_Funbar;

    public ImageButton ibPause_Dialog_Back, ibPause_Dialog_Continue, ibPause_Dialog_Replay;

    public enum PuzzleState {INIT, START, PAUSE, FINISH, FAIL}

    /**
     * One request code is reused for every startActivityForResult call in this class, whichever
     * dialog is launched.
     */
    public final int LANGUAGE_CHANGE_REQUEST = 1;
    public int LevelPos = 0;
    /**
     * TargetNo and SuccessBonus are filled in Init from the level and pack data; RevealBonus is
     * only given its initial value here.
     */
    public int TargetNo = 0, LevelNo = 1, SuccessBonus = 0, RevealBonus = 10;
    /**
     * Answers longer than this many characters never reach the answer area: for a 19-character
     * answer, Init skips aaAwsAra.Start.
     */
    public int MaxAnswerWords = 18;
    /**
     * Filled in Init from the level's theme and used to pick the card theme folder for the target
     * image.
     */
    public String[] aryCardsData = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = this;
        // gv is assigned before the superclass onCreate runs, so it is already non-null in any
        // overridden method the superclass calls during creation.
        gv = GlobalVariable.getInstance();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the coin balance each time the screen returns to the foreground, so balance
        // changes made while it was hidden show up.
        puzzleInfoTitle.setUserCoins(CM.getUserCoins());

        //PromptsDialog
        if (mPromptDialog != null && mPromptDialog.isShowing() && !gv.isFirstInPuzzle) {
            mPromptDialog.dismiss();
            if (mPuzzleState == PuzzleState.PAUSE) {
                MyTools.clearFlashAnimation(puzzleInfoTitle.btnHint);
                puzzleInfoTitle.btnHint.setVisibility(View.VISIBLE);
                puzzleInfoTitle.btnHint.setClickable(false);
            }
        }
        //更改btn狀態
        if (gv.isFirstInPuzzle) {
            MyTools.SetImgBtnToGrayscale(puzzleInfoTitle.btnPause);
            MyTools.SetImgBtnToGrayscale(puzzleInfoTitle.btnCoin);
            puzzleInfoTitle.btnCoin.setClickable(false);
            puzzleInfoTitle.btnPause.setClickable(false);
        }

        // Relies on mLevelData and CM, which Init sets.
        sendGAScreenData();
    }

    @Override
    public void onPause() {
        super.onPause();
        //非開廣告
        if (mPuzzleState == PuzzleState.START && !gv.objAD_Manager.ShowFullAD() &&
                !gv.isRewardDialogShow && !gv.isFirstInPuzzle) {
            puzzleInfoTitle.btnPause.performClick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (flag_SpeakPrompt) {
            flag_SpeakPrompt = false;
        }
    }


    /**
     * Binds the data and views that ProcEvent later uses. PackIdx and LevelPos come from the
     * launching intent's extras, which GotoNextLevel, Replay and ReplayWhenInitNull supply.
     */
    public void Init() {
        //先確認第一次進入
        gv.isFirstInPuzzle = gv.objAppData.getIsFirstInPuzzle();
        isRectADExist = true;
        //FullAD &取Skip廣告次數
        if (MyTools.isInternetConnected(this) && gv.objAD_Manager.isFullADReady()) {
            gv.objAD_Manager.ShowFullAD();
        } else {
            if (getString(R.string.test_mode).equals("Y")) {
                gv.objAD_Manager.CountFullAd(3);
            } else {
                gv.objAD_Manager.CountFullAd(1);
            }
        }

        // The superclass Init runs after the ad handling and before any of the view lookups below.
        super.Init();
        ThemeIdx = 0;
        Bundle bData = getIntent().getExtras();
        PackIdx = bData.getInt("PackIdx");
        LevelPos = bData.getInt("LevelPos");
        mLevelData = gv.objAppData.getLevelData(mContext, PackIdx, LevelPos);
        // Coin Manager Init
        CM = new CoinManager(this);
        aryCardsData = gv.objAppData.getTagetCardsDataArray(mLevelData.ThemeIdx, true);
        TargetNo = mLevelData.getTargetIndex();
        SuccessBonus = gv.objAppData.getPackSuccessBonus(PackIdx);
        // Kept in the static field; the hint button is made visible with its normal background
        // before the level data and coin count are shown.
        puzzleInfoTitle = (PicPuzzleInfoTitle) findViewById(R.id.puzzleInfoTitle);
        puzzleInfoTitle.btnHint.setVisibility(View.VISIBLE);
        puzzleInfoTitle.btnHint.setBackgroundResource(R.drawable.btn_hint);
        puzzleInfoTitle.setLevelDataPos(mLevelData);
        puzzleInfoTitle.setUserCoins(CM.getUserCoins());

        aaAwsAra = (AnswerArea_1) findViewById(R.id.aaAwsAra);
        ivTarget = (SimpleDraweeView) findViewById(R.id.ivTarget);
        MyTools.addClickEffectToImageView(ivTarget);

        puzzleMaskInfo = (PicPuzzleMaskInfo) findViewById(R.id.puzzleMaskInfo);
        //設定扣除金額
        String packName = gv.objAppData.currPackName;
        String Outside_Coin = "", Intermediate_Coin = "", Core_Coin = "";

        if (packName.equals("Easy")) {
            Outside_Coin = mContext.getResources().getString(R.string.easy_Outside_Layer_Reduce_Coin);
        } else if (packName.equals("Normal")) {
            Outside_Coin = mContext.getResources().getString(R.string.normal_Outside_Layer_Reduce_Coin);
            Intermediate_Coin = mContext.getResources().getString(R.string.normal_Intermediate_Layer_Reduce_Coin);
        } else {
            Outside_Coin = mContext.getResources().getString(R.string.hard_Outside_Layer_Reduce_Coin);
            Intermediate_Coin = mContext.getResources().getString(R.string.hard_Intermediate_Layer_Reduce_Coin);
            Core_Coin = mContext.getResources().getString(R.string.hard_Core_Layer_Reduce_Coin);
        }

        puzzleMaskInfo.setReduceCoin(Outside_Coin, Intermediate_Coin, Core_Coin);

        //答錯按鈕 clickable ture時, 攔截所有按鍵微遮罩圖片
        ll_ContentLayout = (LinearLayout) findViewById(R.id.ll_ContentLayout);
        // Starts hidden; the tutorial in RunFirstInPuzzleActive shows it and makes it clickable so
        // it swallows touches on the content.
        layout_ContentMask = (LinearLayout) findViewById(R.id.layout_ContentMask);
        layout_ContentMask.setVisibility(View.GONE);
        //依目前card themeID來讀相對應的image
        CardThemeID = gv.objAppData.getCardThemeID(mLevelData.ThemeID, aryCardsData, mLevelData.getTargetIndex());
        String filePath = gv.objAppData.getCardImageFilePath(CardThemeID, mLevelData.getTargetName(), mLevelData.CardType);
        if (filePath != null) {
            FrescoUtils.loadAsset(ivTarget, filePath);
            ivTarget.setBackgroundColor(getResources().getColor(R.color.black));
        }

        fl_ImageMaskLayout = (FrameLayout) findViewById(R.id.fl_ImageMaskLayout);
        imMask = (ImageMask) findViewById(R.id.imTarget);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnNext = (Button) findViewById(R.id.btnNextGame);

        MyTools.addClickEffectToView(btnBack);
        MyTools.addClickEffectToView(btnNext);

        // btnNext is hidden only on the pack's last level; for example, with 20 levels, LevelPos
        // 19 hides it.
        int totalLevels = gv.objAppData.getPackLevels(PackIdx);
        if (LevelPos == (totalLevels - 1)) {
            btnNext.setVisibility(View.GONE);
        }

        //小於等於18個字, 正常使用答案版面
        if (mLevelData.getTargetName().length() <= MaxAnswerWords) {
            aaAwsAra.Start(mLevelData.getTargetName());
        }

        //Success Area
        tv_answer = (TextView) findViewById(R.id.tv_answer);
        // The answer texts start invisible and are revealed only by the success flow.
        tv_answer.setVisibility(View.INVISIBLE);
        img_answer_speaker = (ImageView) findViewById(R.id.img_answer_speaker);
        MyTools.SetImageViewToWhite(img_answer_speaker);//等待答對後, 在顯示發音（白色）
        tv_answer_cn = (TextView) findViewById(R.id.tv_answer_cn);
        tv_answer_cn.setVisibility(View.INVISIBLE);

        llSuccessArea = (LinearLayout) findViewById(R.id.llSuccessArea);
        //Pause Area
        llDialog_PuzzlePause = (LinearLayout) findViewById(R.id.llDialog_PuzzlePause);
        llPause_Funbar = (LinearLayout) findViewById(R.id.llPause_Funbar);

        ibPause_Dialog_Back = (ImageButton) findViewById(R.id.ibPause_Dialog_Back);
        ibPause_Dialog_Continue = (ImageButton) findViewById(R.id.ibPause_Dialog_Continue);
        ibPause_Dialog_Replay = (ImageButton) findViewById(R.id.ibPause_Dialog_Replay);

        MyTools.addClickEffectToImageView(ibPause_Dialog_Back);
        MyTools.addClickEffectToImageView(ibPause_Dialog_Continue);
        MyTools.addClickEffectToImageView(ibPause_Dialog_Replay);

        // The mask is started only after all views are bound; its reveal listener and start
        // animation are attached later, in ProcEvent.
        imMask.Start();
    }

    /**
     * Attaches every listener the level uses; this depends on Init having filled the fields, and
     * the superclass version runs first.
     */
    public void ProcEvent() {
        super.ProcEvent();
        //接rewardAD Listener
        gv.objAD_Manager.setOnADManagerListener(new AD_Manager.OnAD_ManagerListener() {
            @Override
            public void onLoadAdDataFinish() {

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
        //若newProcess被殺掉
        if (puzzleInfoTitle == null) {
            ReplayWhenInitNull();
            return;
        }

        //***注意順序
        //Btn_Prompt
        if (puzzleInfoTitle.btnHint != null) {
            if (!gv.isFirstInPuzzle) {
                puzzleInfoTitle.layout_Point.setVisibility(View.GONE);
                //提示按鈕上一縮一小亮光
                MyTools.showHintAnimation(mContext, puzzleInfoTitle.btnHint);
            }

            puzzleInfoTitle.btnHint.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                    MyTools.clearFlashAnimation(puzzleInfoTitle.btnHint);
                    puzzleInfoTitle.btnHint.setVisibility(View.INVISIBLE);
                    ShowPromptsDialog();
                }
            });
        }

        //Btn_Pause
        View.OnClickListener CloseBtnClick = new View.OnClickListener() {
            public void onClick(View v) {
                if (v.getId() == R.id.btn_Pause) {
                    if (mPuzzleState == PuzzleState.START) {
                        puzzleInfoTitle.btnPause.setBackgroundResource(R.drawable.play);
                        mPuzzleState = PuzzleState.PAUSE;
                        ShowPauseDialog(true);
                    } else if (mPuzzleState == PuzzleState.PAUSE) {
                        isHideBannerAD(false);
                        mPuzzleState = PuzzleState.START;
                        puzzleInfoTitle.btnPause.setBackgroundResource(R.drawable.pause);
                        ClosePauseDialog();

                    }
                }
            }
        };
        puzzleInfoTitle.btnPause.setOnClickListener(CloseBtnClick);

        //Btn_Coin
        View.OnClickListener CoinBtnClick = new View.OnClickListener() {
            public void onClick(View v) {
                if (v.getId() == R.id.btn_Coins || v.getId() == R.id.tvCardScore) {
                    gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                    //打開DlgRewardAdEvent視窗前的flag
                    gv.isRewardDialogShow = true;
                    Intent intent = new Intent();
                    StartActivity_DlgRewardAdEvent(intent);
                    sendGAData("Coin Btn Click", "點擊獎勵式廣告", "PicPuzzle", 0);
                }
            }
        };

        puzzleInfoTitle.btnCoin.setOnClickListener(CoinBtnClick);
        puzzleInfoTitle.tvUserCoins.setOnClickListener(CoinBtnClick);//tvScore, 最後判斷是否給讓Btn_Coins執行點擊


        //首次進入不給點扭
        if (gv.isFirstInPuzzle) {
            puzzleInfoTitle.btnCoin.setClickable(false);
            puzzleInfoTitle.btnPause.setClickable(false);
        }

        // Clears the target image animation before finishing, which returns to the previous
        // screen.
        View.OnClickListener BackBtnClick = new View.OnClickListener() {
            public void onClick(View v) {
                MyTools.clearAnimation(ivTarget);
                sendGAData("過關", "回關卡頁", "PicPuzzle", 0);
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                finish();
            }
        };

        // On the last level the all-levels-passed dialog is started with PackIdx in its extras; on
        // any other level GotoNextLevel replaces this screen.
        View.OnClickListener NextBtnClick = new View.OnClickListener() {
            public void onClick(View v) {
                MyTools.clearAnimation(ivTarget);
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                int totalLevels = gv.objAppData.getPackLevels(PackIdx);

                if (LevelPos == totalLevels - 1) {
                    sendGAData("過關", "全部關卡過關", "PicPuzzle", 0);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("PackIdx", PackIdx);
                    intent.putExtras(bundle);
                    StartActivity_DlgTotalLevelsPass(intent);
                } else {
                    sendGAData("過關", "前往下一關", "PicPuzzle", 0);
                    GotoNextLevel();
                }
            }
        };

        btnBack.setOnClickListener(BackBtnClick);
        btnNext.setOnClickListener(NextBtnClick);

        //OpenShare Dialog
        View.OnClickListener ShareBtnClick = new View.OnClickListener() {
            public void onClick(View v) {
                OpenShareDialog(mContext);
            }
        };

        //暫停視窗點擊功能
        ibPause_Dialog_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the pause panel before finishing, so its exit animation and sound run.
                ClosePauseDialog();
                sendGAData("暫停", "回關卡頁", "PicPuzzle", 0);
                finish();
            }
        });
        ibPause_Dialog_Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue reuses the pause toggle, which in the PAUSE state restores the banner
                // and closes the panel.
                puzzleInfoTitle.btnPause.performClick();
            }
        });
        ibPause_Dialog_Replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGAData("暫停", "關卡重玩", "PicPuzzle", 0);

                // Replay runs 300 ms after the tap, through a Handler on the current thread's
                // looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Replay();
                    }
                }, 300);
            }
        });


        //Speaker click
        View.OnClickListener SpeakBtnClick = new View.OnClickListener() {//語音
            public void onClick(View v) {
                SpeakerWord();//答對後, 按小喇叭出聲
            }
        };
        // The picture layout gets the speaker listener but is then made unclickable, so tapping
        // the picture does not speak until something sets it clickable again; the answer texts and
        // speaker icon speak directly.
        fl_ImageMaskLayout.setOnClickListener(SpeakBtnClick);
        fl_ImageMaskLayout.setClickable(false);
        img_answer_speaker.setOnClickListener(SpeakBtnClick);
        tv_answer.setOnClickListener(SpeakBtnClick);
        tv_answer_cn.setOnClickListener(SpeakBtnClick);

        //get level info
        puzzleInfoTitle.tvLevel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getString(R.string.test_mode).equals("Y")) {
                    String answerWord = mLevelData.getTargetName();
                    if (answerWord != null) {
                        String msg = answerWord + "/isFirstInPuzzle= " + String.valueOf(gv.isFirstInPuzzle);
                        MyTools.showFastToast(mContext, msg, 2000);
                    }
                    RunFirstInPuzzleActive();
                }
                return false;
            }
        });


        //imMask.sOnReveal
        ImageMask.OnRevealListener OnReveal = new ImageMask.OnRevealListener() {
            public void onRevealOne() {
                if (CheckCoins()) {
                    CM.AddCoins(-gv.reduceVal);
                } else {
                    //點數不足 則彈出Dialog
                    MyTools.getRewardDlag(mContext);

                }
                puzzleInfoTitle.setUserCoins(CM.getUserCoins());
            }

            public void onRevealAll() {
            }
        };

        imMask.setOnRevealListener(OnReveal);
        //加上開始動畫
        imMask.PlayStartAnim();

        //卡牌Puzzle首次進場後, 透明人顯示, 可讓答案清晰出現
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ivTarget.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            }
        }, 1500);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //指示動畫
        RunFirstInPuzzleActive();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }


    /**
     * After 1.5 s, either starts the tutorial pointer or removes all tutorial restrictions. The
     * pointer starts only when the flag is set and layout_Point is GONE; a second call while the
     * pointer is still visible falls to the else branch and lifts the blocking even during the
     * tutorial.
     */
    public void RunFirstInPuzzleActive() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (gv.isFirstInPuzzle && puzzleInfoTitle.layout_Point.getVisibility() == View.GONE) {

                    puzzleInfoTitle.layout_Point.setVisibility(View.VISIBLE);

                    Animation amPoint = AnimationUtils.loadAnimation(getContext(),
                            R.anim.point_move);

                    // Fill-before without fill-after makes the pointer snap back to its layout
                    // position when the animation ends.
                    amPoint.setFillEnabled(true);
                    amPoint.setFillBefore(true);
                    amPoint.setFillAfter(false);
                    amPoint.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                        }

                        // When the pointer finishes, the transparent mask layer blocks the
                        // content, the pause, coin and level controls are greyed or made
                        // unclickable, and only the hint button flashes.
                        public void onAnimationEnd(Animation animation) {
                            //調透明後, 可發現控件閃爍
                            layout_ContentMask.setVisibility(View.VISIBLE);
                            layout_ContentMask.setClickable(true);
                            ll_ContentLayout.setEnabled(false);
                            MyTools.SetImgBtnToGrayscale(puzzleInfoTitle.btnPause);
                            MyTools.SetImgBtnToGrayscale(puzzleInfoTitle.btnCoin);
                            puzzleInfoTitle.btnCoin.setClickable(false);
                            puzzleInfoTitle.btnPause.setClickable(false);
                            puzzleInfoTitle.tvLevel.setClickable(false);
                            MyTools.showFlashAnimation(puzzleInfoTitle.btnHint);
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    puzzleInfoTitle.ibtnPoint_Hint.startAnimation(amPoint);
                } else {
                    puzzleInfoTitle.layout_Point.setVisibility(View.GONE);
                    layout_ContentMask.setVisibility(View.GONE);
                    MyTools.SetImgBtnToOrg(puzzleInfoTitle.btnCoin);
                    MyTools.SetImgBtnToOrg(puzzleInfoTitle.btnPause);
                    puzzleInfoTitle.btnCoin.setClickable(true);
                    puzzleInfoTitle.btnPause.setClickable(true);
                    puzzleInfoTitle.tvLevel.setClickable(true);
                    MyTools.clearAnimation(puzzleInfoTitle.btnHint);
                    ll_ContentLayout.setEnabled(true);
                }

            }
        }, 1500);
    }

    /**
     * Events reach analytics only when test_mode is exactly "N"; any other value suppresses them.
     */
    private void sendGAData(String category, String action, String label, long value) {

        if (getString(R.string.test_mode).equals("N")) {
            GAManager.getInstance().SendEvent(category, action, label, value);
        }
    }

    private void sendGAScreenData() {

        // Screen reports skip the test-mode check. The level is sent one-based, so LevelIdx 0 is
        // reported as "1".
        String level = String.valueOf(mLevelData.LevelIdx + 1);
        String coin = String.valueOf(CM.getUserCoins());
        String answer = mLevelData.getTargetName();

        GAManager.getInstance().SendPicPuzzlePage(level, coin, answer);
    }

    /**
     * These launchers pass the intent on unchanged with the shared request code; the intents built
     * in this class set only extras, not a target component.
     */
    public void StartActivity_DlgRewardAdEvent(Intent intent) {
        startActivityForResult(intent, LANGUAGE_CHANGE_REQUEST);
    }

    public void StartActivity_CM_DlgRewardAdEvent(Intent intent) {
        startActivityForResult(intent, LANGUAGE_CHANGE_REQUEST);
    }

    public void StartActivity_DlgTotalLevelsPass(Intent intent) {
        startActivityForResult(intent, LANGUAGE_CHANGE_REQUEST);
    }

    /**
     * Restores the hint button to visible, clickable and flashing after a hint or the pause ends;
     * when btnHint is null it does nothing.
     */
    public void resetBtnBarPrompt() {
        if (puzzleInfoTitle.btnHint != null) {
            MyTools.showFlashAnimation(puzzleInfoTitle.btnHint);
            puzzleInfoTitle.btnHint.setClickable(true);
            puzzleInfoTitle.btnHint.setVisibility(View.VISIBLE);
        }

    }

    /**
     * finish is called before the next screen starts. LevelPos becomes the current LevelIdx plus
     * one (for example, 4 becomes 5), and PackIdx is taken from mLevelData. The pack name selects
     * the launcher, and a name other than Easy, Normal or Hard starts nothing.
     */
    public void GotoNextLevel() {
        finish();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putInt("PackIdx", mLevelData.PackIdx);
        bundle.putInt("LevelPos", mLevelData.LevelIdx + 1);
        intent.putExtras(bundle);

        if (gv.objAppData.currPackName.equals("Easy")) {
            StartActivity_PlayPuzzle_Easy(intent);
        } else if (gv.objAppData.currPackName.equals("Normal")) {
            StartActivity_PlayPuzzle_Normal(intent);
        }

        if (gv.objAppData.currPackName.equals("Hard")) {
            StartActivity_PlayPuzzle_Hard(intent);
        }
    }

    /**
     * The three per-pack launchers just call startActivity with the given intent.
     */
    public void StartActivity_PlayPuzzle_Easy(Intent intent) {
        startActivity(intent);
    }

    public void StartActivity_PlayPuzzle_Normal(Intent intent) {
        startActivity(intent);
    }

    public void StartActivity_PlayPuzzle_Hard(Intent intent) {
        startActivity(intent);
    }

    /**
     * Same flow as GotoNextLevel, but it reopens the same LevelIdx.
     */
    public void Replay() {
        finish();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("PackIdx", mLevelData.PackIdx);
        bundle.putInt("LevelPos", mLevelData.LevelIdx);
        intent.putExtras(bundle);

        if (gv.objAppData.currPackName.equals("Easy")) {
            StartActivity_PlayPuzzle_Easy(intent);
        } else if (gv.objAppData.currPackName.equals("Normal")) {
            StartActivity_PlayPuzzle_Normal(intent);
        }

        if (gv.objAppData.currPackName.equals("Hard")) {
            StartActivity_PlayPuzzle_Hard(intent);
        }
    }

    //當非按下離開鈕回主畫面
    public void ReplayWhenInitNull() {
        finish();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("PackIdx", PackIdx);
        bundle.putInt("LevelPos", LevelPos);
        intent.putExtras(bundle);

        if (PackIdx >= 0)
            gv.objAppData.setCurPackTarget(PackIdx);

        if (gv.objAppData.currPackName.equals("Easy")) {
            StartActivity_PlayPuzzle_Easy(intent);
        } else if (gv.objAppData.currPackName.equals("Normal")) {
            StartActivity_PlayPuzzle_Normal(intent);
        }

        if (gv.objAppData.currPackName.equals("Hard")) {
            StartActivity_PlayPuzzle_Hard(intent);
        }
    }

    /**
     * Any earlier prompt dialog is dismissed and dropped, so mPromptDialog holds at most one. The
     * dialog cannot be cancelled and does not dim the screen behind it; during the tutorial the
     * promo card and close button are hidden, so the only way out is the free mask hint.
     */
    public void ShowPromptsDialog() {
        if (mPromptDialog != null) {
            if (mPromptDialog.isShowing())
                mPromptDialog.dismiss();
            mPromptDialog = null;
        }

        mPromptDialog = new Dialog(mContext, R.style.OpenDialogActivity);
        mPromptDialog.setContentView(R.layout.dialog_prompt_selector);
        mPromptDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mPromptDialog.setCancelable(false);


        //進入app宣傳
        //bottom
        final RelativeLayout layout_PromoteCard = (RelativeLayout) mPromptDialog.findViewById(R.id.rlPromoteCard);
        final ImageView img_AppIcon = (ImageView) mPromptDialog.findViewById(R.id.ivAppIcon);
        // The zoom animation on the app icon keeps running until the close button clears it.
        MyTools.showZoomInOutAnimation(mContext, img_AppIcon);


        if (gv.isFirstInPuzzle) {
            layout_PromoteCard.setVisibility(View.GONE);
        } else {
            layout_PromoteCard.setVisibility(View.VISIBLE);
        }
        layout_PromoteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //呼叫APP pick的連結
                MyTools.HyperLinkApp(getContext());
            }
        });

        //top
        ListView listView_Prompt = (ListView) mPromptDialog.findViewById(R.id.lvLevelPacks);
        ImageButton ibDialogClose = (ImageButton) mPromptDialog.findViewById(R.id.ibDialogClose);
        MyTools.addClickEffectToImageView(ibDialogClose);
        //提示教學過程, 關閉鈕要關閉, 不然在此關沒學會怎麼使用畫面
        if (gv.isFirstInPuzzle) {
            ibDialogClose.setVisibility(View.INVISIBLE);
        } else {
            ibDialogClose.setVisibility(View.VISIBLE);
        }
        // Besides closing the list, this brings back the hint button that the hint tap hid.
        ibDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                MyTools.clearAnimation(img_AppIcon);
                if (mPromptDialog != null) {
                    closePromptDialog();
                    resetBtnBarPrompt();
                }
            }
        });


        // One row per entry of aryPromptNames.
        listView_Prompt.setAdapter(new PromptsAdapter());

        mPromptDialog.show();
    }

    /**
     * Null-safe. It also clears the field, so later checks in ShowPromptsDialog and onResume see
     * no open dialog.
     */
    private void closePromptDialog() {
        if (mPromptDialog != null) {
            if (mPromptDialog.isShowing())
                mPromptDialog.dismiss();
            mPromptDialog = null;
        }
    }

    /**
     * Builds the hint rows, with the icon chosen by position: 0 mask, 1 colour, 2 word, and any
     * other position speech. Prices come from getPromptCoins(pos) as strings.
     */
    public class PromptsAdapter extends BaseAdapter {

        /**
         * Returns the position itself; the rows are built from the position alone.
         */
        public Object getItem(int position) {
            return position;
        }

        public int getCount() {
            return gv.objAppData.aryPromptNames.length;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Each call rebinds the row's icon, price text, grey cover, pointer and click listener for
         * pos, whether the view is new or recycled.
         */
        public View getView(final int pos, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = View.inflate(getContext(), R.layout.prompt_item, null);

            RelativeLayout layoutItem = (RelativeLayout) convertView.findViewById(R.id.layout_item);
            MyTools.addClickEffectToView(layoutItem);
            ImageView imgPromptItem = (ImageView) convertView.findViewById(R.id.img_prompt_item);
            TextView tvPromptCoin = (TextView) convertView.findViewById(R.id.tvPromptCoin);
            final ImageView imgDisableItem = (ImageView) convertView.findViewById(R.id.img_disable);
            imgDisableItem.setVisibility(View.INVISIBLE);//設定為蓋灰色圖層, 顯示用
            ImageView imgHint = (ImageView) convertView.findViewById(R.id.img_Hint);
            imgHint.setVisibility(View.GONE);
            if (pos == 0) {
                imgPromptItem.setImageResource(R.drawable.hint_mask);
            } else if (pos == 1) {
                imgPromptItem.setImageResource(R.drawable.hint_color);
            } else if (pos == 2) {
                imgPromptItem.setImageResource(R.drawable.hint_word);
            } else {
                imgPromptItem.setImageResource(R.drawable.hint_speech);
            }

            // In the tutorial, row 0 is free and gets the pointer animation, while every other row
            // is greyed and made unclickable. Outside it, a row shows 0 when its hint has already
            // taken effect: mask gone (row 0, greyed), colour restored (row 1, greyed) or speech
            // bought (row 3, not greyed). Other rows show the negated price, for example "-20"
            // when getPromptCoins returns "20".
            if (gv.isFirstInPuzzle) {
                if (pos == 0) {
                    tvPromptCoin.setText("0");
                    RunHintAinm(imgHint, convertView);
                } else {
                    imgDisableItem.setVisibility(View.VISIBLE);
                    imgHint.setVisibility(View.GONE);
                    convertView.setClickable(false);
                }
            } else {
                imgHint.setVisibility(View.GONE);
                if (pos == 0 && imMask != null && !imMask.CheckImgMaskVisible()) {
                    tvPromptCoin.setText("0");
                    imgDisableItem.setVisibility(View.VISIBLE);
                } else if (pos == 1 && isAnsImgColorful) {
                    tvPromptCoin.setText("0");
                    imgDisableItem.setVisibility(View.VISIBLE);
                } else if (pos == 3 && flag_SpeakPrompt) {
                    tvPromptCoin.setText("0");
                } else {
                    tvPromptCoin.setText("-" + gv.objAppData.getPromptCoins(pos));
                }
            }
            //點擊一次播放一次動畫
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                    //首次進入教學時只有第一個提示可用
                    if (!gv.isFirstInPuzzle || pos == 0) {
                        // The free tutorial mask hint persists false through saveIsFirstInPuzzle;
                        // gv.isFirstInPuzzle itself is left unchanged here and is reread in the
                        // next Init. If the pointer is still showing, all tutorial blocking is
                        // lifted.
                        if (gv.isFirstInPuzzle && pos == 0) {//首次進入教學draw會給一圈, 不用再去轉圈圈

                            closePromptDialog();
                            if (imMask != null) {
                                setMaskPlayAnim(puzzleInfoTitle.btnHint);
                                sendGAData("提示", "ImageMask循環顯示一圈", "PicPuzzle", 10);
                            }

                            gv.objAppData.saveIsFirstInPuzzle(false);
                            if (puzzleInfoTitle.layout_Point.getVisibility() == View.VISIBLE) {
                                puzzleInfoTitle.layout_Point.setVisibility(View.GONE);
                                layout_ContentMask.setVisibility(View.GONE);
                                MyTools.SetImgBtnToOrg(puzzleInfoTitle.btnCoin);
                                MyTools.SetImgBtnToOrg(puzzleInfoTitle.btnPause);
                                puzzleInfoTitle.btnCoin.setClickable(true);
                                puzzleInfoTitle.btnPause.setClickable(true);
                                MyTools.clearAnimation(puzzleInfoTitle.btnHint);
                                ll_ContentLayout.setEnabled(true);
                            }
                        } else if (!gv.isFirstInPuzzle) {
                            // A separate CoinManager performs the charge. For example, 50 coins
                            // with a price of 20 leaves 30, while 10 coins opens the reward dialog
                            // and charges nothing; a price of 0 always passes. A price string that
                            // is not an integer makes parseInt throw.
                            CoinManager CM = new CoinManager(mContext);
                            int delCoins = 0; //每次選取要下刀的花費 Display on RightBottom TextView
                            int UserCoins = CM.getUserCoins();
                            if (pos == 0 && imMask != null && !imMask.CheckImgMaskVisible()) {
                                delCoins = 0;
                            } else if (pos == 1 && isAnsImgColorful) {
                                delCoins = 0;
                            } else if (pos == 3 && flag_SpeakPrompt) {
                                delCoins = 0;
                            } else {
                                delCoins = Integer.parseInt(gv.objAppData.getPromptCoins(pos));
                            }
                            if (UserCoins >= delCoins) {
                                CM.AddCoins(-delCoins);

                                // Row 0 closes the list and runs one mask reveal cycle.
                                if (pos == 0) {
                                    closePromptDialog();
                                    if (imMask != null) {
                                        setMaskPlayAnim(puzzleInfoTitle.btnHint);
                                        sendGAData("提示", "ImageMask循環顯示一圈", "PicPuzzle", 10);
                                    }
                                } else if (pos == 1) {
                                    closePromptDialog();
                                    if (!isAnsImgColorful) {
                                        MyTools.SetImageViewToOrg(ivTarget); //重置成原始圖片
                                        isAnsImgColorful = true;
                                        if (imMask != null) {
                                            setMaskPlayAnim(puzzleInfoTitle.btnHint);
                                        }

                                        setMaskPlayAnim(puzzleInfoTitle.btnHint);
                                        sendGAData("提示", "答案圖恢復成彩色", "PicPuzzle", 10);

                                    }
                                    resetBtnBarPrompt();  //按鈕還原
                                } else if (pos == 2) {
                                    if (aaAwsAra != null) {
                                        closePromptDialog();
                                        aaAwsAra.PromptRandomAnsChart();
                                    }
                                    resetBtnBarPrompt();
                                    sendGAData("提示", "隨機單字提示", "PicPuzzle", 10);
                                } else if (pos == 3) {
                                    if (aaAwsAra != null) {
                                        closePromptDialog();
                                        aaAwsAra.PromptSpeakAnswer();
                                        flag_SpeakPrompt = true;
                                    }
                                    resetBtnBarPrompt();
                                    sendGAData("提示", "單字發音", "PicPuzzle", 10);
                                }

                            } else {
                                MyTools.getRewardDlag(mContext);
                            }

                        }
                        // Reads the activity's CM field, not the local CoinManager used for the
                        // charge, to refresh the title.
                        puzzleInfoTitle.setUserCoins(CM.getUserCoins());
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * After 1 s, shows the pointer over the row and plays point_move; when the pointer ends, the
     * whole row flashes for 3 s and then its animation is cleared.
     */
    public void RunHintAinm(final ImageView imgHint, final View itemView) {
        new Handler().postDelayed(new Runnable() {
            public void run() {

                imgHint.setVisibility(View.VISIBLE);

                Animation amPoint = AnimationUtils.loadAnimation(getContext(),
                        R.anim.point_move);

                amPoint.setFillEnabled(true);
                amPoint.setFillBefore(true);
                amPoint.setFillAfter(false);
                amPoint.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {

                        MyTools.showFlashAnimation(itemView);
                        new Handler().postDelayed(new Runnable() {//清除閃爍動畫
                            public void run() {
                                MyTools.clearAnimation(itemView);
                            }
                        }, 3000);

                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                imgHint.startAnimation(amPoint);
            }
        }, 1000);
    }

    /**
     * Makes the hint button unclickable and hides barView (callers pass the hint button). While
     * the mask is visible, the mask is made unclickable and plays one reveal cycle from (0, 0),
     * using the Easy variant for the Easy pack and receiving barView. Otherwise the hint button is
     * restored at once.
     */
    public void setMaskPlayAnim(View barView) {
        MyTools.clearFlashAnimation(puzzleInfoTitle.btnHint);
        puzzleInfoTitle.btnHint.setClickable(false);
        barView.setVisibility(View.INVISIBLE);
        if (imMask != null && imMask.CheckImgMaskVisible()) {
            imMask.SetImgMaskClickable(false);

            if (gv.objAppData.currPackName.equals("Easy")) {
                imMask.playImgMask_Easy(0, 0, barView);
            } else {
                imMask.playImgMask(0, 0, barView);
            }
        } else {
            imMask.SetImgMaskClickable(false);
            resetBtnBarPrompt();
        }
    }

    /**
     * Cancel only closes the dialog; the positive button finishes the activity.
     */
    public void showExitDialog() {
        gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.dlg_exit_title);
        builder.setMessage(R.string.dlg_exit_msg);
        builder.setNegativeButton(R.string.dlg_cancel_btn, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(R.string.dlg_enter_btn, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();

    }

    //answerText 點擊發音時用
    public void SpeakerWord() {

        try {
            String FileName = gv.CateID + (gv.CateID.isEmpty() ? "" : "/") + getString(R.string.SpeechFilePath_en)
                    + mLevelData.getTargetName().toLowerCase() + ".mp3";

            gv.mSoundManager.playSound2(mContext, FileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //CheckCoins
    public boolean CheckCoins() {
        if (CM.getUserCoins() >= gv.reduceVal && CM.getUserCoins() > 0) {
            return true;
        }
        return false;
    }

    //setting change LanguageChange
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LangLib.LanguageInit(this);
    }

    /**
     * From START, outside the tutorial the first back press pauses through the pause button;
     * during the tutorial it sets PAUSE without showing the panel. In both cases a toast shows and
     * the activity stays. From any other state, PAUSE included, back finishes the activity, so two
     * presses leave a running level.
     */
    @Override
    public void onBackPressed() {
        //先確認第一次進入pause
        if (mPuzzleState == PuzzleState.START) {
            if (!gv.isFirstInPuzzle) {
                puzzleInfoTitle.btnPause.performClick();
            } else {
                mPuzzleState = PuzzleState.PAUSE;
            }
            MyTools.ShowToastMsg(this, R.string.Exit_Level_Msg, Toast.LENGTH_LONG, Gravity.BOTTOM, 0, 100);
        } else {
            finish();
        }
    }

    //顯示單字答對後播放的單字動畫
    public void PlayWordAnim() {
        Animation am = AnimationUtils.loadAnimation(getContext(),
                R.anim.text_in_left);

        am.setFillEnabled(true);
        am.setFillBefore(true);
        am.setFillAfter(true);
        am.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                showSuccessAnimation(mContext);
                SpeakerWord();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });

        //設定Visible狀態
        llSuccessArea.setVisibility(View.VISIBLE);

        //Start
        llSuccessArea.startAnimation(am);
    }

    /**
     * context must be an Activity, because it is cast. Two particle systems, each holding up to
     * 120 stars that live 6000 ms, emit 15 per second for 2000 ms from the top-right and top-left
     * anchors, spreading over 0 to 180 degrees with slight acceleration at angle 90.
     */
    public void showSuccessAnimation(Context context) {
        sendGAData("過關", "灑花動畫", "PicPuzzle", 0);
        Activity getActivity = (Activity) context;
        int anim_duratoin = 6000;
        new ParticleSystem(getActivity, 120, R.drawable.star_s1, anim_duratoin)
                .setSpeedModuleAndAngleRange(0.3f, 1.0f, 0, 180)
                .setScaleRange(0.7f, 1.3f)
                .setRotationSpeed(200)
                .setAcceleration(0.0001f, 90)
                .setFadeOut(200, new AccelerateInterpolator())
                .emit(findViewById(R.id.emiter_top_right), 15, 2000);
        new ParticleSystem(getActivity, 120, R.drawable.star_s3, anim_duratoin)
                .setSpeedModuleAndAngleRange(0.3f, 1.0f, 0, 180)
                .setScaleRange(0.7f, 1.3f)
                .setRotationSpeed(200)
                .setAcceleration(0.0001f, 90)
                .setFadeOut(200, new AccelerateInterpolator())
                .emit(findViewById(R.id.emiter_top_left), 15, 2000);
    }

    //顯示Dialog暫停訊號
    void ShowPauseDialog(boolean isShowAD) {

        sendGAData("暫停", "暫停視窗顯示", "PicPuzzle", 0);

        isHideBannerAD(true);
        if (isShowAD) {
            LoadRectAd();
        }
        Animation am = AnimationUtils.loadAnimation(getContext(),
                R.anim.puzzle_pause_dialog_in);

        am.setFillEnabled(true);
        am.setFillBefore(true);
        am.setFillAfter(false);

        llDialog_PuzzlePause.setVisibility(View.VISIBLE);
        llDialog_PuzzlePause.startAnimation(am);

        ivTarget.setClickable(false);

        imMask.SetImgMaskClickable(false);
        MyTools.SetClickableToViewGroup(aaAwsAra, false);

        MyTools.clearFlashAnimation(puzzleInfoTitle.btnHint);
        puzzleInfoTitle.btnHint.setVisibility(View.VISIBLE);
        puzzleInfoTitle.btnHint.setClickable(false);

    }

    //關閉Dialog暫停訊號
    void ClosePauseDialog() {
        gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_DIALOG_ENTER);

        Animation am = AnimationUtils.loadAnimation(getContext(),
                R.anim.puzzle_pause_dialog_out);

        am.setFillEnabled(true);
        am.setFillBefore(true);
        am.setFillAfter(false);

        // The panel is set GONE before its exit animation starts.
        llDialog_PuzzlePause.setVisibility(View.GONE);
        llDialog_PuzzlePause.startAnimation(am);

        ivTarget.setClickable(true);

        imMask.SetImgMaskClickable(true);
        MyTools.SetClickableToViewGroup(aaAwsAra, true);

        //按鈕有重複, 繼續的按鈕重新帶入
        resetBtnBarPrompt();
    }

    //OpenShareDialog
    //Function: share Img
    public void OpenShareDialog(Context c) {
        //取得截圖
        fl_ImageMaskLayout.setDrawingCacheEnabled(true);//允許當前的View生成cache
        fl_ImageMaskLayout.buildDrawingCache();//調用下面這個方式才生成
        Bitmap bitmap = Bitmap.createBitmap(fl_ImageMaskLayout.getMeasuredWidth(), fl_ImageMaskLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Bitmap bitmap1 = fl_ImageMaskLayout.getDrawingCache();

        //圖片壓縮
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, bs);

        //分享圖片
        MyTools.shareToFriend(c, c.getString(MyTools.getResourceIdByName(c, "string", "ShareSubject")), bitmap1,
                c.getString(R.string.ShareContent));

        fl_ImageMaskLayout.setDrawingCacheEnabled(false);//關閉cache
    }

}
