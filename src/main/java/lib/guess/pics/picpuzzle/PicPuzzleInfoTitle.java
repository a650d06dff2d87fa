/*
 * Builds the puzzle screen's title bar by inflating a layout and exposing its level, coin and
 * button views as public fields for the owning activity to wire up. Both constructors store the
 * context and run Init, which looks up every view, adds the inflated root to fill this layout and
 * attaches click effects. The setters write each value into a pair of text views (tvLevel and
 * tvLevel2, tvUserCoins and tvUserCoins2). getUserCoins reads the balance back out of tvUserCoins'
 * text.
 */
package lib.guess.pics.picpuzzle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.guess.pics.R;
import lib.guess.pics.app.LevelData;
import lib.guess.pics.common.MyTools;

public class PicPuzzleInfoTitle extends LinearLayout {
	
	public TextView tvLevel,tvLevel2,tvUserCoins,tvUserCoins2;
	public ImageButton btnHint;
	public ImageButton btnPause;
	public ImageButton btnCoin;
	public  RelativeLayout layout_title;
	public  RelativeLayout layout_Point;
	public ImageButton ibtnPoint_Pause;
	public ImageButton ibtnPoint_Hint;
	public 	ImageButton ibtnPoint_Coins;
	
	private Context mContext;
		
	/**
	 * Starts at 5 and is returned by getFreeRevealCount until setFreeRevealCount replaces it.
	 */
	private int FreeRevealCount =5;

	public PicPuzzleInfoTitle(Context context) {
		super(context);
		mContext=context;
		Init();
	}

	public PicPuzzleInfoTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		Init();
	}
	
	/**
	 * Runs from both constructors, so every public view field is assigned before the instance is
	 * returned.
	 */
	private void Init() {
		View info_title;
		//初始化
		info_title = View.inflate(mContext, R.layout.picpuzzle_info_title, null);
		((FrameLayout) info_title).setClipChildren(false);

		//layout
        layout_title = (RelativeLayout) info_title.findViewById(R.id.layout_title);
        layout_Point = (RelativeLayout) info_title.findViewById(R.id.layout_Point);
        // With clipping turned off here and on the inflated root, child views can draw outside
        // their parents' bounds without being cut off.
        layout_Point.setClipChildren(false);
        
        //textview
        tvLevel = (TextView) info_title.findViewById(R.id.tvLevel);
		// tvUserCoins is bound to the view with id tvCardScore, and getUserCoins parses its text.
		tvUserCoins = (TextView) info_title.findViewById(R.id.tvCardScore);
		
		btnPause = (ImageButton) info_title.findViewById(R.id.btn_Pause);
		btnHint = (ImageButton) info_title.findViewById(R.id.btn_Hint);
		btnCoin = (ImageButton) info_title.findViewById(R.id.btn_Coins); 
		
		ibtnPoint_Coins = (ImageButton) info_title.findViewById(R.id.ibtnPoint_Coins);
		ibtnPoint_Hint = (ImageButton) info_title.findViewById(R.id.ibtnPoint_Hint);
		ibtnPoint_Pause = (ImageButton) info_title.findViewById(R.id.ibtnPoint_Pause);
		
		tvLevel2 = (TextView) info_title.findViewById(R.id.tvLevel2);
		tvUserCoins2 = (TextView) info_title.findViewById(R.id.tvCardScore2);
		
		
		// The view is inflated with a null parent, so the MATCH_PARENT params are set here to make
		// it fill this layout once added.
		info_title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		addView(info_title);
		
		MyTools.addClickEffectToImageView(btnPause);
		MyTools.addClickEffectToImageView(btnHint);
		MyTools.addClickEffectToImageView(btnCoin);
		// The coin text view is a TextView, not an ImageView, so it gets the generic click effect.
		MyTools.addClickEffectToView(tvUserCoins);
	}
	
	void ProcEvent() {
	}
	
	/**
	 * Fills the R.string.LevelItem format with LevelNo and adds an "L" prefix. If that format were
	 * "%s", LevelNo 7 would show as "L7" in both level views.
	 */
	public  void setLevelDataPos(LevelData obj)
	{
		String LevelItem = mContext.getString(R.string.LevelItem);
		String LevelNo= "" + obj.LevelNo;
	    String LevelText=String.format(LevelItem, LevelNo);
	    tvLevel.setText("L"+LevelText);
	    tvLevel2.setText("L"+LevelText);
		
	}
	
	public int getFreeRevealCount() {
		return FreeRevealCount;
	}

	/**
	 * Writes the count into the same tvLevel/tvLevel2 views that setLevelDataPos fills, so
	 * whichever runs last decides what they show.
	 */
	public void setFreeRevealCount (int iFreeRevealCount) {
		FreeRevealCount = iFreeRevealCount;
		tvLevel.setText(""+FreeRevealCount);
		tvLevel2.setText(""+FreeRevealCount);
	}
	
	public int getUserCoins() {
		// Integer.parseInt throws NumberFormatException on empty or non-numeric text, so this
		// relies on setUserCoins having written a number first.
		String strUserCoins = (String) tvUserCoins.getText();
		return Integer.parseInt(strUserCoins);
	}

	/**
	 * Both coin views get the same decimal text. For example, 120 becomes "120".
	 */
	public void setUserCoins (int iUserCoins) 
	{
		tvUserCoins.setText(""+iUserCoins);
		tvUserCoins2.setText(""+iUserCoins);
	}
	
	
}
