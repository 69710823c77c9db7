// Stand-in for the publisher's store library and the billing service behind it. No store is
// reached and nothing is paid: buy logs that the purchase was not paid and calls nothing back.
// Only a test's own call to setPaidForTest(true) makes buy hand the goods a purchase.
package com.dm.doodlestorelibrary;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import org.json.JSONObject;

public class DoodleStore {
    public static final String TAG = "DoodleStore";
    private static boolean paidForTest;

    public DoodleStore(String base64PublicKey, Goods[] goods) {
    }

    /** For tests only: whether the next purchases are paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void onCreate(Activity activity) {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void buy(Goods goods) {
        if (!paidForTest) {
            Log.i(TAG, "not paid: " + goods.getSku());
            return;
        }
        try {
            goods.onPurchaseSuccess(new Purchase(
                    new JSONObject().put("productId", goods.getSku()).toString(), ""));
        } catch (Exception e) {
            Log.e(TAG, "purchase failed: " + goods.getSku(), e);
        }
    }
}
