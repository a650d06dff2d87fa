/*
 * Manages the app's ads: it keeps ad settings in static arrays and fields, fills them from
 * SharedPreferences or app resources, refreshes them from a remote text file, and uses them to
 * build, load and show AdMob banner, rectangle, interstitial and rewarded video ads. The
 * constructor loads the cached settings. LoadADIniData fetches the remote file on a worker thread,
 * and DataLoadedHandler passes the text to ProcData, which parses it, saves it and notifies the
 * listener. The Init methods create ads for each "admob" entry in aryAD_Priority and attach
 * listeners, which must happen before the matching Load and Show calls. Interstitials are paced by
 * the shared counter FullAdCount against FullAdShowPageCount, and results reach callers through
 * OnAD_ManagerListener.
 */
package lib.guess.pics.ad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import lib.guess.pics.R;
import lib.guess.pics.app.GlobalVariable;
import lib.guess.pics.common.MyTools;

public class AD_Manager {
	
	/**
	 * The constant order matters: isShowBannerAD uses ordinal() as the index into the semicolon
	 * list in AD_Banner_OnOff_Flag, so reordering or inserting constants shifts which flag each
	 * page reads.
	 */
	public enum AD_Banner_Place{
			Home, 			//起始頁
			SelectPack, 	//選包頁面
			SelectLevel, 	//選關頁面
			PlayPuzzle,		//遊戲進行
			PuzzlePause , 	//遊戲暫停
		}
	
	/**
	 * Keys in the SharedPreferences file named by gv.AppID, written by SaveData and SetAdOffFlag
	 * and read back by LoadLocalData.
	 */
	static final String PREF_OFFLINE_CARDS = "OFFLINE_CARDS";
	static final String PREF_AD_FULL_ID = "AD_FULL_ID";
	static final String PREF_AD_RECT_ID = "AD_RECT_ID";
	static final String PREF_AD_FULL_COUNT = "AD_FULL_COUNT";
	static final String PREF_AD_BANNER_ID = "AD_BANNER_ID";
	static final String PREF_AD_REWARD_ID = "AD_REWARD_ID";
	static final String PREF_AD_PRIORITY = "AD_PRIORITY_NAME";
	static final String PREF_ADMOB_APP_ID = "ADMOB_APP_ID";
	static final String PREF_REMOVEAD = "REMOVE_AD";
	static final String PREF_AD_OFF_FLAG = "AD_OFF_FLAG"; //遠端控制AD ON OFF
	static final String PREF_RATE_PROMOTE_FALG = "RATE_PROMOTE_FLAG"; 
	static final String PREF_AD_BANNER_ON_OFF_FLAG="AD_Banner_ON_OFF_FLAG";
	static final String PREF_LOG_REG_PHONE_URL="LOG_REG_PHONE_URL"; //註冊手機log
	static final String PREF_LOG_LEVEL_PASS_URL="LOG_LEVEL_PASS_URL"; //關卡通過log
	static final String PREF_AD_REWARD_FUN_ENABLED = "AD_REWARD_FUN_ENABLED"; 
	static final String AD_On_Flag_Str="YES!"; //AD ON Flag
	
	/**
	 * Static, so every AD_Manager instance shares one interstitial counter; it is reset by
	 * ShowFullAD, by clicks that leave the app on banner or rectangle ads, and by a granted
	 * reward.
	 */
	public static int FullAdCount = 0;
	public static int FullAdShowPageCount = 2; //預設2頁就出現full廣告
	public static String LogRegPhoneUrl="";
	public static String LogLevelPassUrl="";
	/**
	 * Parallel arrays indexed alike: entry i of each id array belongs to the network named at
	 * aryAD_Priority[i]. LoadLocalData makes them one element long, and ProcData replaces them
	 * with arrays sized by the remote priority list.
	 */
	public static String[] aryAD_Priority, aryAD_Banner_id, aryAD_Full_id, aryAD_Rect_id, aryAD_Admob_App_id, aryAD_Reward_id;  //admob, chartboost
	public static boolean AD_Off_Flag = false; //是否關閉廣告
	private String ad_data; 
	public String Admob_app_id;
	public boolean isRewardADFunEnabled = false; 
	public boolean isRewardAdLoading=false; 	//Reward廣告是否正在讀取中
	ProgressDialog pgDlg;
	
	public AD_Banner_Place AdBannerPlace = AD_Banner_Place.Home;
	
	//AD Property
	public AdView AdView_AdMob, RectAD_AdMob;									//AdMob
	public InterstitialAd FullAD_AdMob; 
	public RewardedVideoAd RewardAD_AdMob;
	
	
	public int OfflineCards = 10; //沒網路時，出現題目數
	public String RatePromoteFlag = "";
	//AD_Banner_OnOff_Flag 字串 5(1+4)個判斷元素，以分號區隔，順序為Home,SelectPack,SelectLevel, PlayPuzzle,PuzzlePause
	public String AD_Banner_OnOff_Flag="N;N;N;Y;Y"; 
	//是否為付費版本(移除廣告)
	public boolean isRemoveAD = false;
	/**
	 * When non-empty, LoadADIniData uses this path instead of the resource path after
	 * MyAppBarPath.
	 */
	public String AdDataPath="";
	
	public Activity mActivity;	
	public Context mContext;
	
	String DataPath="";
	/**
	 * Set on the worker thread in GetData and cleared on the handler's thread, so a second fetch
	 * started before the first result is handled does nothing.
	 */
	private boolean isLoading = false;
	boolean isFullAdLoading = false;
	public boolean isFullAdLoadSuccess = false;  //full ad loaded ok
	/**
	 * Delay in milliseconds before CountFullAd starts PreLoadFullAD through Handler.postDelayed.
	 */
	int LoadFullAdDelayTime = 100;
	
