/*
 * Helpers that play a puzzle through its real screens. given seeds coins and the tutorial flag.
 * open starts a pack's level grid, taps a cell and starts the puzzle that cell asked for. The
 * other helpers find tiles, letter keys and answer slots, and they open the hint dialog and read
 * or pick its rows. Each helper that taps also advances the main looper, so the handlers and
 * animations the game posts run before the caller checks anything.
 */
package g03.json.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import g03.json.game.activity.GP_Act_SelectLevels;
import lib.guess.pics.R;
import lib.guess.pics.app.GlobalVariable;
import lib.guess.pics.picpuzzle.PicPuzzleBaseActivity;
import org.robolectric.shadows.ShadowDialog;

/** Plays a puzzle as a player: opens it from its pack's level grid, taps tiles, keys and hints. */
final class PuzzlePlayer {
    private PuzzlePlayer() {
    }

    /** Sets the coins and whether the tutorial is still to come, as an earlier game left them. */
    static void given(int coins, boolean firstPuzzle) {
        // Both values go into the shared instance, so they last into the screens started
        // afterwards.
        GlobalVariable gv = GlobalVariable.getInstance();
        gv.objCoin_Manager.setUserCoins(coins);
        gv.objAppData.saveIsFirstInPuzzle(firstPuzzle);
    }

    /**
     * The cell's position is also passed as its id. A locked cell starts nothing, so Player.next
     * returns null and so does this method. The 2 s of looper time lets the puzzle's delayed
     * start-up run.
     */
    static PicPuzzleBaseActivity open(int packIdx, int levelPos) throws Exception {
        Activity levels = Player.start(GP_Act_SelectLevels.class, new Intent().putExtra("PackIdx", packIdx));
        GridView grid = levels.findViewById(R.id.gvLevels);
        grid.performItemClick(grid.getChildAt(levelPos), levelPos, levelPos);
        PicPuzzleBaseActivity puzzle = (PicPuzzleBaseActivity) Player.next(levels);
        Player.idle(2000);
        return puzzle;
    }

    static View tile(PicPuzzleBaseActivity puzzle, int row, int column) {
        // The mask is a table whose children are rows, so tile(p, 1, 2) is the third view in the
        // second row.
        return ((TableRow) puzzle.imMask.getChildAt(row)).getChildAt(column);
    }

    static Button button(Activity activity, String name) {
        // Looks up the view id from its resource name at run time, because the keys and slots are
        // numbered by name.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    static Button key(Activity activity, char letter) {
        // Only the 18 keys btnKey1 to btnKey18 are searched. The first visible key whose text is
        // the letter wins, and null is returned when no key matches.
        for (int i = 1; i <= 18; i++) {
            Button key = button(activity, "btnKey" + i);
            if (key.getVisibility() == View.VISIBLE && key.getText().toString().equals(String.valueOf(letter))) {
                return key;
            }
        }
        return null;
    }

    static void type(Activity activity, String word) {
        // The word is upper-cased to match the key text. Each tap is followed by 100 ms so the
        // letter lands in a slot, and a last 1 s lets the full answer be checked.
        for (char letter : word.toUpperCase().toCharArray()) {
            key(activity, letter).performClick();
            Player.idle(100);
        }
        Player.idle(1000);
    }

    /** The letters in the answer slots, "_" for an empty one. */
    static String slots(PicPuzzleBaseActivity puzzle) {
        StringBuilder letters = new StringBuilder();
        // Slots are numbered from 1 up to the answer's length. For a five-letter answer with two
        // letters placed, the result is AP___.
        for (int i = 1; i <= puzzle.mLevelData.getTargetName().length(); i++) {
            // The text is trimmed, so a slot that holds only spaces counts as empty.
            String text = button(puzzle, "btnAnsChar" + i).getText().toString().trim();
            letters.append(text.isEmpty() ? "_" : text);
        }
        return letters.toString();
    }

    static Dialog hints(PicPuzzleBaseActivity puzzle) {
        // Opens the hint list from the title bar and returns the newest dialog, which is that list
        // after 500 ms.
        puzzle.puzzleInfoTitle.btnHint.performClick();
        Player.idle(500);
        return ShadowDialog.getLatestDialog();
    }

    static String price(Dialog hints, int row) {
        // The hint dialog reuses the pack-list id for its list, and each row shows its coin price.
        return ((TextView) ((ListView) hints.findViewById(R.id.lvLevelPacks)).getChildAt(row)
                .findViewById(R.id.tvPromptCoin)).getText().toString();
    }

    static void pick(Dialog hints, int row) {
        ((ListView) hints.findViewById(R.id.lvLevelPacks)).getChildAt(row).performClick();
        Player.idle(500);
    }
}
