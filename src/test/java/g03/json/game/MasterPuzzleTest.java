/*
 * Tests the Master puzzle, which is pack index 3, where a mask of six TableRows of five cells
 * covers the target image. A hint opens a spinning site wheel whose enter button stays hidden
 * until the spin ends. Tapping an offered cell then opens a bomb dialog priced at 10 coins.
 * Confirming drops a bomb that later explodes, adds an ExplosionField, and hides the cell or
 * changes its site. Other tests cover pause and replay, bomb ranges at the grid's edges, how many
 * blasts each site takes, and play with too few coins.
 */
package g03.json.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import lib.guess.pics.R;
import lib.guess.pics.app.GlobalVariable;
import lib.guess.pics.dlg.Dlg_RewardAdEvent;
import lib.guess.pics.explosion.ExplosionField;
import lib.guess.pics.picpuzzle.CoinManager;
import lib.guess.pics.picpuzzle.ImageMask_Master;
import lib.guess.pics.picpuzzle.PicPuzzleMain_Master;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Master puzzle (pk04), started directly with the PackIdx and LevelPos extras. */
@RunWith(RobolectricTestRunner.class)
public class MasterPuzzleTest {
    private final GlobalVariable gv = (GlobalVariable) RuntimeEnvironment.getApplication();

    /**
     * The coins are set before the activity starts, so the screen opens with that total.
     */
    private PicPuzzleMain_Master start(int coins) {
        new CoinManager(gv).setUserCoins(coins);
        return Player.start(PicPuzzleMain_Master.class, new Intent().putExtra("PackIdx", 3).putExtra("LevelPos", 0));
    }

    private static View cell(ImageMask_Master mask, int x, int y) {
        // x is the 1-based column and y the 1-based row, so cell(5, 6) is child 4 of row 5.
        return ((TableRow) mask.getChildAt(y - 1)).getChildAt(x - 1);
    }

    private static Drawable.ConstantState site(View cell) {
        // Drawables made from the same resource share a ConstantState, so comparing it shows
        // whether a cell's site image changed.
        return cell.findViewById(R.id.image_Site).getBackground().getConstantState();
    }

    /** Spins the site wheel from the hint button and drops the chosen bomb on the first site it offers. */
    private static View bombFirstSite(PicPuzzleMain_Master m, ImageMask_Master mask) {
        m.findViewById(R.id.btn_Hint).performClick();
        Player.idle(300);
        Dialog sites = ShadowDialog.getLatestDialog();
        assertNotNull(sites.findViewById(R.id.wvSelectSite));
        assertEquals(View.INVISIBLE, sites.findViewById(R.id.btnSiteEnter).getVisibility());
        // 6.5 seconds lets the wheel stop spinning, after which the enter button can be pressed.
        Player.idle(6500);
        sites.findViewById(R.id.btnSiteEnter).performClick();
        View target = null;
        // Scans rows from top to bottom and cells from left to right, and stops at the first
        // clickable cell.
        for (int y = 1; y <= mask.getChildCount() && target == null; y++) {
            for (int x = 1; x <= ((TableRow) mask.getChildAt(y - 1)).getChildCount() && target == null; x++) {
                target = cell(mask, x, y).isClickable() ? cell(mask, x, y) : null;
            }
        }
        target.performClick();
        Player.idle(300);
        Dialog bombs = ShadowDialog.getLatestDialog();
        assertNotSame(sites, bombs);
        // The bomb dialog shows its price as -10.
        assertEquals("-10", ((TextView) bombs.findViewById(R.id.tvBomb_Dialog_Coin)).getText().toString());
        bombs.findViewById(R.id.btnBombEnter).performClick();
        return target;
    }

