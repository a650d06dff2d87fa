/*
 * Shows one pack's levels as a grid and routes each tap by that level's state. Init reads the pack
 * index from the launching intent into the static PackIdx. The grid adapter, the click listeners
 * and the progress counter all read that index afterwards. onResume rebuilds the adapter, jumps to
 * the index getCurPassLevelIdx returns, refreshes the pass/total counter and reports it to
 * analytics outside test mode. Playable levels, and in test mode passed or locked ones too, start
 * through GotoLevel, which picks an entry by the current pack name; the reset button clears the
 * pack's progress only after a confirmation dialog.
 */
package lib.guess.pics.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import lib.guess.pics.R;
import lib.guess.pics.app.LevelData;
import lib.guess.pics.ad.Act_AdView;
import lib.guess.pics.common.MyTools;
import lib.guess.pics.common.SoundManager;
import lib.guess.pics.ga.GAManager;
import lib.guess.pics.ui.LevelItem;

public class Act_SelectLevels extends Act_AdView
{
	//----------Application Data----------
	public static int PackIdx=0;
	
	//----------Layout----------
	ImageView ivBackButton;

	/**
	 * 遊戲Title欄位
	 */
	private TextView tvTitleInfo2;
	/**
	 * Grid of level cells; a fresh LevelsAdapter is set on it on every resume and after a reset.
	 */
	GridView gvLevels;
	ImageView img_ResetBtn;
	private Context mContext;
	//----------Life Circle----------		
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		ContentLayoutId=R.layout.act_levels;
		mContext = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void Init()
	{
		super.Init();
		ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
		
		// A missing key falls back to pack 0; the value goes into a static field, so opening this
		// screen for another pack replaces the index that every adapter and listener reads.
		PackIdx=this.getIntent().getExtras().getInt("PackIdx",0);
		// Only a non-negative index updates the current pack target; a negative extra still stays
		// in PackIdx and is used for the title lookup below.
		if (PackIdx>=0)
			gv.objAppData.setCurPackTarget(PackIdx);

		TextView tvTitleInfo = (TextView) findViewById(R.id.tvTitleInfo);		
		
		tvTitleInfo2 = (TextView) findViewById(R.id.tvTitleInfo2);
		img_ResetBtn = (ImageView)findViewById(R.id.img_Reset);
		
		String PackName=gv.objAppData.getPackName(PackIdx);
		tvTitleInfo.setText(PackName);

		MyTools.addClickEffectToImageView(ivBackButton);
		MyTools.addClickEffectToImageView(img_ResetBtn);
		
		gvLevels = (GridView) findViewById(R.id.gvLevels);
	}

    /**
     * Builds an intent carrying PackIdx and LevelPos and hands it to the start method matching
     * currPackName; for any name other than "Easy", "Normal" or "Hard" no activity is started.
     */
    void GotoLevel(int LevelPos){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("PackIdx", PackIdx);
        bundle.putInt("LevelPos", LevelPos);
        intent.putExtras(bundle);
        if (gv.objAppData.currPackName.equals("Easy"))
        {
            StartActivity_PlayPuzzle_Easy(intent);
        }
        else if (gv.objAppData.currPackName.equals("Normal"))
        {
            StartActivity_PlayPuzzle_Normal(intent);
        }
        else if (gv.objAppData.currPackName.equals("Hard"))
        {

            StartActivity_PlayPuzzle_Hard(intent);
        }
    }

	/**
	 * 開啟圖片拼圖Easy遊戲
	 * @param intent
	 */
	public void StartActivity_PlayPuzzle_Easy(Intent intent){
		// Passes the intent to startActivity unchanged; GotoLevel sets only extras on it.
		startActivity(intent);
	}
	
	/**
	 * 開啟圖片拼圖Normal遊戲
	 * @param intent
	 */
	public void StartActivity_PlayPuzzle_Normal(Intent intent){
		startActivity(intent);
	}
	
	/**
	 * 開啟圖片拼圖Hard遊戲
	 * @param intent
	 */
	public void StartActivity_PlayPuzzle_Hard(Intent intent){
		startActivity(intent);
	}

