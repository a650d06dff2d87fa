/*
 * Confirms and performs a reset of one level pack's progress. Init reads the pack index from the
 * starting intent and sets fonts, and ProcEvent wires the close button to finish and the reset
 * button to a confirmation AlertDialog. Confirming calls ResetPackLevelState for that pack, shows
 * a toast, launches an intent carrying the same PackIdx through StartActivity_Levels, and finishes
 * this screen; cancelling only dismisses the dialog. The dialog's text is resized after it is
 * shown, because its message, button and title views exist only from then on.
 */
package lib.guess.pics.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lib.guess.pics.R;
import lib.guess.pics.common.MyActivity;
import lib.guess.pics.common.MyTools;
import lib.guess.pics.common.SoundManager;
import lib.guess.pics.picpuzzle.PicPuzzleMain_Master;

public class Dlg_TotalLevelsPass extends MyActivity {
	/**
	 * Index of the pack to reset; filled in Init and passed on unchanged in the relaunch intent.
	 */
	int PackIdx = 0; //当前关卡包
	ImageButton ibDialogClose;
	LinearLayout llBtnReset;	
	
	private Context mContext;	
	public PicPuzzleMain_Master mPicPuzzleMain;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ContentLayoutId = R.layout.dlg_total_levels_passed;		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void Init(){
		super.Init();
		mContext = this;
		ibDialogClose = (ImageButton) findViewById(R.id.ibDialogClose);
		llBtnReset = (LinearLayout) findViewById(R.id.llBtnReset);
		MyTools.addClickEffectToImageView(ibDialogClose); //给界面ImageView添加点击效果
		MyTools.addClickEffectToView(llBtnReset);         //给View界面添加点击效果
		
		TextView tv_Reset = (TextView) findViewById(R.id.tv_Reset);		
		tv_Reset.setTypeface(gv.objAppData.custFont);

		TextView tv_dlg_msg = (TextView) findViewById(R.id.tv_dlg_msg);		
		tv_dlg_msg.setTypeface(gv.objAppData.custFont);
		
		// getExtras is used without a check, so the starting intent must carry an extras bundle; a
		// bundle without the PackIdx key yields 0.
		Bundle b = getIntent().getExtras();
		PackIdx = b.getInt("PackIdx", 0); //0为默认值
	}
	
	@Override
    public void ProcEvent(){
		
		//关闭界面
		ibDialogClose.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
				finish();
			}
		});
		
		//确认要重置
		llBtnReset.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle(R.string.WarnningTitle)
				.setMessage(R.string.ResetConfirmMsg)
				.setPositiveButton(R.string.dlg_enter_btn, 
						new DialogInterface.OnClickListener() {			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
						// The reset runs before the toast and the relaunch, so the screen started
						// next already sees the cleared state.
						gv.objAppData.ResetPackLevelState(PackIdx);						
												
						//自定义土司弹出效果
						MyTools.ShowToastMsg(getContext(), R.string.ResetFinishMsg, Toast.LENGTH_SHORT, 
								Gravity.BOTTOM, 0, 30);
												
						Intent intent = new Intent();
						Bundle b = new Bundle();
						b.putInt("PackIdx", PackIdx);//当前是第几关卡包
						intent.putExtras(b);						
						// With CLEAR_TOP, if the target is already in the task, the activities
						// above it are closed rather than another copy being stacked on top.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
								Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
						// The launch goes through the public StartActivity_Levels method, which a
						// subclass can override to change how the intent is started.
						StartActivity_Levels(intent);
						overridePendingTransition(R.anim.slide_in_right2, R.anim.slide_out_left2);						
						// This screen finishes after the launch and transition call, so it is not
						// left behind the screen that was just started.
						finish();
					}
				})
				.setNegativeButton(R.string.dlg_cancel_btn, 
						new DialogInterface.OnClickListener() {			
					// The handler is empty: the negative button only lets AlertDialog dismiss
					// itself.
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				
				//根据屏幕尺寸，设置不同的文字大小
				AlertDialog dialog = builder.create();
				// show must come first, because AlertDialog builds its message view and buttons
				// only when shown; before that, getButton returns null.
				dialog.show();		
				TextView tv_msg = (TextView) dialog.findViewById(android.R.id.message);
				Button btn_Negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				Button btn_Positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
				String screenSize = MyTools.GetScreenSize(getContext());
				// contains matches both "large" and "xlarge". Those screens get explicit sizes
				// from resources, while smaller ones get standard platform text appearances. Below
				// API 23 (M) the Context overload is used, because the single-argument
				// setTextAppearance does not exist there.
				if(screenSize.contains("large")){
					float msgSize = getContext().getResources().getDimension(R.dimen.dlg_msg_TextSize);
					tv_msg.setTextSize(msgSize);
					btn_Negative.setTextSize(msgSize);
					btn_Positive.setTextSize(msgSize);
				}else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					btn_Negative.setTextAppearance(getContext(), android.R.style.TextAppearance_Widget_Button);
	                btn_Positive.setTextAppearance(getContext(), android.R.style.TextAppearance_Widget_Button);
	                tv_msg.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
		        }else{
		        	btn_Negative.setTextAppearance(android.R.style.TextAppearance_Widget_Button);
	                btn_Positive.setTextAppearance(android.R.style.TextAppearance_Widget_Button);
	                tv_msg.setTextAppearance(android.R.style.TextAppearance_Medium);
		        }
				

				// The dialog title has no public id constant, so it is looked up by name.
				// getIdentifier returns 0 for an unknown name and findViewById can return null; in
				// both cases the title keeps its default size.
				int alertTitleId = getContext().getResources().getIdentifier("alertTitle", "id", "android");	       			
				if(alertTitleId > 0){
					TextView dialogTitle = (TextView) dialog.findViewById(alertTitleId);
					if(dialogTitle != null){
						if(screenSize.contains("large")){
							float titleSize = getContext().getResources().getDimension(R.dimen.dlg_title_TextSize);
						    dialogTitle.setTextSize(titleSize);
						}else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
		                    dialogTitle.setTextAppearance(getContext(), android.R.style.TextAppearance_Large);
			        	}else{
			        		dialogTitle.setTextAppearance(android.R.style.TextAppearance_Large);		
			        	}
					}
				}
			}
		});		
	}
	
	public void StartActivity_Levels(Intent intent){
		startActivity(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		Log.e("Dlg_Options", "onConfigurationChanged");
	}
}
