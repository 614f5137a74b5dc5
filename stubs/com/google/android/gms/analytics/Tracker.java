// Stand-in for Google Analytics' Tracker: keeps the hits it is sent, in memory, with the screen name.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
    private String screenName;
    private boolean exceptionReporting;
    private boolean autoActivityTracking;

    /**
     * Only stores the flag; the real tracker installs an uncaught-exception handler that reports
     * crashes as hits.
     */
    public void enableExceptionReporting(boolean enabled) {
        exceptionReporting = enabled;
    }

    public void enableAutoActivityTracking(boolean enabled) {
        autoActivityTracking = enabled;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        if (screenName != null)
            hit.put("&cd", screenName);
        hits.add(hit);
    }
}
