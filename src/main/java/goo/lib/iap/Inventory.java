/*
 * Holds one query's results in two maps keyed by SKU: purchases from queryPurchases and details
 * from querySkuDetails. A second entry for the same SKU replaces the first, and a lookup of an
 * unknown SKU returns null.
 */
package goo.lib.iap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public SkuDetails getSkuDetails(String sku) { return mSkuMap.get(sku); }
    public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }

    List<String> getAllOwnedSkus() { return new ArrayList<String>(mPurchaseMap.keySet()); }
    void addSkuDetails(SkuDetails d) { mSkuMap.put(d.getSku(), d); }
    void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }
}
