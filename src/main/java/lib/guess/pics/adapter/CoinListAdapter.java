/*
 * Fills the coin store list, which mixes in-app purchase SKUs with a watch-a-video reward entry,
 * and picks a row layout by each item's class. A SKU row strips the coin words from its
 * description to show the title and price. Tapping it parses a coin count from that description
 * and starts the purchase through IabManager. Tapping the reward row plays a sound, then shows a
 * rewarded ad, or a dialog when offline. The dialog, hint image, IAB manager and last coin count
 * are static fields, so the static row builders can reach them, and each new adapter overwrites
 * them for all instances.
 */
package lib.guess.pics.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import goo.lib.iap.SkuDetails;

import java.util.List;

import lib.guess.pics.R;
import lib.guess.pics.common.IabManager;
import lib.guess.pics.common.MyTools;
import lib.guess.pics.common.SoundManager;
import lib.guess.pics.dlg.Dlg_RewardAdEvent;
import lib.guess.pics.model.RewardAdDataModel;

public class CoinListAdapter extends BaseAdapter
{
	/**
	 * An item that is neither SkuDetails nor RewardAdDataModel gets this type, and getView builds
	 * no row for it and returns null, so the list should hold only those two classes.
	 */
	private static final int VIEW_TYPE_UNKNOWNVIEW = 0;
	private static final int VIEW_TYPE_IAB = 1;
	private static final int VIEW_TYPE_REWARD_AD = 2;
	
	private static final int VIEW_TYPE_COUNT = 3;		// view 種類個數
	
	private List<Object> mDataList;
	public static Dlg_RewardAdEvent mAct;
	public static ImageView mImgHint;
	public static IabManager mIabManager;
	/**
	 * Coin count parsed from the last tapped SKU and handed to IabManager with its SKU id.
	 */
	public static int mAddCoins;
	public static String Tag = "CoinListAdapter";
	
