/*
 * Robolectric tests of AppData's level rules, run on the shared app data from GlobalVariable. They
 * cover level states derived from a pack's passed index and forward-only progress. They also cover
 * a per-pack level order that is kept across restarts and restored by reset, and the assets every
 * level needs. setCurPackTarget is called before getLevelData for each pack.
 */
package lib.guess.pics.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.util.Arrays;
import lib.guess.pics.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final AppData data = GlobalVariable.getInstance().objAppData;

    @Test
    public void levelStatesFollowThePassedIndexOfTheirPack() {
        // Passed index 2 makes levels 0 to 2 PASS, level 3 PLAY and the rest LOCK; the pass count
        // is index + 1 = 3.
        data.setCurPackTarget(1);
        data.setCurPassLevelIdx(1, 2);
        LevelData.LevelState[] expected = {LevelData.LevelState.PASS, LevelData.LevelState.PASS,
                LevelData.LevelState.PASS, LevelData.LevelState.PLAY, LevelData.LevelState.LOCK};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], data.getLevelData(ctx, 1, i).getLevelState());
        }
        data.setCurPackTarget(0);
        // A pack with no progress has only level 0 open.
        assertEquals(LevelData.LevelState.PLAY, data.getLevelData(ctx, 0, 0).getLevelState());
        assertEquals(LevelData.LevelState.LOCK, data.getLevelData(ctx, 0, 1).getLevelState());
        assertEquals(3, data.getPackPassCount(1));
    }

    @Test
    public void passingMovesProgressForwardOnly() {
        data.setCurPackTarget(0);
        // Passing level 3 and then level 1 leaves the index at 3: an earlier level never moves it
        // back.
        data.setLevelPass(data.getLevelData(ctx, 0, 3));
        data.setLevelPass(data.getLevelData(ctx, 0, 1));
        assertEquals(3, data.getCurPassLevelIdx(0));
    }

    @Test
    public void levelOrderIsStoredPerPackAndResetRestoresIt() {
        data.setCurPackTarget(0);
        // The easy pack keeps its natural order 0 to 11, while pack 1's order is some arrangement
        // of 0 to 5.
        assertArrayEquals(new Integer[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, data.aryLevelTargetIdx);
        data.setCurPackTarget(1);
        Integer[] order = data.aryLevelTargetIdx.clone();
        Integer[] sorted = order.clone();
        Arrays.sort(sorted);
        assertArrayEquals(new Integer[] {0, 1, 2, 3, 4, 5}, sorted);
        // A fresh AppData regenerating pack 1 must read back the same order, so the order is
        // stored and not drawn again.
        AppData restarted = new AppData(ctx);
        restarted.GenLevelData(1);
        assertArrayEquals(order, restarted.aryLevelTargetIdx);

        // A stored reversed order for the easy pack puts Strawberry first. ResetPackLevelState
        // sets the index back to -1 and restores the natural order, with Apple first.
        ctx.getSharedPreferences(Constants.PREF_SP_APPDATA, Context.MODE_PRIVATE).edit()
                .putString(Constants.PREF_SP_ALLLEVEL_DATA + "_Easy", "11|10|9|8|7|6|5|4|3|2|1|0").commit();
        data.setCurPassLevelIdx(0, 4);
        data.setCurPackTarget(0);
        assertEquals("Strawberry", data.getLevelData(ctx, 0, 0).getTargetName());
        data.ResetPackLevelState(0);
        assertEquals(-1, data.getCurPassLevelIdx(0));
        assertEquals("Apple", data.getLevelData(ctx, 0, 0).getTargetName());
    }

    @Test
    public void everyLevelHasACardWithPictureAndSpeech() throws Exception {
        for (int pack = 0; pack < data.aryPackIDs.length; pack++) {
            data.setCurPackTarget(pack);
            for (int level = 0; level < data.getPackTotalLevels(pack); level++) {
                LevelData levelData = data.getLevelData(ctx, pack, level);
                String word = levelData.getTargetName();
                // Every word fits in 18 characters and has a card image and an English speech file
                // named by the lowercased word; open throws if either asset is missing.
                assertTrue(word, word.length() <= 18);
                ctx.getAssets().open(data.getCardImageFilePath(levelData.getThemeID(), word, levelData.CardType)).close();
                ctx.getAssets().open(ctx.getString(R.string.SpeechFilePath_en) + word.toLowerCase() + ".mp3").close();
            }
        }
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void simplifiedChineseNameUnderSimplifiedChinese() {
        data.setCurPackTarget(0);
        assertEquals("苹果", data.getLevelData(ctx, 0, 0).getTargetChName());
    }
}
