/*
 * Exercises the coin dialog against the test store held on TestGlobalVariable. The dialog lists
 * three purchasable coin packs above a reward-ad row at position 3. The tests cover the reward
 * payout, a purchase that never returns a result, an owned purchase whose signature is refused, a
 * missing billing service, no network, a failing reward-ad load and reopening after coins are
 * added. The helpers wait for a CoinListAdapter before touching rows, scroll to a row before
 * reading it, and read the message of the newest AlertDialog.
 */
package g03.json.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import g03.json.game.activity.GP_Act_Main;
import g03.json.game.activity.GP_Act_SelectPacks;
import g03.json.game.activity.GP_Dlg_RewardAdEvent;
import lib.guess.pics.R;
import lib.guess.pics.ad.AD_Manager;
import lib.guess.pics.adapter.CoinListAdapter;
import lib.guess.pics.app.GlobalVariable;
import lib.guess.pics.app.TestGlobalVariable;
import lib.guess.pics.dlg.Dlg_RewardAdEvent;
import lib.guess.pics.picpuzzle.CoinManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CoinDialogTest {
    private final GlobalVariable gv = GlobalVariable.getInstance();
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void coinIconShowsCoinPacksAndTheRewardAdPays() throws Exception {
        GP_Act_SelectPacks packs = Player.start(GP_Act_SelectPacks.class, new Intent());
        packs.findViewById(R.id.img_Coin).performClick();
        GP_Dlg_RewardAdEvent dialog = (GP_Dlg_RewardAdEvent) Player.next(packs);
        ListView list = coinList(dialog);
        int coins = new CoinManager(app).getUserCoins();
        // The dialog title shows the player's current coin total.
        assertEquals(String.valueOf(coins), text(dialog.getWindow().getDecorView(), R.id.tvDialogTitle));
        // Pack titles keep a trailing space, so the expected strings keep it too.
        String[][] rows = {{"+ 100 ", "USD $0.99"}, {"+ 500 ", "USD $3.99"}, {"+ 1200 ", "USD $7.99"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], text(list.getChildAt(i), R.id.tvIabCoinTitle));
            assertEquals(rows[i][1], text(list.getChildAt(i), R.id.tvPurchasePrice));
        }
        // Row 3 can lie below the visible part of the list, so row() scrolls to it first.
        assertEquals("+ 100", text(row(list, 3), R.id.tvRewardAdCoin));

        // Tapping the reward row pays 100 coins, and the total, the title and a confirmation
        // message all show the payment; afterwards a reward ad must be loaded again.
        row(list, 3).performClick();
        Player.idle(500);
        assertEquals(coins + 100, new CoinManager(app).getUserCoins());
        assertEquals(String.valueOf(coins + 100), text(dialog.getWindow().getDecorView(), R.id.tvDialogTitle));
        assertEquals(dialog.getString(R.string.dlg_add_coins_title, 100), message());
        assertTrue(gv.objAD_Manager.RewardAD_AdMob.isLoaded());
    }

    @Test
    public void unpaidPurchaseAddsNothingAndReopensTheDialogOnTheMainScreen() throws Exception {
        // Building the activity directly keeps its controller, so the screen can be paused and
        // resumed later.
        ActivityController<GP_Act_Main> main = Robolectric.buildActivity(GP_Act_Main.class).setup();
        Player.idle(500);
        // Each call takes one started intent off the queue. The loop drains everything the main
        // screen started at launch, so the final check sees only what resume starts.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            continue;
        }
        GP_Dlg_RewardAdEvent dialog = Player.start(GP_Dlg_RewardAdEvent.class, new Intent());
        ListView list = coinList(dialog);
        int coins = new CoinManager(app).getUserCoins();
        list.getChildAt(0).performClick();
        // The purchase goes out as an IntentSender request with code 10001, and the pack's 100
        // coins wait in mAddCoins for a result.
        ShadowActivity.IntentSenderRequest buy = shadowOf(dialog).getLastIntentSenderRequest();
        assertNotNull(buy);
        assertEquals(10001, buy.requestCode);
        assertEquals(100, CoinListAdapter.mAddCoins);
        // No result is ever delivered, so the total is unchanged and the purchase-succeeded flag
        // stays false.
        Player.idle(1000);
        assertEquals(coins, new CoinManager(app).getUserCoins());
        assertFalse(gv.objAppData.getIsIabPurchaseSucceed());

        dialog.findViewById(R.id.ibDialogClose).performClick();
        assertTrue(dialog.isFinishing());
        // Pausing and resuming the main screen while that flag is false makes it start the coin
        // dialog again.
        main.pause().resume();
        assertEquals(GP_Dlg_RewardAdEvent.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPurchaseTheStoreReportsButNoKeyVerifiesIsRefused() throws Exception {
        // The store owns a purchase for the player, as only a test may make it answer.
        java.util.Map<String, String[]> owned = ReflectionHelpers.getField(TestGlobalVariable.store, "mOwned");
        // The key is the purchase token, and the three values are the product id, the purchase
        // JSON and the signature sent with it.
        owned.put("t1", new String[] {"coins_1200", "{\"productId\":\"coins_1200\",\"purchaseToken\":\"t1\"}",
                "c2lnbmF0dXJl"});
        int coins = new CoinManager(app).getUserCoins();
        Dlg_RewardAdEvent dialog = Player.start(GP_Dlg_RewardAdEvent.class, new Intent());
        // The adapter is set only after the store has been queried, so the test polls until one
        // exists.
        Player.waitFor(() -> dialog.listView_reward.getAdapter() != null);
        // A reward-only adapter appears instead of CoinListAdapter, and no coins are granted. The
        // In-app Billing v3 getPurchases call still lists the purchase as owned.
        assertEquals(Dlg_RewardAdEvent.RewardAdAdapter.class, dialog.listView_reward.getAdapter().getClass());
        assertEquals(coins, new CoinManager(app).getUserCoins());
        assertEquals(1, TestGlobalVariable.store.getPurchases(3, app.getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_ITEM_LIST").size());
    }

    @Test
    public void withoutABillingServiceOnlyTheRewardRowIsOffered() throws Exception {
        // Removing the billing service from the package manager leaves the dialog nothing to bind
        // to.
        shadowOf(app.getPackageManager()).removeService(
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"));
        // The flag is cleared first, so the later assertion proves the dialog set it to true
        // itself.
        gv.objAppData.saveIsIabPurchaseSucceed(false);
        Dlg_RewardAdEvent dialog = Player.start(GP_Dlg_RewardAdEvent.class, new Intent());
        assertEquals(1, dialog.listView_reward.getAdapter().getCount());
        assertEquals("+ 100", text(dialog.listView_reward.getChildAt(0), R.id.tvRewardAdCoin));
        assertTrue(gv.objAppData.getIsIabPurchaseSucceed());
    }

    @Test
    public void offlineShowsTheNoNetworkDialogAndTheRewardRowAsksForTheNetwork() throws Exception {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Dlg_RewardAdEvent online = Player.start(GP_Dlg_RewardAdEvent.class, new Intent());
        ListView list = coinList(online);
        // The network is dropped only after the list has loaded, so the reward row is tapped while
        // the dialog is already open.
        shadowOf(network).setActiveNetworkInfo(null);
        int coins = new CoinManager(app).getUserCoins();
        row(list, 3).performClick();
        Player.idle(500);
        assertEquals(online.getString(R.string.msg_network_connect), message());
        assertEquals(coins, new CoinManager(app).getUserCoins());

        Dlg_RewardAdEvent offline = Player.start(GP_Dlg_RewardAdEvent.class, new Intent());
        // A dialog opened with no network shows the no-connection alert at once, and that alert's
        // positive button closes the dialog activity.
        assertEquals(offline.getString(R.string.NoInternetConnected), message());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Player.idle(100);
        assertTrue(offline.isFinishing());
    }

    /**
     * Polls until the adapter is a CoinListAdapter, because a reward-only adapter can be set
     * instead. It then idles so the rows are laid out before callers use getChildAt.
     */
    private static ListView coinList(Dlg_RewardAdEvent dialog) throws InterruptedException {
        Player.waitFor(() -> dialog.listView_reward.getAdapter() instanceof CoinListAdapter);
        Player.idle(100);
        return dialog.listView_reward;
    }

    /**
     * ListView holds child views only for visible rows, so the child index is the position minus
     * the first visible position; for position 3 with row 1 at the top, this returns child 2.
     */
    private static View row(ListView list, int position) {
        list.setSelection(position);
        Player.idle(100);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String message() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aRewardAdLoadThatFailsClosesItsLoadingDialog() throws Exception {
        GP_Act_SelectPacks packs = Player.start(GP_Act_SelectPacks.class, new Intent());
        AD_Manager ads = gv.objAD_Manager;
        // This RewardedVideoAd reports no fill to its listener as soon as loadAd is called, so the
        // failure arrives inside the load call. The manager must set the listener before loading,
        // or listener is null.
        ads.RewardAD_AdMob = new RewardedVideoAd(app) {
            private RewardedVideoAdListener listener;

            @Override
            public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
                this.listener = listener;
            }

            @Override
            public void loadAd(String adUnitId, AdRequest request) {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        };
        ads.ProcRewardAdEvent(packs);
        ads.LoadRewardAD(packs, true, false);
        Player.idle(100);
        // The newest dialog is the loading dialog the manager showed, and the failure callback
        // must have dismissed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPackWhoseDescriptionCapitalisesTheCoinWordIsOffered() throws Exception {
        java.util.Map<String, String> catalogue = ReflectionHelpers.getField(TestGlobalVariable.store, "mCatalogue");
        // Only the 500-coin pack's description changes, to read "Coins"; the pack must still start
        // a purchase and record 500 in mAddCoins.
        catalogue.put("coins_500", catalogue.get("coins_500").replace("+ 500 coins", "+ 500 Coins"));
        GP_Dlg_RewardAdEvent dialog = Player.start(GP_Dlg_RewardAdEvent.class, new Intent());
        coinList(dialog).getChildAt(1).performClick();
        assertEquals(10001, shadowOf(dialog).getLastIntentSenderRequest().requestCode);
        assertEquals(500, CoinListAdapter.mAddCoins);
    }

    @Test
    public void theDialogTheMasterPuzzleOpensReopensAfterBoughtCoins() throws Exception {
        // Starts the base Dlg_RewardAdEvent, which is the class the Master puzzle opens, not the
        // GP_ subclass.
        Dlg_RewardAdEvent dialog = Player.start(Dlg_RewardAdEvent.class, new Intent());
        coinList(dialog);
        // After 500 coins are added, confirming the alert finishes this dialog and starts a fresh
        // one of the same class.
        dialog.addCoins(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Player.idle(500);
        assertTrue(dialog.isFinishing());
        assertEquals(Dlg_RewardAdEvent.class.getName(),
                shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
    }
}
