/*
 * Preference file names and key bases used by AppData. Several keys get "_" plus a pack index or
 * an English pack name appended when used, so one constant names a whole family of entries. The
 * level pass index lives in the PREF_SP_LEVEL file; AppData keeps its other keys in
 * PREF_SP_APPDATA.
 */
package lib.guess.pics.app;

public class Constants {

    /*-----  APP DATA  -----*/
    public static final String PREF_SP_APPDATA = "SP_GJPK_APPDATA";
    public static final String PREF_SP_CUR_PLAYER_TARGET = "SP_GJPK_CUR_PLAYER_TARGET";
    public static final String PREF_SP_ALLLEVEL_DATA = "SP_GJPK_ALLLEVEL_DATA";     // 此分類下的關卡所配置的資料
    public static final String PREF_SP_CUR_LEVEL_PAGE = "SP_GJPK_CUR_LEVEL_PAGE";   // 當前關卡頁數
    public static final String PREF_SP_LEVEL_STATE = "SP_GJPK_Level_State";

    /*-----  LEVEL DATA  -----*/
    public static final String PREF_SP_LEVEL = "SP_GJPK_LEVEL";                    //儲存關卡索引值
    /**
     * Base of the per-pack pass-index key. A stored -1, or no entry at all, means no level of that
     * pack is passed yet.
     */
    public static final String PREF_SP_LEVEL_CRURPASSIDX = "SP_GJPK_LEVEL_CRURPASSIDX";
    public static final String PREF_SP_LEVEL_BEST_TIME = "SP_GJPK_LEVEL_BEST_TIME";
    public static final String PREF_SP_LEVEL_TARGET_INDEX = "SP_GJPK_Level_Target_Index";
    public static final String PREF_SP_DAILY_COIN_DATE = "SP_GJPK_Daily_Coin_Date";
    public static final String PREF_SP_FIRST_IN_PUZZLE = "SP_GJPK_First_In_Puzzle";
    public static final String PREF_SP_IAB_PURCHASE_SUCCEED = "SP_GJPK_Iab_Purchase_Succeed";

}
