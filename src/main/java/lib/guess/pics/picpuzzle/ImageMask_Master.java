/*
 * Builds and runs a grid of cover tiles laid over a picture, where each tile is a castle, wall or
 * tree site that the player breaks with bombs until the picture beneath shows. Start must run
 * first: it reads the grid size for the current pack, builds the shared click handler, then
 * inflates one tile per cell, with castles in a core rectangle, walls in a surrounding rectangle
 * and trees everywhere else. FlashMask arms the tiles of one site type with that handler. A click
 * opens a bomb wheel dialog, and confirming it places bomb icons whose countdown ends in
 * setNthBombExplosion, which advances the tile's damage stage or hides it. Progress leaves the
 * view through RevealCount, the shared GlobalVariable and an OnRevealListener.
 */
package lib.guess.pics.picpuzzle;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelAdapter;

import lib.guess.pics.R;
import lib.guess.pics.app.GlobalVariable;
import lib.guess.pics.common.MyTools;
import lib.guess.pics.common.SoundManager;
import lib.guess.pics.explosion.ExplosionField;
import lib.guess.pics.explosion.factory.ExplodeParticleFactory;

/**
 * A TableLayout whose children are TableRows, one per grid row, each holding one inflated
 * imagemask_item per column; every grid method walks or indexes this two-level hierarchy, so any
 * other child type added to this layout would break the TableRow casts.
 */
@SuppressWarnings("ResourceType")
@SuppressLint("LongLogTag")
public class ImageMask_Master extends TableLayout {
	/**
	 * Used for resources, inflation, dialogs and drawable lookups throughout; both constructors
	 * set it, so it is non-null once the view exists.
	 */
	public Context mContext;
	
	/**
	 * Holds the wheel of whichever bomb selector dialog was opened last; FroceStopWheel and the
	 * dialog listeners all act on this shared field.
	 */
	WheelView wvSelectBomb;
	
	/**
	 * Number of columns, and Y_Boxs_Count the number of rows; Init may overwrite the constructor
	 * values, and GenBoxs, the range checks and the reveal total X*Y all depend on them.
	 */
	private int X_Boxs_Count = 0;
	private int Y_Boxs_Count = 0;
	
	/**
	 * Counts tiles that have become invisible through explosions; reaching X_Boxs_Count *
	 * Y_Boxs_Count triggers onRevealAll.
	 */
	public int RevealCount = 0;
	/**
	 * Incremented once for each bomb icon actually placed on a visible tile in setNthBombSetPos.
	 */
	public int BombCount = 0;
	
	/**
	 * When true, the click handler still stops flash animations and disables clicks on visible
	 * tiles, but skips exploding or opening the bomb selector.
	 */
	boolean Disabled = false;
	
	/**
	 * Inclusive, zero-based row range of the castle core, read by GenBoxs from pack resources;
	 * zero when no pack size matches.
	 */
	private int index_r_CoreLayerStart = 0;
	private int index_r_CoreLayerEnd = 0;
	private int index_c_CoreLayerStart = 0;
	private int index_c_CoreLayerEnd = 0;
	/**
	 * Inclusive, zero-based rows and columns of the wall layer; GenBoxs tests the core first, so
	 * cells inside both rectangles become castles.
	 */
	private int index_r_IntermediateLayerStart = 0;
	private int index_r_IntermediateLayerEnd = 0;
	private int index_c_IntermediateLayerStart = 0;
	private int index_c_IntermediateLayerEnd = 0;

	/**
	 * Index of the bomb currently chosen on the wheel; the dialogs update it, and setNthBombSetPos
	 * reads this field, not a parameter, to pick the bomb icon.
	 */
	private int bombSelIdx = 0; 
	
	/**
	 * Number of castle tiles built by GenBoxs, along with the wall and tree counts below;
	 * FlashMask compares its cleared-tile counts against these to decide when a site type is
	 * finished.
	 */
	public int maskSizeType_Castle = 0; 
	public int maskSizeType_Wall = 0; 
	public int maskSizeType_Tree = 0; 
	
    /**
     * Process-wide singleton that supplies the current pack name, bomb data, the sound manager and
     * reduceVal, the coin cost that the dialogs and the bomb click write.
     */
    public  GlobalVariable gv;
	
	/**
	 * XBoxs and YBoxs only survive if Init finds no matching pack name, because Start calls Init
	 * before building the grid.
	 */
	public ImageMask_Master(Context context, int XBoxs, int YBoxs) {
		super(context);
		mContext = context;
		gv = GlobalVariable.getInstance();	
		X_Boxs_Count = XBoxs;
		Y_Boxs_Count = YBoxs;
	}
	
	/**
	 * Layout-inflation constructor; the box counts stay 0 unless Init matches a pack name, in
	 * which case GenBoxs builds no rows.
	 */
	public ImageMask_Master(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		gv = GlobalVariable.getInstance();	
	
	}
	
	/**
	 * Order matters: Init fixes the grid size that GenBoxs loops over, and ProcEvent creates
	 * BoxOnClick, which FlashMask later attaches to tiles.
	 */
	public void Start() {
		Init();
		ProcEvent();
		GenBoxs();
	}
	
	public void setDisabled(boolean disabled) {
		this.Disabled = disabled;
	}
	
	public void setOnRevealListener(OnRevealListener listener) {
		onRevealListener = listener;
	}
	
	/**
	 * Callbacks for the host: onRevealOne after a bomb is confirmed while tiles remain,
	 * onRevealAll once RevealCount covers the whole grid, and onRevealMaskSiteTypeClear when
	 * FlashMask finds every tile of the flashed type removed.
	 */
	public interface OnRevealListener {
	    public void onRevealOne();  
	    public void onRevealAll();   
	    public void onRevealMaskSiteTypeClear(); 	    
	}
	
