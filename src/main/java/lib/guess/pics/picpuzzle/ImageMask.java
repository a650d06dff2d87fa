/*
 * Covers a picture with a grid of tappable mask cells, built as TableRows of inflated cell views,
 * and reveals parts of it when the player pays coins. Start reads the current pack name from the
 * shared GlobalVariable to size the grid and pick the cost text for each layer. It then creates
 * the click listener and builds rows whose cells fall into core, intermediate and outside layers
 * by inclusive row and column ranges. A click hides one cell, records its cost in gv.reduceVal and
 * reports through OnRevealListener, while the other public methods walk the same rows to animate,
 * relabel, lock or hide cells. The playImgMask variants chain each cell's fade to the next through
 * animation end callbacks and finally update an optional bar view.
 */
package lib.guess.pics.picpuzzle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import lib.guess.pics.R;
import lib.guess.pics.app.GlobalVariable;
import lib.guess.pics.common.MyTools;
import lib.guess.pics.common.SoundManager;

public class ImageMask extends TableLayout 
{
	/**
	 * One listener is shared by every cell. It is null until ProcEvent runs, and GenBoxs attaches
	 * whatever reference it holds at that moment, so the call order in Start matters.
	 */
	View.OnClickListener BoxOnClick;
	
	/**
	 * Grid size in cells: X is the number of cells per row and Y the number of rows. Init
	 * overwrites both when the pack name is one of the four it knows.
	 */
	private int X_Boxs_Count = 0 ;
	private int Y_Boxs_Count = 0 ;
	
	/**
	 * Copies of the counts, set at the end of Init and readable from outside.
	 */
	public int Rows = 0;
	public int Columns = 0;
	/**
	 * Counts cells revealed by clicks. The full-reveal callback fires when it equals columns times
	 * rows.
	 */
	public int RevealCount = 0;
	
	/**
	 * Inclusive row and column bounds of the core rectangle, which GenBoxs loads from the resource
	 * set whose grid size matches.
	 */
	private int index_r_CoreLayerStart = 0;
	private int index_r_CoreLayerEnd   = 0;
	private int index_c_CoreLayerStart = 0;
	private int index_c_CoreLayerEnd   = 0;
	
	/**
	 * Inclusive bounds of the intermediate rectangle. A cell inside both this and the core
	 * rectangle still counts as core, because GenBoxs tests core first.
	 */
	private int index_r_IntermediateLayerStart = 0;
	private int index_r_IntermediateLayerEnd   = 0;
	private int index_c_IntermediateLayerStart = 0;
	private int index_c_IntermediateLayerEnd   = 0;
	
	private Context mContext;
	
	/**
	 * Per-layer cost text shown on each cell, and a per-layer tag. The tag text is parsed as an
	 * int when a cell is clicked, so it must hold a plain integer.
	 */
	private String Outside_Layer_Reduce_Coin;
	private String Outside_Layer_Tag;
	private String Intermediate_Layer_Reduce_Coin;
	private String Intermediate_Layer_Tag;
	private String Core_Layer_Reduce_Coin;
	private String Core_Layer_Tag;
	
	private boolean enableRefresh;
	private OnRevealListener onRevealListener;
	
	/**
	 * Process-wide singleton that holds the current pack name, the coin manager and the sound
	 * manager, plus the reduceVal this view writes on each reveal.
	 */
	public GlobalVariable gv;
	
	/**
	 * The grid size given here stays in force only if the pack name is none of Easy, Normal, Hard
	 * or Master, because Init replaces it otherwise.
	 */
	public ImageMask(Context c, int XBoxs, int YBoxs)
	{
		super(c);
		mContext = c;
		gv = GlobalVariable.getInstance();
		X_Boxs_Count = XBoxs;
		Y_Boxs_Count = YBoxs;		
	}
	
	/**
	 * Form used when the view is inflated from a layout. The grid counts stay zero unless Init
	 * finds a known pack name, so with an unknown pack Start builds no rows.
	 */
	public ImageMask(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		mContext = context;
		gv = GlobalVariable.getInstance();
	}
	
	/**
	 * Order is required: Init sets the counts and strings that GenBoxs reads, and ProcEvent must
	 * create BoxOnClick before GenBoxs attaches it to each cell. Each call appends a new set of
	 * rows after any existing children.
	 */
	public void Start()
	{		
		Init();
		
		ProcEvent();
		
		GenBoxs();
	}
	
	/**
	 * The listener receives onRevealOne after each reveal. With none set, clicks still hide cells
	 * but no reveal callbacks run.
	 */
	public void setOnRevealListener(OnRevealListener listener)
	{
		onRevealListener = listener;
	}
	
