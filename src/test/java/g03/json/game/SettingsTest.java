/*
 * Robolectric tests of the settings screen opened from the main activity. They cover the language
 * spinner, which stores its code under AppLangCode in the "g03" preferences and reloads the
 * screens. They also cover the reset-all confirmation, the close button and the theme list with
 * its store links. Each test starts main first, and openSettings records the request code of the
 * settings start. That lets the test hand the settings result back to main itself.
 */
package g03.json.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import g03.json.game.activity.GP_Act_Main;
import g03.json.game.activity.GP_Act_SelectLevels;
import g03.json.game.activity.GP_Dlg_ExpandThemes;
import lib.guess.pics.R;
import lib.guess.pics.app.AppData;
import lib.guess.pics.app.GlobalVariable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set by each test before openSettings, which clicks on it.
     */
    private GP_Act_Main main;
    private int requestCode;

    /**
     * Reads the request code with a peek, so the started intent is still there when Player.next
     * brings up the settings activity.
     */
    private Activity openSettings() throws Exception {
        main.findViewById(R.id.btnOptions).performClick();
        requestCode = shadowOf(main).peekNextStartedActivityForResult().requestCode;
        return Player.next(main);
    }

    /**
     * Selects without animation, then waits 100 ms for the selection to be handled. The settings
     * screen must finish and start a fresh copy of itself, which is returned.
     */
    private static Activity pickLanguage(Activity settings, int position) throws Exception {
        ((Spinner) settings.findViewById(R.id.spOptionsLanguage)).setSelection(position, false);
        Player.idle(100);
        assertTrue(settings.isFinishing());
        return Player.next(settings);
    }

    private static String title(Activity settings) {
        return ((TextView) settings.findViewById(R.id.tvDialogTitle)).getText().toString();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Returns "" when no language code has been stored.
     */
    private static String storedLanguage() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("g03", 0).getString("AppLangCode", "");
    }

    @Test
    public void pickingChineseReloadsSettingsAndMainInChinese() throws Exception {
        // Whatever main starts first on its own is closed, so the next activity started from main
        // is the settings screen.
        main = Player.start(GP_Act_Main.class, new Intent());
        Player.next(main).finish();
        Activity settings = openSettings();
        assertEquals("English", ((Spinner) settings.findViewById(R.id.spOptionsLanguage)).getSelectedItem());
        // Position 1 is Traditional Chinese: the reloaded settings title reads 設定, zh_TW is stored
        // and the result is RESULT_OK.
        assertEquals("設定", title(pickLanguage(settings, 1)));
        assertEquals("zh_TW", storedLanguage());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // Delivering RESULT_OK with the recorded code makes main start a reloaded screen, whose
        // rate dialog is then in Chinese.
        main.onActivityResult(requestCode, Activity.RESULT_OK, null);
        Activity reloaded = Player.next(main);
        reloaded.findViewById(R.id.btnRate).performClick();
        assertEquals("如果您喜歡這個遊戲，請給我們五顆星，謝謝！", message((AlertDialog) ShadowDialog.getLatestDialog()));

        // Marks level 0 of pack 0 as passed, so tapping it in the level grid shows a toast with
        // the English word, a newline and the Chinese name.
        GlobalVariable.getInstance().objAppData.setCurPassLevelIdx(0, 0);
        GridView levels = Player.start(GP_Act_SelectLevels.class, new Intent().putExtra("PackIdx", 0))
                .findViewById(R.id.gvLevels);
        levels.performItemClick(levels.getChildAt(0), 0, 0);
        assertEquals("Apple\n蘋果", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedChineseAppliesOnStartAndEnglishBringsEnglishBack() throws Exception {
        // A code stored before start is applied at once: zh_CN gives the Simplified title 设置 and
        // spinner position 2.
        RuntimeEnvironment.getApplication().getSharedPreferences("g03", 0).edit().putString("AppLangCode", "zh_CN").commit();
        main = Player.start(GP_Act_Main.class, new Intent());
        Player.next(main).finish();
        Activity settings = openSettings();
        assertEquals("设置", title(settings));
        assertEquals(2, ((Spinner) settings.findViewById(R.id.spOptionsLanguage)).getSelectedItemPosition());
        // Position 0 switches back to English and stores "en".
        assertEquals("Settings", title(pickLanguage(settings, 0)));
        assertEquals("en", storedLanguage());
    }

    @Test
    public void resetAllAsksFirstAndCloseReturns() throws Exception {
        main = Player.start(GP_Act_Main.class, new Intent());
        Player.next(main).finish();
        AppData data = GlobalVariable.getInstance().objAppData;
        // Progress in two packs (index 3 in pack 0, index 1 in pack 2), so the reset has something
        // to clear.
        data.setCurPassLevelIdx(0, 3);
        data.setCurPassLevelIdx(2, 1);
        Activity settings = openSettings();

        settings.findViewById(R.id.llBtnReset).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.ResetConfirmMsg), message(ask));
        // The negative button must leave progress untouched.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Player.idle(100);
        assertEquals(3, data.getCurPassLevelIdx(0));

        settings.findViewById(R.id.llBtnReset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Player.idle(100);
        for (int pack = 0; pack < data.aryPackIDs.length; pack++) {
            assertEquals(0, data.getPackPassCount(pack));
        }
        assertEquals(settings.getString(R.string.ResetFinishMsg), ShadowToast.getTextOfLatestToast());

        // Closing gives RESULT_CANCELED, unlike a language change, which gives RESULT_OK.
        settings.findViewById(R.id.ibDialogClose).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
    }

    @Test
    public void themeListShowsThemesAndLinksToStore() throws Exception {
        // Installs one theme package, so the list is expected to mark one theme as done and the
        // others as downloadable.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "g03.json.game.theme3";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        Activity themes = Player.start(GP_Dlg_ExpandThemes.class, new Intent());
        // Waits a second so the dialog with the expand message has time to show.
        Player.idle(1000);
        assertEquals(themes.getString(R.string.ExpandPuzzleDataMsg), message((AlertDialog) ShadowDialog.getLatestDialog()));

        ListView list = themes.findViewById(R.id.lvThemes);
        // Three themes are listed. Row 0 shows the Animals name, "+50%", its category icon and the
        // download icon, and row 1 shows the ok icon.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Animals", ((TextView) row.findViewById(R.id.tvThemeName)).getText().toString());
        assertEquals("+50%", ((TextView) row.findViewById(R.id.tvExpandInfo)).getText().toString());
        assertEquals(R.drawable.cate_t02, shadowOf(((ImageView) row.findViewById(R.id.ivThemeIcon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.download, shadowOf(((ImageView) row.findViewById(R.id.ivAction)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ok, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.ivAction)).getDrawable()).getCreatedFromResId());

        // Tapping a theme not yet installed opens a view intent whose "id" query names that
        // theme's package.
        list.performItemClick(row, 0, 0);
        Intent store = shadowOf(themes).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("g03.json.game.theme2", store.getData().getQueryParameter("id"));
        // Tapping the installed theme only shows the already-expanded message.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(themes.getString(R.string.AlreadyExpandMsg), message((AlertDialog) ShadowDialog.getLatestDialog()));
    }
}
