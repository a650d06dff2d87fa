package lib.guess.pics.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import g03.json.game.Player;
import g03.json.game.activity.GP_Dlg_RewardAdEvent;
import goo.lib.iap.IabResult;
import goo.lib.iap.Purchase;
import goo.lib.iap.SkuDetails;
import lib.guess.pics.adapter.CoinListAdapter;
import lib.guess.pics.app.GlobalVariable;
import lib.guess.pics.dlg.Dlg_RewardAdEvent;
import lib.guess.pics.picpuzzle.CoinManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class IabManagerTest {
    private final GlobalVariable gv = GlobalVariable.getInstance();
    private Dlg_RewardAdEvent dialog;

    @Before
    public void openCoinDialog() throws Exception {
        dialog = Player.start(GP_Dlg_RewardAdEvent.class, new Intent());
        // Rows are later clicked by position, so nothing may run until the list holds the coin
        // adapter.
        Player.waitFor(() -> dialog.listView_reward.getAdapter() instanceof CoinListAdapter);
        Player.idle(100);
    }

    @Test
    public void coinAmountsAreParsedFromDescriptions() throws Exception {
        // Each pair is a description and the count expected from it: a plus sign before the
        // number, an English or Chinese word after it, or a bare number; "+ 1200 金币" gives 1200.
        String[][] cases = {{"+ 100 coins", "100"}, {"+ 500 金幣", "500"}, {"+ 1200 金币", "1200"}, {"300", "300"}};
        for (String[] c : cases) {
            SkuDetails sku = new SkuDetails("{\"productId\":\"x\",\"description\":\"" + c[0] + "\"}");
            assertEquals(Integer.parseInt(c[1]), dialog.mIabManager.getCoinsumeAddCoins(sku));
        }
    }

    @Test
    public void purchaseFlagFollowsTheStoresAnswer() throws Exception {
        int coins = new CoinManager(dialog).getUserCoins();
        // Row 1 is the 500-coin product, as the mAddCoins check shows.
        dialog.listView_reward.getChildAt(1).performClick();
        assertFalse(gv.objAppData.getIsIabPurchaseSucceed());
        assertEquals(500, dialog.mIabManager.mAddCoins);
        answer(Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        assertTrue(gv.objAppData.getIsIabPurchaseSucceed());

        // An OK answer for row 0 with purchase data and a signature must leave both the flag and
        // the coins unchanged; coins come from the consume listener, which the next test checks.
        dialog.listView_reward.getChildAt(0).performClick();
        answer(Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"coins_100\",\"purchaseToken\":\"t1\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl"));
        assertFalse(gv.objAppData.getIsIabPurchaseSucceed());
        assertEquals(coins, new CoinManager(dialog).getUserCoins());
    }

    @Test
    public void consumeResultSetsTheFlagAndPaysOnlyOnSuccess() throws Exception {
        int coins = new CoinManager(dialog).getUserCoins();
        Purchase purchase = new Purchase("{\"productId\":\"coins_500\",\"purchaseToken\":\"t1\"}", "");
        // The consume listener pays mAddCoins, which a row click sets, so with no click the test
        // sets it itself.
        dialog.mIabManager.mAddCoins = 500;
        // Result 8, what StoreStandIn's consumePurchase gives for a token it doesn't own, must
        // neither set the flag nor pay; result 0 then does both.
        dialog.mIabManager.mConsumeFinishedListener.onConsumeFinished(purchase, new IabResult(8, ""));
        assertFalse(gv.objAppData.getIsIabPurchaseSucceed());
        assertEquals(coins, new CoinManager(dialog).getUserCoins());
        dialog.mIabManager.mConsumeFinishedListener.onConsumeFinished(purchase, new IabResult(0, ""));
        assertTrue(gv.objAppData.getIsIabPurchaseSucceed());
        assertEquals(coins + 500, new CoinManager(dialog).getUserCoins());
    }

    private void answer(int resultCode, Intent data) {
        // Reflection is needed because onActivityResult is protected in Activity.
        ReflectionHelpers.callInstanceMethod(Activity.class, dialog, "onActivityResult",
                ClassParameter.from(int.class, 10001), ClassParameter.from(int.class, resultCode),
                ClassParameter.from(Intent.class, data));
        Player.idle(100);
    }
}
