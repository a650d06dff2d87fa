/*
 * Runs one level of the picture-guessing puzzle. Init reads the pack and level position from the
 * launching intent and loads the level's card image, mask and answer area; ProcEvent then wires
 * the listeners that drive play. Each reveal on the image mask costs gv.reduceVal coins unless
 * free reveals remain, and CheckCoins enables or disables the mask after the balance changes. The
 * hint button opens a spinning wheel, and the site type it lands on is flashed on the mask. A
 * correct answer moves the level to FINISH, pays the bonus, saves the pass and plays the word
 * animation and sound. mPuzzleState_Master gates pausing, back handling and the delayed hint
 * restart, while next level and replay each finish this activity and start a fresh one with new
 * extras.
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.reward.RewardItem;
import com.plattysoft.leonids.ParticleSystem;

import java.io.ByteArrayOutputStream;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelAdapter;

import lib.guess.pics.R;
import lib.guess.pics.ad.AD_Manager;
import lib.guess.pics.ad.Act_AdView;
import lib.guess.pics.app.GlobalVariable;
import lib.guess.pics.app.LevelData;
import lib.guess.pics.common.LangLib;
import lib.guess.pics.common.MyTools;
import lib.guess.pics.common.SoundManager;
import lib.guess.pics.dlg.Dlg_RewardAdEvent;
import lib.guess.pics.dlg.Dlg_TotalLevelsPass;

/**
 * Needs int extras PackIdx and LevelPos in the starting intent; GotoNextLevel and Replay build
 * exactly that bundle when they relaunch it.
 */
public class PicPuzzleMain_Master extends Act_AdView {

    Context mContext;
    /**
     * Level life cycle: INIT until Init ends, START while playing, PAUSE while the pause panel is
     * up, and FINISH once the answer is right. The pause toggle only acts in START or PAUSE.
     */
    enum PuzzleState_Master {	INIT, START , PAUSE , FINISH , FAIL }
    PuzzleState_Master mPuzzleState_Master = PuzzleState_Master.INIT;
    LevelData mLevelData;
    public GlobalVariable gv;
    /**
     * Zero-based position of this level in its pack, taken from the intent. It equals
     * getPackLevels(PackIdx) - 1 on the last level, which hides the next button and opens the
     * all-levels-passed dialog.
     */
    private  int LevelPos  = 0;
    private  int PackIdx =0;
    private  int ThemeIdx=0;
	private int nextLevelPos = 0;
    public int TargetNo = 0 ;
    public String TargetType = "a" ;
    public String PuzzleType = "A" ;
    public int LevelNo = 1;

	private ImageView ivTarget;
    Button btnBack;
    Button btnNext;
	FrameLayout fl_ImageMaskLayout;

	CoinManager CM;
	/**
	 * Reveals still free of charge. While it is above zero, onRevealOne decrements it instead of
	 * taking coins, and each one left at success pays RevealBonus.
	 */
	int FreeRevealCount = 0 ;
	int SuccessBonus = 0 ;
    /**
     * Coins per unused free reveal, added to SuccessBonus when the level is won.
     */
    int RevealBonus = 10 ;
    String[] aryCardsData = null;
    TextView tv_answer;
    TextView tv_answer_cn;
    TextView tv_HelpTitle;
    TextView tv_HelpContent;
	private LinearLayout llSuccessArea;

