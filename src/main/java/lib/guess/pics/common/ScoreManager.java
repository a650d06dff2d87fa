/*
 * Keeps the player's score in memory and writes every change to its own SharedPreferences file. On
 * construction the stored value is read. When nothing is stored, the player is marked as new,
 * given the starting score of 1000, and that score is saved at once.
 */
package lib.guess.pics.common;

import android.content.Context;
import android.content.SharedPreferences;

import lib.guess.pics.R;

public class ScoreManager
{
    final int InitScore = 1000;
    public boolean isNewUser = false;

    static final String PREF_SHAREDPREFERENCES_NAME = "SHAREDPREFERENCES_NAME";
    static final String PREF_USERSCORE = "USER_SCORE";

    Context mContext;
    int mUserScore = 0;

    public ScoreManager(Context c)
    {
        mContext=c;

        SharedPreferences settings = mContext.getSharedPreferences(PREF_SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        // -99 marks a missing entry, so a stored score of exactly -99 would also be treated as a
        // new user.
        mUserScore = settings.getInt(PREF_USERSCORE, -99);

        if (mUserScore == -99)
        {
            isNewUser = true;
            mUserScore = InitScore;
            // 第一次進來遊戲，要賦予初始分數
            SaveData();
        }
    }

    public String getNewUserMsg()
    {
        // The string resource is expected to contain one format slot that takes the starting
        // score.
        String msg = String.format(mContext.getString(R.string.NewUser_Msg),InitScore);
        return msg;
    }

    public int getUserScore()
    {
        return mUserScore;
    }

    public void setUserScore(int Score)
    {
        mUserScore = Score;
        SaveData();
    }

    public void addScore(int Score)
    {
        mUserScore += Score;
        SaveData();
    }

    public boolean removeScore(int Score)
    {
        // The spend is refused when the score would go below zero. For example, with 50 points,
        // removeScore(80) returns false and the score stays 50.
        if (Score > mUserScore)
        {
            return false;
        }else {
            mUserScore -= Score;
            SaveData();
            return true;
        }
    }

    private void SaveData()
    {
        SharedPreferences settings = mContext.getSharedPreferences(PREF_SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsPrivateEditor = settings.edit();
        // commit writes synchronously, so each score change is on disk before the method returns.
        prefsPrivateEditor.putInt(PREF_USERSCORE, mUserScore).commit();
    }

}
