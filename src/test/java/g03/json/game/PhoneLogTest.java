/*
 * Checks the two calls made to the game's log server once the main screen has loaded its ad
 * settings. The first registers the phone and stores the id the server returns. The second reports
 * a passed level. The requests run in the background over real HTTP, so the tests poll with
 * Player.waitFor. The server's recorded lists are read before and after each action, because they
 * keep entries from earlier tests.
 */
package g03.json.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import g03.json.game.activity.GP_Act_Main;
import lib.guess.pics.app.GlobalVariable;
import lib.guess.pics.app.TestGlobalVariable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone registration after the ad settings load, and the level-pass log, on the app's server. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLogTest {
    /**
     * The running application is the app's GlobalVariable subclass, so its fields can be read
     * directly.
     */
    private final GlobalVariable gv = (GlobalVariable) RuntimeEnvironment.getApplication();
    /**
     * The app's preferences, named by its AppID. Mode 0 is private mode.
     */
    private final SharedPreferences prefs = gv.getSharedPreferences(gv.AppID, 0);

    @Test
    public void registrationStoresTheServersIdAndLevelPassReachesTheServer() throws Exception {
        // Only the growth of the server's list counts, since it already holds entries from other
        // tests.
        int regs = TestGlobalVariable.server.regPhoneIds.size();
        Player.start(GP_Act_Main.class, new Intent());
        // The phone id becomes non-empty only after the server answers the registration.
        Player.waitFor(() -> !gv.mMyLogManager.GetPhoneGuid().isEmpty());
        assertEquals("http://127.0.0.1:18080/log/reg_phone", prefs.getString("LOG_REG_PHONE_URL", ""));
        assertEquals(regs + 1, TestGlobalVariable.server.regPhoneIds.size());
        // The stored id is the one the server received in this test's registration.
        assertEquals(TestGlobalVariable.server.regPhoneIds.get(regs), gv.mMyLogManager.GetPhoneGuid());

        int passes = TestGlobalVariable.server.levelPasses.size();
        gv.mMyLogManager.LevelPass("pk01", 1, "12");
        Player.waitFor(() -> TestGlobalVariable.server.levelPasses.size() > passes);
        assertTrue(TestGlobalVariable.server.levelPasses.get(passes).startsWith("/log/level_pass?cmd="));
    }

    @Test
    public void aStoredIdIsNotRegisteredAgainAndNoIdSendsNoLevelPass() throws Exception {
        // A phone id already stored means start-up must not register again.
        prefs.edit().putString("PHONE_GUID", "0123456789abcdef").commit();
        int regs = TestGlobalVariable.server.regPhoneIds.size();
        Player.start(GP_Act_Main.class, new Intent());
        // The level-pass URL being stored shows the settings have loaded, so the registration step
        // has had its chance to run.
        Player.waitFor(() -> prefs.contains("LOG_LEVEL_PASS_URL"));
        // With the id removed, LevelPass has no phone id and so sends nothing.
        prefs.edit().remove("PHONE_GUID").commit();
        int passes = TestGlobalVariable.server.levelPasses.size();
        gv.mMyLogManager.LevelPass("pk01", 1, "12");
        // waitFor cannot prove that nothing arrives, so a fixed real pause gives any background
        // request time to reach the server before the counts are compared.
        Thread.sleep(500);
        Player.idle(100);
        assertEquals(regs, TestGlobalVariable.server.regPhoneIds.size());
        assertEquals(passes, TestGlobalVariable.server.levelPasses.size());
    }
}
