/*
 * Drives in-app billing for the "inapp" item type through the billing service, bound over AIDL at
 * API version 3. startSetup must first report success, because checkSetupDone throws for every
 * other operation until then. A purchase starts in launchPurchaseFlow and comes back through
 * handleActivityResult, which the activity must call from its own result callback. Inventory
 * queries and consumes run on a new thread and report on the main thread through mHandler.
 * flagStartAsync and flagEndAsync allow one async operation at a time, and a dispose requested
 * during one is carried out when it ends.
 */
package goo.lib.iap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

public class IabHelper {
    /**
     * Codes from 0 up are the service's own response codes, and RESPONSE_DESCS is indexed by them.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * Helper-made codes count down from -1001. getResponseDesc maps code c to HELPER_DESCS[-1001 -
     * c], so a new code has to sit at the matching place in that array.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;

    /**
     * The billing API version passed to every service call.
     */
    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Keys read from the bundles and intents the service returns.
     */
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    private static final String[] RESPONSE_DESCS = {"OK", "User Canceled", "Service Unavailable",
            "Billing Unavailable", "Item unavailable", "Developer Error", "Error", "Item Already Owned",
            "Item not owned"};
    private static final String[] HELPER_DESCS = {"Remote exception during initialization",
            "Bad response received", "Purchase signature verification failed", "Send intent failed",
            "User cancelled", "Unknown purchase response", "Missing token", "Unknown error",
            "Subscriptions not available", "Invalid consumption attempt", "Subscription updates not available"};

    boolean mDebugLog = false;
    /**
     * True only once isBillingSupported has answered OK. dispose clears it.
     */
    boolean mSetupDone = false;
    /**
     * Once set, a late service connection is ignored, and query and consume results are not
     * delivered.
     */
    boolean mDisposed = false;
    /**
     * Set by disposeWhenFinished while an async operation runs. flagEndAsync then calls dispose.
     */
    boolean mDisposeAfterAsync = false;
    /**
     * The single async slot. For queries and consumes it is freed on the main thread through
     * mHandler.
     */
    boolean mAsyncInProgress = false;
    /**
     * Name of the running operation, used only in the message of a refused start.
     */
    String mAsyncOperation = "";

    Context mContext;
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    /**
     * Bound to the main looper, so results from worker threads reach listeners on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    String mSignatureBase64;

    /**
     * Set when a purchase flow starts. handleActivityResult ignores results with any other request
     * code.
     */
    int mRequestCode;
    /**
     * The listener of the purchase flow in progress. dispose clears it.
     */
    OnIabPurchaseFinishedListener mPurchaseListener;

    /**
     * Thrown by flagStartAsync when a second async operation starts before the first one has
     * ended.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Keeps the application context rather than the caller's, so the helper holds no activity. The
     * key is the Base64 X.509 RSA public key that verifyPurchase checks signatures with.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Binds to the billing service and reports through the listener. If the service can't be found
     * or bound, it reports at once; otherwise it reports from onServiceConnected after asking
     * whether version 3 billing is supported for inapp items. Calling it again after a successful
     * setup throws IllegalStateException.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        if (mSetupDone) throw new IllegalStateException("IAB helper is already set up.");
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A helper disposed before the connection arrives reports nothing.
                if (mDisposed) return;
                mService = IInAppBillingService.Stub.asInterface(service);
                // Starts as billing unavailable, so a null binder is reported as that.
                int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                try {
                    if (mService != null) response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                // Any answer but OK leaves the helper not set up, including a remote exception
                // (-1001).
                mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
                logDebug("Setup finished: " + response);
                listener.onIabSetupFinished(new IabResult(response, mSetupDone ? "Setup successful." : "Error checking for billing v3 support."));
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // setPackage limits the bind to services in that one package.
        serviceIntent.setPackage("com.android.vending");
        // Binds only when some service matches the intent. mServiceConn is kept only after a
        // successful bind, so dispose unbinds only what was bound.
        if (!mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()
                && mContext.bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = conn;
            return;
        }
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
    }

    /**
     * Defers dispose until the running async operation ends, through mDisposeAfterAsync in
     * flagEndAsync. With nothing running, it disposes now.
     */
    public void disposeWhenFinished() {
        if (mAsyncInProgress) {
            mDisposeAfterAsync = true;
        } else {
            dispose();
        }
    }

