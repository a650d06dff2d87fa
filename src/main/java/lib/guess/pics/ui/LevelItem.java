/*
 * Square grid cell that shows one level of a pack. The constructor inflates the cell layout and
 * loads the comic font. setLevelData then stores the level and calls SetLevelImage and setLevelNo.
 * SetLevelImage picks the icon, background, text color and animation from the level's state, using
 * pack-specific drawables looked up by name through the shared global app data. setLevelData must
 * run before SetLevelImage, because SetLevelImage reads the stored level.
 */
package lib.guess.pics.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import lib.guess.pics.R;
import lib.guess.pics.app.GlobalVariable;
import lib.guess.pics.app.LevelData;
import lib.guess.pics.common.FrescoUtils;
import lib.guess.pics.common.MyTools;

public class LevelItem extends LinearLayout
{
	Context mContext;
	LevelData ItemData;

	FrameLayout flItem;
	int paddingPx=0;
	Typeface font;

	public int PackIdx = 0;

	public GlobalVariable gv;

	@SuppressWarnings("deprecation")
	public LevelItem(Context context,int packIdx)
	{
		super(context);

		this.mContext = context;
		gv = GlobalVariable.getInstance();
		// Converts 11dp to pixels; this padding is applied only around the card image of a passed
		// level.
		paddingPx = MyTools.convertDpToPixel(11.0F, mContext);
		PackIdx = packIdx;

		Init();

	}

	void Init()
	{
		flItem = (FrameLayout) View.inflate(mContext, R.layout.level_item3, null);
		flItem.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		addView(flItem);

		// Loaded from assets once per cell and reused by both methods that style the level number
		// text.
		font = Typeface.createFromAsset(mContext.getAssets(), "fonts/sunday_comics.otf");
	}

	public void setLevelData(LevelData obj)
	{
		ItemData = obj;

		SetLevelImage();
		// The level number is turned into a string and formatted through the LevelItem string
		// resource.
		setLevelNo("" + obj.LevelNo);
	}

	public void setLevelNo(String LevelNo)
	{
		String LevelItem = mContext.getString(R.string.LevelItem);
		String LevelText = String.format(LevelItem, LevelNo);

		TextView tvLevelNo = (TextView)findViewById(R.id.tvLevelNo);
		tvLevelNo.setTypeface(font);
		tvLevelNo.setText(LevelText);
	}

	@SuppressWarnings("deprecation")
	public void SetLevelImage()
	{

		SimpleDraweeView ivLevel = (SimpleDraweeView)findViewById(R.id.ivLevel);
		TextView tvLevelNo = (TextView)findViewById(R.id.tvLevelNo);
		tvLevelNo.setTypeface(font);

		String PackId = gv.objAppData.getPackID(PackIdx);
		// Each resource name joins a fixed prefix with the pack ID; a result of zero or less means
		// no such drawable, and the background is then left unchanged.
		int bg_Layout_ResId = MyTools.getResourceIdByName(getContext(), "drawable","bg_level_item_" + PackId);
		int bg_Pressed_ResId = MyTools.getResourceIdByName(getContext(), "drawable","bg_level_passed_" + PackId);

		switch (ItemData.getLevelState())
		{
			case LOCK:

				FrescoUtils.loadDrawable(ivLevel, String.valueOf(R.drawable.lock));
				ivLevel.setPadding(0, 0, 0, 0);

				// Clears any zoom animation started when this cell was earlier set to the PLAY
				// state.
				flItem.clearAnimation();

				// set background

				if (bg_Layout_ResId > 0)
				{
					flItem.setBackgroundResource(bg_Layout_ResId);
					MyTools.addClickEffectToView(flItem);
				}


				tvLevelNo.setTextColor(mContext.getResources().getColor(R.color.white));
				break;
			case PLAY:
				FrescoUtils.loadDrawable(ivLevel, String.valueOf(R.drawable.level_box_play));
				ivLevel.setPadding(0, 0, 0, 0);

				// set background
				if (bg_Layout_ResId > 0)
				{
					flItem.setBackgroundResource(bg_Layout_ResId);
					MyTools.addClickEffectToView(flItem);
				}


				tvLevelNo.setTextColor(mContext.getResources().getColor(R.color.white));

				//zoom
				MyTools.showZoomInOutAnimation(mContext, flItem);

				break;
			case PASS :

				// set background
				if (bg_Pressed_ResId > 0)
				{
					flItem.setBackgroundResource(bg_Pressed_ResId);
					MyTools.addClickEffectToView(flItem);
				}

				// Passed levels show the solved card image from assets; if no path is found, the
				// image view is not reloaded.
				String filePath = gv.objAppData.getCardImageFilePath(ItemData.getThemeID(), ItemData.getTargetName(), ItemData.CardType);
				if (filePath != null)
				{
					FrescoUtils.loadAsset(ivLevel, filePath);
				}

				// Pads the top and sides only, leaving the bottom padding at zero.
				ivLevel.setPadding(paddingPx, paddingPx, paddingPx, 0);

				flItem.clearAnimation();

				tvLevelNo.setTextColor(mContext.getResources().getColor(R.color.blur));

				break;
		}
	}

	// 강제로 정방형으로 만든다.
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{

		// The width spec is passed for both dimensions, and the measured width is then reused as
		// the height, so a cell 120px wide measures 120x120 whatever its parent offers for height.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		this.setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}	
}
