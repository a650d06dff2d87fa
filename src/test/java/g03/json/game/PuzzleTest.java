/*
 * Robolectric tests that play the picture puzzle through the PuzzlePlayer helpers. given sets the
 * starting coin count and a flag, and open starts a level of a pack and returns the puzzle
 * activity. tile, button, key, type and slots then press or read that activity's views. The three
 * tests cover three paths: paying coins to lift mask tiles on the hard pack, moving letter keys
 * into and out of the answer slots on the easy pack, and solving a normal-pack level to earn coins
 * and go on.
 */
package g03.json.game;

import static g03.json.game.PuzzlePlayer.button;
import static g03.json.game.PuzzlePlayer.given;
import static g03.json.game.PuzzlePlayer.key;
import static g03.json.game.PuzzlePlayer.open;
import static g03.json.game.PuzzlePlayer.slots;
import static g03.json.game.PuzzlePlayer.tile;
import static g03.json.game.PuzzlePlayer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import g03.json.game.activity.GP_Dlg_RewardAdEvent;
import g03.json.game.activity.GP_PicPuzzleMain_Easy;
import g03.json.game.activity.GP_PicPuzzleMain_Hard;
import g03.json.game.activity.GP_PicPuzzleMain_Normal;
import lib.guess.pics.R;
import lib.guess.pics.app.GlobalVariable;
import lib.guess.pics.app.LevelData;
import lib.guess.pics.picpuzzle.PicPuzzleBaseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {
    @Test
    public void hardTilesCostTheirLayerAndTooFewCoinsOpenTheCoinDialog() throws Exception {
        given(100, false);
        // Pack 2 opens the Hard activity, whose mask has five children; tiles below are addressed
        // by two indexes from 0 to 4.
        PicPuzzleBaseActivity puzzle = open(2, 0);
        assertEquals(GP_PicPuzzleMain_Hard.class, puzzle.getClass());
        assertEquals(5, puzzle.imMask.getChildCount());
        assertTrue(puzzle.ivTarget.hasController());
        tile(puzzle, 2, 2).performClick();
        tile(puzzle, 1, 1).performClick();
        tile(puzzle, 0, 0).performClick();
        // Each tile costs more the nearer it is to the middle: (2,2) costs 20, (1,1) costs 10 and
        // (0,0) costs 5, so 100 - 35 leaves 65, and the title bar must show the same figure.
        assertEquals(100 - 20 - 10 - 5, puzzle.CM.getUserCoins());
        assertEquals("65", puzzle.puzzleInfoTitle.tvUserCoins.getText().toString());
        assertEquals(View.INVISIBLE, tile(puzzle, 2, 2).getVisibility());

        // With zero coins a tap must not lift the tile and must instead start the reward-ad dialog
        // as the next activity.
        puzzle.CM.setUserCoins(0);
        tile(puzzle, 4, 4).performClick();
        assertEquals(View.VISIBLE, tile(puzzle, 4, 4).getVisibility());
        assertEquals(GP_Dlg_RewardAdEvent.class, Player.next(puzzle).getClass());
    }

    @Test
    public void keysFillTheSlotsGoBackAndAWrongAnswerReturnsThem() throws Exception {
        given(0, false);
        PicPuzzleBaseActivity puzzle = open(0, 0);
        assertEquals(GP_PicPuzzleMain_Easy.class, puzzle.getClass());
        // The easy pack uses eleven keys: the twelfth is hidden, and the rest keep the width of
        // the first.
        assertEquals(View.GONE, button(puzzle, "btnKey12").getVisibility());
        assertEquals(button(puzzle, "btnKey1").getWidth(), button(puzzle, "btnKey11").getWidth());

        type(puzzle, "A");
        assertEquals("A____", slots(puzzle));
        // Tapping a filled answer slot empties it and puts its letter back on the keyboard.
        button(puzzle, "btnAnsChar1").performClick();
        assertEquals("_____", slots(puzzle));
        assertNotNull(key(puzzle, 'A'));

        // Five letters that do not make the answer fill every slot, so the answer is checked, and
        // on a wrong answer the slots clear and all eleven keys come back.
        type(puzzle, "PPALE");
        assertEquals("_____", slots(puzzle));
        for (int i = 1; i <= 11; i++) {
            assertEquals(View.VISIBLE, button(puzzle, "btnKey" + i).getVisibility());
        }
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void rightAnswerPaysTheBonusPassesTheLevelAndNextOpensLevelTwo() throws Exception {
        given(100, false);
        PicPuzzleBaseActivity puzzle = open(1, 0);
        assertEquals(GP_PicPuzzleMain_Normal.class, puzzle.getClass());
        String answer = puzzle.mLevelData.getTargetName();
        type(puzzle, answer);

        // Solving the level pays a bonus of 15: 100 + 15 = 115.
        assertEquals(115, puzzle.CM.getUserCoins());
        assertEquals("115", puzzle.puzzleInfoTitle.tvUserCoins.getText().toString());
        assertEquals(answer, puzzle.tv_answer.getText().toString());
        String chinese = null;
        // Each card entry is "|"-separated, with the English word first and the Chinese name in
        // field 2; the loop keeps the last entry that matches.
        for (String card : puzzle.getResources().getStringArray(R.array.cards_data_t01)) {
            if (card.startsWith(answer + "|")) {
                chinese = card.split("\\|")[2];
            }
        }
        assertEquals(chinese, puzzle.tv_answer_cn.getText().toString());
        GlobalVariable gv = GlobalVariable.getInstance();
        // Passing level 0 of pack 1 records 0 as that pack's passed index and unlocks level 1 for
        // play.
        assertEquals(0, gv.objAppData.getCurPassLevelIdx(1));
        assertEquals(LevelData.LevelState.PLAY, gv.objAppData.getLevelData(puzzle, 1, 1).getLevelState());

        // Next finishes this level and opens another Normal activity at position 1.
        puzzle.btnNext.performClick();
        Activity next = Player.next(puzzle);
        assertTrue(puzzle.isFinishing());
        assertEquals(GP_PicPuzzleMain_Normal.class, next.getClass());
        assertEquals(1, next.getIntent().getIntExtra("LevelPos", -1));
    }
}
