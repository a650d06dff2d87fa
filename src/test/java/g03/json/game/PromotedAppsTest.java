/*
 * Tests are driven by the number of passed levels in the first pack. startWithPasses sets that
 * count and waits for the shared MyAppBar to finish loading. The bar's icon row carries a tag on
 * each entry, and a showing update dialog gives the release notes. The More Apps button opens a
 * grid dialog whose cells start store view intents. Other tests build LoaderImageView icons and a
 * second MyAppBar by hand, or cut the network through the shadow ConnectivityManager. Where the
 * bar was offline, it falls back to a copy saved in app storage or else to the raw list.
 */
package g03.json.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import g03.json.game.activity.GP_Act_Main;
import lib.guess.pics.R;
import lib.guess.pics.app.GlobalVariable;
import lib.guess.pics.common.MyTools;
import lib.guess.pics.myappbar.LoaderImageView;
import lib.guess.pics.myappbar.MyAppBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The promoted-apps bar on the main screen, its update dialog and the More Apps grid. */
@RunWith(RobolectricTestRunner.class)
public class PromotedAppsTest {
    private final GlobalVariable gv = (GlobalVariable) RuntimeEnvironment.getApplication();

    /**
     * The pass index is one less than the count, so 10 passes sets index 9. The method waits only
     * for the bar's LoadSuccessed flag, not for the icons.
     */
    private GP_Act_Main startWithPasses(int passes) throws Exception {
        gv.objAppData.setCurPassLevelIdx(0, passes - 1);
        GP_Act_Main main = Player.start(GP_Act_Main.class, new Intent());
        Player.waitFor(() -> gv.myAppBar.LoadSuccessed);
        return main;
    }

    private void offline() {
        // Removing the active network makes the app see no connection.
        shadowOf((ConnectivityManager) gv.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Returns null when the latest dialog is not an alert or has been closed, so a null result
     * means no update dialog is showing.
     */
    private static String updateMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? shadowOf((AlertDialog) dialog).getMessage().toString() : null;
    }

    @Test
    public void tenPassesShowTheListedAppsUpdateDialogAndMoreAppsGrid() throws Exception {
        GP_Act_Main main = startWithPasses(10);
        MyAppBar bar = gv.myAppBar;
        LinearLayout icons = bar.findViewById(R.id.llAppBar);
        // Waits until the first three icons have their bitmaps, since they download in the
        // background.
        Player.waitFor(() -> ((LoaderImageView) ((FrameLayout) icons.getChildAt(0)).getChildAt(0)).mBitmap != null
                && ((LoaderImageView) ((FrameLayout) icons.getChildAt(1)).getChildAt(0)).mBitmap != null
                && ((LoaderImageView) ((FrameLayout) icons.getChildAt(2)).getChildAt(0)).mBitmap != null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        String[] order = {"com.example.wordstack", "com.example.colormatch", "com.example.mazerun", "g03.json.game"};
        assertEquals(order.length, icons.getChildCount());
        for (int i = 0; i < order.length; i++) {
            // Each tag is separated by semicolons. Its first field is the package and its last
            // field is a Y/N flag, which is Y only for the last entry, this app's own package.
            String tag = (String) icons.getChildAt(i).getTag();
            assertEquals(order[i], tag.split(";")[0]);
            assertEquals(i < 3 ? "N" : "Y", tag.substring(tag.lastIndexOf(';') + 1));
            if (i < 3) {
                assertNotNull(((LoaderImageView) ((FrameLayout) icons.getChildAt(i)).getChildAt(0)).mBitmap);
            }
        }
        assertEquals("More Apps", bar.MoreAppsStr);
        // The update dialog begins with the notes followed by a blank line, and it also sets the
        // global update flag.
        assertTrue(updateMessage().startsWith("New packs and fixes.\n\n"));
        assertTrue(gv.UpdateFlag);
        ShadowDialog.getLatestDialog().dismiss();

        View moreApps = main.findViewById(R.id.btnMoreApps);
        assertEquals(View.VISIBLE, moreApps.getVisibility());
        moreApps.performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gvMyApps);
        Player.idle(100);
        assertEquals(4, grid.getCount());
        // Tapping the first cell opens that app's store page with a view intent.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.wordstack", store.getDataString());
    }

    @Test
    public void ninePassesShowNoBar() throws Exception {
        // Nine passes (index 8) leave the bar and the More Apps button hidden, and no load is
        // started, so ten is the lowest count tested that shows them.
        gv.objAppData.setCurPassLevelIdx(0, 8);
        GP_Act_Main main = Player.start(GP_Act_Main.class, new Intent());
        assertEquals(View.GONE, gv.myAppBar.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btnMoreApps).getVisibility());
        assertFalse(gv.myAppBar.isLoading || gv.myAppBar.LoadSuccessed);
    }

