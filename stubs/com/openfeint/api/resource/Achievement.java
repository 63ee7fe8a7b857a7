/* Stand-in for an OpenFeint achievement: unlocking keeps its id in memory, with no server. */
package com.openfeint.api.resource;

import java.util.HashSet;
import java.util.Set;

public class Achievement {
    public interface UnlockCB {
        void onSuccess(boolean newUnlock);
        void onFailure(String exceptionMessage);
    }

    private static final Set<String> unlocked = new HashSet<String>();

    final String resourceID;

    public Achievement(String resourceID) {
        this.resourceID = resourceID;
    }

    public void unlock(UnlockCB cb) {
        cb.onSuccess(unlocked.add(resourceID));
    }
}
