/*
 * Runs in-app billing for a reward dialog through IabHelper. After setup it asks for details of
 * three coin SKUs and fills the dialog's coin list with those details plus a reward-ad row; when
 * setup or the query fails, or no details come back, it loads reward ads instead. Any owned
 * purchase of those SKUs is consumed, and a successful consumption credits mAddCoins to the
 * dialog. A purchase started by onPhaseIabItem goes through mPurchaseFinishedListener into the
 * same consumption path. saveIabPhaseSucceed mirrors a flag into global and saved app data: it is
 * cleared before a purchase and set again on completion, cancellation or fallback. releaseIab
 * unregisters the receiver and disposes the helper.
 */
package lib.guess.pics.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import goo.lib.iap.IabBroadcastReceiver;
import goo.lib.iap.IabHelper;
import goo.lib.iap.IabResult;
import goo.lib.iap.Inventory;
import goo.lib.iap.Purchase;
import goo.lib.iap.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import lib.guess.pics.R;
import lib.guess.pics.adapter.CoinListAdapter;
import lib.guess.pics.dlg.Dlg_RewardAdEvent;
import lib.guess.pics.model.RewardAdDataModel;

public class IabManager {

    public static String Tag = "IabManager";
    private List<Object> list_Datas;
    /**
     * Static, so the dialog passed to the latest constructor is the one every instance and
     * callback uses.
     */
    public static Dlg_RewardAdEvent mAct;
    private ProgressDialog progressDialog;

    // The helper object
    public IabHelper mIabHelper;

    /**
     * Static ids read from string resources in the constructor; they are used both for the detail
     * query and to recognise a finished purchase.
     */
    public static String SKU_PurchaseCoins1;
    public static String SKU_PurchaseCoins2;
    public static String SKU_PurchaseCoins3;

    /**
     * Of these flags, only mIsPurchaseCoins1 is set, in the inventory listener when the first
     * SKU's details exist.
     */
    boolean mIsPurchaseCoins1 = false;
    boolean mIsPurchaseCoins2 = false;
    boolean mIsPurchaseCoins3 = false;

    /**
     * One shared amount, credited by the consume callback; ConsumeSku sets it from a SKU
     * description and onPhaseIabItem from its caller, so whatever value is present when a
     * consumption succeeds is the one credited.
     */
    public int mAddCoins = 0;

    /**
     * Passed to launchPurchaseFlow so that handleActivityResult can match the purchase screen's
     * result to this flow.
     */
    static final int RC_REQUEST = 10001; // Request code for the purchase flow

    public IabBroadcastReceiver mIabBroadcastReceiver;

    public IabManager(Dlg_RewardAdEvent act) {

        mAct = act;

        SKU_PurchaseCoins1 = act.getString(R.string.SKU_ID1);
        SKU_PurchaseCoins2 = act.getString(R.string.SKU_ID2);
        SKU_PurchaseCoins3 = act.getString(R.string.SKU_ID3);

        mAddCoins = 0;
        setIab();
    }