	//PauseDialog
	LinearLayout llDialog_PuzzlePause;
	LinearLayout llPause_Funbar;
	ImageButton ibPause_Dialog_Back;
	ImageButton ibPause_Dialog_Continue;
	ImageButton ibPause_Dialog_Replay;
    /**
     * Static, so each new level's Init replaces the reference with its own title bar view.
     */
    public static PicPuzzleInfoTitle puzzleInfoTitle;
	/**
	 * The layout id and rect-ad flag are set before super.onCreate so the base class sees them.
	 * Afterwards a ready full-screen ad is shown when online; otherwise the ad counter is advanced
	 * by 3 in test mode or by 1. gv is read here, but in this class it is assigned only in Init.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ContentLayoutId = R.layout.pic_puzzle_main_master;
		isRectADExist = true;
		super.onCreate(savedInstanceState);

		if(MyTools.isInternetConnected(this)&&gv.objAD_Manager.isFullADReady()){
			gv.objAD_Manager.ShowFullAD();
		}else if(getString(R.string.test_mode).equals("Y")){
			gv.objAD_Manager.CountFullAd(3);
		}else{
			gv.objAD_Manager.CountFullAd(1);
		}
	}
	
	 /**
	  * Everything from the intent lookup to RestoreData sits in one try block. A failure part way
	  * prints the trace and leaves later views unassigned, yet the state still moves to START
	  * afterwards.
	  */
	 @Override
	 public void Init()
	{
        try {

            super.Init();


            mContext = this;
            gv = GlobalVariable.getInstance();
            ThemeIdx = 0;


            // Get Bundle
            Bundle bData = getIntent().getExtras();
            PackIdx = bData.getInt("PackIdx");
            LevelPos = bData.getInt("LevelPos");
            gv.objAppData.setCurPackTarget(PackIdx);
            mLevelData = gv.objAppData.getLevelData(mContext,PackIdx,LevelPos);

            //Init Coin
            CM = new CoinManager(this);

            aryCardsData = gv.objAppData.getTagetCardsDataArray(mLevelData.ThemeIdx,true);
            //Default Value
            TargetNo = mLevelData.getTargetIndex();
            //IMAGE
            fl_ImageMaskLayout = (FrameLayout) findViewById(R.id.fl_ImageMaskLayout);
            ivTarget = (ImageView) findViewById(R.id.ivTarget);


            String CardThemeID = gv.objAppData.getCardThemeID(mLevelData.ThemeID,aryCardsData ,mLevelData.getTargetIndex() ) ;
            Bitmap bmp = gv.objAppData.getCardImage(CardThemeID,mLevelData.getTargetName(),mLevelData.CardType);
            ivTarget.setImageBitmap(bmp);

            // Coins paid for winning a level of this pack, shown in the toast and the score area.
            SuccessBonus = gv.objAppData.getPackSuccessBonus(PackIdx);
            imTarget = (ImageMask_Master) findViewById(R.id.imTarget);
            aaAwsAra = (AnswerArea_1) findViewById(R.id.aaAwsAra);
            int MaxAnswerWords = 16;
            // The image mask and answer area start only for names of at most 16 characters; longer
            // names leave both unstarted.
            if(mLevelData.getTargetName().length()<=MaxAnswerWords) {
                imTarget.Start();
                aaAwsAra.Start(mLevelData.getTargetName());
            }


            puzzleInfoTitle = (PicPuzzleInfoTitle) findViewById(R.id.puzzleInfoTitle);
            puzzleInfoTitle.setLevelDataPos(mLevelData);
            puzzleInfoTitle.setUserCoins(CM.getUserCoins());

            btnBack = (Button) findViewById(R.id.btnBack);
            btnNext = (Button) findViewById(R.id.btnNextGame);

            int totalLevels = gv.objAppData.getPackLevels(PackIdx);
            if (LevelPos == totalLevels - 1)
                btnNext.setVisibility(Button.GONE);


            //Success Word
            tv_answer = (TextView) findViewById(R.id.tv_answer);
            // Answer words and help texts stay hidden until the level is won or a snapshot is
            // shared.
            tv_answer.setVisibility(View.INVISIBLE);
            tv_answer_cn = (TextView) findViewById(R.id.tv_answer_cn);
            tv_answer_cn.setVisibility(View.INVISIBLE);

            tv_HelpTitle = (TextView) findViewById(R.id.tv_HelpTitle);
            tv_HelpTitle.setVisibility(View.INVISIBLE);
            tv_HelpContent = (TextView) findViewById(R.id.tv_HelpContent);
            tv_HelpContent.setVisibility(View.INVISIBLE);


            llDialog_PuzzlePause = (LinearLayout) findViewById(R.id.llDialog_PuzzlePause);

            llPause_Funbar = (LinearLayout) findViewById(R.id.llPause_Funbar);
            ibPause_Dialog_Back = (ImageButton) findViewById(R.id.ibPause_Dialog_Back);
            ibPause_Dialog_Continue = (ImageButton) findViewById(R.id.ibPause_Dialog_Continue);
            ibPause_Dialog_Replay = (ImageButton) findViewById(R.id.ibPause_Dialog_Replay);

			// Sets the mask's enabled state from the starting balance before any reveal happens.
			CheckCoins();
            RestoreData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
		 mPuzzleState_Master = PuzzleState_Master.START;


	 }


    private void RestoreData(){
    }


	/**
	 * Re-reads the balance on every return, so coins changed while another activity was in front
	 * show up in the title bar.
	 */
	@Override
	public void onResume(){
	 	super.onResume();
        RestoreData();
        puzzleInfoTitle.setUserCoins(CM.getUserCoins());
	}

	/**
	 * Wires every listener. It uses puzzleInfoTitle, imTarget, btnBack, btnNext, tv_answer and the
	 * pause buttons, so it depends on Init having assigned them. The ad-manager listener
	 * registered first ignores all of its callbacks.
	 */
	@Override
	public void ProcEvent()
	{
		super.ProcEvent();
        gv.objAD_Manager.setOnADManagerListener(new AD_Manager.OnAD_ManagerListener() {

            @Override
            public void onFullADClose() {

            }

            @Override
            public void onLoadAdDataFinish() {

            }

            @Override
            public void onLoadAdDataFail() {

            }

            @Override
            public void onGetRewardAd(RewardItem item) {

            }

            @Override
            public void onRewardAdLoaded() {

            }

        });

		//Ans Click ClearMask
		AnswerArea_1.OnSuccessListener OnSuccess = new AnswerArea_1.OnSuccessListener() {

			// Runs once the answer area reports a correct answer. Setting FINISH first makes a
			// pending 6.5 s hint restart from onRevealOne return early.
			@Override	
			public void onSuccess() 
			{
				mPuzzleState_Master = PuzzleState_Master.FINISH;


                //cancel Flash
                MyTools.clearFlashAnimation(puzzleInfoTitle.btnHint);
                puzzleInfoTitle.btnHint.setClickable(false);


                //Clear Level Mask
				MyTools.SetImageViewToOrg(ivTarget);
				ImageMask_Master imTarget =  (ImageMask_Master) findViewById(R.id.imTarget);
				imTarget.ClearMask();
				int paddingSize = MyTools.GetPixFromDipResource(mContext, R.dimen.ImgPaddingSize);
				ivTarget.setPadding(paddingSize , paddingSize ,paddingSize , paddingSize );


				// The toast shows only SuccessBonus, while the credit below also adds RevealBonus
				// for each unused free reveal. With 2 free reveals left and a SuccessBonus of 30,
				// 2*10+30 = 50 coins are added but "+ 30" is shown.
				MyTools.ShowToastMsg(getContext(), "+ " + SuccessBonus  , Toast.LENGTH_SHORT , Gravity.CENTER , 0 , 0 );
				CM.AddCoins(FreeRevealCount*RevealBonus+ SuccessBonus);
                puzzleInfoTitle.setUserCoins(CM.getUserCoins());

                //Show Successs Area
				aaAwsAra.setVisibility(View.GONE);
				llSuccessArea = (LinearLayout) findViewById(R.id.llSuccessArea);
				llSuccessArea.setVisibility(View.VISIBLE);
				SuccessScoreArea ssaSuccessScoreArea = (SuccessScoreArea) findViewById(R.id.ssaSuccessScoreArea);
				ssaSuccessScoreArea.setData(SuccessBonus);
				
				//Save
				if( mLevelData.getLevelState() == LevelData.LevelState.PLAY  || mLevelData.getLevelState() == LevelData.LevelState.PASS )
						gv.objAppData.setLevelPass(mLevelData);


				//Show Success Answer Word
				String answerWord = mLevelData.getTargetName();
                tv_answer.setText(answerWord);
                tv_answer.setVisibility(View.VISIBLE);			
            	String answerWord_cn = mLevelData.getTargetChName();
                tv_answer_cn.setText(answerWord_cn);
                tv_answer_cn.setVisibility(View.VISIBLE);

                //Set Success State
				mLevelData.setLevelState(LevelData.LevelState.PASS);
				puzzleInfoTitle.btnPause.setVisibility(View.INVISIBLE);


                //Play Word Anim
                PlayWordAnim();

                //Click ImageView
                fl_ImageMaskLayout.setClickable(true);


                //Show Last Level Finish
                int totalLevels = gv.objAppData.getPackLevels(PackIdx);
                // On the pack's last level the all-levels-passed dialog opens right away, with the
                // pack index as its only extra.
                if (LevelPos == totalLevels - 1) {
                    final int LANGUAGE_CHANGE_REQUEST = 1;
                    Intent intent = new Intent();
                    intent.setClass(mContext, Dlg_TotalLevelsPass.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("PackIdx",PackIdx);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, LANGUAGE_CHANGE_REQUEST);
                }
			}
		};
		
		//BombMask Clear Listener
		ImageMask_Master.OnRevealListener OnReveal = new ImageMask_Master.OnRevealListener() {

			// Called for each mask piece revealed. Free reveals are spent first, and the enabled
			// state is rechecked against the balance only when their count reaches zero.
			@Override
			public void onRevealOne() {

                if(FreeRevealCount>0){
                    FreeRevealCount -- ;
                    puzzleInfoTitle.setFreeRevealCount(FreeRevealCount);
                    if(FreeRevealCount<=0){
                        CM.getUserCoins();
                        CheckCoins();
                    }
                }else {
                    // CheckCoins runs after the deduction, so a balance left below gv.reduceVal
                    // disables the next reveal.
                    CM.getUserCoins();
                    CM.AddCoins(-1 * gv.reduceVal);
                    CheckCoins();
                    puzzleInfoTitle.setUserCoins(CM.getUserCoins());

                }

                // The hint button flashes and becomes clickable again 6.5 s after each reveal,
                // unless the level has been won by then.
                final Handler OneSecHandler = new Handler();
                OneSecHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPuzzleState_Master == PuzzleState_Master.FINISH) return;

                        //Restart Flash Animation
                        MyTools.showFlashAnimation(puzzleInfoTitle.btnHint);
                        puzzleInfoTitle.btnHint.setClickable(true);

                    }
                }, 6500);

            }

			// Setting gv.reduceVal to 0 makes later reveals cost nothing while it stays 0:
			// onRevealOne deducts -1*0 coins, and CheckCoins passes for any balance of zero or
			// more. The balance is written back unchanged and the hint button is re-enabled.
			@Override
			public void onRevealMaskSiteTypeClear() {
				// Init Coin
                int UserCoins = CM.getUserCoins();
                gv.reduceVal = 0;
                puzzleInfoTitle.setUserCoins(UserCoins);
                CM.setUserCoins(UserCoins);


                //Init Coin View
                MyTools.showFlashAnimation(puzzleInfoTitle.btnHint);
                puzzleInfoTitle.btnHint.setClickable(true);
            }


            // Called when the whole mask is cleared. It pays a flat 100 coins, shows the message
            // for 3000 ms and turns off the hint button.
            @Override
			public void onRevealAll() {

                CM.getUserCoins();
                CheckCoins();
                int Coins_ImageMaskAllClear = 100; //拼圖ALLClear 100金幣
                //Add Coin
                CM.AddCoins(Coins_ImageMaskAllClear);
                puzzleInfoTitle.setUserCoins(CM.getUserCoins());


                //Show Message
                String msg_MaskAllClear= "拼圖已全部完成可得" + Coins_ImageMaskAllClear +"金幣";
                MyTools.showFastToast(mContext,msg_MaskAllClear, 3000);


                //Clear Hint
                MyTools.clearFlashAnimation(puzzleInfoTitle.btnHint);
                puzzleInfoTitle.btnHint.setClickable(false);

            }
		};
		
		View.OnClickListener BackBtnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);

                showExitDialog();
			}
		};
		
		View.OnClickListener NextBtnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);


                int totalLevels = gv.objAppData.getPackLevels(PackIdx);
                // btnNext is hidden on the last level, but the click still branches: the last
                // level opens the all-levels-passed dialog, and any other level moves on to
                // LevelIdx + 1.
                if (LevelPos == totalLevels - 1) {
                    final int LANGUAGE_CHANGE_REQUEST = 1;
                    Intent intent = new Intent();
                    intent.setClass(mContext, Dlg_TotalLevelsPass.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("PackIdx",PackIdx);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, LANGUAGE_CHANGE_REQUEST);
                }else {

                    GotoNextLevel();
                }
			}
		};
		
		View.OnClickListener ShareBtnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				OpenShareDialog(mContext);

			}
		};
		
		// Pause toggle for btn_Pause, acting only in START and PAUSE; the pause-panel continue
		// button, onPause and onBackPressed reuse it through performClick. In START it switches to
		// PAUSE and shows the panel with an ad. In PAUSE it restores the banner, returns to START
		// and closes the panel.
		View.OnClickListener CloseBtnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (v.getId() == R.id.btn_Pause) {
                    if( mPuzzleState_Master == PuzzleState_Master.START ){

                        puzzleInfoTitle.btnPause.setBackgroundResource(R.drawable.play);

                        mPuzzleState_Master = PuzzleState_Master.PAUSE;
                        ShowPauseDialog(true);

					}else if(mPuzzleState_Master == PuzzleState_Master.PAUSE){

						isHideBannerAD(false);
                        mPuzzleState_Master =PuzzleState_Master.START;
						puzzleInfoTitle.btnPause.setBackgroundResource(R.drawable.pause);

                        ClosePauseDialog();

                    }
                }

			}
		};
		puzzleInfoTitle.btnPause.setOnClickListener(CloseBtnClick);

        View.OnClickListener CoinBtnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.getId() == R.id.btn_Coins) {

                    gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);

                    // Opens the reward-ad dialog for a result; the title bar balance is refreshed
                    // by onResume once this activity is back in front.
                    final int LANGUAGE_CHANGE_REQUEST = 1;
                    Intent intent = new Intent();
                    intent.setClass(mContext, Dlg_RewardAdEvent.class);
                    startActivityForResult(intent, LANGUAGE_CHANGE_REQUEST);

                    }
                }
        };
        puzzleInfoTitle.btnCoin.setOnClickListener(CoinBtnClick);


        // Leaves the level from the pause panel without a confirm dialog.
        ibPause_Dialog_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClosePauseDialog();

                finish();

            }
        });

        ibPause_Dialog_Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                puzzleInfoTitle.btnPause.performClick();
            }
        });

        ibPause_Dialog_Replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Handler OneSecHandler = new Handler();
                OneSecHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                        Replay();
                    }
                },300); // Call 0.3 Second
            }
        });


        //Init Bar
        MyTools.showFlashAnimation(puzzleInfoTitle.btnHint);
        puzzleInfoTitle.btnHint.setClickable(true);
        //Click to Show Site Selector Dialog
        View.OnClickListener BarBtnClick = new View.OnClickListener() {
            // The hint button is made unclickable before the selector opens, so a second tap
            // during the 200 ms delay does not reach this listener. It returns through
            // onRevealOne's delayed restart, onRevealMaskSiteTypeClear or ClosePauseDialog.
            @Override
            public void onClick(View v) {

                if (v.getId() == R.id.btn_Hint) {

                    MyTools.clearFlashAnimation(puzzleInfoTitle.btnHint);
                    puzzleInfoTitle.btnHint.setClickable(false);


                    //show Site Selector Dialog
                    ProcShowBombSelectorDialog();

                    }
            }
        };
        puzzleInfoTitle.btnHint.setOnClickListener(BarBtnClick);



        // Same view as the aaAwsAra field, looked up again by id and shadowing the field inside
        // this method.
        AnswerArea_1 aaAwsAra = (AnswerArea_1) findViewById(R.id.aaAwsAra);
		aaAwsAra.setOnSuccessListener(OnSuccess);
		imTarget.setOnRevealListener(OnReveal);

		btnBack.setOnClickListener(BackBtnClick);
		btnNext.setOnClickListener(NextBtnClick);

		
		View.OnClickListener SpeakBtnClick = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SpeakerWord();
			}
			
		};
		// Tapping the image or either answer word plays the word's audio. The image starts
		// unclickable until onSuccess enables it, and the words stay invisible until then.
		fl_ImageMaskLayout.setOnClickListener(SpeakBtnClick);
		fl_ImageMaskLayout.setClickable(false);
		tv_answer.setOnClickListener(SpeakBtnClick);
		tv_answer_cn.setOnClickListener(SpeakBtnClick);
	}
	
    WheelView wvSelectSite;
	ImageMask_Master imTarget;
	AnswerArea_1 aaAwsAra;
	private Dialog mBarDialog;
    /**
     * Wheel item chosen by the last finished spin. It is an index into the site types, since the
     * wheel shows arySiteTypes.length items.
     */
    private int siteSelIdx = 0;
	/**
	 * Opens the site selector 200 ms later through a handler on the calling thread.
	 */
	public void  ProcShowBombSelectorDialog( )
	{
		//Handle to Show
		final Handler HandlerToShow = new Handler();
		HandlerToShow.postDelayed(new Runnable(){


		@Override
		public void run() {	
				
			ShowSiteSelectorDialog();
			}
		}, 200 ); // Call 0.2 Second

    }
	
	/**
	 * Builds a fresh non-cancelable, undimmed dialog each time, dismissing any previous one. The
	 * wheel is disabled for touch and spun by code. The enter button stays hidden until a spin
	 * finishes, so siteSelIdx is always set by the time enter is tapped; enter closes the dialog
	 * and flashes the selected site type on the mask.
	 */
	public void ShowSiteSelectorDialog( ){
		//暫停MASK
		if (imTarget != null)
            imTarget.clearFlashMaskAnim();
		//轉盤:
	    gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_DIALOG_ENTER);
		//Alert Dialog	
		if( mBarDialog != null) 
		{
			if( mBarDialog.isShowing())
						mBarDialog.dismiss();
			
			mBarDialog = null;
		}
		
		mBarDialog = new Dialog(mContext ,R.style.NoTitleDialog );
		mBarDialog.setContentView(R.layout.dialog_site_selector);
		mBarDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mBarDialog.setCancelable( false );
		
		FrameLayout flDialog = (FrameLayout) mBarDialog.findViewById(R.id.flDialog);

        final LinearLayout llDialog_fg =(LinearLayout) mBarDialog.findViewById(R.id.llDialog_fg);

        final TextView tvLevelInfo = (TextView) mBarDialog.findViewById(R.id.tvLevelInfo);
        final TextView tvLevelInfo1 = (TextView) mBarDialog.findViewById(R.id.tvLevelInfo1);

        //Dialog Title Image
        ImageView ivBombDialogCoin = (ImageView) mBarDialog.findViewById(R.id.ivBomb_Dialog_Coin);
        TextView tvBombDialogCoin = (TextView) mBarDialog.findViewById(R.id.tvBomb_Dialog_Coin);
        String CostCoins = "-" + 0  ;
        tvBombDialogCoin.setText(CostCoins);

        //btnSiteEnter
        final Button btnSiteEnter = (Button) mBarDialog.findViewById(R.id.btnSiteEnter);

        //Show Wheels
        wvSelectSite = (WheelView) mBarDialog.findViewById(R.id.wvSelectSite);

        wvSelectSite.setVisibility(View.VISIBLE);
        btnSiteEnter.setVisibility(View.INVISIBLE);


        //Set Site Select Info Message
        String strSiteInfo = String.format(mContext.getString(R.string.SelectSite));
        tvLevelInfo.setText(strSiteInfo);

        String strOneSiteInfo = String.format(mContext.getString(R.string.SelectOneSite));
        tvLevelInfo1.setText(strOneSiteInfo);

        btnSiteEnter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_DIALOG_ENTER);
				mBarDialog.cancel();
				
				//Check Bomb Type
				String SiteType = gv.objAppData.getSiteType(siteSelIdx);

                Log.e("onScrollingFinished", "SiteType:" + SiteType);

					if( imTarget != null  )
						imTarget.FlashMask( SiteType );

			}
		});

        // Tapping the foreground layer stops the spin early and removes the layer.
        llDialog_fg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FroceStopWheel();
                llDialog_fg.setVisibility(View.GONE);
            }
        });
        wvSelectSite.setViewAdapter(new SelectSiteAdapter());
        wvSelectSite.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(final WheelView wheel) {

                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_WHEEL);
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

                llDialog_fg.setVisibility(View.GONE);
                // The landing item becomes the selection only here, and the enter button appears
                // only after it is stored.
                siteSelIdx = wheel.getCurrentItem();

                btnSiteEnter.setVisibility(View.VISIBLE);

            }

        });
        wvSelectSite.setCyclic(true);
        wvSelectSite.setDrawShadows(false);
        wvSelectSite.setEnabled(false);
        // Starts on a random item: Math.random() * 10 lies in [0, 10), so the cast gives 0 to 9.
        wvSelectSite.setCurrentItem((int) (Math.random() * 10));
        final Handler OneSecHandler_Wheel = new Handler();
        OneSecHandler_Wheel.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 550 ms the wheel spins 500 items backward over 5500 ms, wrapping past the
                // first item because it is cyclic.
                wvSelectSite.scroll(-500,5500);
            }
        },550);


        mBarDialog.show();
	}

    /**
     * Stops all sounds, not just the wheel's, and halts the scroll while keeping the wheel
     * disabled for touch.
     */
    void FroceStopWheel(){
        wvSelectSite.setEnabled(false);
        gv.mSoundManager.stopSound();
        wvSelectSite.stopScrolling();
    }
	/**
	 * Finishes this level before starting the next one with PackIdx and LevelIdx + 1 from
	 * mLevelData; the new instance reads both in Init.
	 */
	public void GotoNextLevel(){
        //close current level
        finish();

        //進入下一個遊戯
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        int NowLevel = mLevelData.LevelIdx;
        NowLevel +=1;
        bundle.putInt("PackIdx", mLevelData.PackIdx);
        bundle.putInt("LevelPos", mLevelData.LevelIdx +1);
        intent.putExtras(bundle);
        intent.setClass(PicPuzzleMain_Master.this, PicPuzzleMain_Master.class);
        startActivity(intent);




    }

    /**
     * Feeds the selector wheel one icon per site type.
     */
    private class SelectSiteAdapter extends AbstractWheelAdapter {
        public SelectSiteAdapter() {
            super();
        }

        @Override
        public View getItem(int pos, View cachedView, ViewGroup parent) {
            ImageView img;
            // Reuses a recycled item view when one is given, otherwise makes a new ImageView.
            // Either way the icon, scaling and a full-width row of SelectTheme_Wheel_Image_Width
            // height are set again.
            if (cachedView != null) {
                img = (ImageView) cachedView;
            } else {
                img = new ImageView(getContext());
            }
            int ResID = gv.objAppData.getSiteIconResource(getContext(),pos);
            img.setImageResource( ResID  );
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            img.setAdjustViewBounds(true);

            int h = (int) (getResources().getDimension(R.dimen.SelectTheme_Wheel_Image_Width) );
            TableLayout.LayoutParams param = new TableLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, h);
            img.setLayoutParams(param);

            return img;
        }

        @Override
        public int getItemsCount() {
            return gv.objAppData.arySiteTypes.length;
        }
    }
	/**
	 * Cancel only closes the dialog; confirm finishes the level activity.
	 */
	public void showExitDialog() {
		
		gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		builder.setTitle(R.string.dlg_exit_title);
		builder.setMessage(R.string.dlg_exit_msg);
		builder.setNegativeButton(R.string.dlg_cancel_btn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {

					}
				});
		builder.setPositiveButton(R.string.dlg_enter_btn,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		builder.show();
	}
	private void SpeakerWord()
	{
		try
		{
			// Builds the audio path from CateID, a slash only when CateID is not empty, the speech
			// path string and the lowercased answer name plus .mp3; for the name "Cat" the file
			// part is "cat.mp3". Any exception is only printed.
			String FileName = gv.CateID + (gv.CateID.isEmpty() ? "" : "/") + getString(R.string.SpeechFilePath_en) + mLevelData.getTargetName().toLowerCase()   + ".mp3"  ;
			gv.mSoundManager.playSound2(mContext, FileName);
		}catch (Exception e)
		{
			e.printStackTrace();	
		}
	}
	/**
	 * Shares a snapshot of the image-mask layout. The help texts are made visible and raised
	 * within their parent before the drawing cache is built, then hidden again once the share call
	 * returns.
	 */
	public void OpenShareDialog(Context c)
	{

      	tv_HelpTitle.setVisibility(View.VISIBLE);
      	tv_HelpTitle.bringToFront();

        tv_HelpContent.setVisibility(View.VISIBLE);
        tv_HelpContent.bringToFront();

        // BITMAP
        fl_ImageMaskLayout.setDrawingCacheEnabled(true);
		fl_ImageMaskLayout.buildDrawingCache();
		Bitmap.createBitmap(fl_ImageMaskLayout.getMeasuredWidth(), fl_ImageMaskLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		
		Bitmap bitmap = fl_ImageMaskLayout.getDrawingCache();

        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bs);

		// The subject string is looked up at run time by the resource name ShareSubject, and the
		// body comes from ShareContent.
		MyTools.shareToFriend(c, c.getString(MyTools.getResourceIdByName(c, "string", "ShareSubject")) , bitmap  , c.getString(R.string.ShareContent)    );

		fl_ImageMaskLayout.setDrawingCacheEnabled(false);

      	tv_HelpContent.setVisibility(View.INVISIBLE);
      	tv_HelpTitle.setVisibility(View.INVISIBLE);

	}

	/**
	 * Enables the mask while a free reveal remains or the balance covers one paid reveal. With
	 * reduceVal 20, no free reveals and 15 coins, the mask is disabled and false is returned; at
	 * 20 coins it is enabled.
	 */
	boolean CheckCoins() {
        boolean result = false;
        if (FreeRevealCount > 0 || CM.getUserCoins() >= gv.reduceVal) {
            imTarget.setDisabled(false);
            result = true;
        } else {
            imTarget.setDisabled(true);
        }

        return result;

    }

	@Override
	public void onPause() {
		super.onPause();
		SaveData();
		
		//Add AD
		if(mPuzzleState_Master == PuzzleState_Master.START){
			// Leaving mid-play shows a full-screen ad; when ShowFullAD returns false, the pause
			// toggle fires instead, so the level is paused on return.
			if(!gv.objAD_Manager.ShowFullAD())
				puzzleInfoTitle.btnPause.performClick();
		}
	}

	@Override
	public void onStop() {
		super.onStop();


    }
	
	@Override
	public void  onConfigurationChanged(Configuration  configuration)
	{
		  super.onConfigurationChanged(configuration);

		  // Reapplies the app language after a configuration change.
		  LangLib.LanguageInit(this);
		  
	}