	private static final int COMPLETE = 0;
	private static final int FAILED = 1;
	private static final String LOG_TAG = "AdMobListener";
	
	/**
	 * Indexes into aryAD_Priority that pick which network LoadBannerAd, LoadRectAd, PreLoadFullAD
	 * and ShowFullAD check; this class never changes them from 0.
	 */
	public int PriorityId_Banner = 0;
	public int PriorityId_Full = 0;
	public boolean isClickAd=false; //是否有點到廣告	
	
	GlobalVariable gv;
	
	/**
	 * 判斷傳入的頁面是否要顯示Banner廣告
	 * @param place
	 * @return
	 */
	public boolean isShowBannerAD(AD_Banner_Place place){
		// Example: with "N;N;N;Y;Y", PlayPuzzle has ordinal 3, aryTemp[3] is "Y" and the result is
		// true, while Home reads "N" and gets false. A shorter list such as "N;N" makes PlayPuzzle
		// fall into the default below.
		String[] aryTemp = AD_Banner_OnOff_Flag.split(";");
		
		int i = place.ordinal();
		
		if( aryTemp==null || aryTemp.length <= i ) return true; //參數不足時，default TRUE
		
		return aryTemp[i].equals("Y");
	}
		
	private OnAD_ManagerListener onADManager_Listener;
	
	/**
	 * onLoadAdDataFail is called only from the rewarded ad load failure path in this class; a
	 * failed settings fetch only clears isLoading and calls nothing.
	 */
	public interface OnAD_ManagerListener{
		public void onFullADClose(); //full ad 被關閉了
		public void onLoadAdDataFinish(); //取廣告資料OK
		public void onLoadAdDataFail(); //取廣告資料失敗
		public void onGetRewardAd(RewardItem reward); //取得 Reward 
		public void onRewardAdLoaded(); //reward ad ok
	}
	
	public void setOnADManagerListener(OnAD_ManagerListener listener){
		this.onADManager_Listener = listener;		
	}
	
	/**
	 * public AD_Manager(Context c)
	 * @param c
	 */
	public AD_Manager(Context c){
		// gv must be set before LoadLocalData, because the preference file name comes from
		// gv.AppID.
		mContext = c;
		gv = GlobalVariable.getInstance(); 
		LoadLocalData();
	}
	
	/**
	 * public int AddFullCount(int p)
	 * @param p
	 * @return
	 */
	public int AddFullCount(int p){
		FullAdCount += p;
		return FullAdCount;
	}
	
	public void LoadADIniData(Context cxt){
		// With no connection nothing is fetched and no listener method is called, so the cached or
		// resource settings stay in effect.
		if( MyTools.isInternetConnected(cxt) ){
			// The URL is MyAppBarPath plus either AdDataPath or the AD_Data_Path resource with
			// "{appid}" replaced by gv.AppID.
			String adpath = cxt.getString(R.string.AD_Data_Path); adpath = adpath.replace("{appid}", gv.AppID);
			DataPath = cxt.getString(R.string.MyAppBarPath) + (!AdDataPath.equals("") ? AdDataPath : adpath );
			GetData();
		}
	}
	
