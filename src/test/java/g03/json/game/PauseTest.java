/*
 * Covers the puzzle's pause overlay. The first back press pauses the puzzle, and continue resumes
 * it. A back press while paused leaves, and replay restarts the same level. The overlay's
 * visibility and the puzzle's state field are checked together, since they change in step.
 */
package g03.json.game;

import static g03.json.game.PuzzlePlayer.given;
import static g03.json.game.PuzzlePlayer.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import lib.guess.pics.R;
import lib.guess.pics.picpuzzle.PicPuzzleBaseActivity;
import lib.guess.pics.picpuzzle.PicPuzzleBaseActivity.PuzzleState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
    @Test
    public void backKeyPausesFirstThenContinueAndASecondBackLeave() throws Exception {
        given(0, false);
        PicPuzzleBaseActivity puzzle = open(0, 0);
        // The first back press does not leave. It shows the pause overlay, sets the PAUSE state
        // and shows a toast telling how to exit.
        puzzle.onBackPressed();
        assertEquals(View.VISIBLE, puzzle.llDialog_PuzzlePause.getVisibility());
        assertEquals(PuzzleState.PAUSE, puzzle.mPuzzleState);
        assertEquals(puzzle.getString(R.string.Exit_Level_Msg), ShadowToast.getTextOfLatestToast());
        assertFalse(puzzle.isFinishing());

        puzzle.ibPause_Dialog_Continue.performClick();
        assertEquals(View.GONE, puzzle.llDialog_PuzzlePause.getVisibility());
        assertEquals(PuzzleState.START, puzzle.mPuzzleState);

        // The title bar's pause button opens the same overlay, and pressing back while it shows
        // finishes the puzzle.
        puzzle.puzzleInfoTitle.btnPause.performClick();
        assertEquals(View.VISIBLE, puzzle.llDialog_PuzzlePause.getVisibility());
        puzzle.onBackPressed();
        assertTrue(puzzle.isFinishing());
    }

    @Test
    public void replayRestartsTheLevelAndBackReturnsToTheLevels() throws Exception {
        given(0, false);
        PicPuzzleBaseActivity puzzle = open(0, 0);
        puzzle.puzzleInfoTitle.btnPause.performClick();
        // Replay finishes this puzzle and starts a new instance of the same class at the same
        // level position. The 500 ms of looper time lets that start go out.
        puzzle.ibPause_Dialog_Replay.performClick();
        Player.idle(500);
        assertTrue(puzzle.isFinishing());
        PicPuzzleBaseActivity again = (PicPuzzleBaseActivity) Player.next(puzzle);
        assertEquals(puzzle.getClass(), again.getClass());
        assertEquals(0, again.LevelPos);

        again.puzzleInfoTitle.btnPause.performClick();
        // The overlay's back button leaves the level directly.
        again.ibPause_Dialog_Back.performClick();
        assertTrue(again.isFinishing());
    }
}
