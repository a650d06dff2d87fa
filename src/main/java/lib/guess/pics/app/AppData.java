/*
 * Reads the game's static tables (packs, themes, bombs, sites, prompts) from string and int array
 * resources, and keeps each pack's progress in SharedPreferences. A pack's progress is one "last
 * passed level index", with -1 meaning nothing is passed yet. getLevelData compares a level index
 * against that value to mark the level PASS, PLAY or LOCK. setCurPackTarget has to run before
 * getLevelData and getPromptCoins, because it fills currPackName and aryLevelTargetIdx, the
 * per-pack list that maps level numbers to card indexes. Card records are pipe-separated strings,
 * loaded from a theme's companion app when one is installed, with its ".pro" package preferred,
 * and otherwise from this app's own resources.
 */
package lib.guess.pics.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.ArrayList;

import lib.guess.pics.R;
import lib.guess.pics.common.LangLib;
import lib.guess.pics.common.MyTools;
import lib.guess.pics.common.ScoreManager;

public class AppData {
    /**
     * Static so that saveDailyCoinDate and getDailyCoinDate can reach preferences without an
     * instance; each new AppData overwrites it, so those statics use the most recently given
     * context.
     */
    public static Context ctx;
    public ScoreManager mScoreManager;
    /**
     * The arrays are index-aligned per theme, pack, bomb or site. aryCardsData is replaced on
     * every getLevelData call with the card records of that level's theme.
     */
    public String[] aryPackIDs, aryThemeIDs, aryThemePkageNames ,aryCardsData, aryBombTypes, arySiteTypes;
    public String currPackName,currPackId;
    public GlobalVariable gv;
    /**
     * aryBombCoins and aryPromptNames are filled in the constructor. getPackName and
     * getPromptCoins declare locals with the same names, so those methods read fresh resource
     * arrays instead of these fields.
     */
    public String[] aryBombCoins,aryPromptNames,aryPromptCoins,aryPackNames;
    public Typeface custFont;
    public ArrayList<Integer> alPuzzleTargetBuffer = new ArrayList<>();
    final int PuzzleTargetBufferSize = 20;

    /**
     * Arrays read here are cached for the object's life. Pack names, theme names, colors, level
     * counts and bonuses are read from resources again on every getter call.
     */
    public AppData(Context c) {
        ctx = c;
        gv = GlobalVariable.getInstance();
        aryPackIDs = ctx.getResources().getStringArray(R.array.LevelPackIds);
        aryThemeIDs = ctx.getResources().getStringArray(R.array.ThemeIds);
        aryThemePkageNames = ctx.getResources().getStringArray(R.array.ThemePkageName);
        aryBombTypes = ctx.getResources().getStringArray(R.array.BombTypes);
        aryBombCoins = ctx.getResources().getStringArray(R.array.BombCoins);
        arySiteTypes = ctx.getResources().getStringArray(R.array.SiteTypes);
        aryPromptNames = ctx.getResources().getStringArray(R.array.PromptItems);

        mScoreManager = new ScoreManager(ctx);

    }


    /**
     * No bounds check: an index outside the resource array throws ArrayIndexOutOfBoundsException,
     * and the same holds for the other index getters.
     */
    public String getPackID(int PackIdx) {
        return aryPackIDs[PackIdx];
    }


    public String getPackName(int PackIdx) {
        String[] aryPackNames = ctx.getResources().getStringArray(R.array.LevelPackNames);
        return aryPackNames[PackIdx];
    }

    /**
     * The English pack name keys the level-target and level-page preferences and selects the
     * prompt-coin table in getPromptCoins.
     */
    public String getPackEnName(int PackIdx) {
        String[] aryPackNames = ctx.getResources().getStringArray(R.array.LevelPackEnNames);
        return aryPackNames[PackIdx];
    }

    public String getThemeID(int ThemeIdx) {
        return aryThemeIDs[ThemeIdx];
    }

    public String getThemeName(int ThemeIdx) {
        String[] aryThemeNames = ctx.getResources().getStringArray(R.array.ThemeNames);
        return aryThemeNames[ThemeIdx];
    }