	/**
	 * void ProcData( )
	 */
	void ProcData(){
		// Any exception, such as a non-numeric count reaching parseInt, jumps to the empty catch:
		// settings parsed before it stay in memory, but SaveData and onLoadAdDataFinish are
		// skipped.
		try {
			String tagstr = "log_reg_phone_url=";
			// Each setting is read with MyTools.CutString2 using the key tag and the "||"
			// separator; an empty result leaves the current value unchanged.
			String temp = MyTools.CutString2(ad_data, tagstr, "||"); //寫入log的目的網址
			if( temp.isEmpty() == false ) LogRegPhoneUrl = temp;
			
			//log_level_pass_url=
			tagstr = "log_level_pass_url=";
			temp = MyTools.CutString2(ad_data, tagstr, "||"); //寫入log的目的網址
			if( temp.isEmpty() == false ) LogLevelPassUrl = temp;
			
			
			//ad_reward_enabled=Y
			tagstr = "ad_reward_enabled=";
			temp = MyTools.CutString2(ad_data, tagstr, "||");
			// Any non-empty value ending in "Y" enables rewarded ads; any other non-empty value
			// disables them.
			if( temp.isEmpty() == false ) this.isRewardADFunEnabled = temp.endsWith("Y");
			
			//ad_banner_on_off_flag=N;N;N
			tagstr = "ad_banner_on_off_flag="; 
			temp = MyTools.CutString2(ad_data, tagstr, "||");
			if( temp.isEmpty() == false ) this.AD_Banner_OnOff_Flag = temp;
			
			String temp_rate_promote_flag = "rate_promote_flag=";
			// Unlike the other keys, this one has no empty check, so a missing tag overwrites
			// RatePromoteFlag with whatever CutString2 returns.
			RatePromoteFlag = MyTools.CutString2(ad_data, temp_rate_promote_flag, "||");
			
			String temp_off_flag = "ad_off_flag=";
			String Off_Flag = MyTools.CutString2(ad_data, temp_off_flag, "||");
			// The flag becomes true only when the value equals AD_On_Flag_Str exactly; any other
			// non-empty value turns it off.
			if( Off_Flag.isEmpty() == false ) AD_Off_Flag = Off_Flag.equals(AD_On_Flag_Str);
			
	        
			String temp_full_count = "ad_full_count=";
			String count = MyTools.CutString2(ad_data, temp_full_count, "||");
			if( count.isEmpty() == false ) FullAdShowPageCount = Integer.parseInt(count);		        
			
			String temp_offline_cards = "offline_cards=";
			String cards = MyTools.CutString2(ad_data, temp_offline_cards, "||");
			if( cards.isEmpty() == false ) OfflineCards = Integer.parseInt(cards);
			
			// A language-specific priority list, keyed with the LangShortCode resource, takes
			// precedence; the plain "ad_priority=" key is used only when that one is empty.
			String temp_priority = "ad_priority_" + mContext.getString(R.string.LangShortCode) + "=";
			String AD_Priority = MyTools.CutString2(ad_data, temp_priority, "||");
			if( AD_Priority.isEmpty() ){
				AD_Priority = MyTools.CutString2(ad_data, "ad_priority=", "||");
			}
	        
	        // With no priority list, the method ends here: nothing is saved and the listener is
	        // not notified, even though the fields above may already have changed in memory.
	        if( AD_Priority.isEmpty() == false ){
	        	aryAD_Priority = AD_Priority.split(",");
	        	// Example: "admob,xyz" gives two-slot arrays, read from keys such as
	        	// "ad_banner_admob=" and "ad_banner_xyz="; a slot whose key is empty stays null.
	        	aryAD_Banner_id = new String[ aryAD_Priority.length ];
	        	aryAD_Full_id = new String[ aryAD_Priority.length ];
	        	aryAD_Rect_id = new String[ aryAD_Priority.length ];
	        	aryAD_Admob_App_id = new String[ aryAD_Priority.length ];
	        	aryAD_Reward_id = new String[ aryAD_Priority.length ];
	        	
	        	
	        	for( int i=0; i<aryAD_Priority.length; i++ ){
	        		String temp_banner = "ad_banner_" + aryAD_Priority[i] + "=";
	        		String temp_full = "ad_full_" + aryAD_Priority[i] + "=";
	        		String temp_rect = "ad_rect_" + aryAD_Priority[i] + "=";
	        		String temp_reward = "ad_reward_" + aryAD_Priority[i] + "=";
	        		String temp_app_id = "ad_app_id_" + aryAD_Priority[i] + "="; //admob application id
	        		
	        		String Banner_id = MyTools.CutString2(ad_data, temp_banner, "||");
	        		String Full_id = MyTools.CutString2(ad_data, temp_full, "||");
	        		String Rect_id = MyTools.CutString2(ad_data, temp_rect, "||");
	        		String Reward_id = MyTools.CutString2(ad_data, temp_reward, "||");
	        		String App_id = MyTools.CutString2(ad_data, temp_app_id, "||");
	        		
	        		if( Banner_id.isEmpty() == false ) aryAD_Banner_id[i] = Banner_id;
		        	if( Full_id.isEmpty() == false ) aryAD_Full_id[i] = Full_id;
		        	if( Rect_id.isEmpty() == false ) aryAD_Rect_id[i] = Rect_id;
		        	if( Reward_id.isEmpty() == false ) aryAD_Reward_id[i] = Reward_id;
		        	// Admob_app_id ends up as the last admob entry's non-empty app id.
		        	// aryAD_Admob_App_id is sized here but never filled, so its slots are null.
		        	if( App_id.isEmpty() == false && aryAD_Priority[i].equals("admob") ) Admob_app_id = App_id;
	        	}
	        	
	        	// Only after every array is filled, so SaveData sees the new values.
	        	SaveData(); //儲存在local端
	        	
	        	//通知listener
	        	if( this.onADManager_Listener!=null ){
	    			this.onADManager_Listener.onLoadAdDataFinish();
	    		}
	        }
		} catch (Exception e) {
			
		}
	}
		
	/**
	 * void GetData()
	 * 從遠端讀取廣告設定資料
	 */
	void GetData() {
		// The download blocks, so it runs on a new thread, and the result is passed to
		// DataLoadedHandler rather than handled here.
		new Thread() {
			public void run() {
				try{
		            if( !isLoading){
		            	isLoading = true;
		            	ad_data = MyTools.GetUrlData(DataPath);
		            	// A null or empty download counts as a failure, so ProcData never parses
		            	// empty text.
		            	if( ad_data == null || ad_data.isEmpty() ){
		            		DataLoadedHandler.sendEmptyMessage(FAILED);
		            	} else{
			                DataLoadedHandler.sendEmptyMessage(COMPLETE);
		            	}
		            }
				} catch(Exception ex){
					DataLoadedHandler.sendEmptyMessage(FAILED);
				}
			}
		}.start();
	}    
	
