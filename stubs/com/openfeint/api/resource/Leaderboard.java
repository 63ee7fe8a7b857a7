/* Stand-in for an OpenFeint leaderboard: its id, and the best score kept in memory for each id. */
package com.openfeint.api.resource;

import java.util.Map;
import java.util.TreeMap;

public class Leaderboard {
    public static final Map<String, Long> best = new TreeMap<String, Long>();

    final String resourceID;

    public Leaderboard(String resourceID) {
        this.resourceID = resourceID;
    }
}
