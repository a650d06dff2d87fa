/*
 * Keeps the player's coin balance in memory and in the APP_DATA preferences under USER_COINS. The
 * constructor loads the stored value; a missing value reads as -99, which marks a new user and is
 * replaced by InitCoins and saved. AddCoins starts from the stored value and may open the reward
 * dialog. RemoveCoins deducts from the in-memory balance only when that balance covers the cost.
 */
package lib.guess.pics.picpuzzle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import lib.guess.pics.R;
import lib.guess.pics.app.GlobalVariable;
import lib.guess.pics.common.MyTools;

public class CoinManager {
	Context mContext;
	int mUserCoins = 0; //可用的金幣總數

	static final String PREF_USERCOINS = "USER_COINS" ; //儲存資料的key

	public GlobalVariable gv;
	public int InitCoins = 0; //初使金幣
	public boolean isNewUser = false;

	//程式設定檔 key字串
	static final String PREF_APP = "APP_DATA";

	public CoinManager(Context c) {
		// 建構元素
		mContext = c;		
		gv = GlobalVariable.getInstance();
		
		//讀取現有金幣數
		mUserCoins = getUserCoins();
		
		//使用者第一次使用時, 給與初始金幣
		if (mUserCoins == -99) {
			// -99 is the default that getUserCoins returns when no value is stored, so it appears
			// only before the first save.
			isNewUser = true;
			
			mUserCoins = InitCoins;
			SaveData();
		}
	}

	@SuppressLint("StringFormatMatches")
	public String getNewUserMsg() {
		return String.format(mContext.getString(R.string.NewUser_Msg), InitCoins);
	}

	//取得金幣數
	public int getUserCoins() {
		// 取得偏好設定
		SharedPreferences settings = mContext.getSharedPreferences(PREF_APP, mContext.MODE_PRIVATE);

		// 傳回讀取值
		return settings.getInt(PREF_USERCOINS, -99);
	}
	//設定金幣數
	public void setUserCoins(int Coins) {
		//設定金幣
		mUserCoins = Coins;	
		
		//儲存
		SaveData();
	}
	
	//增加金幣
	public void AddCoins(int Coins) {
		int mCurrCoins = getUserCoins();
		
		// With a stored balance of 0 or less, a deduction changes nothing and opens the reward
		// dialog. A stored 5 with -8 becomes -3, is saved, and then opens the dialog.
		if (mCurrCoins <= 0 && Coins < 0) {
			//當沒有金幣可扣時, 則彈跳出"免費幣"得幣選項
			MyTools.getRewardDlag(mContext);
		} else {
			//增減金幣
			mUserCoins = (mCurrCoins + Coins);		
						
			//儲存金幣
			setUserCoins(mUserCoins);
			
			//儲存
			this.SaveData();
			
			if (mUserCoins <= 0) {
				//當沒有金幣可扣時, 則彈跳出"免費幣"得幣選項
				MyTools.getRewardDlag(mContext);
			}
		}
	}

	//使用金幣
	public boolean RemoveCoins(int Coins) {
		boolean IsSuccess = false;
		// Spending more than the balance leaves it unchanged and returns false; a balance of 3
		// coins cannot pay 5.
		if (Coins > mUserCoins) {
			//金幣不足
			IsSuccess = false;
		} else {
			//金幣可使用
			IsSuccess = true;			
			
			//扣金幣
			mUserCoins = mUserCoins - Coins;		
							
			//儲存
			this.SaveData();
		}
		
		return IsSuccess;
	}
	
	//儲存資料
	private void SaveData() {
		// 取得偏好設定
		SharedPreferences settings = mContext.getSharedPreferences(PREF_APP,
				mContext.MODE_PRIVATE);

		// 設定記錄內容
		settings.edit().putInt(PREF_USERCOINS, mUserCoins).commit();
	}
}