    public String getThemeColorCode(int ThemeIdx) {
        String[] aryThemeColorCode = ctx.getResources().getStringArray(R.array.ThemeColorCodes);
        return aryThemeColorCode[ThemeIdx];
    }

    public String getThemePkageName(int ThemeIdx) {
        return aryThemePkageNames[ThemeIdx];
    }

    /**
     * The drawable is looked up by name at runtime, so a theme ID "t1" resolves the drawable
     * "cate_t1".
     */
    public int getThemeIconResource(Context mContext, int ThemeIdx) {
        return MyTools.getResourceIdByName(mContext, "drawable", "cate_" + getThemeID(ThemeIdx));
    }



    /**
     * Reads the same resource array as getPackTotalLevels and returns the same value.
     */
    public int getPackLevels(int PackIdx) {
        int[] aryPackLevels = ctx.getResources().getIntArray(R.array.Pack_TotalLevels);
        return aryPackLevels[PackIdx];
    }

    public int getPackTotalLevels(int PackIdx) {
        int[] aryPackLevels = ctx.getResources().getIntArray(R.array.Pack_TotalLevels);
        return aryPackLevels[PackIdx];
    }


    public int getPackSuccessBonus(int PackIdx) {
        int[] aryPackSuccessBonus = ctx.getResources().getIntArray(R.array.LevelPackSuccessCoins);
        return aryPackSuccessBonus[PackIdx];
    }


    /**
     * Filled by GenLevelData, where entry n-1 is the card index for level number n. It stays null
     * until setCurPackTarget or GenLevelData has run for a pack.
     */
    public Integer[] aryLevelTargetIdx;

    public String[] getBombTypes() {
        return aryBombTypes;
    }

    public String getBombType(int index) {
        return aryBombTypes[index];
    }

    /**
     * Same naming scheme as the theme icons: bomb type "x" resolves the drawable "bomb_x".
     * getSiteIconResource does the same with the prefix "site_".
     */
    public int getBombIconResource(Context mContext, int index) {
        return MyTools.getResourceIdByName(mContext, "drawable", "bomb_" + getBombType(index));
    }

    public String[] getBombCoins() {
        return aryBombCoins;
    }

    public String getBombCoin(int index) {
        return aryBombCoins[index];
    }

    public String[] getSiteTypes() {
        return arySiteTypes;
    }

    public String getSiteType(int index) {
        return arySiteTypes[index];
    }

    public int getSiteIconResource(Context mContext, int index) {
        return MyTools.getResourceIdByName(mContext, "drawable", "site_" + getSiteType(index));
    }

    //! 取得關卡資料
    public LevelData getLevelData(Context context, int pack_idx, int level_idx) {
        LevelData obj = new LevelData(context, pack_idx, level_idx);
        // isExpand is true, so the card records come from the theme's companion app when one is
        // installed.
        aryCardsData = getTagetCardsDataArray(obj.ThemeIdx, true);
        obj.setThemeID(aryThemeIDs[obj.ThemeIdx]);

        //-- 設定目標
        int TargetIndex = aryLevelTargetIdx[obj.LevelNo - 1];
        obj.setTargetIndex(TargetIndex);

        // LevelNo counts from 1, so level number 3 reads aryLevelTargetIdx[2]. The chosen record
        // is split on "|"; field 0 is the name, and fields 2 and 3 hold ";"-separated name lists
        // for zh_TW and zh_CN.
        String[] aryCardData = aryCardsData[TargetIndex].split("\\|");
        //-- 設定目標名稱
        String Name = aryCardData[0];
        obj.setTargetName(Name);

        //-- 設定中文名稱
        String chName="";
        String langName = LangLib.GetLangCode(ctx);
        // Only the first ";" entry is kept. For any language code other than these two, the name
        // stays empty.
        if ("zh_CN".equals(langName)) {
            chName = aryCardData[3].split(";")[0];
        } else if ("zh_TW".equals(langName)) {
            chName = aryCardData[2].split(";")[0];
        }

        obj.setTargetChName(chName);

        //-- 設定關卡狀態
        int pass_idx = getCurPassLevelIdx(pack_idx);
        // With pass_idx 4, levels 0 to 4 are PASS, level 5 is PLAY and level 6 onward is LOCK.
        // With no progress (-1), only level 0 is PLAY.
        if (level_idx <= pass_idx)
            obj.setLevelState(LevelData.LevelState.PASS);
        else if (level_idx == pass_idx + 1)
            obj.setLevelState(LevelData.LevelState.PLAY);
        else
            obj.setLevelState(LevelData.LevelState.LOCK);

        return obj;
    }

