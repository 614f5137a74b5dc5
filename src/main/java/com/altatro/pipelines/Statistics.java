/*
 * Holds named integer counters, with twelve keys preset to zero so that SaveManager can increment
 * and compare them without hitting a missing-key null.
 */
package com.altatro.pipelines;

import java.util.HashMap;
import java.util.Map;

public class Statistics {

    public Map<String, Integer> map;

    public Statistics() {
        map = new HashMap<String, Integer>();

        map.put("movesEasy", 0);
        map.put("movesMedium", 0);
        map.put("movesHard", 0);

        map.put("timeEasy", 0);
        map.put("timeMedium", 0);
        map.put("timeHard", 0);

        map.put("scoreEasy", 0);
        map.put("scoreMedium", 0);
        map.put("scoreHard", 0);

        map.put("gamesEasy", 0);
        map.put("gamesMedium", 0);
        map.put("gamesHard", 0);
    }
}
