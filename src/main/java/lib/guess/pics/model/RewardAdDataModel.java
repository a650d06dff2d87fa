/*
 * Carries the coin amount, as a string, that a finished reward ad grants. The no-argument
 * constructor leaves that amount null.
 */
package lib.guess.pics.model;

/**
 * [Reward Ad Data]
 * 當玩家看完廣告獎勵增加的金額
 */
public class RewardAdDataModel
{
	private static final String TAG = "RewardAdDataModel";
	
	private String mAddCoins;

	public RewardAdDataModel(){}
	public RewardAdDataModel(String addCoins)
	{
		mAddCoins = addCoins;
	}
	
	public static RewardAdDataModel newInstance(String addCoins)
	{
		return new RewardAdDataModel(addCoins);
	}

	public String getAddCoins()
	{
		return mAddCoins;
	}
}
