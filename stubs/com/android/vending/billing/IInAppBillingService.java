// Stand-in for Google Play's in-app billing service (v3 AIDL interface): an in-memory store.
// It owns nothing until a test's own call to own() adds an item, and it never pays by itself.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public interface IInAppBillingService {

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    /** consumePurchase: removes the purchase with this token; answers 0, or 8 (not owned). */
    int b(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    class Stub extends Binder implements IInAppBillingService {

        private final Context context;
        /** Owned items: purchase token to sku. */
        private final Map<String, String> owned = new LinkedHashMap<String, String>();

        public Stub(Context context) {
            this.context = context;
        }

        public static IInAppBillingService asInterface(IBinder binder) {
            return binder instanceof IInAppBillingService ? (IInAppBillingService) binder : null;
        }

        /** Adds an owned item, as the store does once a purchase is paid. */
        public void own(String sku, String purchaseToken) {
            owned.put(purchaseToken, sku);
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", owned.containsValue(sku) ? 7 : 0);
            Intent buy = new Intent("com.android.vending.billing.PURCHASE").setPackage(packageName)
                    .putExtra("productId", sku).putExtra("developerPayload", developerPayload);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy, PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            // Only the sku list is filled here, unlike Google Play, which also returns purchase
            // data and signature lists.
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(owned.values()));
            return bundle;
        }

        @Override
        public int b(int apiVersion, String packageName, String purchaseToken) {
            return owned.remove(purchaseToken) != null ? 0 : 8;
        }
    }
}