	@Override
	public void ProcEvent()
	{
		super.ProcEvent();
		ivBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();   // 返回進入此畫面前的呼叫者
			}
		});
		
		// Reset asks for confirmation first; only the positive button clears progress, and the
		// negative one just closes the dialog.
		img_ResetBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle(R.string.WarnningTitle)
				        .setMessage(R.string.ResetConfirmMsg)
				        .setPositiveButton(R.string.dlg_enter_btn, new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
								// Clears the pack's level states, then rebuilds the adapter so
								// every cell rereads its LevelData, jumps to the index
								// getCurPassLevelIdx now returns and refreshes the pass/total
								// counter.
								gv.objAppData.ResetPackLevelState(PackIdx);
								
								LevelsAdapter objLevelsAdapter=new LevelsAdapter(mContext);
								gvLevels.setAdapter(objLevelsAdapter);
								
								//====不可以呼叫平滑效果顯示到最後一關，如此會起動螢幕旋轉Orientation Event====
								int idx = gv.objAppData.getCurPassLevelIdx(PackIdx);
								gvLevels.setSelection(idx);
								
								RestoreData();
								
					        	MyTools.ShowToastMsg(getContext(), R.string.ResetFinishMsg, Toast.LENGTH_SHORT,Gravity.BOTTOM,0,30);
							}
				        })
				        .setNegativeButton(R.string.dlg_cancel_btn, new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
				        
				        });
				AlertDialog dialog=builder.create();
				dialog.show();
				
				// These lookups run after show(), because the dialog's content views are set up
				// when it is shown.
				TextView tv_msg = (TextView)dialog.findViewById(android.R.id.message);
				Button btn_Negative=dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				Button btn_Positive=dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				
				String screenSize=MyTools.GetScreenSize(getContext());
				// Screens whose size string contains "large" get the app's dimension sizes; others
				// get platform text appearances, through the Context overload below API 23 (M) and
				// the single-argument one from M on.
				if(screenSize.contains("large")){
					float dialogMsgTextSize = getContext().getResources().getDimension(R.dimen.dlg_msg_TextSize);
					tv_msg.setTextSize(dialogMsgTextSize);
					btn_Negative.setTextSize(dialogMsgTextSize);
					btn_Positive.setTextSize(dialogMsgTextSize);						
				}
				else{
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
						btn_Negative.setTextAppearance(getContext(),android.R.style.TextAppearance_Widget_Button);
						btn_Positive.setTextAppearance(getContext(),android.R.style.TextAppearance_Widget_Button);
						tv_msg.setTextAppearance(getContext(),android.R.style.TextAppearance_Medium);							
					}
					else{
						btn_Negative.setTextAppearance(android.R.style.TextAppearance_Widget_Button);
						btn_Positive.setTextAppearance(android.R.style.TextAppearance_Widget_Button);
						tv_msg.setTextAppearance(android.R.style.TextAppearance_Medium);
					}
				}

				// 取得警告對話盒內建的Title元件ID
				int titleResID=getContext().getResources().getIdentifier("alertTitle", "id", "android");
				// getIdentifier returns 0 when the platform has no id named alertTitle, so the
				// title is restyled only if that id exists and the view is found.
				if(titleResID>0)
				{
					TextView tv = (TextView)dialog.findViewById(titleResID);
					if (tv!=null){							
						if(screenSize.contains("large")){
							float dlg_TitleTxtSize = getContext().getResources().getDimension(R.dimen.dlg_title_TextSize);
							tv.setTextSize(dlg_TitleTxtSize);
						}
						else{
							if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
								tv.setTextAppearance(getContext(),android.R.style.TextAppearance_Large);
							else
								tv.setTextAppearance(android.R.style.TextAppearance_Large);
						}
					}
				}
			}        	
        });
        
		gvLevels.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int pos,long id) {
				// Looks up the tapped cell's data by grid position, which is also the level
				// position passed on to GotoLevel.
				LevelData objLevelData = gv.objAppData.getLevelData(mContext, PackIdx, pos);

				final SimpleDraweeView ivLevel = (SimpleDraweeView) view.findViewById(R.id.ivLevel);
				int flashAnimDuration=300;
				// PLAY opens the level; PASS flashes the cell, plays the word's audio and toasts
				// the answer for 3000 ms; any other state gets the lock sound and flash. test_mode
				// "Y" also opens a passed level, and any test_mode other than "N" opens a locked
				// one.
				if (objLevelData.getLevelState()==LevelData.LevelState.PLAY) {
					gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                    GotoLevel(pos);
				} else if(objLevelData.getLevelState()==LevelData.LevelState.PASS)
				{
					MyTools.showImgFlashAnimation(ivLevel,flashAnimDuration);
					SpeakerWord(objLevelData);

					//若有中文名稱則一併顯示
					String wordAnswer;
					// With a Chinese name the toast shows two lines, e.g. target "Cat" gives
					// "Cat", a line break, then that name; an empty Chinese name leaves just
					// "Cat".
					if(!"".equals(objLevelData.getTargetChName())) {
						wordAnswer =objLevelData.getTargetName()+"\n"+objLevelData.getTargetChName();
					}else{
						wordAnswer =objLevelData.getTargetName();
					}
					if (wordAnswer!=null)
						MyTools.showFastToast(mContext, wordAnswer, 3000);

					//判斷是否開啟測試模式
					if(getString(R.string.test_mode).equals("Y"))
						GotoLevel(pos);
				} else {
                    //判斷是否開啟測試模式
                    if(getString(R.string.test_mode).equals("N")) {
                        gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_LEVEL_LOCK);
    					MyTools.showImgFlashAnimation(ivLevel,flashAnimDuration);
					}else{
						gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
						GotoLevel(pos);
					}
				}

			}
		});
	}

    /**
     * 播放關卡單字的發音
     */
    private void SpeakerWord(LevelData objLevelData) {
        try {
            // Path is CateID, a "/" only when CateID is non-empty, the SpeechFilePath_en string
            // and the lowercased target name plus ".mp3", e.g. CateID "animals" and target "Cat"
            // give "animals/" + that string + "cat.mp3"; with an empty CateID the path starts at
            // that string.
            String FileName = gv.CateID+(gv.CateID.isEmpty()?"":"/")+getString(R.string.SpeechFilePath_en)+objLevelData.getTargetName().toLowerCase()+".mp3";
            gv.mSoundManager.playSound2(mContext, FileName);
        } catch (Exception e){
            // Any exception while building the path or playing is printed and swallowed, so the
            // tap handler goes on to show the answer toast.
            e.printStackTrace();
        }
    }
	
	private void RestoreData()
	{
		int pass_count=gv.objAppData.getPackPassCount(PackIdx);
		int total_levels=gv.objAppData.getPackTotalLevels(PackIdx);
		// Counter text is pass count over total, e.g. 3 passed of 20 gives "3/20".
		String PackInfo=pass_count+"/"+total_levels;
		tvTitleInfo2.setText(PackInfo);
		
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every return to this screen, so progress made in a level shows in the counter
		// and grid.
		RestoreData();

		// A new adapter makes every visible cell rebind its LevelData; setSelection then jumps
		// straight to the level index, with focus requested first.
		gvLevels.setAdapter(new LevelsAdapter(this));
		//====不可以呼叫平滑效果顯示到最後一關，如此會起動螢幕旋轉Orientation Event====
		int idx = gv.objAppData.getCurPassLevelIdx(PackIdx);
		gvLevels.requestFocus();
		gvLevels.setSelection(idx);
		((LevelsAdapter)gvLevels.getAdapter()).notifyDataSetChanged();
		sendGAData();
	}

	private void sendGAData(){
		// Analytics are sent only when test_mode is exactly "N", with the pack name and the same
		// pass/total text as the counter.
		if(getString(R.string.test_mode).equals("N")) {
			String PackName=gv.objAppData.getPackName(PackIdx);
			int pass_count=gv.objAppData.getPackPassCount(PackIdx);
			int total_levels=gv.objAppData.getPackTotalLevels(PackIdx);
			String PackInfo=pass_count+"/"+total_levels;
			// 發送自定義頁面Tracking事件給GA
			GAManager.getInstance().SendLevelPage(PackName, PackInfo);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	
	@Override
	public void onRestart()
	{
		super.onRestart();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

    /**
     * 實作自訂的GridView顯示Item 的每個項目
     */
    public class LevelsAdapter extends BaseAdapter {
    	Context context;
        
    	public LevelsAdapter(Context ctx) {
    		context=ctx;
    	}
    	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			LevelItem levelItem;
			// The new LevelItem is stored as its own tag, so a recycled convertView's tag is that
			// same LevelItem and is rebound with this position's data.
			if (convertView == null) {
				levelItem = new LevelItem(context,PackIdx);
				levelItem.setTag(levelItem);
				
			} else {
				levelItem = (LevelItem)convertView.getTag(); 
				
			}
			LevelData objLevelData=gv.objAppData.getLevelData(context,PackIdx,position);
			levelItem.setLevelData(objLevelData);
			
			return levelItem;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself as the item; the level data is fetched in getView.
			return position;
		}

		@Override
		public int getCount() 
		{
			// Cell count is the pack's total levels, read on each call, so it follows the current
			// PackIdx.
			return gv.objAppData.getPackTotalLevels(PackIdx);
		}
    	
    }

}