private void SaveData(){
}

/**
 * Slides the success area in and keeps its final position. When the slide ends, the word is spoken
 * and the star particles start.
 */
private void PlayWordAnim() {

    //動畫
    Animation am = AnimationUtils.loadAnimation(getContext(), R.anim.text_in_left);
    am.setFillEnabled(true);
    am.setFillBefore(true);
    am.setFillAfter(true);
    am.setAnimationListener(new Animation.AnimationListener(){

        @Override

        public void onAnimationEnd(Animation arg0) {
            SpeakerWord();
            showSuccessAnimation(mContext);
        }
        @Override
        public void onAnimationRepeat(Animation arg0) {

        }
        @Override
        public void onAnimationStart(Animation arg0) {
        }});

    //顯示層
    llSuccessArea.setVisibility(View.VISIBLE);
    llSuccessArea.startAnimation(am);

}

@Override
public void onBackPressed() {

    // Back during play pauses instead of leaving and shows a toast; from PAUSE, FINISH or INIT it
    // leaves at once.
    if( mPuzzleState_Master == PuzzleState_Master.START ){

        puzzleInfoTitle.btnPause.performClick();
        MyTools.ShowToastMsg(this,R.string.Exit_Level_Msg , Toast.LENGTH_LONG, Gravity.BOTTOM , 0 , 100 );
    }else{

        finish();
    }
}

