/*
 * Parses one item's details JSON into SKU, price, currency code and description, from productId,
 * price, price_currency_code and description. Missing fields become empty strings, and text that
 * is not a JSON object throws JSONException.
 */
package goo.lib.iap;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    String mSku;
    String mPrice;
    String mPriceCurrencyCode;
    String mDescription;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        mSku = o.optString("productId");
        mPrice = o.optString("price");
        mPriceCurrencyCode = o.optString("price_currency_code");
        mDescription = o.optString("description");
    }

    public String getSku() { return mSku; }
    public String getPrice() { return mPrice; }
    public String getPriceCurrencyCode() { return mPriceCurrencyCode; }
    public String getDescription() { return mDescription; }
}
