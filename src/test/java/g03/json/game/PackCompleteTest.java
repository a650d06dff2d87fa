/*
 * Checks the end of a pack: solving its last level opens the pack-complete screen, and that
 * screen's reset button clears the pack. The first test plays through the real level grid and
 * puzzle via PuzzlePlayer. The second starts the completion screen directly with a pack index.
 * Pass progress is shared through the app's single GlobalVariable instance, so each test sets it
 * before acting.
 */
package g03.json.game;

import static g03.json.game.PuzzlePlayer.given;
import static g03.json.game.PuzzlePlayer.open;
import static g03.json.game.PuzzlePlayer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import g03.json.game.activity.GP_Act_SelectLevels;
import g03.json.game.activity.GP_Dlg_TotalLevelsPass;
import lib.guess.pics.R;
import lib.guess.pics.app.AppData;
import lib.guess.pics.app.GlobalVariable;
import lib.guess.pics.picpuzzle.PicPuzzleBaseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PackCompleteTest {
    @Test
    public void lastLevelOpensPackCompleteAndClosingItLeavesBackToTheLevels() throws Exception {
        given(0, false);
        // Pack 2 has six levels (0/6 in the pack list), so a pass index of 4 makes level 5, the
        // last one, the next to play.
        GlobalVariable.getInstance().objAppData.setCurPassLevelIdx(2, 4);
        PicPuzzleBaseActivity puzzle = open(2, 5);
        // The next-level button is hidden because no level follows the last one.
        assertEquals(View.GONE, puzzle.btnNext.getVisibility());
        type(puzzle, puzzle.mLevelData.getTargetName());
        // Solving the last level starts the pack-complete screen instead of another puzzle. That
        // screen is told which pack was finished.
        Activity done = Player.next(puzzle);
        assertEquals(GP_Dlg_TotalLevelsPass.class, done.getClass());
        assertEquals(2, done.getIntent().getIntExtra("PackIdx", -1));
        // The pass index moves from 4 to 5, which counts all six levels as passed.
        assertEquals(5, GlobalVariable.getInstance().objAppData.getCurPassLevelIdx(2));

        // Closing the dialog only finishes the dialog. The puzzle's own back button then has to be
        // pressed to return to the level grid.
        done.findViewById(R.id.ibDialogClose).performClick();
        assertTrue(done.isFinishing());
        puzzle.btnBack.performClick();
        assertTrue(puzzle.isFinishing());
    }

    @Test
    public void resetAsksThenResetsThePackAndReturnsToItsLevels() throws Exception {
        AppData data = GlobalVariable.getInstance().objAppData;
        // Index 5 in the six-level pack 1 means every level is passed.
        data.setCurPassLevelIdx(1, 5);
        Activity done = Player.start(GP_Dlg_TotalLevelsPass.class, new Intent().putExtra("PackIdx", 1));
        done.findViewById(R.id.llBtnReset).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping reset only asks for confirmation: progress stays at 5 until the positive button
        // is pressed.
        assertEquals(5, data.getCurPassLevelIdx(1));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the reset's posted work run before progress is read.
        Player.idle(500);
        // An index of -1 means no level of the pack is passed.
        assertEquals(-1, data.getCurPassLevelIdx(1));
        Intent levels = shadowOf(done).getNextStartedActivity();
        assertEquals(GP_Act_SelectLevels.class.getName(), levels.getComponent().getClassName());
        assertEquals(1, levels.getIntExtra("PackIdx", -1));
        assertTrue(done.isFinishing());
    }
}
