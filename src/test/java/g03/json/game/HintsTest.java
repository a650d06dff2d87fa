/*
 * Tests the puzzle's hint dialog through PuzzlePlayer helpers. price() reads a hint's cost, pick()
 * buys a hint and slots() shows the answer slots with '_' for each empty one. Hints are indexed 0
 * to 3, and every price rises by 5 per difficulty step, from easy at pack 0 to hard at pack 2.
 */
package g03.json.game;

import static g03.json.game.PuzzlePlayer.given;
import static g03.json.game.PuzzlePlayer.hints;
import static g03.json.game.PuzzlePlayer.open;
import static g03.json.game.PuzzlePlayer.pick;
import static g03.json.game.PuzzlePlayer.price;
import static g03.json.game.PuzzlePlayer.slots;
import static g03.json.game.PuzzlePlayer.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import g03.json.game.activity.GP_Dlg_RewardAdEvent;
import lib.guess.pics.picpuzzle.PicPuzzleBaseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HintsTest {
    @Test
    public void eachHintDoesItsPartAtTheEasyPriceAndASpentOneShowsZero() throws Exception {
        given(100, false);
        PicPuzzleBaseActivity puzzle = open(0, 0);
        Dialog hints = hints(puzzle);
        assertEquals("-5 -10 -15 -10", price(hints, 0) + " " + price(hints, 1) + " " + price(hints, 2) + " " + price(hints, 3));
        pick(hints, 0);
        Player.idle(1000);
        // 100 - 5 = 95, and the hint button is visible again after the mask hint.
        assertEquals(95, puzzle.CM.getUserCoins());
        assertEquals(View.VISIBLE, puzzle.puzzleInfoTitle.btnHint.getVisibility());

        // Hint 1 removes the colour filter from the target image, and once bought its price reads
        // 0.
        assertNotNull(puzzle.ivTarget.getColorFilter());
        pick(hints(puzzle), 1);
        assertNull(puzzle.ivTarget.getColorFilter());
        Player.idle(1000);
        assertEquals("0", price(hints = hints(puzzle), 1));

        pick(hints, 2);
        // One letter hint fills one of the five slots, which leaves four '_'.
        assertEquals(4, slots(puzzle).replaceAll("[^_]", "").length());
        pick(hints(puzzle), 3);
        // 95 - 10 - 15 - 10 = 60; buying hint 3 a second time costs nothing, because its price now
        // shows 0.
        assertEquals(95 - 10 - 15 - 10, puzzle.CM.getUserCoins());
        assertTrue(puzzle.flag_SpeakPrompt);
        pick(hints = hints(puzzle), 3);
        assertEquals("0", price(hints, 3));
        assertEquals(60, puzzle.CM.getUserCoins());
    }

    @Test
    public void normalAndHardHintPrices() throws Exception {
        given(100, false);
        Dialog hints = hints(open(1, 0));
        assertEquals("-10 -15 -20 -15", price(hints, 0) + " " + price(hints, 1) + " " + price(hints, 2) + " " + price(hints, 3));
        hints = hints(open(2, 0));
        assertEquals("-15 -20 -25 -20", price(hints, 0) + " " + price(hints, 1) + " " + price(hints, 2) + " " + price(hints, 3));
    }

    @Test
    public void letterHintsFillEveryLetterOfTheCapitalisedAnswer() throws Exception {
        given(100, false);
        PicPuzzleBaseActivity puzzle = open(0, 0);
        for (int i = 0; i < 5; i++) {
            pick(hints(puzzle), 2);
        }
        Player.idle(1000);
        assertEquals("Apple", puzzle.tv_answer.getText().toString());
        // Five letter hints cost 5 * 15 = 75, and 10 is credited once the fifth letter fills the
        // answer, which leaves 35.
        assertEquals(100 - 5 * 15 + 10, puzzle.CM.getUserCoins());
    }

    @Test
    public void maskRoundBringsTheHintBackWhenItsLastTileIsAlreadyRevealed() throws Exception {
        given(100, false);
        PicPuzzleBaseActivity puzzle = open(1, 0);
        // The tap on tile 3,3 takes 5 and the normal-level mask hint takes 10, leaving 85. The
        // hint button must come back clickable even though the mask's last tile was already shown.
        tile(puzzle, 3, 3).performClick();
        pick(hints(puzzle), 0);
        Player.idle(5000);
        assertEquals(100 - 5 - 10, puzzle.CM.getUserCoins());
        assertEquals(View.VISIBLE, puzzle.puzzleInfoTitle.btnHint.getVisibility());
        assertTrue(puzzle.puzzleInfoTitle.btnHint.isClickable());
    }

    @Test
    public void tooFewCoinsForAHintOpenTheCoinDialog() throws Exception {
        given(10, false);
        PicPuzzleBaseActivity puzzle = open(0, 0);
        // 10 coins are below the letter hint's price of 15, so nothing is charged, every slot
        // stays empty and the coin dialog opens.
        pick(hints(puzzle), 2);
        assertEquals(10, puzzle.CM.getUserCoins());
        assertEquals("_____", slots(puzzle));
        assertEquals(GP_Dlg_RewardAdEvent.class, Player.next(puzzle).getClass());
    }

    @Test
    public void aLetterHintLeavesTheEmptySlotsTappable() throws Exception {
        given(100, false);
        PicPuzzleBaseActivity puzzle = open(0, 0);
        pick(hints(puzzle), 2);
        assertEquals(4, slots(puzzle).replaceAll("[^_]", "").length());
        for (int i = 1; i <= 5; i++) {
            Button slot = PuzzlePlayer.button(puzzle, "btnAnsChar" + i);
            // A slot is clickable exactly when its text is blank.
            assertEquals(slot.getText().toString().trim().isEmpty(), slot.isClickable());
        }
    }
}
