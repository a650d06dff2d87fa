/*
 * Normal-mode level screen built on the shared base activity. Init blacks out the target image
 * when the current pack is named "Normal", and ProcEvent attaches an answer-success listener. On
 * success, it reveals and pads the image, clears the mask and adds SuccessBonus coins. It then
 * switches to the success area, records the pass, shows the answer words and hides pause and hint.
 * When the last level of the pack is solved, it opens the pack-complete screen.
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

public class PicPuzzleMain_Normal extends PicPuzzleBaseActivity {

	public void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate so the base class's onCreate sees this layout id.
		this.ContentLayoutId = R.layout.pic_puzzle_main;
		super.onCreate(savedInstanceState);
	}

	public void Init()
	{
		// Exceptions from the base Init or the pack-name check are printed, and the state still
		// ends up as START.
		try {
			super.Init();
			//如果是普通模式把图片黑掉
			if (gv.objAppData.currPackName.equals("Normal"))
				MyTools.SetImageViewToBlack(ivTarget);
		}catch(Exception ex) {
			ex.printStackTrace();
		}

		mPuzzleState = PicPuzzleBaseActivity.PuzzleState.START;
	}

	public void onResume()
	{
		super.onResume();

	}

	/**
	 * The base event wiring runs before the success listener is attached.
	 */
	public void ProcEvent() {
		super.ProcEvent();


		final  AnswerArea_1.OnSuccessListener OnSuccess = new AnswerArea_1.OnSuccessListener()
		{
			@Override
			public void onSuccess() {
				mPuzzleState = PuzzleState.FINISH;

				MyTools.SetImageViewToOrg(ivTarget);
				MyTools.showZoomInOutAnimation(PicPuzzleMain_Normal.this, ivTarget);
				//取消遮罩
				if (imMask!=null)
					imMask.ClearMask();

				//加个边框
				int paddingSize = MyTools.GetPixFromDipResource(mContext,R.dimen.ImgPaddingSize);

				// Equal padding on every side, taken from the ImgPaddingSize dimen, frames the
				// revealed image.
				ivTarget.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);

				MyTools.ShowToastMsg(getContext(), "+ " +SuccessBonus, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);

				CM.AddCoins(SuccessBonus);
				// The title bar shows CM's updated total, read back after the bonus is added.
				puzzleInfoTitle.setUserCoins(CM.getUserCoins());


				//切换
				puzzleMaskInfo.setVisibility(View.GONE);
				// The answer area is hidden and the success area shown, swapping the level into
				// its solved view.
				aaAwsAra.setVisibility(View.GONE);
				llSuccessArea.setVisibility(View.VISIBLE);

				SuccessScoreArea ssaSuccessScoreArea= findViewById(R.id.ssaSuccessScoreArea);
				ssaSuccessScoreArea.setData(SuccessBonus);

				// The pass is only recorded from PLAY or PASS, while the level state is set to
				// PASS unconditionally afterwards.
				if(mLevelData.getLevelState()== LevelData.LevelState.PLAY || mLevelData.getLevelState()==LevelData.LevelState.PASS)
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
				// The hint button is disabled and hidden once its flashing is cleared.
				puzzleInfoTitle.btnHint.setVisibility(View.INVISIBLE);



				PlayWordAnim();

				fl_ImageMaskLayout.setClickable(true);

				//检查当前关卡是否是套卡的最后一关卡，
				//如果是则显示StartActivity_DlgTotalLevelsPass
				int totalLevels = gv.objAppData.getPackLevels(PackIdx);
				// With zero-based LevelPos, a pack of 5 levels reaches this branch at LevelPos 4.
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
			aaAwsAra=findViewById(R.id.aaAwsAra);
		// Falls back to looking up aaAwsAra when it is null, so setOnSuccessListener has a view to
		// target.
		aaAwsAra.setOnSuccessListener(OnSuccess);

	}

	@Override
	public void StartActivity_DlgTotalLevelsPass(Intent intent) {
		// Request code 1 identifies this screen's result in onActivityResult.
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