	/**
	 * Picks resources by exact, case-sensitive pack name, so gv.objAppData.currPackName must be
	 * non-null or equals throws. The Master branch takes its grid counts from master resources,
	 * while its cost text and tags come from the hard set.
	 */
	private void Init()
	{
		String packName = gv.objAppData.currPackName;
		
		if (packName.equals("Easy"))
		{
			X_Boxs_Count = mContext.getResources().getInteger(R.integer.easy_x_box_count);
			Y_Boxs_Count = mContext.getResources().getInteger(R.integer.easy_y_box_count);
			Outside_Layer_Reduce_Coin      = mContext.getResources().getString(R.string.easy_Outside_Layer_Reduce_Coin);
			Outside_Layer_Tag              = mContext.getResources().getString(R.string.easy_Outside_Layer_Tag);
			Intermediate_Layer_Reduce_Coin = mContext.getResources().getString(R.string.easy_Intermediate_Layer_Reduce_Coin);
			Intermediate_Layer_Tag         = mContext.getResources().getString(R.string.easy_Intermediate_Layer_Tag);
			Core_Layer_Reduce_Coin         = mContext.getResources().getString(R.string.easy_Core_Layer_Reduce_Coin);
			Core_Layer_Tag                 = mContext.getResources().getString(R.string.easy_Core_Layer_Tag);
		}
		else if (packName.equals("Normal"))
		{
			X_Boxs_Count = mContext.getResources().getInteger(R.integer.normal_x_box_count);
			Y_Boxs_Count = mContext.getResources().getInteger(R.integer.normal_y_box_count);
			Outside_Layer_Reduce_Coin      = mContext.getResources().getString(R.string.normal_Outside_Layer_Reduce_Coin);
			Outside_Layer_Tag              = mContext.getResources().getString(R.string.normal_Outside_Layer_Tag);
			Intermediate_Layer_Reduce_Coin = mContext.getResources().getString(R.string.normal_Intermediate_Layer_Reduce_Coin);
			Intermediate_Layer_Tag         = mContext.getResources().getString(R.string.normal_Intermediate_Layer_Tag);
			Core_Layer_Reduce_Coin         = mContext.getResources().getString(R.string.normal_Core_Layer_Reduce_Coin);
			Core_Layer_Tag                 = mContext.getResources().getString(R.string.normal_Core_Layer_Tag);
		}
		else if (packName.equals("Hard"))
		{
			X_Boxs_Count = mContext.getResources().getInteger(R.integer.hard_x_box_count);
			Y_Boxs_Count = mContext.getResources().getInteger(R.integer.hard_y_box_count);
			Outside_Layer_Reduce_Coin      = mContext.getResources().getString(R.string.hard_Outside_Layer_Reduce_Coin);
			Outside_Layer_Tag              = mContext.getResources().getString(R.string.hard_Outside_Layer_Tag);
			Intermediate_Layer_Reduce_Coin = mContext.getResources().getString(R.string.hard_Intermediate_Layer_Reduce_Coin);
			Intermediate_Layer_Tag         = mContext.getResources().getString(R.string.hard_Intermediate_Layer_Tag);
			Core_Layer_Reduce_Coin         = mContext.getResources().getString(R.string.hard_Core_Layer_Reduce_Coin);
			Core_Layer_Tag                 = mContext.getResources().getString(R.string.hard_Core_Layer_Tag);
		}
		else if (packName.equals("Master"))
		{
			X_Boxs_Count = mContext.getResources().getInteger(R.integer.master_x_box_count);
			Y_Boxs_Count = mContext.getResources().getInteger(R.integer.master_y_box_count);
			Outside_Layer_Reduce_Coin      = mContext.getResources().getString(R.string.hard_Outside_Layer_Reduce_Coin);
			Outside_Layer_Tag              = mContext.getResources().getString(R.string.hard_Outside_Layer_Tag);
			Intermediate_Layer_Reduce_Coin = mContext.getResources().getString(R.string.hard_Intermediate_Layer_Reduce_Coin);
			Intermediate_Layer_Tag         = mContext.getResources().getString(R.string.hard_Intermediate_Layer_Tag);
			Core_Layer_Reduce_Coin         = mContext.getResources().getString(R.string.hard_Core_Layer_Reduce_Coin);
			Core_Layer_Tag                 = mContext.getResources().getString(R.string.hard_Core_Layer_Tag);
		}
		
		// Rows follows the Y count and Columns the X count, so X=4 and Y=5 gives 5 rows of 4
		// cells.
		Rows    = Y_Boxs_Count;
		Columns = X_Boxs_Count;
	}
	
