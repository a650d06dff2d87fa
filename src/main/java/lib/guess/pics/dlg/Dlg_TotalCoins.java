/*
 * Shows the player's coin total in a dialog-styled screen: onCreate names the layout, Init looks
 * up the views, applies the shared custom font and reads the count from a new CoinManager, and
 * ProcEvent attaches the click handlers. ProcEvent uses the button fields that Init assigns, so
 * Init has to run first or the listeners would hit null fields.
 */
package lib.guess.pics.dlg;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.guess.pics.R;
import lib.guess.pics.common.MyActivity;
import lib.guess.pics.common.MyTools;
import lib.guess.pics.common.SoundManager;
import lib.guess.pics.picpuzzle.CoinManager;

public class Dlg_TotalCoins extends MyActivity {
	ImageButton ibDialogClose;
	LinearLayout llBtnCoins;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout id is assigned before super.onCreate, so it is already set when the base
		// class's creation work runs.
		ContentLayoutId = R.layout.act_total_coins;		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void Init(){
		super.Init();
		ibDialogClose = (ImageButton) findViewById(R.id.ibDialogClose);
		llBtnCoins = (LinearLayout) findViewById(R.id.llBtnCoins);
		MyTools.addClickEffectToImageView(ibDialogClose); //给界面ImageView添加点击效果
		MyTools.addClickEffectToView(llBtnCoins); //给View界面添加点击效果
		
		//读取皇冠数量及显示
		TextView tv_TotalCoins = (TextView) findViewById(R.id.tv_Coins);        
		tv_TotalCoins.setTypeface(gv.objAppData.custFont);
		CoinManager CM = new CoinManager(this);
        // The count is read once here, so the text does not change if coins change while this
        // screen is open.
        tv_TotalCoins.setText(String.valueOf(CM.getUserCoins()));			
		
		TextView tv_coin_msg = (TextView) findViewById(R.id.tv_coin_msg);
		tv_coin_msg.setTypeface(gv.objAppData.custFont);
	}
	
	@Override
    public void ProcEvent(){
		
		ibDialogClose.setOnClickListener(new View.OnClickListener() {//关闭			
			@Override
			public void onClick(View arg0) {
				gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
				finish();
			}
		});
		
		// This handler only plays the button sound; it neither changes coin state nor closes the
		// screen.
		llBtnCoins.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
			}
		});		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		Log.e("Dlg_Options", "onConfigurationChanged");
	}
}
