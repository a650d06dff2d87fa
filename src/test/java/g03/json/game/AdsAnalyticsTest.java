/*
 * Checks the ad and analytics side of the game under Robolectric. The main screen stores the ad
 * settings it receives in shared preferences and shows a banner. The level grid and the easy
 * puzzle each show a banner and count puzzle entries toward an interstitial, and pausing the
 * puzzle swaps the banner for a rectangle ad. ad() reads what an ad container shows, and lastHit()
 * reads only the newest hit in the list kept on Tracker.
 */
package g03.json.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import com.google.android.gms.analytics.Tracker;
import g03.json.game.activity.GP_Act_Main;
import g03.json.game.activity.GP_Act_SelectLevels;
import g03.json.game.activity.GP_PicPuzzleMain_Easy;
import java.util.Map;
import lib.guess.pics.R;
import lib.guess.pics.ad.AD_Manager;
import lib.guess.pics.app.GlobalVariable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ads with the settings from the app's server, and the analytics hits. */
@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest {
    private final GlobalVariable gv = (GlobalVariable) RuntimeEnvironment.getApplication();

    /**
     * Follows first children down until it reaches a view that is not a group, or is an empty
     * group. It returns that view's text only if it is a visible TextView. A missing container, a
     * hidden leaf or a non-text leaf gives null, so assertEquals("AD", ...) fails instead of
     * throwing.
     */
    private static String ad(Activity screen, int container) {
        View v = screen.findViewById(container);
        while (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) {
            v = ((ViewGroup) v).getChildAt(0);
        }
        return v instanceof TextView && v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
    }

    /**
     * Reads the size and the last element inside one synchronized block on the list; with no hit
     * sent yet, get(-1) throws IndexOutOfBoundsException.
     */
    private static Map<String, String> lastHit() {
        synchronized (Tracker.SENT_HITS) {
            return Tracker.SENT_HITS.get(Tracker.SENT_HITS.size() - 1);
        }
    }

    @Test
    public void mainScreenStoresTheServersAdSettingsShowsTheBannerAndSendsItsView() throws Exception {
        GP_Act_Main main = Player.start(GP_Act_Main.class, new Intent());
        assertEquals("screenview", lastHit().get("&t"));
        assertTrue(lastHit().get("&cd").startsWith("首頁_總金額/"));
        SharedPreferences prefs = gv.getSharedPreferences(gv.AppID, 0);
        // The settings are written after the screen opens, so the test polls until the banner key
        // exists before reading any value.
        Player.waitFor(() -> prefs.contains("AD_BANNER_ID"));
        assertEquals("ca-app-pub-0000000000000000/1000000001", prefs.getString("AD_BANNER_ID", ""));
        assertEquals("ca-app-pub-0000000000000000/1000000002", prefs.getString("AD_FULL_ID", ""));
        assertEquals("http://127.0.0.1:18080/log/level_pass", prefs.getString("LOG_LEVEL_PASS_URL", ""));
        assertEquals(2, prefs.getInt("AD_FULL_COUNT", 0));
        Player.idle(1000);
        assertEquals("AD", ad(main, R.id.rlAdViewBanner));
    }

    @Test
    public void levelGridShowsTheBannerEverySecondPuzzleEntryLoadsTheInterstitialShownOnTheNextAndPauseShowsTheRectangle() throws Exception {
        // FullAdCount is static, so it is zeroed here; counts left by an earlier test would
        // otherwise shift the expected 1, 2, 0 sequence.
        AD_Manager.FullAdCount = 0;
        gv.objAD_Manager.AD_Banner_OnOff_Flag = "N;N;Y;Y;Y"; // the level grid's banner turned on, as the server can
        Activity levels = Player.start(GP_Act_SelectLevels.class, new Intent().putExtra("PackIdx", 0));
        Player.idle(1000);
        assertEquals("AD", ad(levels, R.id.rlAdViewBanner));
        GridView grid = levels.findViewById(R.id.gvLevels);
        Activity puzzle = null;
        for (int entry = 1; entry <= 3; entry++) {
            // Clicks grid position 0, so every round opens the same first level of pack 0.
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            puzzle = Player.next(levels);
            assertEquals(GP_PicPuzzleMain_Easy.class, puzzle.getClass());
            Player.idle(1000);
            assertEquals("AD", ad(puzzle, R.id.rlAdViewBanner));
            // Trace: entry 1 leaves the count at 1, entry 2 leaves it at 2 with the interstitial
            // ready, and entry 3 wraps it to 0 with the interstitial no longer ready.
            assertEquals(entry == 3 ? 0 : entry, AD_Manager.FullAdCount);
            assertEquals(entry == 2, gv.objAD_Manager.isFullADReady());
        }
        puzzle.findViewById(R.id.btn_Pause).performClick();
        Player.idle(500);
        assertEquals("AD", ad(puzzle, R.id.rlAdViewRect));
        assertEquals(View.INVISIBLE, puzzle.findViewById(R.id.rlAdViewBanner).getVisibility());
        assertEquals("event", lastHit().get("&t"));
        assertEquals("暫停", lastHit().get("&ec"));
    }
}
