/*
 * Base activity for screens that carry ads, sharing one AD_Manager taken from GlobalVariable.
 * onCreate points the manager's mContext and mActivity at this activity before the base class's
 * setup runs. Init then picks a banner placement from the layout id, builds the banner one second
 * later, and builds a rectangle ad at once when isRectADExist is set. The resume, pause and
 * destroy callbacks pass on to the AdMob views unless the user has removed ads.
 */
package lib.guess.pics.ad;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import lib.guess.pics.R;
import lib.guess.pics.app.GlobalVariable;
import lib.guess.pics.common.MyActivity;
import lib.guess.pics.ga.GAManager;

public class Act_AdView extends MyActivity
{
	public GlobalVariable myGV;
	
	public AD_Manager AdMgr;
	
	public boolean isFullADEnabled = false;
	/**
	 * Read in Init after super.Init returns; when true, the rectangle ad is built at once rather
	 * than after the banner's delay.
	 */
	public boolean isRectADExist = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		myGV = GlobalVariable.getInstance();
		AdMgr = myGV.objAD_Manager;
		// The manager is shared by every screen, so each new activity re-points it here before any
		// ad call uses it.
		AdMgr.mContext = this;
		AdMgr.mActivity = this;
		
		if (isMainActivity){
			AdMgr.LoadADIniData(this);
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void Init() 
	{
		GAManager.getInstance().initGoogleAnalysis(this.getApplicationContext());
		
		// AdBannerPlace lives on the shared manager, so a layout not matched below keeps whatever
		// placement an earlier screen set.
		if (ContentLayoutId == R.layout.act_main) {
			AdMgr.AdBannerPlace = AD_Manager.AD_Banner_Place.Home;
		}
		else if (ContentLayoutId == R.layout.act_packs) {
			AdMgr.AdBannerPlace = AD_Manager.AD_Banner_Place.SelectPack;
		}
		else if (ContentLayoutId == R.layout.act_levels) {
			AdMgr.AdBannerPlace = AD_Manager.AD_Banner_Place.SelectLevel;
		}
		else if (ContentLayoutId == R.layout.pic_puzzle_main ||
				 ContentLayoutId == R.layout.pic_puzzle_main_master) {
			AdMgr.AdBannerPlace = AD_Manager.AD_Banner_Place.PlayPuzzle;
		}
		super.Init();
		
		// 延遲一秒才初始化橫幅廣告
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	if (!isFinishing()) InitBannerAD();
            }
        }, 1000);
		if (isRectADExist) {
			InitRectAD();
		}
	}
	
	@Override
	public void ProcEvent() 
	{
		super.ProcEvent();
	}
	
	/**
	 * Stays null until InitBannerAD runs, so isHideBannerAD does nothing during the first second.
	 */
	RelativeLayout rlAdViewBanner;
	public void InitRectAD()
	{
		try 
		{
	    	RelativeLayout rlAdViewRect = (RelativeLayout) findViewById(R.id.rlAdViewRect);
	    	if (rlAdViewRect != null && 
	    		!AdMgr.isRemoveAD(this)) 
			{
				// 取得 admob
		    	View adView = AdMgr.InitRectAD(getContext());
				rlAdViewRect.addView(adView);
	    	}
		} catch (Exception ex) {
			System.out.println("load rect ad error: " + ex.getMessage());
		}
	}
	public void InitBannerAD()
	{
		// Any failure is printed and swallowed, so the screen keeps working with no banner.
		try 	
		{
	    	rlAdViewBanner = (RelativeLayout) findViewById(R.id.rlAdViewBanner);
	    	if (rlAdViewBanner != null) 
			{
				if (!AdMgr.isRemoveAD(this))
				{
					// 取得 admob
					AdMgr.mActivity = this;
			    	View adView = AdMgr.InitBannerAD(getContext());
					rlAdViewBanner.addView(adView);
				}else{
					// 購買後要隱藏廣告
					rlAdViewBanner.setVisibility(View.GONE);
				}
				// Called even after hiding the banner, but LoadBannerAd checks isRemoveAD again,
				// so nothing loads then.
				LoadBannerAd();
	    	}
		} catch (Exception ex) {
			System.out.println("load ad error: " + ex.getMessage());
		}
	}
	public void LoadBannerAd()
	{
		if (!AdMgr.isRemoveAD(this)) {
			AdMgr.LoadBannerAd();
		}
	}
	public void LoadRectAd()
	{
		if (!AdMgr.isRemoveAD(this)) {
			AdMgr.LoadRectAd();
		}
	}
	/**
	 * Switches only between INVISIBLE and VISIBLE, which keeps the space reserved; a banner made
	 * GONE after purchase stays gone.
	 */
	public void isHideBannerAD(boolean isHide) {
		if (rlAdViewBanner != null &&
		   	rlAdViewBanner.getVisibility() != View.GONE) 
		{
			if (isHide) {
				rlAdViewBanner.setVisibility(View.INVISIBLE);
			}else{
				rlAdViewBanner.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		if (!AdMgr.isRemoveAD(this)) 
		{
		    if (AdMgr.AdView_AdMob != null) AdMgr.AdView_AdMob.resume();
		    if (AdMgr.RectAD_AdMob != null) AdMgr.RectAD_AdMob.resume();
		}
	}
	
	@Override
	public void onPause() 
	{
		// Pause and destroy reach the ad views before super, mirroring onResume, which calls super
		// first.
		if (!AdMgr.isRemoveAD(this)) 
		{
			if (AdMgr.AdView_AdMob != null) AdMgr.AdView_AdMob.pause();
		    if (AdMgr.RectAD_AdMob != null) AdMgr.RectAD_AdMob.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() 
	{
		if (!AdMgr.isRemoveAD(this)) 
		{
		    if (AdMgr.AdView_AdMob != null) AdMgr.AdView_AdMob.destroy();
		    if (AdMgr.RectAD_AdMob != null) AdMgr.RectAD_AdMob.destroy();
		}
		super.onDestroy();
	}
}
