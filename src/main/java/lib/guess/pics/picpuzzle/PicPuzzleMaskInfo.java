/*
 * Inflates a layout holding three rows (outside, middle and core), each a RelativeLayout with a
 * coin TextView and an ImageView, and exposes them as public fields. Both constructors run Init,
 * which binds the views and adds the inflated root to fill this layout. setReduceCoin then shows
 * each row with its coin text or removes it from the layout when its string is empty.
 */
package lib.guess.pics.picpuzzle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.guess.pics.R;

public class PicPuzzleMaskInfo extends LinearLayout {
	

	public  RelativeLayout layout_outside;
	public  RelativeLayout layout_middle;
	public  RelativeLayout layout_core;


	public TextView tv_outside;
	public TextView tv_middle;
	public TextView tv_core;

	public ImageView Img_outside;
	public ImageView Img_middle;
	public ImageView Img_core;


	private Context mContext;


	public PicPuzzleMaskInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		Init();
	}

	public PicPuzzleMaskInfo(Context context) {
		super(context);
		mContext=context;
		Init();
	}

	/**
	 * Called from both constructors, so every public field is bound before first use.
	 */
	private void Init() {
	 
		LinearLayout info_Mask;
		//初始化
		info_Mask = (LinearLayout) View.inflate(mContext, R.layout.picpuzzle_mask_info, null);

		//layout
        layout_outside = (RelativeLayout) info_Mask.findViewById(R.id.layout_outside);
        layout_middle = (RelativeLayout) info_Mask.findViewById(R.id.layout_middle);
        layout_core = (RelativeLayout) info_Mask.findViewById(R.id.layout_core);

        //textview
		tv_outside = (TextView) info_Mask.findViewById(R.id.tv_outside);
		tv_middle = (TextView) info_Mask.findViewById(R.id.tv_middle);
		tv_core = (TextView) info_Mask.findViewById(R.id.tv_core);

		Img_outside = (ImageView) info_Mask.findViewById(R.id.image_outside);
		Img_middle = (ImageView) info_Mask.findViewById(R.id.image_middle);
		Img_core = (ImageView) info_Mask.findViewById(R.id.image_core);
		
		//添加layout
		info_Mask.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		// The inflated root has MATCH_PARENT params set first, so it fills this layout once added.
		addView(info_Mask);
	}
	//设置显示金币值
	public  void setReduceCoin(String outside,String middle,String core)
	{//如果金币为空,则隐藏对应的layout。
		// Each row is handled on its own. For example, ("10", "", "5") shows the outside and core
		// rows and sets middle to GONE, so it takes no space. A null string is not equal to "", so
		// it takes the visible branch and String.valueOf turns it into the text "null".
		if(!"".equals(outside))
		{
			tv_outside.setText(String.valueOf(outside));
			layout_outside.setVisibility(View.VISIBLE);
		}else
			layout_outside.setVisibility(View.GONE);

		if(!"".equals(middle))
		{
			tv_middle.setText(String.valueOf(middle));
			layout_middle.setVisibility(View.VISIBLE);
		}else
			layout_middle.setVisibility(View.GONE);

		if(!"".equals(core))
		{
			tv_core.setText(String.valueOf(core));
			layout_core.setVisibility(View.VISIBLE);
		}else
			layout_core.setVisibility(View.GONE);

	}


}