	/**
	 * Uncovers the whole picture at once by showing each site image, starting a 0-to-90 degree
	 * flip on every tile, and making each tile unclickable and invisible; the flip's listener
	 * hides the tile again when the animation ends.
	 */
	public void ClearMask() {
		TableRow tr;
		View childMaskView;
		ImageView img_Site;
		
		int r = this.getChildCount(); 
		for (int i = 0 ; i < r ; i++) { 
			tr = (TableRow) getChildAt(i); 
			
			int c = tr.getChildCount(); 
			for (int j = 0; j < c; j++) {
				childMaskView  = tr.getChildAt(j);
				
				img_Site = (ImageView) childMaskView.findViewById(R.id.image_Site);
				img_Site.setVisibility(View.VISIBLE);
				
				this.applyRotation(0, 90, childMaskView);
				
				childMaskView.setClickable(false);
				childMaskView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Sets the clickable state of every tile, visible or not, without changing the click listeners
	 * that FlashMask assigned.
	 */
	public void SetImgMaskClickable(boolean isClickAble) {
		TableRow tr;
		View childMaskView;
		
		int r = this.getChildCount(); 
		
		for (int i = 0 ; i < r ; i++) { 
			tr = (TableRow) getChildAt(i); 
			
			int c = tr.getChildCount(); 
			for (int j = 0; j < c; j++) { 
				
				childMaskView = tr.getChildAt(j);
				childMaskView.setClickable(isClickAble);
			}
		}
	}
	
	/**
	 * Arms the visible tiles whose site is of the given type ("castle", "wall" or "tree") with
	 * BoxOnClick and a flash, and disarms all other visible tiles. It also counts hidden tiles of
	 * that type and reports when the count reaches the number GenBoxs built. Any other string
	 * leaves every tile unchanged.
	 */
	public void FlashMask(String type) {
	    // Local counters, so every call recounts from zero instead of adding to earlier calls.
	    int BombExploredSize_Castle = 0;
	    int BombExploredSize_Wall = 0;
	    int BombExploredSize_Tree = 0;
	    
		TableRow tr;
		View childMaskView;
		ImageView img_Site;
		
		int r = this.getChildCount(); 
		
		for (int i = 0 ; i < r ; i++) { 
			tr = (TableRow) getChildAt(i); 
			
			int c = tr.getChildCount(); 
			for (int j = 0; j < c; j++) {
				
				childMaskView  = tr.getChildAt(j);
				img_Site = (ImageView) childMaskView.findViewById(R.id.image_Site);
				
				// Tiles are classed by visibility: visible ones are still standing and may be
				// armed, while invisible ones have already been destroyed and only get counted.
				if (childMaskView.getVisibility() == View.VISIBLE) {
					if (type.equals("castle")) {
						// The site stage is found by comparing the background's ConstantState with
						// a freshly loaded drawable, relying on drawables from the same resource
						// sharing that state; a castle matches in any of its three stages.
						if (img_Site.getBackground().getConstantState().equals(AppCompatResources.getDrawable(mContext, R.drawable.site_castle).getConstantState()) 
								|| img_Site.getBackground().getConstantState().equals(AppCompatResources.getDrawable(mContext, R.drawable.site_castle_broken_1st).getConstantState())
								|| img_Site.getBackground().getConstantState().equals(AppCompatResources.getDrawable(mContext, R.drawable.site_castle_broken_2nd).getConstantState()) ) {
							
			        	    MyTools.showFlashAnimation(img_Site);
			        	    
			        	    childMaskView.setOnClickListener(BoxOnClick);
			        	    childMaskView.setClickable(true); 
			        	    
						} else {
			        	    MyTools.clearFlashAnimation(img_Site);
							
			        	    childMaskView.setOnClickListener(null); 
			        	    childMaskView.setClickable(false); 
						}
						
					} else if (type.equals("wall")) {
						// A wall matches in its intact or first-broken stage, since a wall has
						// only two stages before it is removed.
						if ( img_Site.getBackground().getConstantState().equals(AppCompatResources.getDrawable(mContext, R.drawable.site_wall).getConstantState()) 
								|| img_Site.getBackground().getConstantState().equals(AppCompatResources.getDrawable(mContext, R.drawable.site_wall_broken_1st).getConstantState()) ) {
							
			        	    MyTools.showFlashAnimation(img_Site);
			        	    
			        	    childMaskView.setOnClickListener(BoxOnClick);
			        	    childMaskView.setClickable(true); 
							
						} else {
			        	    MyTools.clearFlashAnimation(img_Site);
							
			        	    childMaskView.setOnClickListener(null); 
			        	    childMaskView.setClickable(false); 
						}
						
					} else if (type.equals("tree")) {
						if (img_Site.getBackground().getConstantState().equals(AppCompatResources.getDrawable(mContext, R.drawable.site_tree).getConstantState())) {
			        	    MyTools.showFlashAnimation(img_Site);
			        	    
			        	    childMaskView.setOnClickListener(BoxOnClick);
			        	    childMaskView.setClickable(true); 
							
						} else {
			        	    MyTools.clearFlashAnimation(img_Site);
							
			        	    childMaskView.setOnClickListener(null); 
			        	    childMaskView.setClickable(false); 
						}
					}
					
				} else if (childMaskView.getVisibility() == View.INVISIBLE) {
					if (type.equals("castle")) {
						if ( img_Site.getBackground().getConstantState().equals(AppCompatResources.getDrawable(mContext, R.drawable.site_castle_broken_2nd).getConstantState()) ) {
			        	    childMaskView.setOnClickListener(null); 
			        	    childMaskView.setClickable(false); 
			        	    
			        	    BombExploredSize_Castle++;
			        		// Uses >= against the count built by GenBoxs. For example, with 4
			        		// castles the listener fires when the fourth removed castle is
			        		// counted; if maskSizeType_Castle were 0, it would fire for every
			        		// removed castle found.
			        		if (BombExploredSize_Castle >= maskSizeType_Castle) {
			        		    Log.e("ImageMask Castle Bomb Explored Size", String.valueOf(BombExploredSize_Castle)); 
			        		    
			        		    if (onRevealListener != null) {
									onRevealListener.onRevealMaskSiteTypeClear();
								}
			        		}
						}
						
					} else if (type.equals("wall")) {
						if ( img_Site.getBackground().getConstantState().equals(AppCompatResources.getDrawable(mContext, R.drawable.site_wall_broken_1st).getConstantState()) ) {
			        	    childMaskView.setOnClickListener(null); 
			        	    childMaskView.setClickable(false); 
			        	    
			        	    BombExploredSize_Wall++;
			        		if (BombExploredSize_Wall >= maskSizeType_Wall) {
			        		    Log.e("ImageMask Wall Bomb Explored Size", String.valueOf(BombExploredSize_Wall)); 
			        		    
			        		    if (onRevealListener != null) {
									onRevealListener.onRevealMaskSiteTypeClear();
								}
			        		}
						}
						
					} else if (type.equals("tree")) {
						if (img_Site.getBackground().getConstantState().equals(AppCompatResources.getDrawable(mContext, R.drawable.site_tree).getConstantState())) {
				    	    childMaskView.setOnClickListener(null); 
		        	    	childMaskView.setClickable(false); 
		        	    	
		        	    	BombExploredSize_Tree++;
			        		if (BombExploredSize_Tree >= maskSizeType_Tree) {
			        		    Log.e("ImageMask Tree Bomb Explored Size", String.valueOf(BombExploredSize_Tree)); 
			        		    
			        		    if (onRevealListener != null) {
									onRevealListener.onRevealMaskSiteTypeClear();
								}
			        		}
						}
					}
				}
			}
		}
	}    
	
	/**
	 * Stops the flash on every visible tile and removes its click listener, so no tile responds
	 * until FlashMask arms a type again; hidden tiles are left untouched.
	 */
	public void clearFlashMaskAnim() {
		TableRow tr;
		View childMaskView;
		ImageView img_Site;
		
		int r = this.getChildCount(); 
		
		for (int i = 0 ; i < r ; i++) { 
			tr = (TableRow) getChildAt(i); 
			
			int c = tr.getChildCount(); 
			for (int j = 0; j < c; j++) { 
				
				childMaskView  = tr.getChildAt(j);
				img_Site = (ImageView) childMaskView.findViewById(R.id.image_Site);
				
				if (childMaskView.getVisibility() == View.VISIBLE) {
	        	    MyTools.clearFlashAnimation(img_Site);
	        	    
	        	    childMaskView.setOnClickListener(null); 
	        	    childMaskView.setClickable(false); 
				}
			}
		}
	}
	
	/**
	 * Set through setOnRevealListener; every call site checks it for null, so a host may leave it
	 * unset.
	 */
	private OnRevealListener onRevealListener;
    
    /**
     * Replaces the box counts with the integer resources for the pack named in the shared app
     * data; a name other than the four handled keeps the previous counts.
     */
    private void Init() {
    	String packName = gv.objAppData.currPackName;
	    if (packName.equals("Easy")) {
	        X_Boxs_Count = mContext.getResources().getInteger(R.integer.easy_x_box_count);
	        Y_Boxs_Count = mContext.getResources().getInteger(R.integer.easy_y_box_count);
	    } else if (packName.equals("Normal")) {
	        X_Boxs_Count = mContext.getResources().getInteger(R.integer.normal_x_box_count);
	        Y_Boxs_Count = mContext.getResources().getInteger(R.integer.normal_y_box_count);
	    } else if (packName.equals("Hard")) {	        
	        X_Boxs_Count = mContext.getResources().getInteger(R.integer.hard_x_box_count);
	        Y_Boxs_Count = mContext.getResources().getInteger(R.integer.hard_y_box_count);
	    } else if (packName.equals("Master")) {	 
	        X_Boxs_Count = mContext.getResources().getInteger(R.integer.master_x_box_count);
	        Y_Boxs_Count = mContext.getResources().getInteger(R.integer.master_y_box_count);
	    }
    }
    
    /**
     * First picks the core and intermediate layer ranges by matching the current box counts
     * against each pack's size, tried in the order hard, normal, easy, master, so the first pack
     * with equal dimensions wins. It then inflates one tile per cell, row by row.
     */
    private void GenBoxs() {
    	if (X_Boxs_Count == mContext.getResources().getInteger(R.integer.hard_x_box_count) 
    			&& Y_Boxs_Count == mContext.getResources().getInteger(R.integer.hard_y_box_count) ) {     
    		
			index_r_CoreLayerStart = mContext.getResources().getInteger(R.integer.hardPos_r_CoreStart);
			index_r_CoreLayerEnd = mContext.getResources().getInteger(R.integer.hardPos_r_CoreEnd);
			index_c_CoreLayerStart = mContext.getResources().getInteger(R.integer.hardPos_c_CoreStart);
			index_c_CoreLayerEnd = mContext.getResources().getInteger(R.integer.hardPos_c_CoreEnd);
	
			index_r_IntermediateLayerStart = mContext.getResources().getInteger(R.integer.hardPos_r_IntermediateStart);
			index_r_IntermediateLayerEnd = mContext.getResources().getInteger(R.integer.hardPos_r_IntermediateEnd);
			index_c_IntermediateLayerStart = mContext.getResources().getInteger(R.integer.hardPos_c_IntermediateStart);
			index_c_IntermediateLayerEnd = mContext.getResources().getInteger(R.integer.hardPos_c_IntermediateEnd);	
			
		} else if (X_Boxs_Count == mContext.getResources().getInteger(R.integer.normal_x_box_count) 
    			&& Y_Boxs_Count == mContext.getResources().getInteger(R.integer.normal_y_box_count)) {   
    		
			index_r_CoreLayerStart = mContext.getResources().getInteger(R.integer.normalPos_r_CoreStart);
			index_r_CoreLayerEnd = mContext.getResources().getInteger(R.integer.normalPos_r_CoreEnd);
			index_c_CoreLayerStart = mContext.getResources().getInteger(R.integer.normalPos_c_CoreStart);
			index_c_CoreLayerEnd = mContext.getResources().getInteger(R.integer.normalPos_c_CoreEnd);
			
			index_r_IntermediateLayerStart = mContext.getResources().getInteger(R.integer.normalPos_r_IntermediateStart);
			index_r_IntermediateLayerEnd = mContext.getResources().getInteger(R.integer.normalPos_r_IntermediateEnd);
			index_c_IntermediateLayerStart = mContext.getResources().getInteger(R.integer.normalPos_c_IntermediateStart);
			index_c_IntermediateLayerEnd = mContext.getResources().getInteger(R.integer.normalPos_c_IntermediateEnd);
			
		} else if (X_Boxs_Count == mContext.getResources().getInteger(R.integer.easy_x_box_count) 
    			&& Y_Boxs_Count == mContext.getResources().getInteger(R.integer.easy_y_box_count) ) {    	
			
			index_r_CoreLayerStart = mContext.getResources().getInteger(R.integer.easyPos_r_CoreStart);
			index_r_CoreLayerEnd = mContext.getResources().getInteger(R.integer.easyPos_r_CoreEnd);
			index_c_CoreLayerStart = mContext.getResources().getInteger(R.integer.easyPos_c_CoreStart);
			index_c_CoreLayerEnd = mContext.getResources().getInteger(R.integer.easyPos_c_CoreEnd);
			
			index_r_IntermediateLayerStart = mContext.getResources().getInteger(R.integer.easyPos_r_IntermediateStart);
			index_r_IntermediateLayerEnd = mContext.getResources().getInteger(R.integer.easyPos_r_IntermediateEnd);
			index_c_IntermediateLayerStart = mContext.getResources().getInteger(R.integer.easyPos_c_IntermediateStart);
			index_c_IntermediateLayerEnd = mContext.getResources().getInteger(R.integer.easyPos_c_IntermediateEnd);
			
		} else if (X_Boxs_Count == mContext.getResources().getInteger(R.integer.master_x_box_count) 
    			&& Y_Boxs_Count == mContext.getResources().getInteger(R.integer.master_y_box_count) ) {    
			
			index_r_CoreLayerStart = mContext.getResources().getInteger(R.integer.masterPos_r_CoreStart);
			index_r_CoreLayerEnd = mContext.getResources().getInteger(R.integer.masterPos_r_CoreEnd);
			index_c_CoreLayerStart = mContext.getResources().getInteger(R.integer.masterPos_c_CoreStart);
			index_c_CoreLayerEnd = mContext.getResources().getInteger(R.integer.masterPos_c_CoreEnd);
			
			index_r_IntermediateLayerStart = mContext.getResources().getInteger(R.integer.masterPos_r_IntermediateStart);
			index_r_IntermediateLayerEnd = mContext.getResources().getInteger(R.integer.masterPos_r_IntermediateEnd);
			index_c_IntermediateLayerStart = mContext.getResources().getInteger(R.integer.masterPos_c_IntermediateStart);
			index_c_IntermediateLayerEnd = mContext.getResources().getInteger(R.integer.masterPos_c_IntermediateEnd);

		}
    	
    	// Rows come from Y_Boxs_Count and cells from X_Boxs_Count, so getChildAt(row) and then
    	// tr.getChildAt(column) later address a cell by zero-based row and column.
    	for (int r = 0; r < Y_Boxs_Count; r++) 	{
    		TableRow tr = new TableRow(mContext);
    	    tr.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));	
    		   
    		for (int c = 0; c < X_Boxs_Count; c++) 	{
       	                 
	            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);           
	            // Inflated with a null parent, so the TableRow.LayoutParams set below decide the
	            // size; the weight of 1.0 shares the row width equally among the tiles.
	            View addMaskView = layoutInflater.inflate(R.layout.imagemask_item, null);
	            addMaskView.setBackgroundResource(R.color.white);
	 
	            TextView  view = (TextView) addMaskView.findViewById(R.id.tv_reduceCoin);
	            ImageView img_Site = (ImageView) addMaskView.findViewById(R.id.image_Site);
	              
	            String itemTag;
    			// Tag format is column|row|value, both 1-based. For example, the cell at r=0, c=2
    			// inside the core gets "3|1|10", while a tree cell gets the value 1. The click
    			// handler parses the first two fields to locate the cell.
    			if (r >= index_r_CoreLayerStart && r <= index_r_CoreLayerEnd
    					&& c >= index_c_CoreLayerStart && c <= index_c_CoreLayerEnd ) {	
    		        itemTag = String.valueOf(c + 1) + "|" + String.valueOf(r + 1) + "|10";
    		        img_Site.setBackgroundResource(R.drawable.site_castle);
    		        // Each branch adds one to its type's count; these fields are never reset here,
    		        // so they keep increasing from whatever values they already hold.
    		        maskSizeType_Castle++;
    				
    			} else if (r >= index_r_IntermediateLayerStart && r <= index_r_IntermediateLayerEnd
    					&& c >= index_c_IntermediateLayerStart && c <= index_c_IntermediateLayerEnd ) {	
    				itemTag = String.valueOf(c + 1) + "|" + String.valueOf(r + 1) + "|5";
    		        img_Site.setBackgroundResource(R.drawable.site_wall);  
    		        maskSizeType_Wall++;
    				
    			} else {	
		            itemTag = String.valueOf(c + 1) + "|" + String.valueOf(r + 1) + "|1";
		            img_Site.setBackgroundResource(R.drawable.site_tree);	
		            maskSizeType_Tree++;

    			}
    			
	            addMaskView.setTag(itemTag);
	            addMaskView.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1.0f));	
	            tr.addView(addMaskView);		
    		}
   
