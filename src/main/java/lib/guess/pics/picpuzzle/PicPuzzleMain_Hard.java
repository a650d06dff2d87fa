/*
 * Same level flow as the other modes, but Init blacks out the target image only when the current
 * pack is named "Hard". ProcEvent attaches a listener to the answer area. On success, that
 * listener reveals and frames the image, clears the mask and adds SuccessBonus coins. It then
 * replaces the answer area with the success area, marks the level passed, shows the answer words
 * and hides pause and hint. If this was the pack's final level, it also starts the pack-complete
 * screen.
 */
package lib.guess.pics.picpuzzle;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import lib.guess.pics.R;
import lib.guess.pics.app.LevelData;
import lib.guess.pics.common.MyTools;

public class PicPuzzleMain_Hard extends PicPuzzleBaseActivity {
	
	public void onCreate(Bundle savedInstanceState) {
		// Set ahead of super.onCreate so the base class's onCreate already has the layout id.
		this.ContentLayoutId = R.layout.pic_puzzle_main;
		super.onCreate(savedInstanceState);
	}
	
	public void Init()
	{
		// Failures in super.Init or the pack-name comparison are only printed, and the state is
		// set to START regardless.
		try {
			super.Init();
			//如果是困难模式把图片黑掉
			if (gv.objAppData.currPackName.equals("Hard"))
				MyTools.SetImageViewToBlack(ivTarget);
			}catch(Exception ex) {
                ex.printStackTrace();
		    }
		
		mPuzzleState = PuzzleState.START;
	}
	
	public void onResume()
	{
		super.onResume();
		
	}

	/**
	 * The base handlers are installed first, and the success listener is added on top.
	 */
	public void ProcEvent() {
		     super.ProcEvent();
		     

		 	final  AnswerArea_1.OnSuccessListener OnSuccess = new AnswerArea_1.OnSuccessListener()
		 	{
				@Override
				public void onSuccess() {
					// FINISH is set at the start of the success handling.
					mPuzzleState = PuzzleState.FINISH;
					
					MyTools.SetImageViewToOrg(ivTarget);
					MyTools.showZoomInOutAnimation(PicPuzzleMain_Hard.this, ivTarget);
					//取消遮罩
					if (imMask!=null)
					imMask.ClearMask();
					
					//加个边框
					int paddingSize = MyTools.GetPixFromDipResource(mContext,R.dimen.ImgPaddingSize);
			        
					// Pads all four sides by the ImgPaddingSize dimen, converted to pixels, to
					// frame the revealed picture.
					ivTarget.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);

					MyTools.ShowToastMsg(getContext(), "+ " +SuccessBonus, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
					
					CM.AddCoins(SuccessBonus);
					// The coin label is refreshed from CM's total after the bonus is added, not
					// from the bonus alone.
					puzzleInfoTitle.setUserCoins(CM.getUserCoins());
					
					
					//切换
					puzzleMaskInfo.setVisibility(View.GONE);
					// The answer input is hidden, and the success area is shown in its place.
					aaAwsAra.setVisibility(View.GONE);
					llSuccessArea.setVisibility(View.VISIBLE);
					
					SuccessScoreArea ssaSuccessScoreArea=
							(SuccessScoreArea)findViewById(R.id.ssaSuccessScoreArea);
					ssaSuccessScoreArea.setData(SuccessBonus);

					// setLevelPass runs only when the level is in PLAY or PASS. The state is
					// forced to PASS afterwards either way.
					if(mLevelData.getLevelState()==LevelData.LevelState.PLAY || mLevelData.getLevelState()==LevelData.LevelState.PASS)
					{
				       gv.objAppData.setLevelPass(mLevelData);
					}
						
					//显示答案
					String answerWord = mLevelData.getTargetName();
					tv_answer.setText(answerWord);
					tv_answer.setVisibility(View.VISIBLE);
					
					String answerWord_cn = mLevelData.getTargetChName();
					tv_answer_cn.setText(answerWord_cn);
					tv_answer_cn.setVisibility(View.VISIBLE);
					
					//关卡状态
					mLevelData.setLevelState(LevelData.LevelState.PASS);
					
					//控制暂停不可用
					puzzleInfoTitle.btnPause.setVisibility(View.INVISIBLE);
					//取消Hint的閃爍效果
					MyTools.clearFlashAnimation(puzzleInfoTitle.btnHint);
					//控制Hint不可用
					puzzleInfoTitle.btnHint.setClickable(false);
					// The hint stays unclickable and invisible for the rest of the solved level.
					puzzleInfoTitle.btnHint.setVisibility(View.INVISIBLE);
					
					
					
					//播放文字的动画
					PlayWordAnim();	
					// Clicks on the image mask layout are enabled once the level ends.
					fl_ImageMaskLayout.setClickable(true);
					
					//检查当前关卡是否是套卡的最后一关卡，
					//如果是则显示StartActivity_DlgTotalLevelsPass
					int totalLevels = gv.objAppData.getPackLevels(PackIdx);
					// LevelPos is zero-based. With 8 levels in the pack, LevelPos 7 is the last
					// one and triggers the pack-complete screen.
					if(LevelPos==totalLevels-1)
					{
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("PackIdx", PackIdx);
						intent.putExtras(bundle);
						StartActivity_DlgTotalLevelsPass(intent);
					}


				}};
	
		//答案成功
		if (aaAwsAra==null)
			aaAwsAra=(AnswerArea_1)findViewById(R.id.aaAwsAra);
		// A null aaAwsAra is looked up from the layout first, so the listener is set on a found
		// view.
		aaAwsAra.setOnSuccessListener(OnSuccess);
		
}
	@Override
	public void StartActivity_DlgTotalLevelsPass(Intent intent) {
		// The started screen reports back to onActivityResult under request code 1.
		int LANGUAGE_CHANGE_REQUEST = 1;

		startActivityForResult(intent, LANGUAGE_CHANGE_REQUEST);
	}
	
	public void onPause(){
		super.onPause();
		
		
	}
	
	public void onStop(){
		super.onStop();
		
		
	}
}