	/**
	 * 資料讀取結束事件
	 */
    private final Handler DataLoadedHandler = new Handler(new Handler.Callback() {
        // The Handler was built without an explicit Looper, so this runs on the thread that
        // created the AD_Manager; ProcData and the listener calls therefore happen there, not on
        // the download thread.
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what){
                    case COMPLETE:{	
                    	isLoading = false;
                    	ProcData(); //將取回資料處理一下
                        break;
                    }
                    case FAILED:{
                    	isLoading = false;
                        break;
                    }
                }
            } catch (Exception e) {
            	
            }
            return true;
        }
    });
	
	/**
	 * void ChangeADProperty_Banner()
	 * 當廣告無法load成功時呼叫，尚未實作
	 */
	void ChangeADProperty_Banner(){
		
	}

	/**
	 * void ChangeADProperty_Full()
	 * 當廣告無法load成功時呼叫，尚未實作
	 */
	void ChangeADProperty_Full(){
		
	}
	
	/**
	 * boolean isRemoveAD( ) 判斷是否移除廣告
	 * @return
	 */
	public boolean isRemoveAD(Context cxt){
		// Ads count as removed when the remote off flag is set, when the interstitial page count
		// is 0, or when MyTools.CheckAppExist reports the package named by the ProVerPkgName
		// resource.
		return AD_Off_Flag || FullAdShowPageCount==0  ||  MyTools.CheckAppExist(cxt, cxt.getString(R.string.ProVerPkgName) );
	}
	
	/**
	 * LoadLocalData： 讀取儲存在local端的廣告設定資料，未儲存時使用App Resource的預設值
	 */
	void LoadLocalData(){
		SharedPreferences settings = mContext.getSharedPreferences(gv.AppID, Context.MODE_PRIVATE); 
		// Each array starts with one element: the cached value, or the resource default when
		// nothing is cached.
		aryAD_Priority = new String[]{settings.getString(PREF_AD_PRIORITY, mContext.getString(R.string.ad_corp_name))};
		aryAD_Banner_id = new String[]{settings.getString(PREF_AD_BANNER_ID, mContext.getString(R.string.ad_mediation_id))};
		aryAD_Full_id = new String[]{settings.getString(PREF_AD_FULL_ID, mContext.getString(R.string.ad_mediation_id_full))};
		aryAD_Rect_id = new String[]{settings.getString(PREF_AD_RECT_ID, mContext.getString(R.string.ad_mediation_id_rect))};
		aryAD_Reward_id = new String[]{settings.getString(PREF_AD_REWARD_ID, mContext.getString(R.string.ad_mediation_id_reward))};
		
		FullAdShowPageCount = settings.getInt(PREF_AD_FULL_COUNT, FullAdShowPageCount);
		aryAD_Admob_App_id = new String[]{settings.getString(PREF_ADMOB_APP_ID, mContext.getString(R.string.admob_app_id))};
		Admob_app_id = settings.getString(PREF_ADMOB_APP_ID, mContext.getString(R.string.admob_app_id));
		
		// A cached empty string also falls back to the resource value, so index 0 is never left
		// empty by the cache alone.
		aryAD_Banner_id[0] = (aryAD_Banner_id[0].equals("")) ? mContext.getString(R.string.ad_mediation_id) : aryAD_Banner_id[0];
		aryAD_Full_id[0] = aryAD_Full_id[0].equals("") ? mContext.getString(R.string.ad_mediation_id_full) : aryAD_Full_id[0];		
		aryAD_Rect_id[0] = aryAD_Rect_id[0].equals("") ? mContext.getString(R.string.ad_mediation_id_rect) : aryAD_Rect_id[0];
		aryAD_Admob_App_id[0] = aryAD_Admob_App_id[0].equals("") ? mContext.getString(R.string.admob_app_id) : aryAD_Admob_App_id[0];
		aryAD_Reward_id[0] = aryAD_Reward_id[0].equals("") ? mContext.getString(R.string.ad_mediation_id_reward) : aryAD_Reward_id[0];
			
		// The resource is parsed first as the default; a non-numeric resource throws here and out
		// of the constructor.
		OfflineCards = Integer.parseInt( mContext.getString(R.string.offline_cards) ); //預設
		OfflineCards = settings.getInt(PREF_OFFLINE_CARDS, OfflineCards);
		
		// Concatenating with "" turns a null result into "null" rather than throwing; the flag is
		// true only when the resource equals AD_On_Flag_Str.
		AD_Off_Flag = (""+ mContext.getString(R.string.ad_off_flag)).equals(AD_On_Flag_Str); //預設
		AD_Off_Flag = settings.getBoolean(PREF_AD_OFF_FLAG, AD_Off_Flag); //從local端讀取
		
		AD_Banner_OnOff_Flag = settings.getString(PREF_AD_BANNER_ON_OFF_FLAG, AD_Banner_OnOff_Flag);
		RatePromoteFlag = settings.getString(PREF_RATE_PROMOTE_FALG, RatePromoteFlag);
		
		isRewardADFunEnabled = (""+ mContext.getString(R.string.ad_reward_enabled)).equals("Y"); //預設
		isRewardADFunEnabled = settings.getBoolean(PREF_AD_REWARD_FUN_ENABLED, isRewardADFunEnabled); //從local端讀取
		
		LogRegPhoneUrl = settings.getString(PREF_LOG_REG_PHONE_URL, LogRegPhoneUrl); //寫入log的目的網址
		LogLevelPassUrl = settings.getString(PREF_LOG_LEVEL_PASS_URL, LogLevelPassUrl); //寫入log的目的網址
	}
	
	/**
	 * void SetAdOffFlag(Context cxt, boolean flag)
	 * 手動設定廣告關閉旗標，並儲存在local端
	 * @param cxt
	 * @param flag
	 */
	public void SetAdOffFlag(Context cxt, boolean flag){
		AD_Off_Flag = flag;
		
		SharedPreferences settings = cxt.getSharedPreferences(gv.AppID, Context.MODE_PRIVATE); 
		// commit writes synchronously, so the flag is on disk before the method returns.
		settings.edit().putBoolean(PREF_AD_OFF_FLAG, AD_Off_Flag ).commit();
	}
	
	/**
	 * SaveData： 儲存資料在local端
	 */
	void SaveData(){
		SharedPreferences settings = this.mContext.getSharedPreferences(gv.AppID, Context.MODE_PRIVATE); 
		// Only index 0 of each array is stored, so after a restart LoadLocalData restores just the
		// first priority entry's ids.
		settings.edit().putString(PREF_AD_PRIORITY, aryAD_Priority[0]).commit();
		settings.edit().putString(PREF_AD_BANNER_ID, aryAD_Banner_id[0]).commit();
		settings.edit().putString(PREF_AD_FULL_ID, aryAD_Full_id[0]).commit();
		settings.edit().putString(PREF_AD_RECT_ID, aryAD_Rect_id[0]).commit();
		settings.edit().putString(PREF_AD_REWARD_ID, aryAD_Reward_id[0]).commit();
		settings.edit().putString(PREF_ADMOB_APP_ID, aryAD_Admob_App_id[0]).commit();
		// This puts to the same key as the line above, so the stored app id ends up as
		// Admob_app_id.
		settings.edit().putString(PREF_ADMOB_APP_ID, Admob_app_id).commit();
		settings.edit().putInt(PREF_AD_FULL_COUNT, FullAdShowPageCount).commit();
		settings.edit().putInt(PREF_OFFLINE_CARDS, OfflineCards).commit();
		settings.edit().putBoolean(PREF_AD_OFF_FLAG, AD_Off_Flag).commit();
		settings.edit().putString(PREF_RATE_PROMOTE_FALG, RatePromoteFlag).commit();
		settings.edit().putString(PREF_AD_BANNER_ON_OFF_FLAG, AD_Banner_OnOff_Flag).commit();
		settings.edit().putString(PREF_LOG_REG_PHONE_URL, LogRegPhoneUrl).commit(); //註冊手機log
		settings.edit().putString(PREF_LOG_LEVEL_PASS_URL, LogLevelPassUrl).commit(); //關卡通過log
		
		settings.edit().putBoolean(PREF_AD_REWARD_FUN_ENABLED, isRewardADFunEnabled).commit();
	}	

    
    /**------- AdMob    
     * View InitBannerAD(Context cxt)
     * 建立Banner 廣告
     * 所需App Resource 設定
     * ---- values ----
     * 		adSize
     */
    public View InitBannerAD(Context cxt){
    	//建立Banner 廣告
    	this.mContext = cxt;
    	
    	// The caller always gets a layout to place, empty when the current page hides banners or
    	// no "admob" entry exists.
    	LinearLayout llAD = new LinearLayout(mContext);
    	llAD.setOrientation(LinearLayout.VERTICAL);

    	if( isShowBannerAD(this.AdBannerPlace) ){
	    	String AdId="", AdSize1="";
	    	for( int i=0; i<aryAD_Priority.length; i++ ){
	    		// Each "admob" entry replaces AdView_AdMob and adds another view, so with several
	    		// such entries the field refers to the last one.
	    		if( aryAD_Priority[i].equals("admob") ){
	    			
	    			//lazy初始化
	    			MobileAds.initialize(mContext, Admob_app_id);
	    			
	    			AdId = aryAD_Banner_id[i];
	    			AdSize1 = "" + mContext.getString(R.string.adSize);
	    			
	    			this.AdView_AdMob = new AdView(mContext);
	    			
	    			// An empty adSize resource or "BANNER" selects AdSize.BANNER; any other value
	    			// selects SMART_BANNER.
	    			if( AdSize1.equals("") || AdSize1.equals("BANNER") ){
	    				this.AdView_AdMob.setAdSize(AdSize.BANNER);
	    			} else{
	    				this.AdView_AdMob.setAdSize(AdSize.SMART_BANNER);
	    			}
	    			
	    			this.AdView_AdMob.setAdUnitId(AdId);
	    			llAD.addView(this.AdView_AdMob);
	    		}
	    	}
	    	
	    	// Attaches the listener to the view held in AdView_AdMob, so it must follow the loop
	    	// that creates it.
	    	ProcBannerEvent(); //處理廣告事件
    	}
    	
		return llAD;
    }

    
    /**
     * void LoadBannerAd()
     * 載入Banner Ad
     */
    public void LoadBannerAd(){
    	// Needs InitBannerAD first; without it AdView_AdMob is null and nothing loads.
    	if( isShowBannerAD(this.AdBannerPlace) ){
	    	if( this.AdView_AdMob !=null ){
	    		// The view stays hidden unless the entry at PriorityId_Banner is "admob", in which
	    		// case it is loaded and shown again.
	    		this.AdView_AdMob.setVisibility(View.GONE);
	    	}
	    	if( aryAD_Priority[PriorityId_Banner].equals("admob") && this.AdView_AdMob !=null ){
				AdRequest ar = new AdRequest.Builder().build();
				
				this.AdView_AdMob.loadAd(ar);
				this.AdView_AdMob.setVisibility(View.VISIBLE);
				
	    	}
    	}

    }
    
    
    /**
     * InitFullAD(Context cxt) 建立全頁廣告
     * @param cxt
     */
    public void InitFullAD(Context cxt){
    	this.mContext = cxt;
    	
    	// Only when the test_mode resource is "N" is the interstitial created; otherwise
    	// FullAD_AdMob stays null and PreLoadFullAD, ShowFullAD and isFullADReady do nothing or
    	// return false.
    	if( this.mContext.getString(R.string.test_mode).equals("N") == true ){
	    	String AdId;
	    	for( int i=0; i<aryAD_Priority.length; i++ ){
	    		if( aryAD_Priority[i].equals("admob") ){

	    			//lazy init
	    			MobileAds.initialize(mContext, Admob_app_id);
	    			
	    			AdId = aryAD_Full_id[i];
	
	    			// As with banners, several "admob" entries leave the field holding the last
	    			// interstitial created.
	    			this.FullAD_AdMob = new InterstitialAd(mContext);
	    			this.FullAD_AdMob.setAdUnitId(AdId);
	    		}
	    	}
	    	
			// full ad的廣告事件
			ProcFullAdEvent();
    	}
    }

    
    /**
     * View InitRectAD(Context cxt)
     * 建立矩形廣告，廣告ID為"xxx"時不建立
     */
    public View InitRectAD(Context cxt){
    	//建立矩形廣告
    	this.mContext = cxt;
    	
    	LinearLayout llAD = new LinearLayout(mContext);
    	llAD.setOrientation(LinearLayout.VERTICAL);

    	// The returned layout is empty when no "admob" entry exists.
    	String AdId="";
    	for( int i=0; i<aryAD_Priority.length; i++ ){
    		if( aryAD_Priority[i].equals("admob") ){
    			AdId = aryAD_Rect_id[i];
    			// A missing id or the id "xxx" disables the rectangle, and the method returns
    			// before any listener is attached.
    			if( AdId == null || AdId.equals("xxx") ) return llAD;
    			
    			this.RectAD_AdMob = new AdView(mContext);
    			this.RectAD_AdMob.setAdSize(AdSize.MEDIUM_RECTANGLE);
    			this.RectAD_AdMob.setAdUnitId(AdId); 
				llAD.addView(this.RectAD_AdMob);
    		}
    	}
    	
    	// Reached only when no "admob" entry returned early above.
    	ProcRectADEvent(); //處理廣告事件
    	
		return llAD;
    }
    
	/**
     * void LoadRectAd( )
     */
    public void LoadRectAd(){
    	if( this.RectAD_AdMob != null ){
    		this.RectAD_AdMob.setVisibility(View.GONE);
    	}

    	// The rectangle uses the banner priority index PriorityId_Banner to decide whether to
    	// load.
    	if( aryAD_Priority[PriorityId_Banner].equals("admob") && this.RectAD_AdMob!=null ){
    		this.RectAD_AdMob.setVisibility(View.VISIBLE);
			AdRequest ar = new AdRequest.Builder().build();
			this.RectAD_AdMob.loadAd(ar);
    	}
    }  
       
    
    /**
     * @return
     *         boolean CountFullAd( ) 計算要點Full Ad次數
     */
    public boolean CountFullAd(int AddCount){
    	// Example: with FullAdShowPageCount 2 and FullAdCount 0, CountFullAd(1) gives 1 and
    	// returns false; the next call gives 2, schedules a preload and returns true.
    	AddFullCount(AddCount);
    	boolean bShow = false; //計算是否要出現Full
    	// The counter is not reset here, so each later call keeps returning true and scheduling
    	// another preload until ShowFullAD shows an ad.
    	if( FullAdCount >= FullAdShowPageCount ){
    		//延遲一段時間後才預載廣告
    		Handler lisetenerHandler = new Handler();
			lisetenerHandler.postDelayed(new Runnable(){
				public void run() {
					PreLoadFullAD();				
				}
				
			}, LoadFullAdDelayTime);
			
    		// true means an interstitial is due, not that one is loaded; callers still rely on
    		// ShowFullAD, which checks isLoaded.
    		return true;
    	}

    	return bShow;
    }
    
    
    /**
     * void PreLoadFullAD( ) 預載全頁廣告
     */
    public void PreLoadFullAD(){
	if( aryAD_Priority[PriorityId_Full].equals("admob") && this.FullAD_AdMob != null ){
			AdRequest ar = new AdRequest.Builder().build();
			
			this.FullAD_AdMob.loadAd(ar);

			// These flags are set only when a load is requested; the listener from ProcFullAdEvent
			// sets isFullAdLoadSuccess when the load completes.
			isFullAdLoading = true;
			isFullAdLoadSuccess = false;
    	}
    }
    
    /**
     * boolean isFullADReady( )
     * @return
     */
    public boolean isFullADReady(){
    	if( this.FullAD_AdMob!=null ){
    		return this.FullAD_AdMob.isLoaded();
    	}
    	
    	return false;
    }
    
    /**
     * boolean ShowFullAD( )
     * @return
     */
    public boolean ShowFullAD(){
    	boolean bShow = false;

    	// Showing requires a finished load; if none is ready the method returns false and
    	// FullAdCount keeps its value, so the next count check asks again.
    	if( aryAD_Priority[PriorityId_Full].equals("admob") && this.FullAD_AdMob !=null && this.FullAD_AdMob.isLoaded() ){
	    		FullAdCount = 0;
				this.FullAD_AdMob.show();
				isFullAdLoadSuccess = false;
				bShow = true;
    	}
		
		return bShow;
    }
       
    
    
    /**
     * void ProcFullAdEvent( ) 處理全頁廣告事件
     * ---------------------------
     */
    public void ProcFullAdEvent(){
		if( this.FullAD_AdMob != null ){
			this.FullAD_AdMob.setAdListener(
					new AdListener(){
						@Override
						public void onAdClosed() {
							//有定義onFullADClose事件時，執行
							if( onADManager_Listener != null ){
								onADManager_Listener.onFullADClose();
							}
						}
		
						@Override
						public void onAdLoaded() {
							isFullAdLoadSuccess = true;
							isFullAdLoading = false;
						}
		
						@Override
						public void onAdFailedToLoad(int errorCode) {
							// A failed load clears only the loading flag; isFullAdLoadSuccess
							// stays false from PreLoadFullAD.
							isFullAdLoading = false;
							
							if( errorCode == AdRequest.ERROR_CODE_NO_FILL ){
								ChangeADProperty_Full();
							}
						}
		
						@Override
						public void onAdLeftApplication() {
							ChangeADProperty_Full();
						}
					});
		}    	
    }
	
    /**
     * void ProcBannerEvent( ) 處理旗幟廣告事件
     * ---------------------------
     */
    public void ProcBannerEvent(){
		if( this.AdView_AdMob != null ){
			// The listener logs each event and handles a no-fill failure and a click that leaves
			// the app.
			AdListener adListener = new AdListener(){
				@Override
				public void onAdClosed() {
					Log.d(LOG_TAG,"onAdClosed");
				}

				@Override
				public void onAdFailedToLoad(int error) {
				    String message = "onAdFailedToLoad: " + getAd_ErrorReason(error);
					Log.d(LOG_TAG,message);
					
					if( error == AdRequest.ERROR_CODE_NO_FILL ){
						ChangeADProperty_Banner();
					}
				}

				@Override
				public void onAdLeftApplication() {
					Log.d(LOG_TAG,"onAdLeftApplication");
					// A click that leaves the app restarts the interstitial count from 0, so no
					// full ad is due right after it.
					isClickAd=true;
					FullAdCount = 0; //點到廣告，要清全螢幕廣告計數
					
					ChangeADProperty_Banner();
				}

				@Override
				public void onAdOpened() {
					Log.d(LOG_TAG,"onAdOpened");
				}

				@Override
				public void onAdLoaded() {
					Log.d(LOG_TAG,"onAdLoaded");
				}
			};
			
			this.AdView_AdMob.setAdListener(adListener);
		}


    }
    
    /**
     * void ProcRectADEvent( ) 處理矩形廣告事件
     * ---------------------------
     */
    public void ProcRectADEvent(){
    	if( this.RectAD_AdMob != null ){
			// Same handling as the banner listener, including resetting FullAdCount when the user
			// leaves the app through the rectangle.
			AdListener adListener = new AdListener(){
				@Override
				public void onAdClosed() {
					Log.d(LOG_TAG,"onAdClosed");
				}

				@Override
				public void onAdFailedToLoad(int error) {
				    String message = "onAdFailedToLoad: " + getAd_ErrorReason(error);
					Log.d(LOG_TAG,message);
					
					if( error == AdRequest.ERROR_CODE_NO_FILL ){
						ChangeADProperty_Banner();
					}
				}

				@Override
				public void onAdLeftApplication() {
					Log.d(LOG_TAG,"onAdLeftApplication");
					isClickAd=true;
					FullAdCount = 0; //點到廣告，要清全螢幕廣告計數
					
					ChangeADProperty_Banner();
				}

				@Override
				public void onAdOpened() {
					Log.d(LOG_TAG,"onAdOpened");
				}

				@Override
				public void onAdLoaded() {
					Log.d(LOG_TAG,"onAdLoaded");
				}
			};
			
			
			this.RectAD_AdMob.setAdListener(adListener);
    	}
    }    
    
    
    public void InitRewardAD(Context cxt, boolean preLoadAd){
		this.mContext = cxt;
		// With the feature off, RewardAD_AdMob stays null, which makes every other reward method
		// return early.
		if( isRewardADFunEnabled==false ) return;
    	
    	for( int i=0; i<aryAD_Priority.length; i++ ){
    		// Every priority entry except the one name this check excludes repeats the same setup,
    		// so the listener is reattached once per matching entry.
    		if( aryAD_Priority[i].equals("inmobi") == false ){
    			//Ad Mob
    			try {
	    			//lazy 初始化
	    			MobileAds.initialize(this.mContext, Admob_app_id);
					RewardAD_AdMob = MobileAds.getRewardedVideoAdInstance(this.mContext);
					
					ProcRewardAdEvent(mContext);
					
					if( preLoadAd ) LoadRewardAD_Background();
				} catch (Exception e) {
					//例外處理，啟不起REWARD ad
					isRewardADFunEnabled = false;
					RewardAD_AdMob = null;
					return;
				}
    			
    		}
    	}

    }
    
    /**
     * ProcRewardAdEvent(Context cxt)
     */
    public void ProcRewardAdEvent(final Context cxt){
    	if( RewardAD_AdMob != null ){
    		RewardAD_AdMob.setRewardedVideoAdListener(new RewardedVideoAdListener(){

				@Override
				public void onRewarded(RewardItem reward) {
					// A granted reward also restarts the interstitial count, so no full ad is due
					// right after a reward video.
					FullAdCount = 0;	
					
					//回傳取得ad amount
					if( onADManager_Listener!=null ){
						onADManager_Listener.onGetRewardAd(reward);
					}
					Log.d("RewardAD","onRewarded");
				}

				@Override
				public void onRewardedVideoAdClosed() {
					Log.d("RewardAD","onRewardedVideoAdClosed");
				}

				@Override
				public void onRewardedVideoAdFailedToLoad(int errorCode) {
					isRewardAdLoading = false;
					//等待讀取後顯示廣告時，關閉進度視窗並通知失敗
					if( isShowAdAfterLoading && pgDlg!=null ){
						isShowAdAfterLoading = false;
						if( pgDlg != null && pgDlg.isShowing() ){
							pgDlg.dismiss();
		 					pgDlg.cancel();
		 					pgDlg = null;
						}
	  					
	  					//回報讀取RewardAd失敗
	  					if( onADManager_Listener!=null ){
	  						onADManager_Listener.onLoadAdDataFail();
	  					}
	  					
	  					//通知使用者
	  					MyTools.ShowMsgDialog(cxt, R.string.InfoTitle2, R.string.LoadFail);
					}
					// A dialog left over from a load without show-after-loading is closed here as
					// well.
					if( pgDlg!=null ) pgDlg.dismiss();
					
					Log.d("RewardAD","onRewardedVideoAdFailedToLoad:" + errorCode);
				}

				@Override
				public void onRewardedVideoAdLeftApplication() {
					// Leaving the app from a reward video doubles the pages needed before an
					// interstitial, for example 2 becomes 4, and stays doubled until settings are
					// reloaded.
					FullAdShowPageCount = FullAdShowPageCount * 2;
					Log.d("RewardAD","onRewardedVideoAdLeftApplication");
				}

				@Override
				public void onRewardedVideoAdLoaded() {
					isRewardAdLoading = false;
					
					//回傳 reward ad loaded
					if( onADManager_Listener!=null ){
						onADManager_Listener.onRewardAdLoaded();
					}
					
					//if 按下解法後，要在此時刻出現動畫
					if( isShowAdAfterLoading ){
						isShowAdAfterLoading = false;
						RewardAD_AdMob.show();
					}
					
					if( pgDlg!=null ) pgDlg.dismiss();
					Log.d("RewardAD","onRewardedVideoAdLoaded");
				}

				@Override
				public void onRewardedVideoAdOpened() {
					Log.d("RewardAD","onRewardedVideoAdOpened");
				}

				@Override
				public void onRewardedVideoStarted() {
					Log.d("RewardAD","onRewardedVideoStarted");
				}
    			

				@Override
				public void onRewardedVideoCompleted() {
					Log.d("RewardAD","onRewardedVideoCompleted()");
				}


			});
    		
    	}
    }
	
    /**
     * Shared between LoadRewardAD, which sets it, and the reward listener, which clears it on load
     * success or failure.
     */
    boolean isShowAdAfterLoading=false; //是否要在LOAD結束後，出現廣告
    int RewardAdPreLoadCount = 0, RewardAdPreLoadTotalCount = 2;
    
    /**
     * CheckRewardAd(int cp)
     * 累計次數達到 RewardAdPreLoadTotalCount 時，預載一次ad
     * @param cp
     */
    public void CheckRewardAd(int cp){
    	// While any guard holds, calls are ignored and the counter does not advance.
    	if( isRewardADFunEnabled == false || RewardAD_AdMob == null ||  isRemoveAD || isRewardAdLoading || RewardAD_AdMob.isLoaded() ) return;
    	
		// Example: with a total of 2, CheckRewardAd(1) twice gives counts 1 then 2; the second
		// call resets to 0 and starts a background preload.
		RewardAdPreLoadCount = RewardAdPreLoadCount + cp;
		if( RewardAdPreLoadCount >= RewardAdPreLoadTotalCount ){
			RewardAdPreLoadCount = 0;
			LoadRewardAD_Background(); //預載 
		}
    }
    

    /**
     * LoadRewardAD_Background( )
     */
    public void LoadRewardAD_Background(){
    	if( isRewardAdLoading ) return;
        		
    	//LoadAdMobRewardAd
    	try {
    		// In test mode the request registers a test device id; otherwise a plain request is
    		// built.
    		AdRequest ar;
    		if( gv.objAppData.isTestMode() ){
    			ar = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build(); //啟用測試機
			} else{
				ar = new AdRequest.Builder().build();
			}
    		
    		// The flag is set before loadAd; the listener clears it on success or failure, and a
    		// second call meanwhile returns at the guard above.
    		isRewardAdLoading = true;
    		// The reward unit id always comes from index 0, whichever priority entry created the
    		// instance.
    		String Aid = aryAD_Reward_id[0];
    		RewardAD_AdMob.loadAd(Aid, ar);

		} catch (Exception e) { 
			// Any throw, including a null RewardAD_AdMob, is caught here and clears the flag so a
			// later call can retry.
			isRewardAdLoading = false;
			return;
		}
    }
    
    
    /**
     * LoadRewardAD(Context cxt, boolean showLoadingDialog, boolean ShowAdAfterLoading)
     * 是否需要顯示等待視窗功能，在等待(讀取)結束後，是否要顯示廣告開關
     * @param cxt
     * @param showLoadingDialog
     * @param ShowAdAfterLoading
     */
    public void LoadRewardAD(Context cxt, boolean showLoadingDialog, boolean ShowAdAfterLoading){
    	this.mContext = cxt;
		// Needs InitRewardAD first; the method also returns at once when ads are removed or a
		// video is already loaded.
		if( RewardAD_AdMob == null || isRewardADFunEnabled==false ) return;
    	
    	if( isRemoveAD ) return;
    	
    	if( RewardAD_AdMob.isLoaded() ) return;
    	
    	if( MyTools.isInternetConnected(mContext) == false ){
    		MyTools.ShowMsgDialog(mContext, R.string.InfoTitle2, R.string.NoInternetConnected);
    		return;
    	} else{
    		// Set even when a load is already running: LoadRewardAD_Background then returns early,
    		// and the running load's listener callback acts on this flag and closes the dialog.
    		isShowAdAfterLoading = ShowAdAfterLoading;
    		
    		//產生進度條
    		if( showLoadingDialog ){
    			// The dialog cannot be cancelled, so it stays up until a reward listener callback
    			// dismisses it.
    			pgDlg = ProgressDialog.show(
    	    			 mContext
    	    			, ""
    	    			, mContext.getString(R.string.msg_progress_loading)
    	    			, true
    	    			);
    			pgDlg.setCancelable(false);
    		}
    		
    		LoadRewardAD_Background();
    	}
    }
    
    /**
     * ShowRewardAD()
     * Reward廣告已讀取完成時顯示
     */
    public void ShowRewardAD(){
		if( isRewardADFunEnabled == false || RewardAD_AdMob == null ) return;
    	
    			// Nothing happens if no video is loaded; callers wanting a load-then-show path use
    			// ShowRewardAD2.
    			if( RewardAD_AdMob.isLoaded() ){
    				RewardAD_AdMob.show();
    			}
    }

    /**
     * ShowRewardAD2(Context cxt)
     * 未讀取完成時，顯示讀取視窗並在讀取結束後顯示廣告
     */
    public void ShowRewardAD2(Context cxt){
		if( isRewardADFunEnabled == false || RewardAD_AdMob == null ) return;
    	
    			// When not loaded, a load starts with a progress dialog and the video is shown
    			// from onRewardedVideoAdLoaded.
    			if( RewardAD_AdMob.isLoaded() ){
    				RewardAD_AdMob.show();
    			} else{
    				LoadRewardAD(cxt, true, true);
    			}
    }
    

  //error
    public String getAd_ErrorReason(int errorCode) {
      String errorReason = "";
      // Codes outside these four cases return an empty string, so the log line shows no reason.
      switch (errorCode) {
        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
          errorReason = "Internal error";
          break;
        case AdRequest.ERROR_CODE_INVALID_REQUEST:
          errorReason = "Invalid request";
          break;
        case AdRequest.ERROR_CODE_NETWORK_ERROR:
          errorReason = "Network Error";
          break;
        case AdRequest.ERROR_CODE_NO_FILL:
          errorReason = "No fill";
          break;
      }
      return errorReason;
    }
	
}