    @Test
    public void bombClearsTilesAndRightAnswerPassesLevel() {
        PicPuzzleMain_Master m = start(100);
        ImageMask_Master mask = m.findViewById(R.id.imTarget);
        assertNotNull(((ImageView) m.findViewById(R.id.ivTarget)).getDrawable());
        assertEquals(6, mask.getChildCount());
        assertEquals(5, ((TableRow) mask.getChildAt(0)).getChildCount());

        View target = bombFirstSite(m, mask);
        Drawable.ConstantState before = site(target);
        // 100 - 10 = 90, both on the score label and in the stored total.
        assertEquals("90", ((TextView) m.findViewById(R.id.tvCardScore)).getText().toString());
        assertEquals(90, new CoinManager(gv).getUserCoins());
        View bomb = target.findViewById(R.id.image_Bomb);
        assertEquals(View.VISIBLE, bomb.getVisibility());
        // Robolectric steps only animations that start on their first frame; this one is started
        // with startNow(), so it is handed to Robolectric's frame stepper again, as a device's
        // draw pass would run it.
        bomb.setAnimation(bomb.getAnimation());
        // Records every view added to the content view, so the test can check that the blast adds
        // exactly one ExplosionField.
        final List<View> added = new ArrayList<>();
        ((ViewGroup) m.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                added.add(child);
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        Player.idle(6000);
        assertTrue(added.size() == 1 && added.get(0) instanceof ExplosionField);
        assertEquals(View.GONE, bomb.getVisibility());
        // After the blast, the cell is either hidden or shows a different site image.
        assertTrue(target.getVisibility() == View.INVISIBLE || site(target) != before);

        // Types the upper-case answer: for each letter it taps the first visible key from btnKey1
        // to btnKey18 that shows that letter, and break limits each letter to one tap.
        String answer = gv.objAppData.getLevelData(m, 3, 0).getTargetName().toUpperCase();
        for (char letter : answer.toCharArray()) {
            for (int i = 1; i <= 18; i++) {
                TextView key = m.findViewById(m.getResources().getIdentifier("btnKey" + i, "id", m.getPackageName()));
                if (key.getVisibility() == View.VISIBLE && key.getText().toString().equals(String.valueOf(letter))) {
                    key.performClick();
                    Player.idle(100);
                    break;
                }
            }
        }
        Player.idle(1000);
        // Passing level 0 of pack 3 records 0 as the passed level index and adds the pack's
        // success bonus to the 90.
        assertEquals(0, gv.objAppData.getCurPassLevelIdx(3));
        assertEquals(View.VISIBLE, m.findViewById(R.id.tv_answer).getVisibility());
        assertEquals(90 + gv.objAppData.getPackSuccessBonus(3), new CoinManager(gv).getUserCoins());
    }

    @Test
    public void pauseShowsRectangleThenReplayAndBack() throws Exception {
        PicPuzzleMain_Master m = start(100);
        // Pause shows the pause panel with a rectangle ad and hides the banner, and Continue
        // reverses both.
        m.findViewById(R.id.btn_Pause).performClick();
        Player.idle(500);
        assertEquals(View.VISIBLE, m.findViewById(R.id.llDialog_PuzzlePause).getVisibility());
        assertEquals(View.INVISIBLE, m.findViewById(R.id.rlAdViewBanner).getVisibility());
        ViewGroup rect = m.findViewById(R.id.rlAdViewRect);
        assertEquals("AD", ((TextView) ((ViewGroup) rect.getChildAt(0)).getChildAt(0)).getText().toString());
        m.findViewById(R.id.ibPause_Dialog_Continue).performClick();
        assertEquals(View.GONE, m.findViewById(R.id.llDialog_PuzzlePause).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.rlAdViewBanner).getVisibility());

        m.findViewById(R.id.btn_Pause).performClick();
        // Replay finishes this screen and starts the same level again with LevelPos 0.
        m.findViewById(R.id.ibPause_Dialog_Replay).performClick();
        Player.idle(500);
        assertTrue(m.isFinishing());
        Activity replay = Player.next(m);
        assertEquals(PicPuzzleMain_Master.class, replay.getClass());
        assertEquals(0, replay.getIntent().getIntExtra("LevelPos", -1));

        replay.findViewById(R.id.btn_Pause).performClick();
        replay.findViewById(R.id.ibPause_Dialog_Back).performClick();
        assertTrue(replay.isFinishing());
    }

    @Test
    public void bombRangesStayOnTheGrid() {
        ImageMask_Master mask = start(100).findViewById(R.id.imTarget);
        // Each row holds x, y and a range. The calls sit at 3,3, at the four corners of the 5 by 6
        // grid, and at 3,4 with range 0.
        int[][] calls = {{3, 3, 1}, {1, 1, 2}, {5, 1, 3}, {1, 6, 4}, {5, 6, 5}, {3, 4, 0}};
        for (int[] c : calls) {
            mask.setBombSetPosRange(c[0], c[1], c[2]);
        }
        // Marks are collected row by row and then by column, so the expected string lists them in
        // that order, and its ten entries must match BombCount.
        StringBuilder bombs = new StringBuilder();
        for (int y = 1; y <= 6; y++) {
            for (int x = 1; x <= 5; x++) {
                if (cell(mask, x, y).findViewById(R.id.image_Bomb).getVisibility() == View.VISIBLE) {
                    bombs.append(x).append(',').append(y).append(' ');
                }
            }
        }
        assertEquals("1,1 2,1 5,1 5,2 3,3 2,5 5,5 1,6 4,6 5,6 ", bombs.toString());
        assertEquals(10, mask.BombCount);
    }