	/**
	 * Layer bounds come from matching the current counts against each pack's counts in the order
	 * hard, normal, easy, master, so if two packs share a grid size the earlier one wins. With no
	 * match the bounds keep their earlier values, which on a first call are all zero and make only
	 * cell 0,0 core.
	 */
	private void GenBoxs()
	{	
		if (X_Boxs_Count == mContext.getResources().getInteger(R.integer.hard_x_box_count) && 
				Y_Boxs_Count == mContext.getResources().getInteger(R.integer.hard_y_box_count)) {		
			index_r_CoreLayerStart = mContext.getResources().getInteger(R.integer.hardPos_r_CoreStart);
			index_r_CoreLayerEnd   = mContext.getResources().getInteger(R.integer.hardPos_r_CoreEnd);
			index_c_CoreLayerStart = mContext.getResources().getInteger(R.integer.hardPos_c_CoreStart);
			index_c_CoreLayerEnd   = mContext.getResources().getInteger(R.integer.hardPos_c_CoreEnd);
			
			index_r_IntermediateLayerStart = mContext.getResources().getInteger(R.integer.hardPos_r_IntermediateStart);
			index_r_IntermediateLayerEnd   = mContext.getResources().getInteger(R.integer.hardPos_r_IntermediateEnd);
			index_c_IntermediateLayerStart = mContext.getResources().getInteger(R.integer.hardPos_c_IntermediateStart);
			index_c_IntermediateLayerEnd   = mContext.getResources().getInteger(R.integer.hardPos_c_IntermediateEnd);
		} else if (X_Boxs_Count == mContext.getResources().getInteger(R.integer.normal_x_box_count) && 
				Y_Boxs_Count == mContext.getResources().getInteger(R.integer.normal_y_box_count)) {		
			index_r_CoreLayerStart = mContext.getResources().getInteger(R.integer.normalPos_r_CoreStart);
			index_r_CoreLayerEnd   = mContext.getResources().getInteger(R.integer.normalPos_r_CoreEnd);
			index_c_CoreLayerStart = mContext.getResources().getInteger(R.integer.normalPos_c_CoreStart);
			index_c_CoreLayerEnd   = mContext.getResources().getInteger(R.integer.normalPos_c_CoreEnd);
			
			index_r_IntermediateLayerStart = mContext.getResources().getInteger(R.integer.normalPos_r_IntermediateStart);
			index_r_IntermediateLayerEnd   = mContext.getResources().getInteger(R.integer.normalPos_r_IntermediateEnd);
			index_c_IntermediateLayerStart = mContext.getResources().getInteger(R.integer.normalPos_c_IntermediateStart);
			index_c_IntermediateLayerEnd   = mContext.getResources().getInteger(R.integer.normalPos_c_IntermediateEnd);
		} else if (X_Boxs_Count == mContext.getResources().getInteger(R.integer.easy_x_box_count) && 
				Y_Boxs_Count == mContext.getResources().getInteger(R.integer.easy_y_box_count)) {		
			index_r_CoreLayerStart = mContext.getResources().getInteger(R.integer.easyPos_r_CoreStart);
			index_r_CoreLayerEnd   = mContext.getResources().getInteger(R.integer.easyPos_r_CoreEnd);
			index_c_CoreLayerStart = mContext.getResources().getInteger(R.integer.easyPos_c_CoreStart);
			index_c_CoreLayerEnd   = mContext.getResources().getInteger(R.integer.easyPos_c_CoreEnd);
			
			index_r_IntermediateLayerStart = mContext.getResources().getInteger(R.integer.easyPos_r_IntermediateStart);
			index_r_IntermediateLayerEnd   = mContext.getResources().getInteger(R.integer.easyPos_r_IntermediateEnd);
			index_c_IntermediateLayerStart = mContext.getResources().getInteger(R.integer.easyPos_c_IntermediateStart);
			index_c_IntermediateLayerEnd   = mContext.getResources().getInteger(R.integer.easyPos_c_IntermediateEnd);
		} else if (X_Boxs_Count == mContext.getResources().getInteger(R.integer.master_x_box_count) && 
				Y_Boxs_Count == mContext.getResources().getInteger(R.integer.master_y_box_count)) {		
			index_r_CoreLayerStart = mContext.getResources().getInteger(R.integer.masterPos_r_CoreStart);
			index_r_CoreLayerEnd   = mContext.getResources().getInteger(R.integer.masterPos_r_CoreEnd);
			index_c_CoreLayerStart = mContext.getResources().getInteger(R.integer.masterPos_c_CoreStart);
			index_c_CoreLayerEnd   = mContext.getResources().getInteger(R.integer.masterPos_c_CoreEnd);
			
			index_r_IntermediateLayerStart = mContext.getResources().getInteger(R.integer.masterPos_r_IntermediateStart);
			index_r_IntermediateLayerEnd   = mContext.getResources().getInteger(R.integer.masterPos_r_IntermediateEnd);
			index_c_IntermediateLayerStart = mContext.getResources().getInteger(R.integer.masterPos_c_IntermediateStart);
			index_c_IntermediateLayerEnd   = mContext.getResources().getInteger(R.integer.masterPos_c_IntermediateEnd);
		} 	
		
		// Every row and every cell gets weight 1.0 with fill-parent size, so cells share the
		// table's space evenly.
		for (int r = 0; r < Y_Boxs_Count; r++) 
		{
			TableRow tr = new TableRow(mContext);
			tr.setLayoutParams(new TableRow.LayoutParams (
					LayoutParams.FILL_PARENT, 
					LayoutParams.FILL_PARENT, 1.0f));
			
			for (int c = 0; c < X_Boxs_Count; c++) 
			{
				// A new cell is inflated for each position. Inflating with a null parent means the
				// TableRow.LayoutParams set below decide its size.
				LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addMaskView = layoutInflater.inflate(R.layout.imagemask_item2, null);
				 			
				TextView tv_reduceCoin = (TextView) addMaskView.findViewById(R.id.tv_reduceCoin);
				
				// Both bounds are inclusive. On a 5 by 5 grid with core 2..2 and intermediate 1..3
				// on both axes, the centre cell is core, the 8 cells around it are intermediate
				// and the other 16 are outside.
				if ((r >= index_r_CoreLayerStart && r <= index_r_CoreLayerEnd) &&
					(c >= index_c_CoreLayerStart && c <= index_c_CoreLayerEnd))
				{
					tv_reduceCoin.setText(Core_Layer_Reduce_Coin);
					addMaskView.setTag(Core_Layer_Tag);
					
					// A background is chosen only for Easy, Normal and Hard; for any other pack
					// name the cell keeps the background from its inflated layout.
					if (gv.objAppData.currPackName.equals("Easy"))
					{
						addMaskView.setBackgroundResource(R.drawable.bg_easy_core_layer);
					} else if (gv.objAppData.currPackName.equals("Normal"))
					{
						addMaskView.setBackgroundResource(R.drawable.bg_normal_core_layer);
					} else if (gv.objAppData.currPackName.equals("Hard"))
					{
						addMaskView.setBackgroundResource(R.drawable.bg_hard_core_layer);
					}
					
				}
				else if ((r >= index_r_IntermediateLayerStart && r <= index_r_IntermediateLayerEnd) &&
						 (c >= index_c_IntermediateLayerStart && c <= index_c_IntermediateLayerEnd))
				{
					tv_reduceCoin.setText(Intermediate_Layer_Reduce_Coin);
					addMaskView.setTag(Intermediate_Layer_Tag);
					
					if (gv.objAppData.currPackName.equals("Easy"))
					{
						addMaskView.setBackgroundResource(R.drawable.bg_easy_middle_layer);
					} else if (gv.objAppData.currPackName.equals("Normal"))
					{
						addMaskView.setBackgroundResource(R.drawable.bg_normal_middle_layer);
					} else if (gv.objAppData.currPackName.equals("Hard"))
					{
						addMaskView.setBackgroundResource(R.drawable.bg_hard_middle_layer);
					}
				}
				else
				{
					tv_reduceCoin.setText(Outside_Layer_Reduce_Coin);
					addMaskView.setTag(Outside_Layer_Tag);
					
					if (gv.objAppData.currPackName.equals("Easy"))
					{
						addMaskView.setBackgroundResource(R.drawable.bg_easy_outside_layer);
					} else if (gv.objAppData.currPackName.equals("Normal"))
					{
						addMaskView.setBackgroundResource(R.drawable.bg_normal_outside_layer);
					} else if (gv.objAppData.currPackName.equals("Hard"))
					{
						addMaskView.setBackgroundResource(R.drawable.bg_hard_outside_layer);
					}
				}
				
				addMaskView.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.FILL_PARENT, 
						LayoutParams.FILL_PARENT, 1.0f));	
				
				// This attaches the listener held right now; if BoxOnClick were still null, the
				// cell would get no click handler.
				addMaskView.setOnClickListener(BoxOnClick);
	
				tr.addView(addMaskView); 			
			}
			