	public CoinListAdapter(List<Object> dataList,
						   Dlg_RewardAdEvent act, 
						   ImageView imgHint,
						   IabManager IabMgr) 
	{
		// The list is kept by reference; to show a new list, call swapData.
		mDataList = dataList;
		mAct = act;
		mImgHint = imgHint;
		mIabManager = IabMgr;
	}

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }
    @Override
    public int getItemViewType(int position) 
    {
    	int result = VIEW_TYPE_UNKNOWNVIEW;
   	 	Object Item = getItem(position);//依 position 取得 item
        if (Item instanceof SkuDetails) {
      	   	result = VIEW_TYPE_IAB;	
        }else if(Item instanceof RewardAdDataModel) {
      	   	result = VIEW_TYPE_REWARD_AD;
        }
        return result;
    }
	
	public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }
	
	/**
	 * Returns null only for a null list; an out-of-range position still throws from List.get.
	 */
	public Object getItem(int position) {
        return mDataList != null ? mDataList.get(position) : null;
    }
	
	public long getItemId(int position) {
        return position;
    }
	
	/**
	 * A null list reports false here, while getCount reports 0.
	 */
	public boolean isEmpty() {
		return ((mDataList != null) && (mDataList.size() == 0));
	}
	
	public void swapData(List<Object> mDataList2) {
        mDataList = mDataList2;
        // Tells the attached list view to call getCount and getView again for the new data.
        notifyDataSetChanged();
    }
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	View view = null;
        Object Item = getItem(position);
        // The list view hands back only a convertView of the same view type, so each builder gets
        // a view it made itself, and that view's tag holds its own Holder class.
        switch (getItemViewType(position)) 
        {
	        case VIEW_TYPE_IAB: {// 內購方案
	        	view = getViewForTypeIabData((SkuDetails)Item, convertView, parent);
	        	break;
	        }case VIEW_TYPE_REWARD_AD: {// 看影片換金幣
	        	view = getViewForTypeRewardAdData((RewardAdDataModel)Item, convertView, parent);
	        	break;
	        }
        }
        return view;
    }

	private static View getViewForTypeRewardAdData(final RewardAdDataModel Item, 
										    View convertView, 
										    ViewGroup parent) 
	{
		// Caches the child lookups in the row's tag, so a recycled row skips the findViewById
		// calls.
		class Holder
		{
			ImageView imgRewardAdItem;
			RelativeLayout layoutAdItem;
			TextView 	  tvRewardAdCoin;
		}
		Holder holder;
		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.listview_reward_ad_item, parent, false);
			holder = new Holder();
			holder.layoutAdItem = (RelativeLayout) convertView.findViewById(R.id.layout_reward_ad_item);
			holder.imgRewardAdItem = (ImageView) convertView.findViewById(R.id.img_reward_ad_item);
			holder.tvRewardAdCoin = (TextView) convertView.findViewById(R.id.tvRewardAdCoin);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}

		//新增icon
		holder.imgRewardAdItem.setImageResource(R.drawable.reward_icon);
		holder.tvRewardAdCoin.setText(Item.getAddCoins());
		
		// On tap, with a network connection the manager shows the rewarded ad for the dialog;
		// otherwise the network message dialog is shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAct.gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
				if (MyTools.isNetworkConnected(mAct)) {
					mAct.gv.objAD_Manager.ShowRewardAD2(mAct);
				}else{
					String dlgMsg = mAct.getString(R.string.msg_network_connect);
					showMsgDialog(dlgMsg);
				}
			}
		});
		
		// 取得點擊動畫
		MyTools.addClickEffectToView(holder.layoutAdItem);
		
		// 新增引導動畫
		mAct.RunHintAinm(mImgHint);
		// The hint animation is started on every bind of this row, not only the first.
		return convertView;
	}

	@SuppressWarnings("deprecation")
	private static void showMsgDialog(String Msg)
	{
		String screenSize = MyTools.GetScreenSize(mAct);
		AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
		builder.setTitle("");
		builder.setMessage(Msg);
	    builder.setPositiveButton(R.string.dlg_enter_btn,
		    new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mAct.gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
					dialog.cancel();
				}
	    });
	    AlertDialog dialog = builder.create();
	    dialog.show();
	    
	    TextView tv_msg = (TextView) dialog.findViewById(android.R.id.message);
	    Button btn_Positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

	    // contains also matches "xlarge". Large screens get the dimension resource as the text
	    // size; other screens get platform text appearances.
	    if (screenSize.contains("large"))
	    {
	    	float msgSize = mAct.getResources().getDimension(R.dimen.dlg_msg_TextSize);
	    	tv_msg.setTextSize(msgSize);
	    	btn_Positive.setTextSize(msgSize);
	    }else{
	    	// The one-argument setTextAppearance exists only from API 23 (M), so older devices use
	    	// the overload that takes a Context.
	    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
	    		tv_msg.setTextAppearance(mAct, android.R.style.TextAppearance_Medium);
		    	btn_Positive.setTextAppearance(mAct, android.R.style.TextAppearance_Widget_Button);
	    	}else{
	    		tv_msg.setTextAppearance(android.R.style.TextAppearance_Medium);
		    	btn_Positive.setTextAppearance(android.R.style.TextAppearance_Widget_Button);
	    	}
	    }
	}

	private static View getViewForTypeIabData(final SkuDetails Item, 
											  View convertView, 
											  ViewGroup parent) 
	{
		class Holder
		{
			RelativeLayout layoutIabItem;
			ImageView ivCoinIcon;
			TextView tvIabCoinTitle;
			TextView tvPurchasePrice;
		}
		Holder holder;
		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.listview_iab_item, parent, false);
			holder = new Holder();
			holder.layoutIabItem = (RelativeLayout) convertView.findViewById(R.id.layout_iab_item);
			holder.ivCoinIcon = (ImageView) convertView.findViewById(R.id.ivCoinIcon);
			holder.tvIabCoinTitle = (TextView) convertView.findViewById(R.id.tvIabCoinTitle);
			holder.tvPurchasePrice = (TextView) convertView.findViewById(R.id.tvPurchasePrice);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// 標題移除 coins / 金幣 字樣
		String title = Item.getDescription();
		if (title.contains("coins") || 
			title.contains("金幣") || 
			title.contains("金币"))
		{
			title = title.replace("coins", "").replace("金幣", "").replace("金币", "");
		}
		holder.tvIabCoinTitle.setText(title);
		// Shown as the currency code, a space, then the price string, both from the SKU.
		holder.tvPurchasePrice.setText(Item.getPriceCurrencyCode() + " " + Item.getPrice());

		holder.layoutIabItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				String title = Item.getDescription();
				if (title.contains("coins") || 
					title.contains("金幣") || 
					title.contains("金币"))
				{
					// Also strips "+" and spaces: "+100 coins" becomes "100". parseInt then reads
					// the digits alone, so other text or a coin word cased otherwise is dropped too.
					title = title.replace("coins", "")
							.replace("金幣", "").replace("金币", "")
							.replace("+", "").replace(" ", "");
				}
				// A description with no digits leaves an empty string, and one over the int range
				// is too large; either way parseInt throws NumberFormatException inside this click
				// handler.
				mAddCoins = Integer.parseInt(title.replaceAll("[^0-9]", ""));
				// With no IAB helper yet, the manager resets it and then buys. Otherwise the buy
				// starts straight away, using the dialog as its activity.
				if (mIabManager.mIabHelper == null)
				{
					mIabManager.ReSetIabAndPhaseIabItem(Item.getSku(),mAddCoins);
				}else{
					mIabManager.onPhaseIabItem(mAct, Item.getSku(), mAddCoins);
				}
			}
		});
		
		// 取得點擊動畫
		MyTools.addClickEffectToView(holder.layoutIabItem);
		
		return convertView;
	}
}