/**
 * Two Leonids particle systems, each holding up to 120 stars that live 6000 ms, emit 15 stars per
 * second for 2000 ms from the top-right and top-left emitter views. Their angles range from 0 to
 * 180 degrees with slight acceleration toward 90 degrees. The context must be an Activity;
 * PlayWordAnim passes mContext, the activity itself.
 */
public void showSuccessAnimation(Context context){

    Activity getActivity = (Activity) context;

    int anim_duratoin = 6000;
    new ParticleSystem(getActivity, 120, R.drawable.star_s1, anim_duratoin)
            .setSpeedModuleAndAngleRange(0.3f, 1f, 0, 180)
            .setScaleRange(0.7f, 1.3f)
            .setRotationSpeed(200)
            .setAcceleration(0.0001f, 90)
            .setFadeOut(200, new AccelerateInterpolator())
            .emit(findViewById(R.id.emiter_top_right), 15,2000);

    new ParticleSystem(getActivity, 120, R.drawable.star_s3, anim_duratoin)
            .setSpeedModuleAndAngleRange(0.3f, 1f, 0, 180)
            .setScaleRange(0.7f, 1.3f)
            .setRotationSpeed(200)
            .setAcceleration(0.0001f, 90)
            .setFadeOut(200, new AccelerateInterpolator())
            .emit(findViewById(R.id.emiter_top_left), 15,2000);

      }

