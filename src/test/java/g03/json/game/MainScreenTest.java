/*
 * Tests the main screen: the daily coin payment, the sound toggle, rating, sharing, the quit
 * dialog and the logo's long press. openMain() starts the screen and finishes the coin-total
 * dialog it opens first, so the remaining tests act on the main screen alone.
 */
package g03.json.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;
import g03.json.game.activity.GP_Act_Main;
import lib.guess.pics.R;
import lib.guess.pics.app.AppData;
import lib.guess.pics.common.SoundManager;
import lib.guess.pics.picpuzzle.CoinManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static Activity openMain() throws Exception {
        Activity main = Player.start(GP_Act_Main.class, new Intent());
        Player.next(main).finish();
        return main;
    }

    /**
     * Reads the total through a new CoinManager on each call rather than reusing one.
     */
    private static int coins(Activity activity) {
        return new CoinManager(activity).getUserCoins();
    }

    @Test
    public void dailyCoinsPayOnceADay() throws Exception {
        Activity main = Player.start(GP_Act_Main.class, new Intent());
        Activity total = Player.next(main);
        // The first start pays 100, and the dialog shows that total.
        assertEquals(100, coins(main));
        assertEquals("100", ((TextView) total.findViewById(R.id.tv_Coins)).getText().toString());

        Activity again = Player.start(GP_Act_Main.class, new Intent());
        // A second start on the same day opens no coin dialog and leaves the total at 100.
        assertNull(Player.next(again));
        assertEquals(100, coins(again));

        // Setting the saved day to one long past makes the next start pay again: 100 + 100 = 200.
        AppData.saveDailyCoinDate("20000101");
        Activity nextDay = Player.start(GP_Act_Main.class, new Intent());
        assertEquals("200", ((TextView) Player.next(nextDay).findViewById(R.id.tv_Coins)).getText().toString());
    }

    @Test
    public void soundButtonFlipsSoundAndIcon() throws Exception {
        Activity main = openMain();
        ImageButton sound = main.findViewById(R.id.ibSoundOnOff);
        sound.performClick();
        assertTrue(SoundManager.isSoundTurnedOff);
        // The icon is identified by the drawable resource it was made from, one resource per sound
        // state.
        assertEquals(R.drawable.sound_effect_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
        sound.performClick();
        assertFalse(SoundManager.isSoundTurnedOff);
        assertEquals(R.drawable.sound_effect_on, shadowOf(sound.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rateOpensStoreLink() throws Exception {
        Activity main = openMain();
        main.findViewById(R.id.btnRate).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.Rate_Us_Msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(main.getString(R.string.RateUs), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Confirming starts a VIEW intent whose id query parameter is the app's package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Player.idle(100);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("g03.json.game", store.getData().getQueryParameter("id"));
    }

    @Test
    public void shareTextHoldsSubjectNameAndLink() throws Exception {
        Activity main = openMain();
        main.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser, so the text is read from the wrapped intent's
        // EXTRA_TEXT.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Can you guess this picture? * Guess Pics * "));
        assertTrue(text, text.contains("https://play.google.com/store/apps/details?id=g03.json.game"));
    }

    @Test
    public void backAsksAndExitCloses() throws Exception {
        Activity main = openMain();
        // Back does not close the screen by itself; it shows a dialog, and only that dialog's
        // positive button finishes the activity.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate Us", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertFalse(main.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Player.idle(100);
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoLongPressToastsScreenSize() throws Exception {
        Activity main = openMain();
        main.findViewById(R.id.ivLogo).performLongClick();
        assertEquals(main.getString(R.string.which_screen), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quitDialogRateOpensTheStorePage() throws Exception {
        Activity main = openMain();
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Player.idle(100);
        // The neutral button of the quit dialog opens the full store URL for the package.
        assertEquals("https://play.google.com/store/apps/details?id=g03.json.game", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