    @Test
    public void offlineTheBarReadsTheStoredCopyElseTheRawList() throws Exception {
        offline();
        // The stored copy differs only in its version field: 1.0 gives no update dialog, while 1.2
        // below gives a dialog with the stored notes.
        MyTools.SaveTextToStorage(gv, "apps|g03.json.game;1.0;x/;a.png;Me;d;Stored notes.;100|", gv.getString(R.string.MyAppBarSavePath), "myapps.txt");
        startWithPasses(10);
        assertNull(updateMessage());
        MyTools.SaveTextToStorage(gv, "apps|g03.json.game;1.2;x/;a.png;Me;d;Stored notes.;100|", gv.getString(R.string.MyAppBarSavePath), "myapps.txt");
        startWithPasses(10);
        assertTrue(updateMessage().startsWith("Stored notes."));
        // With the stored copy deleted, the offline bar uses the raw list, whose notes differ from
        // the stored ones.
        new File(gv.getDir(gv.getString(R.string.MyAppBarSavePath), 0), "myapps.txt").delete();
        startWithPasses(10);
        assertTrue(updateMessage().startsWith("New packs and fixes."));
    }

    private static final String ICON = "http://127.0.0.1:18080/icons/promo_maze.png";

    @Test
    public void anIconNotToBeSavedIsShownButNotStored() throws Exception {
        // With both flags false, the icon is shown but no file for it appears under the bar's save
        // directory.
        LoaderImageView icon = new LoaderImageView(gv, ICON, false, false);
        Player.waitFor(() -> icon.mBitmap != null);
        assertEquals(View.VISIBLE, icon.mImage.getVisibility());
        assertFalse(new File(gv.getDir(gv.getString(R.string.MyAppBarSavePath), 0), "promo_maze.png").exists());
    }

    @Test
    public void anIconDownloadedAgainIsShownAgain() throws Exception {
        LoaderImageView icon = new LoaderImageView(gv, ICON, false, true);
        Player.waitFor(() -> icon.mBitmap != null);
        // A second request for the same URL on an icon that has already loaded still leaves the
        // image visible.
        icon.setImageDrawable(ICON);
        Player.waitFor(() -> icon.mBitmap != null);
        assertEquals(View.VISIBLE, icon.mImage.getVisibility());
    }

    @Test
    public void anIconBuiltOfflineDownloadsWhenAsked() throws Exception {
        offline();
        // Built while offline, the icon gets its bitmap once setImageDrawable asks for the URL.
        LoaderImageView icon = new LoaderImageView(gv, ICON, false, true);
        icon.setImageDrawable(ICON);
        Player.waitFor(() -> icon.mBitmap != null);
        assertEquals(View.VISIBLE, icon.mImage.getVisibility());
    }

    @Test
    public void aPromoteListRowOpensTheAppItShows() throws Exception {
        GP_Act_Main main = startWithPasses(10);
        // Takes every activity start left over from start-up off the queue, so the next one read
        // is the row tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        // The view built for argument 3 lists two apps, and its first row opens the second
        // promoted app's store page.
        ListView list = gv.myAppBar.GetPromoteView3(3);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.colormatch", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void aBarBuiltInCodeLoadsTheList() throws Exception {
        GP_Act_Main main = startWithPasses(10);
        // A bar made with the path and page resources loads once Start is called, separately from
        // the shared bar.
        MyAppBar bar = new MyAppBar(main, gv.getString(R.string.MyAppBarPath), gv.getString(R.string.MyAppBarPage));
        bar.Start();
        Player.waitFor(() -> bar.LoadSuccessed);
        assertTrue(bar.LoadSuccessed);
    }

    @Test
    public void aMoreAppsCellWhoseIconIsStillLoadingKeepsItsName() throws Exception {
        GP_Act_Main main = startWithPasses(10);
        LoaderImageView icon = (LoaderImageView) ((FrameLayout) ((LinearLayout) gv.myAppBar.findViewById(R.id.llAppBar)).getChildAt(0)).getChildAt(0);
        Player.waitFor(() -> icon.mBitmap != null);
        // Clearing the bitmap makes the first icon look as if it is still loading when the More
        // Apps grid is built. The cell must still show the app's name.
        icon.mBitmap = null;
        main.findViewById(R.id.btnMoreApps).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gvMyApps);
        Player.idle(100);
        assertEquals("Word Stack", ((TextView) grid.getChildAt(0).findViewById(R.id.tvAppName)).getText().toString());
    }
}