			// Rows go after any existing children, so a row's index elsewhere equals r only when
			// the table started empty.
			addView(tr, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, 
					LayoutParams.FILL_PARENT, 1.0f));
		}
	}	
	
	// ----------------------------------------------------------
	// Play Start Animation.
	// ----------------------------------------------------------
	public void PlayStartAnim()
	{		
		// Needs at least one row, because getChildAt(0) is cast and read without a check. Its cell
		// count becomes the slide distance multiplier for every row.
		int rows = getChildCount();
		
		TableRow tr0 = (TableRow) getChildAt(0);
		int columns = tr0.getChildCount();

		// Show Start Anim
		int animDuration = 800;
		
		// Visible cells are locked first, and TableRowAnimListener unlocks them when that row's
		// slide ends, so taps cannot land mid-slide. Hidden cells are left as they are.
		for (int i = 0; i < rows; i++) 
		{
			TableRow tr = (TableRow) getChildAt(i);
			int c = tr.getChildCount();
			
			for (int j = 0; j < c; j++) 
			{
				View childView = tr.getChildAt(j);
				
				if (childView.getVisibility() == View.VISIBLE) {
					// 讓整排的每一個格子都不能點選
					childView.setClickable(false);  
				}				
			}	
			
			// 單數排，從左滑出; 偶數排，從右滑出
			if (i % 2 == 0) {				
				// Index 0 counts as even, so the top row uses SlideRightAnim.
				SlideRightAnim(columns, tr, animDuration);
			} else {				
				SlideLeftAnim(columns, tr, animDuration);	
			}
		}
	}
	
	// ----------------------------------------------------------
	// 參數1：columns，進來的TableRow的Columns，
	// 參數2：view，進來的TableRow
	// ----------------------------------------------------------
	public void SlideLeftAnim(int columns, View view, int animDuration)
	{
		// RELATIVE_TO_SELF on a TableRow measures in full row widths, so the row starts columns
		// times its own width away. With 4 columns it begins 4 row widths to the left and
		// decelerates into place.
		Animation amL = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, -1f * columns,		// XFROMDELTA
			Animation.RELATIVE_TO_SELF, 0.0f,		        // XTODELTA
		    Animation.RELATIVE_TO_SELF, 0.0f,				// YFROMDELTA
		    Animation.RELATIVE_TO_SELF, 0.0f                // YTODELTA
		);
		amL.setInterpolator(new DecelerateInterpolator());
		// Fill is enabled with fill-before off and fill-after on, so after the animation the row
		// holds its end offset of zero, which is its layout position.
		amL.setFillEnabled(true);
		amL.setFillBefore(false);
	    amL.setFillAfter(true);
	    amL.setDuration(animDuration);
	    // The listener casts view to TableRow, so callers must pass a row.
	    amL.setAnimationListener(new TableRowAnimListener(view));	
	    
	    view.setAnimation(amL);
		amL.start();
	}
	
	/**
	 * Mirror of SlideLeftAnim with a positive start offset, so the row enters from the right.
	 */
	public void SlideRightAnim(int columns, View view, int animDuration)
	{
		Animation amR = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 1f * columns,		// XFROMDELTA
			Animation.RELATIVE_TO_SELF, 0.0f,		        // XTODELTA
		    Animation.RELATIVE_TO_SELF, 0.0f,				// YFROMDELTA
		    Animation.RELATIVE_TO_SELF, 0.0f                // YTODELTA
		);
		amR.setInterpolator(new DecelerateInterpolator());
		amR.setFillEnabled(true);
		amR.setFillBefore(false);
	    amR.setFillAfter(true);
	    amR.setDuration(animDuration);
	    amR.setAnimationListener(new TableRowAnimListener(view));	
	    
	    view.setAnimation(amR);
		amR.start();
	}
	
	// ----------------------------------------------------------
	// 將仍可見的ImageMask block的扣分金額改為指定文字，
	// 並將文字設為黃色。
	// ----------------------------------------------------------
	public void ShowRevealConsumeCoins(String revealConsumeCoins)
	{
		// Only visible cells get the new text and the yellow color; hidden cells keep their old
		// label.
		int r = getChildCount();
		
		for(int i=0;i<r;i++)
		{
			TableRow tr = (TableRow) getChildAt(i);
			if(tr!=null)
			{
				int c = tr.getChildCount();

				for(int j=0;j<c;j++)
				{
					View childMaskView = tr.getChildAt(j);
					// Each cell layout must contain tv_reduceCoin, or tv_childMask is null when
					// the cell is visible.
					TextView tv_childMask = (TextView)childMaskView.findViewById(R.id.tv_reduceCoin);
					
					if (childMaskView.getVisibility() == View.VISIBLE)
					{   						 
						tv_childMask.setText(revealConsumeCoins);	
						int tv_color = getResources().getColor(R.color.yellow);
						tv_childMask.setTextColor(tv_color);
					}
				}
			}
		}	
	}
	
	// ----------------------------------------------------------
	// Process User Event.
	void ProcEvent()
	{
		// A single instance serves all cells and tells them apart only through the clicked view v.
		BoxOnClick=new View.OnClickListener() 
		{
        	public void onClick(View v) 
        	{ 
        		// With zero or negative coins the click opens the reward dialog instead of
        		// revealing anything.
        		if (gv.objCoin_Manager.getUserCoins() > 0)
        		{        		        		
        			// A cell that is already hidden does nothing here, so RevealCount counts each
        			// cell at most once.
        			if (v.getVisibility() == View.VISIBLE) {
        				
        				// Play sound after click image mask block.
        				gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_IMG_MASK_CLICK);
        				
        				RevealCount = RevealCount + 1;
        				
        				// The tag holds the layer's tag string. A non-numeric tag throws
        				// NumberFormatException here, after the sound and the count update have
        				// already happened.
        				gv.reduceVal = Integer.parseInt(String.valueOf(v.getTag()));
        				
        				 // The animation starts before the view goes INVISIBLE. INVISIBLE rather
        				 // than GONE keeps the cell's space, so the rest of the grid does not
        				 // shift.
        				 Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.remove_match_card);  
        				 v.startAnimation(animation);
        				 
        				 // Both clickable and enabled are cleared, so a later
        				 // SetImgMaskClickable(true) on its own does not let this cell fire again.
        				 v.setClickable(false);
        				 v.setEnabled(false);
        				 v.setVisibility(View.INVISIBLE);
        				
        				// For a reduceVal of 5 this builds the text -5.
        				String reduceCoins = "-" + String.valueOf(gv.reduceVal);
        				MyTools.showReduceToast(mContext, reduceCoins, 1500);
        				
        				if (onRevealListener != null)
        				{
        					onRevealListener.onRevealOne();
        					
        					// Full reveal means the count equals columns times rows; for example 4
        					// times 5 takes 20 reveals. This is checked only when a listener is
        					// set.
        					if (RevealCount == (X_Boxs_Count * Y_Boxs_Count)) 
        					{        					
        						onRevealListener.onRevealAll();
        					}
        				}      				
        			}	
        		} 
        		else 
        		{      			
        			MyTools.getRewardDlag(mContext);
        		}         		
            }
        };  	
	}
	
	// ------------------------------------------------------------------------------
	// Hides the view once its rotation has finished.
	// ------------------------------------------------------------------------------	
	private final class DisplayNextView implements Animation.AnimationListener 
	{

		View dnView;
		
		public DisplayNextView(View view)
		{
			dnView = view;
		}
		
		public void onAnimationStart(Animation animation) {
		}

		/**
		 * The view is hidden only once the animation finishes, so the rotation stays visible while
		 * it plays. The fill-after set in applyRotation holds its final frame until then.
		 */
		public void onAnimationEnd(Animation animation) {
			dnView.setVisibility(View.INVISIBLE);
		}

		public void onAnimationRepeat(Animation animation) {
		}
		
	}
	
	/**
	 * Restores clicks after a row's start slide. Only cells that are still visible become
	 * clickable, so cells revealed earlier stay locked.
	 */
	private final class TableRowAnimListener implements Animation.AnimationListener
	{
		TableRow mTableRow;
		
		public TableRowAnimListener(View view) {
			mTableRow = (TableRow) view;
		}
		
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			
			int c = mTableRow.getChildCount();
			
			for (int j = 0; j <c ; j++) {
				View childView = mTableRow.getChildAt(j);
				if (childView.getVisibility() == View.VISIBLE) 
				{
					childView.setClickable(true);  					
				}				
			}
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		
	}
	
	
	/**
	 * The pivot is the view's centre at its current size, so a view not yet laid out, with size 0,
	 * turns about its top-left corner. The turn runs 500 ms with acceleration and a depth value of
	 * 310.
	 */
	private void applyRotation(float start, float end, View view)
	{
		// Find the center of the container
        final float centerX = view.getWidth() / 2.0f;
        final float centerY = view.getHeight() / 2.0f;
        
        // Create a new 3D rotation with the supplied parameter
     	// and hide the view when it ends.
        final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());	        
        rotation.setAnimationListener(new DisplayNextView(view));
        view.startAnimation(rotation);
	}
	
	// ------------------------------------------------------------------------------
	// ------------------------------------------------------------------------------	
	private final class SwapViews implements Runnable 
	{
    	View swView;
    	
        public SwapViews(View view) {
            swView = view;
        }

        /**
         * Turns the view from 90 to 0 degrees about its centre over 1000 ms with deceleration, the
         * opposite span to the 0 to 90 turn of applyRotation. It requests focus first.
         */
        public void run() 
        {
            // Find the center of the container
            final float centerX = swView.getWidth() / 2.0f;
            final float centerY = swView.getHeight() / 2.0f;
            
            // Rotate the about the vertical Y axis
            swView.requestFocus();
            final Rotate3dAnimation rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
            rotation.setDuration(1000);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            swView.startAnimation(rotation);
        }
	}
	
	// ----------------------------------------------------------
	// Rotates away and hides every mask block.
	// ----------------------------------------------------------
	public void ClearMask()
	{
		// Every cell, hidden ones included, gets the rotation and is then set GONE and unclickable
		// at once. CheckImgMaskVisible then returns false, since neither GONE nor the INVISIBLE
		// later set by DisplayNextView counts as VISIBLE.
		int r = getChildCount();
		
		for(int i=0;i<r;i++)
		{
			TableRow tr = (TableRow) getChildAt(i);
			
			int c = tr.getChildCount();

			for(int j=0;j<c;j++)
			{
				View childMaskView = tr.getChildAt(j);
				applyRotation(0, 90, childMaskView);
				childMaskView.setClickable(false);
				childMaskView.setVisibility(View.GONE);
			}					
		}	
	}
	
	/**
	 * Returns true at the first visible cell in row-major order. An empty table, or one whose
	 * cells are all hidden, gives false.
	 */
	public boolean CheckImgMaskVisible()
	{
		boolean isVisible = false;
		int r = getChildCount();
		
		for(int i=0;i<r;i++)
		{
			TableRow tr = (TableRow) getChildAt(i);
			
			int c = tr.getChildCount();
			for(int j=0;j<c;j++)
			{
				View childMaskView = tr.getChildAt(j);
				
				if (childMaskView.getVisibility() == View.VISIBLE)
				{
					isVisible = true;
					return isVisible;
				}
				else
				{
					isVisible = false;
					continue;
				}
			}					
		}			
		
		return isVisible;		
	}
	
	/**
	 * Applies to every cell, including hidden ones, unlike the start slide, which touches only
	 * visible cells.
	 */
	public void SetImgMaskClickable(boolean isClickAble)
	{
		int r = getChildCount();
		
		for(int i=0;i<r;i++)
		{
			TableRow tr = (TableRow) getChildAt(i);
			int c = tr.getChildCount();
			
			for(int j=0;j<c;j++)
			{
				View childMaskView = tr.getChildAt(j);
				childMaskView.setClickable(isClickAble);				
			}
		}	
	}		
	
	// ------------------------------------------------------
	// Fades the mask blocks one by one, row by row.
	// ------------------------------------------------------
	public void playImgMask(int r, int c, View barView)
	{
		// The row count is read at each step, so the chain follows the table's current children.
		int row = getChildCount(); 
		int duration;
		
		// Only Normal gets its own duration; every other pack name, Easy and Master included, uses
		// the hard duration.
		if (gv.objAppData.currPackName.equals("Normal"))
			duration = mContext.getResources().getInteger(R.integer.normal_anim_duration);
		else
			duration = mContext.getResources().getInteger(R.integer.hard_anim_duration);
		
		// An out-of-range r or c ends the chain quietly without touching the bar view.
		if(r < row)
			{
				TableRow tr = (TableRow) getChildAt(r);
				int column = tr.getChildCount();
								
				if(c < column)
				{
					final View childMaskView = tr.getChildAt(c);				   

					// Visible cells fade out and, in the end callback, go back to full opacity, so
					// the pass is a wave over the mask rather than a reveal. The next cell starts
					// only after this fade ends.
					if(childMaskView.getVisibility() == View.VISIBLE)
					{	
						childMaskView.animate()
						.alpha(0f)
						.setDuration(duration)
						.setListener(new AnimatorListenerAdapter() 
						{
							@Override
							public void onAnimationEnd(Animator animation) 
							{
								super.onAnimationEnd(animation);
								
								// Reset childMaskView to start position.
								childMaskView.setAlpha(1f);
								childMaskView.setTranslationY(0);
																	
								// Steps in row-major order: on a 2 by 3 grid it visits
								// (0,0),(0,1),(0,2),(1,0),(1,1),(1,2). After the last cell R_next
								// equals row, so no further call is made.
								int R_next = 0, C_next = 0;
								
								if (c < column-1) { // !Last Column ? goto Next Column.
									R_next = r;     
									C_next = c+1;
								} 															
								else if (c == column-1){
									R_next = r+1;
									C_next = 0;
								}
								
								if (R_next < row && C_next < column) 
									playImgMask(R_next, C_next, barView);
								
								// Only the last cell of the last row finishes the pass. Masks
								// become clickable, and the bar then flashes and becomes usable if
								// any mask is still visible; otherwise it is hidden and the masks
								// are locked again.
								if (c == column-1 && r == row-1)
								{
									SetImgMaskClickable(true);
									
									if (barView != null)
									{
										if (CheckImgMaskVisible())
		            					{
		                					// When there any Mask still visible, demontrate Glimmer Effect.
		           		   					MyTools.showFlashAnimation(barView);
		           		   					
		           		   					barView.setVisibility(View.VISIBLE);
		           		   					barView.setClickable(true);
		            					}
		            					else
		           		   				{
		           		   					MyTools.clearFlashAnimation(barView);
		           		   					
		           		   					barView.setClickable(false);
		           		   					barView.setVisibility(View.INVISIBLE);
		           		   					SetImgMaskClickable(false);
		           		   				}
									}                

								}
							}
						});									
					}
					else
					{
						// Hidden cells are skipped at once by a direct recursive call, so a run of
						// hidden cells advances within this call stack without waiting for any
						// animation.
						int R_next = 0, C_next = 0;					
						
						if (c < column-1) { // !Last Column ? goto Next Column.
							R_next = r;     
							C_next = c+1;
						} 															
						else if (c == column-1){
							R_next = r+1;
							C_next = 0;								
						}
						
						if (R_next < row && C_next < column) 
							playImgMask(R_next, C_next, barView);
						
						// Same finishing step as in the fade callback, reached when the last cell
						// is already hidden.
						if (c == column-1 && r == row-1)
						{
							SetImgMaskClickable(true);
							
    						if (barView != null)
    						{
    							if (CheckImgMaskVisible())
            					{
                					// When there any Mask still visible, demontrate Glimmer Effect.
           		   					MyTools.showFlashAnimation(barView);
           		   					
           		   					barView.setClickable(true);
           		   					barView.setVisibility(View.VISIBLE);
            					}
            					else
           		   				{
           		   					MyTools.clearFlashAnimation(barView);
           		   					
           		   					barView.setClickable(false);
           		   					barView.setVisibility(View.INVISIBLE);
           		   					SetImgMaskClickable(false);
           		   				}
    						}                
						}	
					} 
				}	
			}
	}		
	
	public void playImgMask2(int r, int c, View barView)
	{
		// Same chain as playImgMask but in snake order, with a fixed 700 ms fade.
		int row = getChildCount();
		
		if(r < row)
			{
				TableRow tr = (TableRow) getChildAt(r);
				int column = tr.getChildCount();
				
				if(c < column)
				{
					final View childMaskView = tr.getChildAt(c);				   

					if(childMaskView.getVisibility() == View.VISIBLE)
					{	
						childMaskView.animate()
						.alpha(0f)
						.setDuration(700)
						.setListener(new AnimatorListenerAdapter() 
						{
							@Override
							public void onAnimationEnd(Animator animation) 
							{
								super.onAnimationEnd(animation);
								
								// Reset childMaskView to start position.
								childMaskView.setAlpha(1f);
								childMaskView.setTranslationY(0);
								
								int R_next = 0, C_next = 0;
								
								// Even rows run left to right and drop down at the last column,
								// while odd rows run right to left and drop down at column 0, so
								// each new row starts under the previous row's end. With 3 columns
								// the order is (0,0),(0,1),(0,2),(1,2),(1,1),(1,0),(2,0).
								if (r%2 == 0)
								{
									if (c < column-1) { // !Last Column ? goto Next Column.
										R_next = r;     
										C_next = c+1;
									} 															
									else if (c == column-1){
										R_next = r+1;
										C_next = c;
									}									
								}								
								else if (r%2 == 1)
								{
									if (c <= column-1 && c > 0) { 
										R_next = r;     
										C_next = c-1;
									} 															
									else if (c == 0){
										R_next = r+1;
										C_next = 0;								
									}
								}
								
								// The end cell depends on the parity of the last row: its last
								// column for an even index, column 0 for an odd one. Only that
								// cell finishes the pass; every other cell moves on to the next.
								if ((r == row-1 && r%2 == 0 && c == column-1) || (r == row-1 && r%2 == 1 && c == 0))
								{									
									SetImgMaskClickable(true);
									
									if (barView != null)
									{
										if (CheckImgMaskVisible())
		            					{
											// When there any Mask still visible, demontrate Glimmer Effect.
		           		   					MyTools.showFlashAnimation(barView);
		           		   					
		           		   					barView.setClickable(true);
		           		   					barView.setVisibility(View.VISIBLE);
		            					}
		            					else
		           		   				{
		           		   					MyTools.clearFlashAnimation(barView);
		           		   					
		           		   					barView.setClickable(false);
		           		   					barView.setVisibility(View.INVISIBLE);
		           		   					SetImgMaskClickable(false);
		           		   				}
									}									
								} else {
									playImgMask2(R_next, C_next, barView);
								}

							}
						});									
					}
					else
					{
						// Hidden cells take the same snake step at once, without animating.
						int R_next = 0, C_next = 0;
						
						if (r%2 == 0)
						{
							if (c < column-1) { // !Last Column ? goto Next Column.
								R_next = r;     
								C_next = c+1;
							} 															
							else if (c == column-1){
								R_next = r+1;
								C_next = c;
							}									
						}								
						else if (r%2 == 1)
						{
							if (c <= column-1 && c > 0) {
								R_next = r;     
								C_next = c-1;
							} 															
							else if (c == 0){
								R_next = r+1;
								C_next = 0;								
							}
						}
						
						if ((r == row-1 && r%2 == 0 && c == column-1) || (r == row-1 && r%2 == 1 && c == 0))
						{							
							SetImgMaskClickable(true);
							
    						if (barView != null)
    						{
    							if (CheckImgMaskVisible())
            					{
                					// When there any Mask still visible, demontrate Glimmer Effect.
           		   					MyTools.showFlashAnimation(barView);
           		   					
           		   					barView.setClickable(true);
           		   					barView.setVisibility(View.VISIBLE);
            					}
            					else
           		   				{
           		   					MyTools.clearFlashAnimation(barView);
           		   					
           		   					barView.setClickable(false);
           		   					barView.setVisibility(View.INVISIBLE);
           		   					SetImgMaskClickable(false);
           		   				}
    						}                
						} else {
							playImgMask2(R_next, C_next, barView);
						}	
					} 
				}	
			}
	}
	
	/**
	 * Snake-order chain like playImgMask2, except the fade lasts 1000 ms and the recursion stays
	 * in this method.
	 */
	public void playImgMask_Easy(int r, int c, View barView)
	{
		int row = getChildCount();
		
		if(r < row)
			{
				TableRow tr = (TableRow) getChildAt(r);
				int column = tr.getChildCount();
				
				if(c < column)
				{
					final View childMaskView = tr.getChildAt(c);				   

					if(childMaskView.getVisibility() == View.VISIBLE)
					{	
						childMaskView.animate()
						.alpha(0f)
						.setDuration(1000)
						.setListener(new AnimatorListenerAdapter() 
						{
							@Override
							public void onAnimationEnd(Animator animation) 
							{
								super.onAnimationEnd(animation);
								
								// Reset childMaskView to start position.
								childMaskView.setAlpha(1f);
								childMaskView.setTranslationY(0);
								
								int R_next = 0, C_next = 0;
								
								if (r%2 == 0)
								{
									if (c < column-1) { // !Last Column ? goto Next Column.
										R_next = r;     
										C_next = c+1;
									} 															
									else if (c == column-1){
										R_next = r+1;
										C_next = c;
									}									
								}								
								else if (r%2 == 1)
								{
									if (c <= column-1 && c > 0) { 
										R_next = r;     
										C_next = c-1;
									} 															
									else if (c == 0){
										R_next = r+1;
										C_next = 0;								
									}
								}
								
								// For a 3-row grid the last row index, 2, is even, so the pass
								// ends at that row's last column; for 4 rows, index 3, it ends at
								// column 0.
								if ((r == row-1 && r%2 == 0 && c == column-1) || (r == row-1 && r%2 == 1 && c == 0))
								{									
									SetImgMaskClickable(true);
									
									if (barView != null)
									{
										if (CheckImgMaskVisible())
		            					{
											// When there any Mask still visible, demontrate Glimmer Effect.
		           		   					MyTools.showFlashAnimation(barView);
		           		   					
		           		   					barView.setClickable(true);
		           		   					barView.setVisibility(View.VISIBLE);
		            					}
		            					else
		           		   				{
		           		   					MyTools.clearFlashAnimation(barView);
		           		   					
		           		   					barView.setClickable(false);
		           		   					barView.setVisibility(View.INVISIBLE);
		           		   					SetImgMaskClickable(false);
		           		   				}
									}									
								} else {
									playImgMask_Easy(R_next, C_next, barView);
								}

							}
						});									
					}
					else
					{
						// Hidden cells step on at once without animating, as in the other
						// variants.
						int R_next = 0, C_next = 0;
						
						if (r%2 == 0)
						{
							if (c < column-1) { // !Last Column ? goto Next Column.
								R_next = r;     
								C_next = c+1;
							} 															
							else if (c == column-1){
								R_next = r+1;
								C_next = c;
							}									
						}								
						else if (r%2 == 1)
						{
							if (c <= column-1 && c > 0) {
								R_next = r;     
								C_next = c-1;
							} 															
							else if (c == 0){
								R_next = r+1;
								C_next = 0;								
							}
						}
						
						if ((r == row-1 && r%2 == 0 && c == column-1) || (r == row-1 && r%2 == 1 && c == 0))
						{							
							SetImgMaskClickable(true);
							
    						if (barView != null)
    						{
    							if (CheckImgMaskVisible())
            					{
                					// When there any Mask still visible, demontrate Glimmer Effect.
           		   					MyTools.showFlashAnimation(barView);
           		   					
           		   					barView.setClickable(true);
           		   					barView.setVisibility(View.VISIBLE);
            					}
            					else
           		   				{
           		   					MyTools.clearFlashAnimation(barView);
           		   					
           		   					barView.setClickable(false);
           		   					barView.setVisibility(View.INVISIBLE);
           		   					SetImgMaskClickable(false);
           		   				}
    						}                
						} else {
							playImgMask_Easy(R_next, C_next, barView);
						}	
					} 
				}	
			}
	}	
	
	/**
	 * Callbacks fired from cell clicks: onRevealOne after each reveal, and onRevealAll as well on
	 * the click that brings RevealCount to the cell total.
	 */
	public interface OnRevealListener
	{
		public void onRevealOne();
		
		public void onRevealAll();
	}
}
