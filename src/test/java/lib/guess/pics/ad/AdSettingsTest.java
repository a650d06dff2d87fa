/*
 * Tests AD_Manager.ProcData without a server. Each test builds a manager, writes the settings text
 * straight into its private ad_data field by reflection and calls ProcData. It then reads the
 * static arrays and flags ProcData sets, and the preferences named by the app's AppID. The
 * listener counts onLoadAdDataFinish calls, so finished shows whether the text was accepted as
 * complete.
 */
package lib.guess.pics.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.ViewGroup;
import com.google.android.gms.ads.reward.RewardItem;
import java.lang.reflect.Field;
import lib.guess.pics.app.GlobalVariable;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AD_Manager.ProcData: the key=value|| settings text the server sends. */
@RunWith(RobolectricTestRunner.class)
public class AdSettingsTest {
    private final GlobalVariable gv = (GlobalVariable) RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = gv.getSharedPreferences(gv.AppID, 0);
    private int finished;

    /** The page count is static, so it would outlive this test's app. */
    @After
    public void restorePageCount() {
        AD_Manager.FullAdShowPageCount = 2;
    }

    /**
     * A new manager per call, so only static fields and stored preferences carry over between
     * calls in one test.
     */
    private AD_Manager proc(String settings) throws Exception {
        AD_Manager ad = new AD_Manager(gv);
        ad.setOnADManagerListener(new AD_Manager.OnAD_ManagerListener() {
            public void onFullADClose() {
            }

            public void onLoadAdDataFinish() {
                finished++;
            }

            public void onLoadAdDataFail() {
            }

            public void onGetRewardAd(RewardItem reward) {
            }

            public void onRewardAdLoaded() {
            }
        });
        Field data = AD_Manager.class.getDeclaredField("ad_data");
        data.setAccessible(true);
        data.set(ad, settings);
        ad.ProcData();
        return ad;
    }

    @Test
    public void languagePriorityListSetsEachProvidersIdsAndStoresTheFirst() throws Exception {
        // Under the default English locale the language list "admob,other" is used instead of the
        // plain "other". Ids follow that order: banners B1, B2, and full ads F1 then null, since
        // "other" has no full id. Only the first provider's name and banner id are stored.
        AD_Manager ad = proc("ad_priority=other||ad_priority_en=admob,other||ad_banner_admob=B1||ad_banner_other=B2||"
                + "ad_full_admob=F1||ad_full_count=3||offline_cards=7||ad_off_flag=YES!||ad_banner_on_off_flag=Y;N||");
        assertEquals(1, finished);
        assertArrayEquals(new String[] {"admob", "other"}, AD_Manager.aryAD_Priority);
        assertArrayEquals(new String[] {"B1", "B2"}, AD_Manager.aryAD_Banner_id);
        assertArrayEquals(new String[] {"F1", null}, AD_Manager.aryAD_Full_id);
        assertEquals("admob", prefs.getString("AD_PRIORITY_NAME", ""));
        assertEquals("B1", prefs.getString("AD_BANNER_ID", ""));
        assertEquals(3, prefs.getInt("AD_FULL_COUNT", 0));
        assertEquals(7, prefs.getInt("OFFLINE_CARDS", 0));
        assertTrue(prefs.getBoolean("AD_OFF_FLAG", false));
        // "YES!" turns the ad-off flag on. The two-entry banner flag Y;N shows the Home banner and
        // hides the SelectPack one, and PlayPuzzle is still shown.
        assertTrue(ad.isRemoveAD(gv));
        assertTrue(ad.isShowBannerAD(AD_Manager.AD_Banner_Place.Home));
        assertFalse(ad.isShowBannerAD(AD_Manager.AD_Banner_Place.SelectPack));
        assertTrue(ad.isShowBannerAD(AD_Manager.AD_Banner_Place.PlayPuzzle));
    }

    @Test
    public void withoutPriorityOrWithABadCountNothingIsStored() throws Exception {
        // Without a priority list the off flag is still read, but the finish callback never fires.
        proc("ad_full_count=5||ad_off_flag=YES!||");
        assertTrue(AD_Manager.AD_Off_Flag);
        // A count that is not a number blocks both storing and the finish callback, even with a
        // priority set.
        proc("ad_off_flag=NO||ad_full_count=many||ad_priority=admob||");
        assertFalse(AD_Manager.AD_Off_Flag);
        assertEquals(0, finished);
        assertFalse(prefs.contains("AD_PRIORITY_NAME"));
    }

    @Test
    public void anAdmobPriorityWithoutARectangleIdGivesNoRectangle() throws Exception {
        // An admob priority with only a banner id leaves the rectangle container empty.
        AD_Manager ad = proc("ad_priority=admob||ad_banner_admob=B1||");
        assertEquals(0, ((ViewGroup) ad.InitRectAD(gv)).getChildCount());
    }
}