/**
 * Restarts the same level by finishing and relaunching with the current PackIdx and LevelIdx.
 */
public void Replay(){


    //close current level
    finish();

    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putInt("PackIdx", mLevelData.PackIdx);
    bundle.putInt("LevelPos", mLevelData.LevelIdx);
    intent.putExtras(bundle);
    intent.setClass(PicPuzzleMain_Master.this, PicPuzzleMain_Master.class);
    startActivity(intent);



}
/**
 * Hides the banner, optionally loads the rect ad and animates the pause panel in. Until
 * ClosePauseDialog it blocks the hint button, mask flashing and taps on the image, mask and answer
 * area.
 */
void ShowPauseDialog(boolean isShowAD ){

        isHideBannerAD(true);

        //Show RectAD
        if(isShowAD)
            LoadRectAd();


        //動畫
        Animation am = AnimationUtils.loadAnimation(getContext(), R.anim.puzzle_pause_dialog_in   );
        am.setFillEnabled(true);
        am.setFillBefore(true);
        am.setFillAfter(false);

        llDialog_PuzzlePause.setVisibility(View.VISIBLE);
        llDialog_PuzzlePause.startAnimation(am);


        //Change Button
        MyTools.clearFlashAnimation(puzzleInfoTitle.btnHint);
        puzzleInfoTitle.btnHint.setClickable(false);
        puzzleInfoTitle.btnHint.setVisibility(View.INVISIBLE);

        //Remove MAsk
        imTarget.clearFlashMaskAnim();
        ivTarget.setClickable(false);
        imTarget.SetImgMaskClickable(false);

        MyTools.SetClickableToViewGroup(aaAwsAra, false);
}

/**
 * Reverses ShowPauseDialog: hides the panel, brings the hint button back flashing and clickable,
 * and re-enables taps on the image, mask and answer area. The banner is restored by the pause
 * toggle, not here.
 */
void ClosePauseDialog(){
    gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_DIALOG_ENTER);

    //動畫
    Animation am = AnimationUtils.loadAnimation(getContext(), R.anim.puzzle_pause_dialog_out);
    am.setFillEnabled(true);
    am.setFillBefore(true);
    am.setFillAfter(false);

    llDialog_PuzzlePause.setVisibility(View.GONE);
    llDialog_PuzzlePause.startAnimation(am);

    //Change Button
    puzzleInfoTitle.btnHint.setVisibility(View.VISIBLE);
    MyTools.showFlashAnimation(puzzleInfoTitle.btnHint);
    puzzleInfoTitle.btnHint.setClickable(true);

    //Show MAsk.
    imTarget.clearFlashMaskAnim();
    ivTarget.setClickable(true);


    imTarget.SetImgMaskClickable(true);
    MyTools.SetClickableToViewGroup(aaAwsAra,true);
}

}
