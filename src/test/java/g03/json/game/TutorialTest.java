/*
 * Checks the first-puzzle tutorial on the easy pack. With given's flag set true, level 0 shows a
 * pointer and a content mask, and the pause and coin buttons stay locked. This lasts until the
 * first hint is taken, free, from the hints dialog. After that the app data's first-in-puzzle flag
 * is cleared, so reopening the level skips the tutorial.
 */
package g03.json.game;

import static g03.json.game.PuzzlePlayer.given;
import static g03.json.game.PuzzlePlayer.hints;
import static g03.json.game.PuzzlePlayer.open;
import static g03.json.game.PuzzlePlayer.pick;
import static g03.json.game.PuzzlePlayer.price;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import lib.guess.pics.R;
import lib.guess.pics.app.GlobalVariable;
import lib.guess.pics.picpuzzle.PicPuzzleBaseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    @Test
    public void firstPuzzlePointsAtTheHintLocksTheRestGivesTheFirstHintFreeAndRunsOnce() throws Exception {
        given(100, true);
        PicPuzzleBaseActivity puzzle = open(0, 0);
        // Waits three seconds so the tutorial overlay has time to appear.
        Player.idle(3000);
        assertEquals(View.VISIBLE, puzzle.puzzleInfoTitle.layout_Point.getVisibility());
        assertEquals(View.VISIBLE, puzzle.layout_ContentMask.getVisibility());
        assertFalse(puzzle.puzzleInfoTitle.btnPause.isClickable());
        assertFalse(puzzle.puzzleInfoTitle.btnCoin.isClickable());

        Dialog hints = hints(puzzle);
        assertEquals("0", price(hints, 0));
        // The hints dialog offers hint 0 at price "0" and hides its close button, so the player
        // must choose a hint.
        assertEquals(View.INVISIBLE, hints.findViewById(R.id.ibDialogClose).getVisibility());
        // Any hint but the first leaves the dialog open.
        pick(hints, 2);
        assertTrue(hints.isShowing());
        pick(hints, 0);
        Player.idle(1000);
        // The free hint leaves the coins at 100.
        assertEquals(100, puzzle.CM.getUserCoins());
        assertEquals(View.GONE, puzzle.puzzleInfoTitle.layout_Point.getVisibility());
        assertEquals(View.GONE, puzzle.layout_ContentMask.getVisibility());
        assertTrue(puzzle.puzzleInfoTitle.btnPause.isClickable());
        assertFalse(GlobalVariable.getInstance().objAppData.getIsFirstInPuzzle());

        puzzle.finish();
        PicPuzzleBaseActivity again = open(0, 0);
        Player.idle(3000);
        assertEquals(View.GONE, again.puzzleInfoTitle.layout_Point.getVisibility());
        assertTrue(again.puzzleInfoTitle.btnPause.isClickable());
    }
}