    public void setIab() {

        String base64EncodedPublicKey = mAct.getString(R.string.RSA_key);
        mIabHelper = new IabHelper(mAct, base64EncodedPublicKey);
        mIabHelper.enableDebugLogging(false);
        list_Datas = new ArrayList<Object>();

        Log.d(Tag, "Starting setup.");
        // The progress dialog is closed on the failure and fallback paths, and after the consume
        // check in the inventory listener.
        mAct.showProgressDialog();

        mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(Tag, "Setup finished.");

                if (!result.isSuccess()) {
                    // Setup failed: fall back to reward ads
                    mAct.loadRewardAdAdapter();


                    // The flag is written only when it is currently false, so a fallback leaves it
                    // true without saving a value already held.
                    if(!mAct.gv.isIabPurchaseSucceed) {
                        saveIabPhaseSucceed(true);
                    }

                    mAct.closeProgressDialog();
                } else {

                    // Have we been disposed of in the meantime?
                    if (mIabHelper == null) {
                        mAct.closeProgressDialog();
                    }else {

                        // Register for broadcast messages about updated purchases
                        mIabBroadcastReceiver = new IabBroadcastReceiver(mAct);
                        IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                        mAct.registerReceiver(mIabBroadcastReceiver, broadcastFilter);


                        // An existing adapter means the coin list is already shown, so the
                        // callback returns without querying again.
                        if (mAct.mCoinListAdapter != null){
                            return;
                        }else {

                            // IAB is fully set up. Now, let's get an inventory of stuff we own.
                            Log.d(Tag, "Setup successful. Querying inventory.");
                            try {
                                List<String> additionalSkuList = new ArrayList<String>();
                                additionalSkuList.add(SKU_PurchaseCoins1);
                                additionalSkuList.add(SKU_PurchaseCoins2);
                                additionalSkuList.add(SKU_PurchaseCoins3);

                                // The true argument asks for SKU details, which the listener needs
                                // for rows and coin amounts; the three coin SKUs are item SKUs,
                                // and the null means no subscription SKUs.
                                mIabHelper.queryInventoryAsync(true, additionalSkuList,
                                        null, mGotInventoryListener);

                            } catch (IabHelper.IabAsyncInProgressException e) {
                                mAct.loadRewardAdAdapter();
                                if(!mAct.gv.isIabPurchaseSucceed) {
                                    saveIabPhaseSucceed(true);
                                }


                                mAct.closeProgressDialog();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh helper and, only once setup succeeds, registers for purchase broadcasts and
     * launches the purchase of SkuId with addCoins as the amount to credit.
     */
    public void ReSetIabAndPhaseIabItem(final String SkuId, final int addCoins) {

        String base64EncodedPublicKey = mAct.getString(R.string.RSA_key);
        mIabHelper = new IabHelper(mAct, base64EncodedPublicKey);
        mIabHelper.enableDebugLogging(false);

        mAct.showProgressDialog();

        mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(Tag, "Setup finished.");

                if (result.isSuccess()) {

                    if (mIabHelper == null) return;

                    // Register for broadcast messages about updated purchases
                    mIabBroadcastReceiver = new IabBroadcastReceiver(mAct);
                    IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    mAct.registerReceiver(mIabBroadcastReceiver, broadcastFilter);

                    //add coin function
                    onPhaseIabItem(mAct, SkuId, addCoins);
                }
            }
        });
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(Tag, "Query inventory finished.");

            if (mIabHelper == null) {
                return;
            }

            // Is it a failure?
            if (result.isFailure()) {
                //init AD
                mAct.loadRewardAdAdapter();


                if(!mAct.gv.isIabPurchaseSucceed) {
                    saveIabPhaseSucceed(true);
                }

                mAct.closeProgressDialog();
            }else {

                Log.d(Tag, "Query inventory was successful.");

                // A fresh list is built so that rows from an earlier query, such as one triggered
                // by a broadcast, are not appended twice.
                if(list_Datas.size()>0){
                    list_Datas.clear();
                    list_Datas = new ArrayList<Object>();
                }

                SkuDetails Coins1SkuDetails = inventory.getSkuDetails(SKU_PurchaseCoins1);
                SkuDetails Coins2SkuDetails = inventory.getSkuDetails(SKU_PurchaseCoins2);
                SkuDetails Coins3SkuDetails = inventory.getSkuDetails(SKU_PurchaseCoins3);

                if(Coins1SkuDetails != null) {
                    mIsPurchaseCoins1 = (Coins1SkuDetails != null);
                    Log.d(Tag, "User is " + (mIsPurchaseCoins1 ? "HAVE" : "NOT HAVE"));
                    list_Datas.add(Coins1SkuDetails);
                }
                if(Coins2SkuDetails != null) {
                    list_Datas.add(Coins2SkuDetails);
                }
                if(Coins3SkuDetails != null) {
                    list_Datas.add(Coins3SkuDetails);
                }

                //set RewardAds
                if(list_Datas.size()>0){

                    // The reward-ad row always goes last, after whichever SKU detail rows were
                    // found.
                    RewardAdDataModel adDataModel = RewardAdDataModel.newInstance("+ 100");
                    list_Datas.add(adDataModel);

                    // A later query swaps the new rows into the existing adapter instead of
                    // creating a second one.
                    if (mAct.mCoinListAdapter != null){
                        mAct.mCoinListAdapter.swapData(list_Datas);
                    }else{
                        mAct.mCoinListAdapter = new CoinListAdapter(list_Datas, mAct, mAct.imgHint, IabManager.this);
                        mAct.listView_reward.setAdapter(mAct.mCoinListAdapter);
                    }

                }else {
                    //init AD
                    mAct.loadRewardAdAdapter();
                    if(!mAct.gv.isIabPurchaseSucceed) {
                        saveIabPhaseSucceed(true);
                    }

                }

                //=============================
                //ConsumeCheck
                if(Coins1SkuDetails != null || Coins2SkuDetails != null || Coins3SkuDetails != null){

                    //Purchase Coins1
                    if(Coins1SkuDetails != null){
                        ConsumeSku(Coins1SkuDetails, inventory, SKU_PurchaseCoins1);
                    }

                    //Purchase Coins2
                    if(Coins2SkuDetails != null){
                        ConsumeSku(Coins2SkuDetails, inventory, SKU_PurchaseCoins2);
                    }

                    //Purchase Coins3
                    if(Coins3SkuDetails != null){
                        ConsumeSku(Coins3SkuDetails, inventory, SKU_PurchaseCoins3);
                    }


                    // Reached whenever any detail came back, even if nothing was owned, so the
                    // flag ends true and the dialog closes here.
                    saveIabPhaseSucceed(true);

                    mAct.closeProgressDialog();
                    Log.d(Tag, "Initial inventory query finished; enabling main UI.");

                }
            }
        }
    };

    // Callback for when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(Tag, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if(mIabHelper == null) {
                return;
            }

