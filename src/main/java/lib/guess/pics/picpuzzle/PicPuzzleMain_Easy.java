/*
 * Runs one picture-guessing level on the shared base activity and adds this mode's behaviour. Init
 * blacks out the target image when the current pack is named "Easy". ProcEvent registers a success
 * listener on the answer area. When the answer is solved, that listener reveals and frames the
 * image, clears the mask and awards SuccessBonus coins. It then swaps the answer area for the
 * success area, records the pass, shows the answer words and hides pause and hint. On the pack's
 * last level it also opens the pack-complete screen.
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

public class PicPuzzleMain_Easy extends PicPuzzleBaseActivity {
	
	public void onCreate(Bundle savedInstanceState) {
		// The layout id is assigned before super.onCreate, so it is already in place while the
		// base class's onCreate runs.
		this.ContentLayoutId = R.layout.pic_puzzle_main;
		super.onCreate(savedInstanceState);
	}
	
	public void Init()
	{
		// Any exception from the base Init or the pack-name check is printed and swallowed, so
		// mPuzzleState is still set to START afterwards.
		try {
			super.Init();
			//如果是简单模式把图片黑掉
			if (gv.objAppData.currPackName.equals("Easy"))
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
	 * The base class's event wiring runs first, then the success listener is attached.
	 */
	public void ProcEvent() {
		     super.ProcEvent();
		     

		 	final  AnswerArea_1.OnSuccessListener OnSuccess = new AnswerArea_1.OnSuccessListener()
		 	{
				@Override
				public void onSuccess() {
					// The state becomes FINISH before any success UI work starts.
					mPuzzleState = PuzzleState.FINISH;
					
					MyTools.SetImageViewToOrg(ivTarget);
					MyTools.showZoomInOutAnimation(PicPuzzleMain_Easy.this, ivTarget);
					//取消遮罩
					if (imMask!=null)
					imMask.ClearMask();
					
					//加个边框
					int paddingSize = MyTools.GetPixFromDipResource(mContext,R.dimen.ImgPaddingSize);
			        
					// Padding taken from a dimen resource leaves an equal border on all four sides
					// of the revealed image.
					ivTarget.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);

					MyTools.ShowToastMsg(getContext(), "+ " +SuccessBonus, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
					
					CM.AddCoins(SuccessBonus);
					// Reads the total back from CM after adding the bonus, so the title bar shows
					// the new balance rather than only the bonus.
					puzzleInfoTitle.setUserCoins(CM.getUserCoins());
					
					
					//切换
					puzzleMaskInfo.setVisibility(View.GONE);
					// The answer area and mask info are hidden so the success area takes their
					// place.
					aaAwsAra.setVisibility(View.GONE);
					llSuccessArea.setVisibility(View.VISIBLE);
					
					SuccessScoreArea ssaSuccessScoreArea=
							(SuccessScoreArea)findViewById(R.id.ssaSuccessScoreArea);
					ssaSuccessScoreArea.setData(SuccessBonus);

					// The pass is recorded only from PLAY or PASS. Any other state skips
					// setLevelPass, yet the level is still set to PASS below.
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
					
					//控制暫停不可用
					puzzleInfoTitle.btnPause.setVisibility(View.INVISIBLE);
					//取消Hint的閃爍效果
					MyTools.clearFlashAnimation(puzzleInfoTitle.btnHint);
					//控制Hint不可用
					puzzleInfoTitle.btnHint.setClickable(false);
					// After its flashing is cleared, the hint button is made both unclickable and
					// invisible, so it cannot be used once the level is solved.
					puzzleInfoTitle.btnHint.setVisibility(View.INVISIBLE);
					
					
					PlayWordAnim();
					
					
					
					// The image mask layout becomes clickable only after the level is finished.
					fl_ImageMaskLayout.setClickable(true);
					
					//检查当前关卡是否是套卡的最后一关卡，
					//如果是则显示StartActivity_DlgTotalLevelsPass
					int totalLevels = gv.objAppData.getPackLevels(PackIdx);
					// LevelPos counts from zero. In a pack of 10 levels, LevelPos 9 equals 10 - 1
					// and opens the pack-complete screen.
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
		// If the base class has not found the answer area yet, it is looked up just above, so the
		// listener always has a view to attach to.
		aaAwsAra.setOnSuccessListener(OnSuccess);
		
}
	@Override
	public void StartActivity_DlgTotalLevelsPass(Intent intent) {
		// Results from the started screen come back to onActivityResult with request code 1.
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