    /**
     * Unbinds and drops the context, service and purchase listener. After this, checkSetupDone
     * fails for every operation, and pending query and consume callbacks see mDisposed.
     */
    void dispose() {
        mSetupDone = false;
        if (mServiceConn != null && mContext != null) mContext.unbindService(mServiceConn);
        mDisposed = true;
        mContext = null;
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    /**
     * Asks the service for a buy intent for the sku and starts it on act with requestCode. The
     * outcome then arrives in act's onActivityResult, which must pass it on to
     * handleActivityResult. The listener hears right away, with a null purchase, only when a step
     * fails before the intent is sent.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        IabResult result;
        try {
            // extraData is sent as the developer payload argument of getBuyIntent.
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCodeFromBundle(buyIntentBundle);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
                // Stored before the intent starts, so that handleActivityResult can match the
                // request code and find the listener.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            result = new IabResult(response, "Unable to buy item");
        } catch (IntentSender.SendIntentException e) {
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
        }
        // Reached only on failure. The success path returned above with the async slot still held,
        // until handleActivityResult frees it.
        flagEndAsync();
        if (listener != null) listener.onIabPurchaseFinished(result, null);
    }

    /**
     * Returns false and touches nothing for any request code but the one of the last launched
     * purchase flow; otherwise it frees the async slot, builds a result and returns true. Example:
     * RESULT_OK with response 0 and data that verifies gives a Purchase and "Success".
     * RESULT_CANCELED gives -1005. RESULT_OK with response 7 gives 7 and a null purchase.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode) return false;
        checkSetupDone("handleActivityResult");
        // Read before flagEndAsync, because that call may dispose and clear mPurchaseListener.
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        flagEndAsync();
        Purchase purchase = null;
        IabResult result;
        if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
        } else {
            // A null extras bundle counts as response OK here.
            int response = getResponseCodeFromBundle(data.getExtras());
            String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
            String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
            logDebug("Purchase result: " + resultCode + ", response " + response);
            if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
                if (purchaseData == null || dataSignature == null) {
                    result = new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature");
                } else if (!verifyPurchase(mSignatureBase64, purchaseData, dataSignature)) {
                    result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
                } else {
                    try {
                        purchase = new Purchase(purchaseData, dataSignature);
                        result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                    } catch (JSONException e) {
                        result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                    }
                }
            } else if (resultCode == Activity.RESULT_OK) {
                result = new IabResult(response, "Problem purchasing item.");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
            } else {
                result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
            }
        }
        if (listener != null) listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * Queries owned items and their details, with no extra SKUs.
     */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        queryInventoryAsync(true, null, null, listener);
    }

    /**
     * On a new thread, runs queryPurchases and then, if that returned OK and querySkuDetails is
     * true, querySkuDetails for the owned SKUs plus moreItemSkus. The result and the inventory,
     * which may be partly filled after an error, are posted to the main thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            public void run() {
                final Inventory inv = new Inventory();
                int response;
                try {
                    response = queryPurchases(inv);
                    if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails) response = querySkuDetails(inv, moreItemSkus);
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                } catch (JSONException e) {
                    response = IABHELPER_BAD_RESPONSE;
                }
                final IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Inventory refresh successful." : "Error refreshing inventory.");
                mHandler.post(new Runnable() {
                    public void run() {
                        // The slot is freed before the listener runs, so the listener may start
                        // the next operation.
                        flagEndAsync();
                        if (!mDisposed && listener != null) listener.onQueryInventoryFinished(result, inv);
                    }
                });
            }
        }).start();
    }

    /**
     * Consumes the purchase by its token on a new thread. A purchase without a token fails with
     * -1007 and no service call is made. The listener gets the same purchase back with the result
     * on the main thread.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        checkSetupDone("consume");
        flagStartAsync("consume");
        new Thread(new Runnable() {
            public void run() {
                int response;
                if (TextUtils.isEmpty(purchase.getToken())) {
                    response = IABHELPER_MISSING_TOKEN;
                } else {
                    try {
                        response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
                    } catch (RemoteException e) {
                        response = IABHELPER_REMOTE_EXCEPTION;
                    }
                }
                final IabResult result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
                mHandler.post(new Runnable() {
                    public void run() {
                        // Frees the slot first, for the same reason as in queryInventoryAsync.
                        flagEndAsync();
                        if (!mDisposed && listener != null) listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }).start();
    }

    /**
     * Example: 3 gives "Billing Unavailable". -1003 gives HELPER_DESCS[2], "Purchase signature
     * verification failed". -1012 lies past the 11 helper texts and gives "Unknown response code
     * -1012".
     */
    public static String getResponseDesc(int code) {
        if (code >= 0 && code < RESPONSE_DESCS.length) return RESPONSE_DESCS[code];
        if (code <= -1001 && code > -1001 - HELPER_DESCS.length) return HELPER_DESCS[-1001 - code];
        return "Unknown response code " + code;
    }