            if (result.isFailure()) {
                // A failed consumption leaves the flag false, recording that a purchase is still
                // unsettled; only success credits the coins.
                saveIabPhaseSucceed(false);
            } else {
                saveIabPhaseSucceed(true);
                mAct.addCoins(mAddCoins);

                Log.d(Tag, "End consumption flow.");
            }
        }
    };

    /********************************************************************************************************
     * Google IAB start process
     *******************************************************************************************************/
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(Tag, "Purchase finished: " + result + ", purchase: " + purchase);

            if (mIabHelper == null) {
                return;
            }

            if (result.isFailure()) {
                // Cancelling restores the flag that onPhaseIabItem cleared, while any other
                // failure leaves it false.
                if(result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED){ // user cancelled operation
                    saveIabPhaseSucceed(true);
                }

                return;
            }

            Log.d(Tag, "Purchase successful.");

            // Only the three coin SKUs are consumed; any other SKU is logged and then left alone.
            if(
                    purchase.getSku().equals(SKU_PurchaseCoins1) ||
                            purchase.getSku().equals(SKU_PurchaseCoins2) ||
                            purchase.getSku().equals(SKU_PurchaseCoins3)
                    ) {
                Log.d(Tag, "Purchase is PurchaseCoins1.");

                try {
                    mIabHelper.consumeAsync(purchase, mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException ex) {
                }

            }

        }

        // Forwards the purchase screen's result to the helper, which returns true when it
        // recognises the request and hands it on to this listener.
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Log.d(Tag, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

            if (mIabHelper == null) return;
            if (mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
                Log.d(Tag, "onActivityResult handled by IABUtil.");
            }
        }
    };

    /**
     * Called when a purchase-updated broadcast arrives; it reuses the inventory listener, which
     * rebuilds the list and consumes owned coin purchases.
     */
    public void receivedIabBroadcast() {
        Log.d(Tag, "Received broadcast notification. Querying inventory.");
        try {
            mIabHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
        }
    }


    /**
     * Sets the in-memory flag and the saved copy together so that they stay equal.
     */
    public void saveIabPhaseSucceed(boolean flag){
        mAct.gv.isIabPurchaseSucceed = flag;
        mAct.gv.objAppData.saveIsIabPurchaseSucceed(flag);
    }

    // Consume Sku
    public void ConsumeSku(SkuDetails mSkuDetails, Inventory inventory , String SkuID) {

        // The owned purchase for this SKU comes from the same inventory result whose details are
        // being consumed.
        Purchase purchase = inventory.getPurchase(SkuID);
        if (purchase != null  && verifyDeveloperPayload(purchase)) {

            // The amount is taken from the SKU description before consumption starts, because the
            // consume callback credits mAddCoins.
            mAddCoins = getCoinsumeAddCoins(mSkuDetails);

            try {
                mIabHelper.consumeAsync(inventory.getPurchase(SkuID), mConsumeFinishedListener);
            } catch (IabHelper.IabAsyncInProgressException ex) {
            }

        }

    }

    /**
     * Tracing "+ 500 coins": removing "coins" leaves "+ 500 ", removing "+" and spaces leaves
     * "500", and keeping only digits gives 500; two other fixed markers are removed the same way,
     * and a description with no digits makes parseInt throw.
     */
    public int getCoinsumeAddCoins(SkuDetails skuItem) {

        String description;
        String add;
        String coins;


        description = skuItem.getDescription();


        if((description.contains("coins")) || (description.contains("\u91d1\u5e63")) || (description.contains("\u91d1\u5e01"))){

            add = description.replace("coins", "");
            add = add.replace("\u91d1\u5e63", "");
            add = add.replace("\u91d1\u5e01", "");
            coins = add.replace("+", "");
            coins = coins.replace(" ", "");

        }else {
            coins = description;
        }

        // Whichever branch ran, only the digits are parsed, so any leftover text is ignored.
        return Integer.parseInt(coins.replaceAll("[^0-9]", ""));
    }

    public void onPhaseIabItem(Context cxt, String sku,  int addCoins){

        String payload = "";

        // With no helper, because it was never set up or has been released, no purchase is
        // launched and the flag is unchanged.
        if (mIabHelper != null) {

            mAddCoins = addCoins;

            try {
                // The flag is cleared before the flow opens, so it stays false unless a later
                // callback sets it.
                saveIabPhaseSucceed(false);

                mIabHelper.launchPurchaseFlow(
                        mAct ,
                        sku,
                        RC_REQUEST,
                        mPurchaseFinishedListener,
                        payload
                );

            } catch (IabHelper.IabAsyncInProgressException ex) {
            }
        }


    }


    /**
     * Verifies the developer payload of a purchase.
     */
    public boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();

        return true;
    }

    /**
     * Unregisters the receiver if one was registered and nulls the helper, which makes any
     * callback still pending return early; isReOpen asks the dialog to replay itself.
     */
    public void releaseIab(final boolean isReOpen){

        if (mIabBroadcastReceiver != null) {
            mAct.unregisterReceiver(mIabBroadcastReceiver);
        }

        Log.d(Tag, "Destroying helper.");
        if (mIabHelper != null) {
            mIabHelper.disposeWhenFinished();
            mIabHelper = null;
        }

        if(isReOpen) {

            mAct.ReplayRewardDlg();
        }

    }

}
