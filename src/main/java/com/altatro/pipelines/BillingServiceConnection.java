/*
 * Keeps MainActivity.billingService in step with the billing service binding: a typed proxy while
 * connected, null after the connection drops.
 */
package com.altatro.pipelines;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

final class BillingServiceConnection implements ServiceConnection {

    final MainActivity activity;

    BillingServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.billingService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Stub.asInterface wraps the raw binder in the AIDL interface.
        activity.billingService = IInAppBillingService.Stub.asInterface(service);
    }
}
