/*
 * Loads one level's definition from a string-array resource named after the level's pack id,
 * splits the entry at the level index on '|' into fields, and parses the puzzle detail field into
 * parallel card-count and color-mode arrays. The level's lock/play/pass state is kept in
 * SharedPreferences under a key built from the pack id and level index. The constructor restores
 * that state, and setLevelState writes it back at once. A best time is stored beside it under a
 * similar key, and reads give -1 when none has been saved.
 */
package lib.guess.pics.app;

import android.content.Context;
import android.content.SharedPreferences;

import lib.guess.pics.common.MyTools;

public class LevelData {

   /**
    * States are persisted by ordinal, so reordering these constants changes the meaning of values
    * already saved on a device.
    */
   public enum LevelState {
      LOCK,
      PLAY,
      PASS
   }

   /**
    * Stays -1 until setTargetIndex is called; nothing in this class assigns it otherwise.
    */
   int iTargetIndex = -1;
   
   /**
    * Positions of the fields within one '|'-separated entry; for example "7|T1|a|H|2:4-a,2-b|M"
    * gives LevelNo 7, ThemeID "T1", CardType "a", PuzzleHint "H", detail "2:4-a,2-b" and ImageMode
    * "M".
    */
   final int xml_LevelNo_Idx = 0;
   final int xml_CardThemeID_Idx = 1;
   final int xml_CardType_Idx = 2;
   final int xml_PuzzleHint_Idx = 3;
   final int xml_PuzzleDetail = 4; //1:4-a
   final int xml_ImageMode_Idx = 5;

   LevelState curLevelState = LevelState.LOCK;
   String sTargetName = "";
   String chTargetName = "";

   public int LevelNo = 1;

   public String CardType = "a";

   /**
    * Number of card groups listed in the puzzle detail
    */
     public int PuzzleMode = 4;
     public String PuzzleModeExtraParam = ""; 


   /**
    * 4:2-a,2-b,2-c,2-d
    * mode:count-color,...
    */
   public String PuzzleDetail = "N";

   public String ImageMode = "";
   public String PuzzleHint ="";

   /**
    * CardCount and ColorMode are parallel arrays of length PuzzleMode, filled by the constructor
    * from the detail groups in order.
    */
   public int[] CardCount;
   public String[] ColorMode;

    //For BestTime sp data
    public int PackIdx =0;
    public int ThemeIdx =0;
    public int LevelIdx = 0;
    GlobalVariable gv;

    String[] aryLevelData;

    public String PackID = "";
    public String ThemeID = "";
    Context ctx;

    public LevelData(Context context, int Pack_Idx, int Level_Idx) {
        ctx = context;

        gv = GlobalVariable.getInstance();

        PackIdx = Pack_Idx;
        LevelIdx = Level_Idx;

        PackID = gv.objAppData.getPackID(PackIdx);

        String ArrayName = "level_data_" + PackID;
        int resid = MyTools.getResourceIdByName(context, "array", ArrayName);
        String[] aryLevelDatas = context.getResources().getStringArray(resid);

        // LevelIdx is a zero-based position in the pack's array and must be in range, or the
        // lookup throws.
        aryLevelData = aryLevelDatas[LevelIdx].split("\\|");

        //parsing data
        LevelNo = Integer.parseInt(aryLevelData[xml_LevelNo_Idx]);
        ThemeID = aryLevelData[xml_CardThemeID_Idx];
        CardType = aryLevelData[xml_CardType_Idx];

        // Puzzle Detail
        PuzzleDetail = aryLevelData[xml_PuzzleDetail]; //1:4-a

        // Tracing "2:4-a,2-b": PuzzleMode is 2, the groups are "4-a" and "2-b", so CardCount
        // becomes {4, 2} and ColorMode {"a", "b"}; the list must hold at least PuzzleMode groups
        // or the loop throws.
        PuzzleMode = Integer.parseInt(PuzzleDetail.split("\\:")[0]);
        CardCount = new int[PuzzleMode];
        ColorMode = new String[PuzzleMode];
        String[] aryPuzzleDetail = PuzzleDetail.split("\\:")[1].split("\\,");
        for(int i=0; i<PuzzleMode; i++) {
            CardCount[i] = Integer.parseInt(aryPuzzleDetail[i].split("\\-")[0]);
            ColorMode[i] = aryPuzzleDetail[i].split("\\-")[1];
        }

        // ImageMode
        ImageMode = aryLevelData[xml_ImageMode_Idx];

        // Hint
        PuzzleHint = aryLevelData[xml_PuzzleHint_Idx];


        // Must run last, because the preference key it reads is built from PackID and LevelIdx set
        // above.
        RestoreData();
    }


    public void GenTargetIndex() {

    }

       public int getTargetIndex() {
           return iTargetIndex;
       }

       public void setTargetIndex(int index) {
           iTargetIndex = index;
       }

    public String getTargetName() {
        return sTargetName;
    }

    public void setTargetName(String TargetName) {
        sTargetName = TargetName;
    }

    public String getTargetChName() {
        return chTargetName;
    }

    public void setTargetChName(String TargetChName) {
        chTargetName = TargetChName;
    }

    public String getThemeID() {
        return ThemeID;
    }

    public void setThemeID(String sThemeID) {
        ThemeID = sThemeID;
    }

    public LevelState getLevelState() {
        return curLevelState;
    }

    public void setLevelState(LevelState newLevelState) {
        curLevelState = newLevelState;
        // Every state change is written straight to preferences, so callers need no separate save
        // step.
        SaveData();
    }

    public int getBestTime() {
        SharedPreferences settings = ctx.getSharedPreferences(Constants.PREF_SP_LEVEL, Context.MODE_PRIVATE);
        // The key is the best-time prefix, then "_", the pack id, "_" and the level index; -1
        // means no time has been recorded.
        int BestTime =   settings.getInt(Constants.PREF_SP_LEVEL_BEST_TIME + "_" + PackID + "_" + LevelIdx, -1);
        return BestTime;
    }

    public void setBestTime(int duration) {
        SharedPreferences settings = ctx.getSharedPreferences(Constants.PREF_SP_LEVEL, Context.MODE_PRIVATE);
        settings.edit().putInt(Constants.PREF_SP_LEVEL_BEST_TIME + "_" + PackID + "_" + LevelIdx, duration).commit();
    }

    public void SaveData() {
        SharedPreferences settings = ctx.getSharedPreferences(Constants.PREF_SP_LEVEL, Context.MODE_PRIVATE);
        settings.edit().putInt(Constants.PREF_SP_LEVEL_STATE + "_" + PackID + "_" + LevelIdx, curLevelState.ordinal()).commit();
    }

    public void RestoreData() {
        SharedPreferences settings = ctx.getSharedPreferences(Constants.PREF_SP_LEVEL, Context.MODE_PRIVATE);
        int iLevelState = settings.getInt(Constants.PREF_SP_LEVEL_STATE + "_" + PackID + "_" + LevelIdx, LevelState.LOCK.ordinal());
        // The stored ordinal indexes values() directly, and a level with nothing stored defaults
        // to LOCK.
        curLevelState = LevelState.values()[iLevelState];
    }

}
