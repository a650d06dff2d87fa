/*
 * Walks the pack list and a pack's level grid as a player would. It checks pack names and pass
 * counts, opening packs, the locked-pack message, and the reward-ad dialog from the coin icon. It
 * also covers level cells that show play, lock or the passed picture, the toast and speech clip of
 * a passed level, and resetting the pack. Pass state goes through the shared AppData in
 * GlobalVariable, so marking a level passed and then pausing and resuming the screen redraws the
 * grid. The private helpers read cell text and images and tap list items.
 */
package g03.json.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import g03.json.game.activity.GP_Act_SelectLevels;
import g03.json.game.activity.GP_Act_SelectPacks;
import g03.json.game.activity.GP_Dlg_RewardAdEvent;
import g03.json.game.activity.GP_PicPuzzleMain_Easy;
import java.util.Map;
import lib.guess.pics.R;
import lib.guess.pics.app.GlobalVariable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PacksAndLevelsTest {
    /**
     * The process-wide instance, whose AppData and sound manager every test reads.
     */
    private final GlobalVariable gv = GlobalVariable.getInstance();

    @Test
    public void packListShowsPacksAndOpensThem() throws Exception {
        GP_Act_SelectPacks packs = Player.start(GP_Act_SelectPacks.class, new Intent());
        ListView list = packs.findViewById(R.id.lvLevelPacks);
        // Expected name and passed/total count of each pack row, in list order.
        String[][] rows = {{"Easy", "0/12"}, {"Normal", "0/6"}, {"Hard", "0/6"}, {"Master", "0/5"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], text(list.getChildAt(i), R.id.tvPackInfo));
            assertEquals(rows[i][1], text(list.getChildAt(i), R.id.tvPackInfo2));
        }
        // Tapping the fourth pack starts nothing and only shows the not-yet-supported dialog.
        tap(list, 3);
        assertNull(shadowOf(packs).getNextStartedActivity());
        assertEquals(packs.getString(R.string.NextVersionSupportMsg),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        tap(list, 0);
        Intent levels = shadowOf(packs).getNextStartedActivity();
        assertEquals(GP_Act_SelectLevels.class.getName(), levels.getComponent().getClassName());
        assertEquals(0, levels.getIntExtra("PackIdx", -1));
        packs.findViewById(R.id.img_Coin).performClick();
        assertEquals(GP_Dlg_RewardAdEvent.class, Player.next(packs).getClass());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void levelGridPlaysLocksPassesAndResets() throws Exception {
        ActivityController<GP_Act_SelectLevels> screen = Robolectric.buildActivity(GP_Act_SelectLevels.class,
                new Intent().putExtra("PackIdx", 0)).setup();
        // The activity is built by hand rather than with Player.start, so the looper is advanced
        // here to let the grid's posted work run.
        Player.idle(500);
        GP_Act_SelectLevels levels = screen.get();
        GridView grid = levels.findViewById(R.id.gvLevels);
        assertEquals("0/12", text(levels.getWindow().getDecorView(), R.id.tvTitleInfo2));
        assertEquals(12, grid.getCount());
        // The controller text contains the image URI. The trailing comma keeps one drawable id
        // from matching a longer id that starts with the same digits.
        assertTrue(image(grid, 0).contains("res://g03.json.game/" + R.drawable.level_box_play + ","));
        assertTrue(image(grid, 1).contains("res://g03.json.game/" + R.drawable.lock + ","));

        // Tapping a locked cell plays a sound and animates the cell, but opens no puzzle.
        tap(grid, 1);
        // The shadow sound pool is told the clip finished loading before the test checks that it
        // was played.
        shadowOf(gv.mSoundManager.mSoundPool3).notifyResourceLoaded(R.raw.next2, true);
        assertTrue(shadowOf(gv.mSoundManager.mSoundPool3).wasResourcePlayed(R.raw.next2));
        assertNotNull(grid.getChildAt(1).findViewById(R.id.ivLevel).getAnimation());
        assertNull(shadowOf(levels).getNextStartedActivity());

        // The first cell is playable and opens the easy puzzle screen at position 0.
        tap(grid, 0);
        Intent puzzle = shadowOf(levels).getNextStartedActivity();
        assertEquals(GP_PicPuzzleMain_Easy.class.getName(), puzzle.getComponent().getClassName());
        assertEquals(0, puzzle.getIntExtra("LevelPos", -1));

        // Marks level 0 passed straight through AppData. Pausing and resuming the screen then
        // makes the grid and title show the new count.
        gv.objAppData.setLevelPass(gv.objAppData.getLevelData(levels, 0, 0));
        screen.pause().resume();
        Player.idle(500);
        assertEquals("1/12", text(levels.getWindow().getDecorView(), R.id.tvTitleInfo2));
        // A passed cell shows the level's picture from assets, and the next cell becomes playable.
        assertTrue(image(grid, 0).contains("asset:///images/cards_a/Apple.png"));
        assertTrue(image(grid, 1).contains("res://g03.json.game/" + R.drawable.level_box_play + ","));
        tap(grid, 0);
        assertEquals("Apple\n蘋果", ShadowToast.getTextOfLatestToast());
        assertNotNull(grid.getChildAt(0).findViewById(R.id.ivLevel).getAnimation());
        // The speech clip map is private, so it is read by reflection. Its key shows the passed
        // level's word clip was loaded.
        Map<String, Integer> speech = ReflectionHelpers.getField(gv.mSoundManager, "mSoundPoolMap2");
        assertTrue(speech.containsKey("speech/en/apple.mp3"));

        // Reset asks first. Confirming brings the count back to 0/12, shows the finish toast and
        // restores the play image on the first cell.
        levels.findViewById(R.id.img_Reset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Player.idle(500);
        assertEquals("0/12", text(levels.getWindow().getDecorView(), R.id.tvTitleInfo2));
        assertEquals(levels.getString(R.string.ResetFinishMsg), ShadowToast.getTextOfLatestToast());
        assertTrue(image(grid, 0).contains("res://g03.json.game/" + R.drawable.level_box_play + ","));
    }

    /**
     * Reads the text of the TextView with the given id under root.
     */
    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the image controller's text for a grid cell, which the tests search for the image
     * URI.
     */
    private static String image(GridView grid, int position) {
        return ((SimpleDraweeView) grid.getChildAt(position).findViewById(R.id.ivLevel)).getController().toString();
    }

    /**
     * Clicks an item as a user tap would, passing its view, position and id. It then runs 100 ms
     * of looper time so the handlers it posts run.
     */
    private static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        Player.idle(100);
    }

    @Test
    public void passedLevelsKeepEachOthersSpeechCached() throws Exception {
        GP_Act_SelectLevels levels = Player.start(GP_Act_SelectLevels.class, new Intent().putExtra("PackIdx", 0));
        gv.objAppData.setLevelPass(gv.objAppData.getLevelData(levels, 0, 0));
        gv.objAppData.setLevelPass(gv.objAppData.getLevelData(levels, 0, 1));
        levels = Player.start(GP_Act_SelectLevels.class, new Intent().putExtra("PackIdx", 0));
        GridView grid = levels.findViewById(R.id.gvLevels);
        tap(grid, 0);
        tap(grid, 1);
        Map<String, Integer> speech = ReflectionHelpers.getField(gv.mSoundManager, "mSoundPoolMap2");
        assertTrue(speech.containsKey("speech/en/apple.mp3"));
    }
}