    /**
     * Pages through the owned inapp purchases with the continuation token until the service
     * returns an empty or missing one, adding each verified purchase to inv. A non-OK page or a
     * missing list returns that code at once. Unverified entries are skipped, and after all pages
     * they turn the result into -1003.
     */
    int queryPurchases(Inventory inv) throws RemoteException, JSONException {
        boolean verificationFailed = false;
        String continueToken = null;
        do {
            Bundle ownedItems = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            int response = getResponseCodeFromBundle(ownedItems);
            if (response != BILLING_RESPONSE_RESULT_OK) return response;
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            if (purchaseDataList == null || signatureList == null) return IABHELPER_BAD_RESPONSE;
            for (int i = 0; i < purchaseDataList.size(); i++) {
                if (verifyPurchase(mSignatureBase64, purchaseDataList.get(i), signatureList.get(i))) {
                    inv.addPurchase(new Purchase(purchaseDataList.get(i), signatureList.get(i)));
                } else {
                    verificationFailed = true;
                }
            }
            continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continueToken));
        return verificationFailed ? IABHELPER_VERIFICATION_FAILED : BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Asks in one getSkuDetails call for the owned SKUs plus moreSkus, without duplicates.
     * Example: owned [a] and moreSkus [a, b] ask for [a, b]. An empty list returns OK with no
     * call. A missing DETAILS_LIST returns the bundle's code, or -1002 when that code is OK or
     * absent.
     */
    int querySkuDetails(Inventory inv, List<String> moreSkus) throws RemoteException, JSONException {
        ArrayList<String> skuList = new ArrayList<String>(inv.getAllOwnedSkus());
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skuList.contains(sku)) skuList.add(sku);
            }
        }
        if (skuList.isEmpty()) return BILLING_RESPONSE_RESULT_OK;
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        Bundle skuDetails = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, querySkus);
        ArrayList<String> detailsList = skuDetails.getStringArrayList("DETAILS_LIST");
        if (detailsList == null) {
            int response = getResponseCodeFromBundle(skuDetails);
            return response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE;
        }
        for (String json : detailsList) {
            inv.addSkuDetails(new SkuDetails(json));
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Checks a Base64-decoded SHA1withRSA signature over the UTF-8 bytes of signedData with the
     * X.509-encoded RSA key. An empty argument gives false, and so does any exception, such as one
     * from a malformed key or bad Base64; nothing is thrown.
     */
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) return false;
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null bundle, or a RESPONSE_CODE that is missing or not a Number, counts as OK. An Integer
     * or a Long is narrowed to int.
     */
    int getResponseCodeFromBundle(Bundle b) {
        Object o = b == null ? null : b.get(RESPONSE_CODE);
        return o instanceof Number ? ((Number) o).intValue() : BILLING_RESPONSE_RESULT_OK;
    }

    void checkSetupDone(String operation) {
        if (!mSetupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
    }

    /**
     * Throws rather than queueing, so a caller must wait for the running operation's callback
     * before starting another.
     */
    void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
    }

    /**
     * A deferred dispose also runs here, so a caller that needs the helper's fields after this
     * call must read them first, as handleActivityResult does.
     */
    void flagEndAsync() {
        mAsyncOperation = "";
        mAsyncInProgress = false;
        if (mDisposeAfterAsync) dispose();
    }

    /**
     * Logs only after enableDebugLogging(true).
     */
    void logDebug(String msg) {
        if (mDebugLog) Log.d("IabHelper", msg);
    }
}
