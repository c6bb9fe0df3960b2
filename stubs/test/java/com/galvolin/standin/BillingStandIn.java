// Stands in for the store app's billing service (bound by action com.android.vending.billing.InAppBillingService.BIND):
// nothing is owned and the buy screen (finishBuy) ends unpaid unless a test calls sell(); then it is owned until consumed.
package com.galvolin.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BillingStandIn extends IInAppBillingService.Stub {
    private static volatile boolean selling;
    /** Owned (unconsumed) purchases: INAPP_PURCHASE_DATA json by purchase token. */
    public static final Map<String, String> owned = new ConcurrentHashMap<>();
    private static volatile String last;

    public static void reset() {
        selling = false;
        owned.clear();
        last = null;
    }

    /** The next buys are paid. */
    public static void sell() {
        selling = true;
    }

    /** The store's buy screen, started by the activity for a result, closes: paid after sell(), else cancelled. */
    public static void finishBuy(Activity activity) {
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode,
                selling ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", selling ? 0 : 1)
                .putExtra("INAPP_PURCHASE_DATA", last).putExtra("INAPP_DATA_SIGNATURE", "standin-signature"));
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", 0);
        ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(owned.values()), signatures = new ArrayList<>();
        for (String d : data) {
            skus.add(d.replaceAll(".*\"productId\":\"([^\"]*)\".*", "$1"));
            signatures.add("standin-signature");
        }
        b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return b;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? 0 : 8;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", 0);
        if (selling) {
            String token = "pt" + System.nanoTime();
            last = "{\"productId\":\"" + sku + "\",\"developerPayload\":\"" + developerPayload + "\",\"purchaseToken\":\"" + token + "\"}";
            owned.put(token, last);
        }
        b.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("standin.BUY"), PendingIntent.FLAG_IMMUTABLE));
        return b;
    }
}