    /**
     * Linear scan that returns the first match, or -1 when no theme has that ID.
     */
    public int getThemeIdxByThemeID(String ThemeID) {
        int idx = -1;
        for (int i = 0; i < aryThemeIDs.length; i++) {
            if (aryThemeIDs[i].equals(ThemeID)) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    /**
     * Tries the ".pro" package first, then the base package, and keeps this app's own context when
     * neither is installed. Any exception also leaves ctx, including a bad index such as the -1
     * that getThemeIdxByThemeID can return.
     */
    public Context getThemeAppContext(int ThemeIdx) {
        Context ctApp = ctx;
        try {
            String AppPkgName = getThemePkageName(ThemeIdx);            // 目標包名
            //-- 優先取付款版
            String ProAppPkgName = AppPkgName + ".pro";
            if (MyTools.CheckAppExist(ctx, ProAppPkgName))
                ctApp = ctx.createPackageContext(ProAppPkgName, Context.CONTEXT_IGNORE_SECURITY);
            else if (MyTools.CheckAppExist(ctx, AppPkgName))
                ctApp = ctx.createPackageContext(AppPkgName, Context.CONTEXT_IGNORE_SECURITY);

        } catch (Exception ex) {
        }
        return ctApp;
    }

    //! 取得目標資料陣列( isExpand 表示是否從品類擴充包取得)
    public String[] getTagetCardsDataArray(int ThemeIdx, boolean isExpand) {
        String ThemeID = getThemeID(ThemeIdx);

        Context ctApp = ctx;
        if (isExpand)
            ctApp = getThemeAppContext(ThemeIdx);

        //-- 母包cards_data + 目標品類ID
        int resid = MyTools.getResourceIdByName(ctApp, "array", "cards_data_" + ThemeID);

        return ctApp.getResources().getStringArray(resid);
    }


    //! 取 Pack 目前已過關卡數
    public int getPackPassCount(int pack_idx) {
        return getCurPassLevelIdx(pack_idx) + 1;
    }

    //! 取 Pack 目前已過當前關卡索引
    public int getCurPassLevelIdx(int pack_idx) {
        SharedPreferences settings = ctx.getSharedPreferences(Constants.PREF_SP_LEVEL, Context.MODE_PRIVATE);
        // One key per pack, for example the base key plus "_2" for pack 2. It defaults to -1 when
        // nothing has been saved.
        return settings.getInt(Constants.PREF_SP_LEVEL_CRURPASSIDX + "_" + pack_idx, -1);
    }

    //! 設定 Pack 目前已過關卡索引
    public void setCurPassLevelIdx(int pack_idx, int level_idx) {
        SharedPreferences settings = ctx.getSharedPreferences(Constants.PREF_SP_LEVEL, Context.MODE_PRIVATE);
        // commit() writes synchronously, so the new index is stored before the method returns.
        settings.edit().putInt(Constants.PREF_SP_LEVEL_CRURPASSIDX + "_" + pack_idx, level_idx).commit();
    }

    //! 設定當前關卡
    public void setCurPackTarget(int packIdx) {

        currPackName = getPackEnName(packIdx);
        currPackId = aryPackIDs[packIdx];

        SharedPreferences settings = ctx.getSharedPreferences(Constants.PREF_SP_APPDATA, Context.MODE_PRIVATE);
        settings.edit().putInt(Constants.PREF_SP_CUR_PLAYER_TARGET, packIdx).commit();

        GenLevelData(packIdx);
    }

    // 取得PACK的當前關卡資訊
    public void GenLevelData(int PackIdx) {
        String PackName = getPackEnName(PackIdx);                                // ID區分名稱
        int pack_pass_cnt = getPackPassCount(PackIdx);                                   // 取 Pack 目前已過關卡數
        int total_levels = getPackTotalLevels(PackIdx);                                // 母包配置數目

        //--== 其它層設定 ==--
        String pref_AryLevelTargetIdx;  // 此分類下的關卡所配置的資料
        SharedPreferences settings = ctx.getSharedPreferences(Constants.PREF_SP_APPDATA, Context.MODE_PRIVATE);
        pref_AryLevelTargetIdx = settings.getString(Constants.PREF_SP_ALLLEVEL_DATA + "_" + PackName, " ");
        // A single space is the default meaning "not stored". resetLevelData puts null, which
        // SharedPreferences treats as removing the key, so the next call falls back to " " and
        // generates a new list.
        if (" ".equals(pref_AryLevelTargetIdx) || pref_AryLevelTargetIdx == null) {
            if (PackIdx == 0)
                aryLevelTargetIdx = MyTools.GetOrderCount(0, total_levels - 1, total_levels, null);     // 循序產生數字陣列
            else
                aryLevelTargetIdx = MyTools.GetRandomCount(0, total_levels - 1, total_levels, null);     // 產生亂數數字陣列

            // Only a non-empty result is saved. Otherwise the key stays unset and the next call
            // generates again.
            if (aryLevelTargetIdx != null && aryLevelTargetIdx.length > 0) {
                String data = TextUtils.join("|", aryLevelTargetIdx);
                settings.edit().putString(Constants.PREF_SP_ALLLEVEL_DATA + "_" + PackName, data).commit();
            }

        } else {
            // Each stored entry has to parse as an int; a malformed entry makes Integer.parseInt
            // throw NumberFormatException.
            String[] strAry = pref_AryLevelTargetIdx.split("\\|");
            aryLevelTargetIdx = new Integer[strAry.length];
            for (int i = 0; i < strAry.length; i++) {
                aryLevelTargetIdx[i] = Integer.parseInt(strAry[i]);
            }
        }

        // Every pack selection or regeneration sends the level page back to 0.
        setCurLevelPageIdx(PackName, 0);                // 設定關卡頁面為第一頁=0
    }

    //! 設定當前關卡頁數
    public void setCurLevelPageIdx(String PackName, int idx)
    {
        SharedPreferences settings = ctx.getSharedPreferences(Constants.PREF_SP_APPDATA, Context.MODE_PRIVATE);
        settings.edit().putInt(Constants.PREF_SP_CUR_LEVEL_PAGE + "_" + PackName, idx).commit();
    }

    public void SaveData() {
    }


    public void RestoreData() {
    }

    //--== 玩賺目標集相關常用function ==--
    //! 取得目標名稱
    public String getCardName(String ThemeID, String[] aryCustCardData, int CardIdx) {
        String Name = "";
         // Field 0 of the pipe-split record is the name; CardIdx must be within the array.
         String[] aryCardData = aryCustCardData[CardIdx].split("\\|");
        //-- 設定目標名稱
        Name = aryCardData[0];

        return Name;
    }

    //! 取得目標中文名稱
    public String getCardChName(String ThemeID, String[] aryCustCardData, int CardIdx) {
        String chName = "";
        String[] aryCardData = aryCustCardData[CardIdx].split("\\|");
        //-- 取最後一欄為中文名稱
        chName = aryCardData[ aryCardData.length-1];

        return chName;
    }

    //! 取得目標品類ID
    public String getCardThemeID(String ThemeID, String[] aryCustCardData, int CardIdx) {
        // Returns the given ID unchanged; the card data is not consulted.
        return ThemeID;
    }

    public int getExpandThemesCount()
    {
        // Counts themes whose base or ".pro" companion app is installed, checking only indexes 1
        // to length-2. With 5 themes, it checks 1, 2 and 3.
        int ExpandThemeCount=0;
        // 找出目前安裝的品類擴充
        for (int i=1; i<aryThemeIDs.length-1; i++) {
            // Goes through gv.objAppData, so GlobalVariable.onCreate must have stored an AppData
            // first.
            String PkgName = gv.objAppData.getThemePkageName(i);
            if (MyTools.CheckAppExist(ctx, PkgName) || MyTools.CheckAppExist(ctx, PkgName + ".pro"))
                ExpandThemeCount += 1;
        }

        return ExpandThemeCount;
    }

    public String getCardImagePath(String ThemeID, String CardName, String CardType) {
        // String.replace swaps every occurrence of each placeholder: {0} becomes the theme ID, {1}
        // the card type and {2} the card name.
        return ctx.getString(R.string.CardImagePath)
                .replace("{0}", ThemeID)
                .replace("{1}", CardType)
                .replace("{2}", CardName);
    }

    public String getCardSpeechPath(String ThemeID, String CardName) {
        // Same templating as the image path, with {1} holding the card name.
        return ctx.getString(R.string.CardEngSpeechPath)
                .replace("{0}", ThemeID)
                .replace("{1}", CardName);
    }

    /**
     * Looks in this app's assets first; if that throws, it retries with the theme's companion
     * context. Returns null when both attempts throw.
     */
    public Bitmap getCardImage(String ThemeID, String CardName, String CardType) {
        Bitmap bmp1;
        try {
            //-- 先用自己去抓
            bmp1 = MyTools.getBitmapFromAsset(ctx, getCardImagePath(ThemeID, CardName, CardType));
        } catch (Exception ex) {
            try {
                //-- 如果抓不到，在用品類擴充自己的ContextApp去抓
                Context ctApp = getThemeAppContext(getThemeIdxByThemeID(ThemeID));
                bmp1 = MyTools.getBitmapFromAsset(ctApp, getCardImagePath(ThemeID, CardName, CardType));
            } catch (Exception ex2) {
                bmp1 = null;
            }
        }

        return bmp1;
    }

    public String getCardImageFilePath(String ThemeID, String CardName, String CardType) {
        String path=null;
        try {
            // Returns the same string as getCardImagePath; it is null only if that call throws.
            path = gv.objAppData.getCardImagePath(ThemeID, CardName, CardType);
        } catch (Exception ex) {
        }

        return path;
    }



    //! 設定目前關卡為過關狀態
    public void setLevelPass(LevelData objLevel) {
        //-- 先設定為過關狀態
        objLevel.setLevelState(LevelData.LevelState.PASS);

        //-- 設定大關卡過關
        int curPassLevelIdx = getCurPassLevelIdx(objLevel.PackIdx);
        // Progress moves only forward, so replaying a passed level never lowers it. The stored
        // value is this level's index: passing level 7 while the index is 3 stores 7, and levels 4
        // to 6 then read as PASS.
        if (objLevel.LevelIdx > curPassLevelIdx) {
            //-- 先設定下一個關卡為可玩狀態
            int Total = getPackLevels(objLevel.PackIdx);
            int NextLevelIdx = objLevel.LevelIdx + 1;
            // This skips the last level: with 10 levels, passing index 9 builds no level 10.
            if (NextLevelIdx <= Total - 1) {
                LevelData obj = new LevelData(ctx, objLevel.PackIdx, NextLevelIdx);
                obj.setLevelState(LevelData.LevelState.PLAY);
            }

            //-- 設定大關卡過關
            setCurPassLevelIdx(objLevel.PackIdx, objLevel.LevelIdx);
        }
    }

    //! 重設關卡資料
    public void ResetPackLevelState(int PackIdx)
    {
        // Order matters: clear progress to -1, remove the stored target list, then
        // setCurPackTarget regenerates a new list and makes this pack current.
        setCurPassLevelIdx(PackIdx, -1);
        resetLevelData(PackIdx);
        setCurPackTarget(PackIdx);
    }

    //! 清除關卡資料
    public void resetLevelData(int PackIdx){
        String PackName = getPackEnName(PackIdx);
        SharedPreferences settings = ctx.getSharedPreferences(Constants.PREF_SP_APPDATA, Context.MODE_PRIVATE);
        settings.edit().putString(Constants.PREF_SP_ALLLEVEL_DATA+"_"+PackName,null).commit();
    }

    //! 重製所有關卡狀態
    public void ResetAllLevelState() {
        // Each reset calls setCurPackTarget, so after the loop the last pack is the current one.
        for (int i=0;i<aryPackIDs.length;i++) {
            ResetPackLevelState(i);
        }
    }

    public static void saveDailyCoinDate(String date){
        // Uses the static ctx, so an AppData must have been constructed before this is called. The
        // string is stored as given.
        SharedPreferences settings = ctx.getSharedPreferences(Constants.PREF_SP_APPDATA, Context.MODE_PRIVATE);
        settings.edit().putString(Constants.PREF_SP_DAILY_COIN_DATE,date).commit();
    }


    public static String getDailyCoinDate(){
        SharedPreferences settings = ctx.getSharedPreferences(Constants.PREF_SP_APPDATA, Context.MODE_PRIVATE);
        // A single space comes back when no date has been saved.
        return settings.getString(Constants.PREF_SP_DAILY_COIN_DATE," ");

    }

    public String getPromptItem(int PromptIdx){
        return  aryPromptNames[PromptIdx];
    }

    public String getPromptCoins(int PromptIdx){
        String[] aryPromptCoins=null;
        // currPackName, set by setCurPackTarget, must be "Easy", "Normal", "Hard" or "Master"; any
        // other value leaves the array null when it is indexed.
        if(currPackName != null) {
            if (currPackName.equals("Easy")) aryPromptCoins = ctx.getResources().getStringArray(R.array.EasyPromptCoins);
            else if (currPackName.equals("Normal")) aryPromptCoins = ctx.getResources().getStringArray(R.array.NormalPromptCoins);
            else if (currPackName.equals("Hard")) aryPromptCoins = ctx.getResources().getStringArray(R.array.HardPromptCoins);
            else if (currPackName.equals("Master")) aryPromptCoins = ctx.getResources().getStringArray(R.array.MasterPromptCoins);
        }
        return aryPromptCoins[PromptIdx];
    }

    public boolean isTestMode(){
        // True only when the resource string is exactly "Y".
        return ctx.getString(R.string.test_mode).equals("Y") ;
    }

    public String getPkgName(){
        Context ctApp = ctx;
        // The "pkgName" string is resolved by name at runtime from this app's own resources.
        int resid = MyTools.getResourceIdByName(ctApp, "string", "pkgName");
        String  pkgName=ctApp.getResources().getString(resid);
        return pkgName;
    }


    public void saveIsFirstInPuzzle(boolean isFirst){
        // The in-memory flag in gv and the stored value are updated together, so both agree.
        gv.isFirstInPuzzle = isFirst;
        SharedPreferences settings = ctx.getSharedPreferences(Constants.PREF_SP_APPDATA, Context.MODE_PRIVATE);
        settings.edit().putBoolean(Constants.PREF_SP_FIRST_IN_PUZZLE , isFirst).commit();
    }

    public boolean getIsFirstInPuzzle(){
        SharedPreferences settings = ctx.getSharedPreferences(Constants.PREF_SP_APPDATA, Context.MODE_PRIVATE);
        // Defaults to true when never saved, and copies the result into gv so later reads of the
        // field match storage.
        boolean isFirst = settings.getBoolean(Constants.PREF_SP_FIRST_IN_PUZZLE ,true);
        gv.isFirstInPuzzle = isFirst;
        return isFirst;
    }


    public void saveIsIabPurchaseSucceed(boolean isSucceed){
        // Keeps gv.isIabPurchaseSucceed and the stored value in step.
        gv.isIabPurchaseSucceed = isSucceed;
        SharedPreferences settings = ctx.getSharedPreferences(Constants.PREF_SP_APPDATA, Context.MODE_PRIVATE);
        settings.edit().putBoolean(Constants.PREF_SP_IAB_PURCHASE_SUCCEED , isSucceed).commit();
    }

    public boolean getIsIabPurchaseSucceed(){
        SharedPreferences settings = ctx.getSharedPreferences(Constants.PREF_SP_APPDATA, Context.MODE_PRIVATE);
        // Defaults to true when nothing is stored, and writes the loaded value back into gv.
        boolean isSucceed = settings.getBoolean(Constants.PREF_SP_IAB_PURCHASE_SUCCEED , true);
        gv.isIabPurchaseSucceed = isSucceed;
        return isSucceed;
    }

}
