// Stand-in for Google Analytics: one instance per process, its trackers and the activity it reports on.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public final Map<String, Tracker> trackers = new HashMap<String, Tracker>();
    public Activity reportedActivity;
    private int dispatchPeriod;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new GoogleAnalytics();
        return instance;
    }

    /**
     * Only stores the period; the real library sends queued hits to Google Analytics on this
     * schedule, while this stub sends nothing.
     */
    public void setLocalDispatchPeriod(int seconds) {
        dispatchPeriod = seconds;
    }

    public Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker();
        trackers.put(trackingId, tracker);
        return tracker;
    }

    public void reportActivityStart(Activity activity) {
        reportedActivity = activity;
    }

    public void reportActivityStop(Activity activity) {
        if (reportedActivity == activity)
            reportedActivity = null;
    }
}
