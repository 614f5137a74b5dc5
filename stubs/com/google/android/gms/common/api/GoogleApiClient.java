// Stand-in for Google Play services' API client: holds what Play Games was sent, in memory.
package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GoogleApiClient {

    /** Unlocked achievement ids. */
    public final Set<String> achievements = new LinkedHashSet<String>();
    /** Best submitted score per leaderboard id. */
    public final Map<String, Long> scores = new HashMap<String, Long>();
}
