/*
 * Starts the app from the launch intent the manifest declares, then checks the main screen's
 * buttons, the version it shows and the coin-total dialog it starts.
 */
package g03.json.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import g03.json.game.activity.GP_Act_Main;
import g03.json.game.activity.GP_Dlg_TotalCoins;
import lib.guess.pics.R;
import lib.guess.pics.app.GlobalVariable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherFromManifestShowsMainScreen() throws Exception {
        // The package manager resolves the launcher entry, so this fails if the manifest's
        // launcher no longer points at GP_Act_Main.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("g03.json.game");
        assertEquals(GP_Act_Main.class.getName(), launch.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof GlobalVariable);
        Activity main = Player.start(GP_Act_Main.class, launch);
        for (int id : new int[] {R.id.btnPlay, R.id.btnOptions, R.id.btnRate, R.id.btnShare, R.id.ibSoundOnOff}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertEquals("1.0", ((TextView) main.findViewById(R.id.tv_app_version)).getText().toString());
        // The first screen the main screen starts must be the coin-total dialog.
        assertEquals(GP_Dlg_TotalCoins.class, Player.next(main).getClass());
    }
}
