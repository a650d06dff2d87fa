/*
 * Lists every level pack with its pass/total progress and shows the user's coin balance. Tapping a
 * pack records it as the current pack target and opens the level list with its index, except pack
 * "pk04", which only shows an info dialog; the coin image and count open the reward dialog. On
 * first display each row slides in with a staggered delay. Rendering the last row sends the coin
 * balance and per-pack pass counts to analytics outside test mode. onResume rereads the balance
 * and refreshes the rows.
 */
package lib.guess.pics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.guess.pics.R;
import lib.guess.pics.ad.Act_AdView;
import lib.guess.pics.common.MyTools;
import lib.guess.pics.common.SoundManager;
import lib.guess.pics.ga.GAManager;
import lib.guess.pics.picpuzzle.CoinManager;

public class Act_SelectPacks extends Act_AdView
{

	//----------Application Data----------
	public final int LANGUAGE_CHANGE_REQUEST=1;
	int ThemeIdx=0;
	
	//----------Layout----------
	ImageView ivBackButton;
	private Context mContext;

	/**
	 * 遊戲賺錢功能
	 */
	ImageView imgCoin;
	TextView tv_CoinCount;
	ListView lvPacks;
	
	//----------Application Data----------
	
	private String[] sendPackData; //用來計算 AllPacks勝關率
	//----------Life Circle----------		
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		ContentLayoutId=R.layout.act_packs;
		mContext = this;
		super.onCreate(savedInstanceState);
		// Set after super.onCreate; getView clears it once the last row has animated, so the
		// slide-in runs only on the first pass over the list.
		isRunWordListAnim=true;
	}
    public boolean isRunWordListAnim;
	@Override
	public void Init()
	{
		super.Init();
		ivBackButton = (ImageView) findViewById(R.id.img_BackBtn);
		
		TextView tvTitleInfo = (TextView) findViewById(R.id.tv_TitleInfo);
		tv_CoinCount = (TextView) findViewById(R.id.tv_coin);
		imgCoin = (ImageView) findViewById(R.id.img_Coin);
		MyTools.addClickEffectToImageView(ivBackButton);
		MyTools.addClickEffectToImageView(imgCoin);
		MyTools.addClickEffectToView(tv_CoinCount);
		
		tvTitleInfo.setText(getString(R.string.SelectPack));
		lvPacks = (ListView) findViewById(R.id.lvLevelPacks);
		lvPacks.setAdapter(new AllPacksAdapter());
	}

	@Override
	public void ProcEvent()
	{
		super.ProcEvent();
		ivBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				onBackPressed();   // 返回進入此畫面前的呼叫者
			}
		});
		
		lvPacks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id)
			{
				gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
				String PackID=gv.objAppData.getPackID(pos);
				
				// The target is set before the pack ID check, so it changes even for the pack that
				// only shows the dialog.
				gv.objAppData.setCurPackTarget(pos);
				
				if(PackID.equals("pk04")) //尚未開放的Pack
				{
		    		MyTools.ShowMsgDialog(getContext(),R.string.InfoTitle,R.string.NextVersionSupportMsg);
				}
				else
					GoToSelPackLevels(pos);
			}
		});

		imgCoin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
				Intent intent = new Intent();
				// The coin image and count both open the reward dialog through
				// startActivityForResult with request code LANGUAGE_CHANGE_REQUEST (1).
				StartActivity_DlgRewardAdEvent(intent);
			}
		});

		tv_CoinCount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
				Intent intent = new Intent();
				StartActivity_DlgRewardAdEvent(intent);
			}
		});


	}
	
	/**
	 * 開啟對話盒顯示多種語言包選擇
	 * @param intent
	 */
	public void StartActivity_DlgExpandThemes(Intent intent){
		startActivity(intent);
	}

	/**
	 * 開啟對話盒賺錢遊戲
	 * @param intent
	 */
	public void StartActivity_DlgRewardAdEvent(Intent intent){
		startActivityForResult(intent, LANGUAGE_CHANGE_REQUEST);
	}
	
	/**
	 * 切換到該隸屬的等級遊戲列表清單
	 * @param packIdPos
	 */
	private void GoToSelPackLevels(int packIdPos){
		Intent intent = new Intent();
		
		Bundle bundle = new Bundle();
		bundle.putInt("PackIdx", packIdPos);
		
		intent.putExtras(bundle);

		StartActivity_Levels(intent);
		// Called right after starting the level list so its slide-in and this screen's slide-out
		// replace the default transition.
		overridePendingTransition(R.anim.slide_in_right2, R.anim.slide_out_left2);
	}

	/**
	 * 開啟等級遊戲列表清單
	 * @param intent
	 */
	public void StartActivity_Levels(Intent intent){
		startActivity(intent);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The balance is reread from a new CoinManager on each resume, so coins changed elsewhere
		// show on return; notifyDataSetChanged then rebinds rows so pass counts are current.
		tv_CoinCount = (TextView) findViewById(R.id.tv_coin);
		CoinManager CM = new CoinManager(this);
		tv_CoinCount.setText(String.valueOf(CM.getUserCoins()));
			
		((AllPacksAdapter)(lvPacks.getAdapter())).notifyDataSetChanged();
	}

	private void sendGAData(){
		if(getString(R.string.test_mode).equals("N")) {
			String sendData = "";
			// Joins each pack's "name/passes" entry with a leading "_", e.g. Easy with 3 passes
			// and Normal with 0 give "_Easy/3_Normal/0"; the string and the coin balance go to
			// SendPackPage.
			if (gv.objAppData.aryPackIDs.length > 0) {
				int len = gv.objAppData.aryPackIDs.length;
				for (int i = 0; i < len; i++)
					sendData = sendData + "_" + sendPackData[i];

			}
			CoinManager CM = new CoinManager(this);
			// 發送自定義頁面Tracking事件給GA
			GAManager.getInstance().SendPackPage(String.valueOf(CM.getUserCoins()), sendData);
		}
	}
	
    public class AllPacksAdapter extends BaseAdapter{

    	/**
    	 * Sizes the stats array to the pack count at construction; getView fills one entry per
    	 * rendered row.
    	 */
    	public AllPacksAdapter() {
    		 //初始化統計level的陣列
    		sendPackData=new String[gv.objAppData.aryPackIDs.length];
		}
    	
		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) 
		{
			// Rows are inflated once and reused, and every field is rebound below because a
			// recycled view still holds the previous pack's values.
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.pack_item, null);
			}

			RelativeLayout layout_PackItem = (RelativeLayout)convertView.findViewById(R.id.layout_PackItem);
			TextView tvPackInfo = (TextView)convertView.findViewById(R.id.tvPackInfo);
			TextView tvPackInfo2 = (TextView)convertView.findViewById(R.id.tvPackInfo2);
			ImageView ivPackIcon = (ImageView)convertView.findViewById(R.id.ivPackIcon);

			tvPackInfo.setTypeface(gv.objAppData.custFont);

			String packName = gv.objAppData.getPackName(pos);
			tvPackInfo.setText(packName);

			String packID = gv.objAppData.getPackID(pos);
			int pass_count=gv.objAppData.getPackPassCount(pos);
			int total_levels=gv.objAppData.getPackTotalLevels(pos);
			String PackInfo2 = pass_count+"/"+total_levels;
			tvPackInfo2.setText(PackInfo2);

			// Stats entry for this pack is the pack name, "/", then the pass count, e.g. "Easy/3".
			sendPackData[pos] = gv.objAppData.getPackName(pos)+"/"+gv.objAppData.getPackPassCount(pos);
			
				//認識圖片名稱的方式
				int img_ResId = MyTools.getResourceIdByName(getContext(), "drawable", "pack_"+gv.objAppData.getPackID(pos));
				// 存在相對應的drawable圖片名稱
				if(img_ResId > 0) {
					// Icon and background are looked up by names built from the pack ID, e.g.
					// "pk04" gives pack_pk04 and bg_pack_item_pk04; a missing drawable yields id 0
					// and leaves that view unchanged.
					ivPackIcon.setImageResource(img_ResId);
					MyTools.addClickEffectToImageView(ivPackIcon);
				}

				// 設定相對應的Background圖檔
				int bg_Layout_ResId = MyTools.getResourceIdByName(getContext(), "drawable", "bg_pack_item_" + gv.objAppData.getPackID(pos));
				if(bg_Layout_ResId>0){
					layout_PackItem.setBackgroundResource(bg_Layout_ResId);
					MyTools.addClickEffectToView(layout_PackItem);
				}

			//對所有的Pack進行統計觀察
			if (pos==getCount()-1){
				// Runs whenever the last row is rendered, which can recur on later scrolls or
				// refreshes, sending analytics each time.
				sendGAData();
			}

			//判斷Device的size
			if(!MyTools.GetScreenSize(getContext()).equals("hdpi")){
				// Skipped entirely on screens whose size string is "hdpi".
				if(isRunWordListAnim){//判斷是否第一次執行動畫效果
					Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right4);
					// Each row waits (pos+2)*200 ms before sliding, e.g. row 0 starts at 400 ms
					// and row 3 at 1000 ms, giving a staggered entrance.
					anim.setInterpolator(new OvershootInterpolator());//設置快速滑出後慢速


					// 產生ListView Item的移動Animation效果，只執行一次
					anim.setStartOffset((pos+2) * 200);

					// 結束播放後，繞留在最後的結束位置
					// 表明控制項被呈現之後的形狀。此屬性僅當Animation有效。
					anim.setFillEnabled(true);
					//對應setFillEnabled(true)然後會依據setFillBefore的設定停留在內容開始
					anim.setFillBefore(true);
					//對應setFillEnabled(true)然後會依據setFillAfter的設定停留在內容結尾
					anim.setFillAfter(true);
					// 設置動畫
					convertView.startAnimation(anim);


					// 當顯示到ListView最後一個ListItem，將全域變數isRunWordListAnim設為false，
					// 讓零純列表顯示，不必再執行ListView Item移動的Animation效果
					if (pos==getCount()-1)
						isRunWordListAnim=false;
				}
			}

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public int getCount() {
			// Pack count is the aryPackIDs length, the same size the stats array was given.
			return gv.objAppData.aryPackIDs.length;
		}
    	
    }

}
