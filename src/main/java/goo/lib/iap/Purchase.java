/*
 * Parses one purchase record and keeps the raw JSON and its signature. It reads the SKU, the
 * developer payload and the token from productId, developerPayload and purchaseToken. Text that is
 * not a JSON object throws JSONException, and a missing field becomes an empty string.
 */
package goo.lib.iap;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    String mSku;
    String mDeveloperPayload;
    String mToken;
    String mOriginalJson;
    String mSignature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(mOriginalJson);
        mSku = o.optString("productId");
        mDeveloperPayload = o.optString("developerPayload");
        mToken = o.optString("purchaseToken");
        mSignature = signature;
    }

    public String getSku() { return mSku; }
    public String getDeveloperPayload() { return mDeveloperPayload; }
    public String getToken() { return mToken; }

    @Override
    public String toString() { return "PurchaseInfo:" + mOriginalJson; }
}
