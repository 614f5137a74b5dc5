// Stand-in for Google Play services' availability check: the stand-ins in stubs/ are always there.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        // Never fails here.
        return ConnectionResult.SUCCESS;
    }
}