    @Test
    public void castleTakesThreeBlastsWallTwoTreeOne() {
        ImageMask_Master mask = start(100).findViewById(R.id.imTarget);
        // Each entry holds x, y and the number of blasts that cell takes. The cell stays visible
        // before each blast and is hidden only after the last one, and RevealCount rises by one
        // for each hidden cell.
        int[][] sites = {{1, 1, 1}, {2, 2, 2}, {3, 3, 3}};
        int revealed = 0;
        for (int[] s : sites) {
            for (int blast = 1; blast <= s[2]; blast++) {
                assertEquals(View.VISIBLE, cell(mask, s[0], s[1]).getVisibility());
                mask.setNthBombExplosion(s[0], s[1]);
            }
            assertEquals(View.INVISIBLE, cell(mask, s[0], s[1]).getVisibility());
            assertEquals(++revealed, mask.RevealCount);
        }
        // An x of 0 lies outside the 1-based columns, and the test expects cell 5,1 to be hidden
        // after this call.
        mask.setNthBombExplosion(0, 1);
        assertEquals(View.INVISIBLE, cell(mask, 5, 1).getVisibility());
    }

    @Test
    public void withoutCoinsBombChargesNothingAndOpensCoinDialog() throws Exception {
        PicPuzzleMain_Master m = start(0);
        ImageMask_Master mask = m.findViewById(R.id.imTarget);
        View target = bombFirstSite(m, mask);
        // With no coins the bomb is not charged, the coin dialog is started, and no second bomb
        // may be placed.
        assertEquals(0, new CoinManager(gv).getUserCoins());
        assertEquals(Dlg_RewardAdEvent.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertNoSecondBomb(m, mask, target);
    }

    @Test
    public void aRevealThatLeavesTooFewCoinsDisablesTheNextOne() throws Exception {
        PicPuzzleMain_Master m = start(15);
        ImageMask_Master mask = m.findViewById(R.id.imTarget);
        View target = bombFirstSite(m, mask);
        // 15 - 10 = 5, which is below the bomb's price of 10, so no second bomb dialog may open
        // and the total stays 5.
        assertEquals(5, new CoinManager(gv).getUserCoins());
        assertNoSecondBomb(m, mask, target);
        assertEquals(5, new CoinManager(gv).getUserCoins());
    }

    /** Lets the first bomb go off, spins the site wheel again and taps each empty cell it offers: no bomb dialog may open. */
    private static void assertNoSecondBomb(PicPuzzleMain_Master m, ImageMask_Master mask, View target) {
        // Handing the animation back lets Robolectric run it, so the first bomb goes off before
        // the wheel is spun again.
        View bomb = target.findViewById(R.id.image_Bomb);
        bomb.setAnimation(bomb.getAnimation());
        Player.idle(6000);
        m.findViewById(R.id.btn_Hint).performClick();
        // Seven seconds lets the wheel finish its spin before enter is pressed.
        Player.idle(7000);
        Dialog sites = ShadowDialog.getLatestDialog();
        sites.findViewById(R.id.btnSiteEnter).performClick();
        // Only clickable cells without a bomb are tapped. tapped > 0 keeps the check from passing
        // with nothing tapped, and the site dialog still being newest shows that no bomb dialog
        // opened.
        int tapped = 0;
        for (int y = 1; y <= 6; y++) {
            for (int x = 1; x <= 5; x++) {
                if (cell(mask, x, y).isClickable() && cell(mask, x, y).findViewById(R.id.image_Bomb).getVisibility() != View.VISIBLE) {
                    cell(mask, x, y).performClick();
                    tapped++;
                }
            }
        }
        Player.idle(300);
        assertTrue(tapped > 0);
        assertSame(sites, ShadowDialog.getLatestDialog());
    }
}