    		// Each row also gets a weight of 1.0, so the rows split the table height equally.
    		this.addView(tr,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1.0f));
    	}		
        Log.e("ImageMask Castle Type Size", String.valueOf(maskSizeType_Castle)); 
        Log.e("ImageMask Wall Type Size", String.valueOf(maskSizeType_Wall)); 
        Log.e("ImageMask Tree Type Size", String.valueOf(maskSizeType_Tree)); 
    }
    
    /**
     * Writes the given text in yellow onto the cost label of every still-visible tile; hidden
     * tiles keep their old text.
     */
    public void ShowRevealConsumeCoins(String revealConsumeCoins) {
    	View childMaskView;
    	TextView tv_childMask;
    	TableRow tr;
    	
    	int r = this.getChildCount(); 
		
    	for (int i = 0; i < r; i++) { 
    		tr = (TableRow) getChildAt(i); 
    		
    		if (tr != null) {
    			
   			 	int c = tr.getChildCount(); 
			
    			for (int j = 0; j < c; j++) { 
				
    				childMaskView  = tr.getChildAt(j);
    				tv_childMask = (TextView) childMaskView.findViewById(R.id.tv_reduceCoin);
    				
    				if (childMaskView.getVisibility() == View.VISIBLE) {
    					
    					tv_childMask.setText(revealConsumeCoins);
    					
    					int tv_color = getResources().getColor(R.color.yellow);
    					tv_childMask.setTextColor(tv_color);
    				}    			
    			}
    		}
    	}
    }
    
    /**
     * Created once by ProcEvent and shared by every tile that FlashMask arms; it stays null until
     * Start has run.
     */
    View.OnClickListener BoxOnClick;
    /**
     * Builds the shared tile click handler. It first stops the animations on every visible tile
     * and makes them all unclickable, so only one tile is handled per selection round. Then,
     * unless Disabled is set, it either explodes a bomb already shown on the clicked tile or opens
     * the bomb selector for that tile.
     */
    void ProcEvent() {
        BoxOnClick = new View.OnClickListener() {
            public void onClick(View v) {		
        		TableRow tr;
        		View childMaskView ;
        		TextView view;
        		ImageView image_Site;
        		
            	int r = ImageMask_Master.this.getChildCount();
            	for (int i = 0; i < r; i++) { 
            		tr = (TableRow) ImageMask_Master.this.getChildAt(i); 
        
            		if (tr != null) {
            			
            			 int c = tr.getChildCount(); 
            			
            			 for (int j = 0; j < c; j++) {
            				
            				 childMaskView  = tr.getChildAt(j);
            				 view = (TextView)childMaskView.findViewById(R.id.tv_reduceCoin);      		
	            			 image_Site = (ImageView) childMaskView.findViewById(R.id.image_Site);
            		
	            			 if (childMaskView.getVisibility() == View.VISIBLE) {
		            			childMaskView.clearAnimation();    	
		            			image_Site.clearAnimation();
	            				
						        childMaskView.setClickable(false);
	            			}
            			}
            		}
            	}
        		
        		if (!ImageMask_Master.this.Disabled) {
        			v.setVisibility(View.VISIBLE);
        			
        			// The tag written in GenBoxs supplies 1-based coordinates: "3|1|10" yields
        			// x_pos 3 and y_pos 1. The "|" has to be escaped because split takes a regular
        			// expression.
        			String itemTagData = v.getTag().toString();
                
        			String[] aryTagData = itemTagData.split("\\|");
                
        			int x_pos = Integer.parseInt(aryTagData[0]);
        			int y_pos = Integer.parseInt(aryTagData[1]);
        			
        			ImageView image_childBomb = (ImageView) v.findViewById(R.id.image_Bomb);
        			View mask_Pressed = v.findViewById(R.id.mask_pressed);
   
        			// A tile that already shows a bomb is detonated at once with a coin cost of 0
        			// instead of opening the selector.
        			if (image_childBomb.getVisibility() == View.VISIBLE) {
        				int resID = (Integer) image_childBomb.getTag();
        				
        				gv.reduceVal = 0;
        				setNthBombExplosion(x_pos, y_pos);
        			} else {
						// The pressed overlay stays up until the bomb placement animation ends in
						// setNthBombSetPos.
						mask_Pressed.setVisibility(View.VISIBLE);	
						
						ProcShowBombSelectorDialog(x_pos, y_pos);
        			}
        		}
            }
        };
    }
    
    /**
     * Opens the manual selector 200 ms later on a new main-looper Handler, which gives the pressed
     * overlay time to show first.
     */
    public void ProcShowBombSelectorDialog(final int x_pos, final int y_pos) {
	    new Handler().postDelayed(new Runnable() {
	        @Override
	        public void run() {   
	            ShowBombSelectorDialog(x_pos, y_pos);
	        } 
	    }, 200); 
    }
    
	private Dialog mDialog = null;
    /**
     * Manual bomb picker: any earlier dialog is closed and dropped first, so only one selector
     * exists at a time. The dialog cannot be cancelled with back, so the player must confirm. The
     * coin cost is set from the wheel's current item before any scroll and updated after each
     * scroll stops.
     */
    public void ShowBombSelectorDialog(final int x_pos, final int y_pos ) {  
    	gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_DIALOG_ENTER);
    	
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    
        mDialog = new Dialog(mContext, R.style.NoTitleDialog);
        mDialog.setContentView(R.layout.dialog_bomb_selector);
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
        mDialog.setCancelable(false);
        
        FrameLayout  layout1 = (FrameLayout) mDialog.findViewById(R.id.flDialog);
          
        TextView tvLevelInfo = (TextView) mDialog.findViewById(R.id.tvLevelInfo);
        TextView tvLevelInfo1 = (TextView) mDialog.findViewById(R.id.tvLevelInfo1);
           
        final ImageView ivBomb_Dialog_Coin = (ImageView) mDialog.findViewById(R.id.ivBomb_Dialog_Coin);
        ivBomb_Dialog_Coin.setVisibility(View.INVISIBLE);
        
        final TextView tvBomb_Dialog_Coin = (TextView) mDialog.findViewById(R.id.tvBomb_Dialog_Coin);
        tvBomb_Dialog_Coin.setText("");
        
        final Button btnBombEnter = (Button) mDialog.findViewById(R.id.btnBombEnter);
        btnBombEnter.setVisibility(View.VISIBLE);
        
        wvSelectBomb = (WheelView) mDialog.findViewById(R.id.wvSelectBomb);
        wvSelectBomb.setVisibility(View.VISIBLE);
        
        String strBombInfo = String.format(mContext.getString(R.string.SelectBomb));
        tvLevelInfo.setText(strBombInfo);
        
        String strOneBombInfo = String.format(mContext.getString(R.string.SelectOneBomb));
        tvLevelInfo1.setText(strOneBombInfo);
        
        // On confirm, the dialog closes, bombs are placed from the stored coordinates with the
        // current bombSelIdx, and the host hears onRevealAll if RevealCount already covers the
        // grid, otherwise onRevealOne.
        btnBombEnter.setOnClickListener(new View.OnClickListener() {
		  	public void onClick(View arg0) {
		  	  gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_DIALOG_ENTER);
		  		
		  	  mDialog.cancel(); 

		  	  setBombMaskPos(x_pos, y_pos, bombSelIdx);
			  Log.e("onScrollingFinished", "BombType:" + gv.objAppData.getBombType(bombSelIdx));
			  
			  if (onRevealListener != null) {
					if (RevealCount >= (X_Boxs_Count * Y_Boxs_Count) ) {
						onRevealListener.onRevealAll();	
					} else {
						onRevealListener.onRevealOne();
					}
			  }
		  	} 
        });
        
        wvSelectBomb.setViewAdapter(new SelectBombAdapter());  
  	  	bombSelIdx = wvSelectBomb.getCurrentItem();  
  	    ivBomb_Dialog_Coin.setVisibility(View.VISIBLE);
  	  
  	  	// The bomb's coin cost is stored as a string in the app data; Integer.parseInt throws if
  	  	// it is not a whole number.
  	  	gv.reduceVal = Integer.parseInt(gv.objAppData.getBombCoin(bombSelIdx));
 		tvBomb_Dialog_Coin.setText("-" + gv.objAppData.getBombCoin(bombSelIdx));
        
  	    wvSelectBomb.addScrollingListener(new OnWheelScrollListener() {
		  	public void onScrollingStarted(WheelView wheel) {	  		
		  	}
		  	
		  	public void onScrollingFinished(WheelView wheel) {
		  		bombSelIdx = wheel.getCurrentItem();  
		  	    ivBomb_Dialog_Coin.setVisibility(View.VISIBLE);
		  	  	
		  	  	gv.reduceVal = Integer.parseInt(gv.objAppData.getBombCoin(bombSelIdx));
		  		tvBomb_Dialog_Coin.setText("-" + gv.objAppData.getBombCoin(bombSelIdx));
         	    Log.e("onScrollingFinished", "BombCoin:" + gv.reduceVal);
		  		btnBombEnter.setVisibility(View.VISIBLE);
        	}
        });
        
        wvSelectBomb.setCyclic(true);
        wvSelectBomb.setDrawShadows(false); 
        wvSelectBomb.setEnabled(true);

        mDialog.show();
    }
    
    /**
     * Automatic bomb picker: same dialog, but the confirm button stays hidden until the wheel
     * stops. The wheel starts on a random item and is spun by code, and the player can tap the
     * foreground layer to stop it early.
     */
    public void ShowAutoBombSelectorDialog(final int x_pos, final int y_pos ) {  
    	gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_DIALOG_ENTER);
    	
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    
        mDialog = new Dialog(mContext, R.style.NoTitleDialog);
        mDialog.setContentView(R.layout.dialog_bomb_selector);
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
        mDialog.setCancelable(false);
        
        FrameLayout layout1 = (FrameLayout) mDialog.findViewById(R.id.flDialog);
        final LinearLayout llDialog_fg = (LinearLayout) mDialog.findViewById(R.id.llDialog_fg);
        
        TextView tvLevelInfo = (TextView) mDialog.findViewById(R.id.tvLevelInfo);
        TextView tvLevelInfo1 = (TextView) mDialog.findViewById(R.id.tvLevelInfo1);
           
        final ImageView ivBomb_Dialog_Coin = (ImageView) mDialog.findViewById(R.id.ivBomb_Dialog_Coin);
        ivBomb_Dialog_Coin.setVisibility(View.INVISIBLE);
        
        final TextView tvBomb_Dialog_Coin = (TextView) mDialog.findViewById(R.id.tvBomb_Dialog_Coin);
        tvBomb_Dialog_Coin.setText("");
        
        final Button btnBombEnter = (Button) mDialog.findViewById(R.id.btnBombEnter);
        
        wvSelectBomb = (WheelView) mDialog.findViewById(R.id.wvSelectBomb);
        wvSelectBomb.setVisibility(View.VISIBLE);
        
        btnBombEnter.setVisibility(View.INVISIBLE);
        
        String strBombInfo = String.format(mContext.getString(R.string.SelectBomb));
        tvLevelInfo.setText(strBombInfo);
        
        String strOneBombInfo = String.format(mContext.getString(R.string.SelectOneBomb));
        tvLevelInfo1.setText(strOneBombInfo);
        
        // Same confirm flow as the manual picker; it can only be pressed after onScrollingFinished
        // has made the button visible.
        btnBombEnter.setOnClickListener(new View.OnClickListener() {
		  	public void onClick(View arg0) {
	
		  	  gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_DIALOG_ENTER);
		  		
		  	  mDialog.cancel(); 

		  	  setBombMaskPos(x_pos, y_pos, bombSelIdx);
			  Log.e("onScrollingFinished", "BombType:" + gv.objAppData.getBombType(bombSelIdx));
			  
			  if (onRevealListener != null) {
					if (RevealCount >= (X_Boxs_Count * Y_Boxs_Count) ) {
						onRevealListener.onRevealAll();	
					} else {
						onRevealListener.onRevealOne();
					}
			  }
		  	} 
        });
        
        
        // Tapping the foreground layer stops the spin and removes the layer so it cannot be tapped
        // again.
        llDialog_fg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FroceStopWheel();  
                llDialog_fg.setVisibility(View.GONE);
            }
        });
        
        wvSelectBomb.setViewAdapter(new SelectBombAdapter());     
  	    wvSelectBomb.addScrollingListener(new OnWheelScrollListener() {
		  	public void onScrollingStarted(WheelView wheel) {
		  	}
			  
		  	// Runs when the spin settles, whether on its own or through FroceStopWheel; it records
		  	// the landed item as the bomb choice, shows its coin cost and reveals the confirm
		  	// button.
		  	public void onScrollingFinished(WheelView wheel) {
		  		llDialog_fg.setVisibility(View.GONE);
		  		
		  		bombSelIdx = wheel.getCurrentItem();  
		  	    ivBomb_Dialog_Coin.setVisibility(View.VISIBLE);
		  	  	
		  	  	gv.reduceVal = Integer.parseInt(gv.objAppData.getBombCoin(bombSelIdx));
		  		tvBomb_Dialog_Coin.setText("-" + gv.objAppData.getBombCoin(bombSelIdx));
         	    Log.e("onScrollingFinished", "BombCoin:" + gv.reduceVal);
		  		btnBombEnter.setVisibility(View.VISIBLE);
        	}
	              
        });
        
        wvSelectBomb.setCyclic(true);
        wvSelectBomb.setDrawShadows(true); 
        wvSelectBomb.setEnabled(true);
      
        /* 隨機選一個子項 */
        int rndIndx = (int) (10 * Math.random());
        
        // Math.random() is below 1, so the start index is an int from 0 to 9.
        wvSelectBomb.setCurrentItem(rndIndx); 
        
        // After 550 ms, asks the wheel to scroll -500 items over 5500 ms, producing the long spin
        // that onScrollingFinished later resolves.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {      	     
        	    wvSelectBomb.scroll(-500, 5500);
            } 
        }, 550); 
        
        mDialog.show();
    }
    
    /**
     * Disables the wheel and silences the current sound before stopping the scroll, so the wheel
     * cannot be dragged again while it settles.
     */
    void FroceStopWheel() {
        wvSelectBomb.setEnabled(false);
  		gv.mSoundManager.stopSound();
        wvSelectBomb.stopScrolling();
    } 
    
    /**
     * Wheel adapter with one image per bomb type; it reuses the recycled ImageView when the wheel
     * passes one in, and builds a new one otherwise.
     */
    private class SelectBombAdapter extends AbstractWheelAdapter {

        public SelectBombAdapter() {	        	
        }

        @Override
        public View getItem(int pos, View cachedView, ViewGroup parent) {
    		ImageView img;  
    		if (cachedView != null) {
    			img = (ImageView) cachedView;
    		} else {
    			img = new ImageView(getContext());
    		}
    		
    		// The icon comes from the bomb index, and the row height from the
    		// SelectTheme_Wheel_Image_Width dimension, converted to whole pixels by the int cast.
    		int ResID = gv.objAppData.getBombIconResource(getContext(), pos);
    		
    		img.setImageResource(ResID);
    		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
    		img.setAdjustViewBounds(true);
    		
    	    int h = (int) getResources().getDimension(R.dimen.SelectTheme_Wheel_Image_Width);
    		img.setLayoutParams(new TableLayout.LayoutParams(
    				LayoutParams.MATCH_PARENT, h));

    		return img;
        }
        
        @Override
        
        public int getItemsCount() {
            return gv.objAppData.aryBombTypes.length;
        }
    }
     
    /**
     * Chooses the blast pattern from the selected bomb's icon: bomb_b01 maps to type 1, a single
     * cell. Any other icon leaves type 0, which matches no branch in setBombSetPosRange, so no
     * bomb is placed.
     */
    public void setBombMaskPos(int x_pos, int y_pos, int bombSelIdx) {
        final int X_Pos = x_pos;
        final int Y_Pos = y_pos;
    	
    	int x = X_Pos;
    	int y = Y_Pos;
    	
    	int W = X_Boxs_Count;
    	int H = Y_Boxs_Count;
    	
    	int imgResId = gv.objAppData.getBombIconResource(mContext, bombSelIdx);
    	
    	int type = 0;
    	
    	if (imgResId == R.drawable.bomb_b01) {
    		type = 1;  
    	}
    	
    	setBombSetPosRange(X_Pos, Y_Pos, type);
    }

    /**
     * Places bombs in a pattern around the 1-based cell: 2 is a horizontal row of three, 3 a
     * vertical column, 4 the centre plus four diagonals and 5 a plus shape. For example, type 5 at
     * (1,1) asks for (1,1), (1,0), (1,2), (0,1) and (2,1), and setNthBombSetPos silently skips the
     * ones that fall off the grid.
     */
    public void setBombSetPosRange(int X_Pos, int Y_Pos, int type) {		
    	
    	int x = X_Pos;
    	int y = Y_Pos;
    	int x_up, x_down, x_left, x_right;
    	int x_up_left, x_up_right, x_down_left, x_down_right;
    	int x_middle;
    	
    	int y_up, y_down, y_left, y_right;
    	int y_up_left, y_up_right, y_down_left, y_down_right;
    	int y_middle;
    	
    	int w = X_Boxs_Count;
    	int h = Y_Boxs_Count;

    	x_middle = x;
    	y_middle = y;
    	
    	x_up = x;
    	y_up = y - 1;
    	
    	x_down = x;
    	y_down = y + 1;
    	
    	x_left = x - 1;
    	y_left = y;
    	
    	x_right = x + 1;
    	y_right = y;
    	
    	x_up_right = x + 1;
    	y_up_right = y - 1;
    	
    	x_up_left = x - 1;
    	y_up_left = y - 1;
    	
    	x_down_right = x + 1;
    	y_down_right = y + 1;
    	
    	x_down_left = x - 1;
    	y_down_left = y + 1;
    	
    	if (type == 1) {
    		setNthBombSetPos(x_middle, y_middle);   		
    	} else if (type == 2) {
    		setNthBombSetPos(x_middle, y_middle);		
    		setNthBombSetPos(x_left, y_left);
    		setNthBombSetPos(x_right, y_right);
    	} else if (type == 3) {
    		setNthBombSetPos(x_middle, y_middle);		
    		setNthBombSetPos(x_up, y_up);
    		setNthBombSetPos(x_down, y_down);
    	} else if (type == 4) {
    		setNthBombSetPos(x_middle, y_middle);		
    		setNthBombSetPos(x_up_right, y_up_right);
    		setNthBombSetPos(x_up_left, y_up_left);
    		setNthBombSetPos(x_down_right, y_down_right);
    		setNthBombSetPos(x_down_left, y_down_left);
    	} else if (type == 5) {
    		setNthBombSetPos(x_middle, y_middle);		
    		setNthBombSetPos(x_up, y_up);
    		setNthBombSetPos(x_down, y_down);
    		setNthBombSetPos(x_left, y_left);
    		setNthBombSetPos(x_right, y_right);
    	}
    }
    
    /**
     * Puts a bomb on one 1-based cell if the cell is inside the grid and its tile is still
     * visible. It animates the bomb in, hides the pressed overlay, then runs a four-second
     * countdown on the tile before exploding it, so each placed bomb goes off on its own timer.
     */
    public void setNthBombSetPos(int x_pos, int y_pos) {
        final int X_Pos = x_pos;
        final int Y_Pos = y_pos;
    	
    	int x = X_Pos;
    	int y = Y_Pos;
    	
	    int X_SetPos = x;
	    int Y_SetPos = y;

	    // Positions outside the grid are ignored
	    if (X_SetPos >= 1 && X_SetPos <= X_Boxs_Count && Y_SetPos >= 1 && Y_SetPos <= Y_Boxs_Count) {
	    	
	    	int r = getChildCount(); 
	    	
	        TableRow tr = (TableRow) getChildAt(Y_SetPos - 1); 
	
	        if (tr != null) {
	    	
			   	int c = tr.getChildCount(); 
				
				// X_SetPos - 1 and Y_SetPos - 1 turn the 1-based tag coordinates into the
				// zero-based child indexes of the rows and the cells inside them.
				View childMaskView = tr.getChildAt(X_SetPos - 1);
				
				if (childMaskView.getVisibility() == View.VISIBLE) {
					final ImageView image_childBomb = (ImageView) childMaskView.findViewById(R.id.image_Bomb);
					final TextView tv_childMask = (TextView) childMaskView.findViewById(R.id.tv_reduceCoin);
					final View mask_Pressed = childMaskView.findViewById(R.id.mask_pressed);
					
					image_childBomb.setVisibility(View.VISIBLE);
					image_childBomb.setScaleType(ImageView.ScaleType.FIT_XY);
					
					int imgResId = gv.objAppData.getBombIconResource(mContext, bombSelIdx);	
					
					image_childBomb.setImageResource(imgResId);
					// The tag stores the icon's resource id; the click handler casts it back to
					// Integer when the bomb is tapped.
					image_childBomb.setTag(imgResId);
				    
					Animation am = AnimationUtils.loadAnimation(getContext(), R.anim.hint2);
					// Fill-before keeps the first animation frame during any start offset, and
					// fill-after false lets the icon return to its normal state once the hint2
					// animation ends.
					am.setFillEnabled(true);
					am.setFillBefore(true);
					am.setFillAfter(false);
					
					image_childBomb.setAnimation(am);
					
					am.setAnimationListener(new Animation.AnimationListener() {
					  	public void onAnimationStart(Animation arg0) {
					  		
					  	}
					  	
					  	public void onAnimationRepeat(Animation arg0) {
			    			
					  	}
			              
					  	public void onAnimationEnd(Animation arg0) {
					  		if (mask_Pressed.getVisibility() == View.VISIBLE) {
					  			mask_Pressed.setVisibility(View.GONE);
							}
					  		
					  		// Ticks every 500 ms for 4000 ms and shows whole seconds left, cut
					  		// down by the int cast: at 2600 ms left the label reads 2.
					  		final CountDownTimer mCountDownTimer = new CountDownTimer(4000, 500) {
			        		    
						            @Override
						            public void onTick(long millisUntilFinished) {
						            	tv_childMask.setVisibility( View.VISIBLE );
						                int secondsLeft = (int) (millisUntilFinished / 1000.0f) ;
						                
						                tv_childMask.setText(String.valueOf(secondsLeft));
						            }
						            
						    		@Override
							        public void onFinish() {
						    			tv_childMask.setText("0");
						    			
						        		// Explodes 300 ms after the label reaches 0, using the
						        		// final copies of the coordinates captured when the bomb
						        		// was placed.
						        		new Handler().postDelayed(new Runnable() {
						        		    @Override
						        		    public void run() {		        		    	
						        		    	setNthBombExplosion(X_Pos, Y_Pos);
						        		    }                
						        		}, 300);
					        	
						    		}
							};	
							
							mCountDownTimer.start();
			        	    
			        	}
					});		
					
					am.startNow();
					// BombCount is increased right away, not when the bomb explodes.
					BombCount++;
				}
	        } 
	    } 
    }
  
    /**
     * Explodes the bomb on one 1-based cell and advances that tile's site by one damage stage: a
     * castle needs three hits, a wall two and a tree one, and the final hit hides the tile. Each
     * tile hidden here adds one to RevealCount, and onRevealAll is reported once the count covers
     * the grid.
     */
    public void setNthBombExplosion(int x_pos, int y_pos) {
    	int x = x_pos;
    	int y = y_pos;
    	
	    int X_SetPos = x;
	    int Y_SetPos = y;

	    // Positions outside the grid wrap around to the opposite edge
	    if (x > X_Boxs_Count) {
	        // For example, with 6 columns x=7 becomes 1 and x=0 becomes 6; this only handles a
	        // single step past an edge, and anything further out fails the range check below.
	        X_SetPos = 1;
	    } else if (x <= 0) {
	        X_SetPos = X_Boxs_Count;
	    }
	    
	    if (y > Y_Boxs_Count) {
	        Y_SetPos = 1;
	    } else if (y <= 0) {
	        Y_SetPos = Y_Boxs_Count;
	    }
	    
	    if (X_SetPos >= 1 && X_SetPos <= X_Boxs_Count && Y_SetPos >= 1 && Y_SetPos <= Y_Boxs_Count) {
	    	
	    	int r = getChildCount(); 
	    	
	        TableRow tr = (TableRow) getChildAt(Y_SetPos - 1); 
	
	        if (tr != null) {
	    	
			   	int c = tr.getChildCount(); 
				
				View childMaskView = tr.getChildAt(X_SetPos - 1);
				
				if (childMaskView.getVisibility() == View.VISIBLE) {
					TextView tv_childMask = (TextView) childMaskView.findViewById(R.id.tv_reduceCoin);
					tv_childMask.setVisibility( View.INVISIBLE );
	
					ImageView image_childBomb = (ImageView) childMaskView.findViewById(R.id.image_Bomb);
					ImageView img_Site = (ImageView) childMaskView.findViewById(R.id.image_Site);
					
					// A new ExplosionField is built for every explosion and plays the particle
					// effect for the bomb image; the image itself is hidden right after.
					final ExplosionField explosionField = new ExplosionField(mContext,
				            new ExplodeParticleFactory());
					
					explosionField.explode(image_childBomb);
					
					image_childBomb.setVisibility(View.GONE);	
					
					gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_ON_BOMB);
					
					if (childMaskView.getVisibility() == View.VISIBLE) {
					    // Each test compares ConstantState against a fresh drawable to find the
					    // current stage, and only one branch runs per hit: castle goes to
					    // broken_1st, broken_1st to broken_2nd, and broken_2nd disappears; wall
					    // goes to broken_1st, then disappears; tree disappears at once.
					    if (img_Site.getBackground().getConstantState().equals(AppCompatResources.getDrawable(mContext, R.drawable.site_castle).getConstantState())) {
					       img_Site.setBackgroundResource(R.drawable.site_castle_broken_1st);    
					    } else if (img_Site.getBackground().getConstantState().equals(AppCompatResources.getDrawable(mContext, R.drawable.site_castle_broken_1st).getConstantState())) {
					       img_Site.setBackgroundResource(R.drawable.site_castle_broken_2nd);    
					    }  
					    else if (img_Site.getBackground().getConstantState().equals(AppCompatResources.getDrawable(mContext, R.drawable.site_castle_broken_2nd).getConstantState())) {
					       img_Site.setVisibility(View.INVISIBLE);  
					       childMaskView.setVisibility(View.INVISIBLE);  
					    }
					    else if (img_Site.getBackground().getConstantState().equals(AppCompatResources.getDrawable(mContext, R.drawable.site_wall).getConstantState())) {
					       img_Site.setBackgroundResource(R.drawable.site_wall_broken_1st);    
					    } else if (img_Site.getBackground().getConstantState().equals(AppCompatResources.getDrawable(mContext, R.drawable.site_wall_broken_1st).getConstantState())) {
					       img_Site.setVisibility(View.INVISIBLE);  
					       childMaskView.setVisibility(View.INVISIBLE);  
					    }
					    else if (img_Site.getBackground().getConstantState().equals(AppCompatResources.getDrawable(mContext, R.drawable.site_tree).getConstantState())) {
					       img_Site.setVisibility(View.INVISIBLE);  
					       childMaskView.setVisibility(View.INVISIBLE);  
					    }
					}
					
			        childMaskView.setClickable(false); 
			        
			        // Only a tile hidden by this hit is counted, so damaging a castle or wall
			        // without removing it leaves RevealCount unchanged.
			        if (childMaskView.getVisibility() == View.INVISIBLE) {
		        	    RevealCount++;
			        }	        
				} 
	        }
	        
      	    Log.e("onScrollingFinished", "RevealCount:" + RevealCount);
    	}
	    
	  	// Checked after every call, even when nothing was hit, so the host may receive onRevealAll
	  	// more than once after the grid is cleared.
	  	if (onRevealListener != null) {
			if (RevealCount >= (X_Boxs_Count * Y_Boxs_Count) ) {
				onRevealListener.onRevealAll();	
			}
	    }
    }
  
    /**
     * Plays the button sound and shows the app's exit confirmation with title and message taken
     * from string resources.
     */
    public void showCloseDialog() {        
       gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
       
       String strExitTitle = mContext.getResources().getString(R.string.dlg_exit_title);
       String strExitMsg = mContext.getResources().getString(R.string.dlg_exit_msg);
       
       MyTools.ShowExitDialog(mContext, strExitTitle, strExitMsg);
    }
    
	/**
	 * Starts a 500 ms accelerating 3D flip from start to end degrees about the view's centre, with
	 * a depth of 310. The view keeps its final angle, and DisplayNextView hides it when the flip
	 * ends; the centre comes from the current size, so an unmeasured view turns about (0,0).
	 */
	private void applyRotation(float start, float end, View view) {
		// Find the center of the container
		final float centerX = view.getWidth() / 2.0f;
		final float centerY = view.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener hides the view once the rotation ends
		Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX,
				centerY, 310.0f, true);

		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(view));

		view.startAnimation(rotation);
	}
	
	/**
	 * Runnable that flips its view back from 90 to 0 degrees over 1000 ms with a decelerating
	 * ease, the reverse of the first half played by applyRotation.
	 */
	private final class SwapViews implements Runnable {
		View swView = null;

		public SwapViews(View dnView) {
			swView = dnView;
		}

		public void run() {
			final float centerX = swView.getWidth() / 2.0f;
			final float centerY = swView.getHeight() / 2.0f;
			Rotate3dAnimation rotation;

			swView.requestFocus();

			rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f,
					false);

			rotation.setDuration(1000);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());

			swView.startAnimation(rotation);
		}
	}
	
	/**
	 * Animation listener that makes its view invisible when the animation ends, which leaves a
	 * tile flipped by ClearMask hidden afterwards.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		View dnView = null;

		public DisplayNextView(View view) {
			dnView = view;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
            dnView.setVisibility(View.INVISIBLE); 
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}
	
}
