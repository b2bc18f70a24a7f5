/*
 * Stand-in for the Urban Airship push SDK's UAirship (a push service that no registry serves):
 * the one shared instance and its push manager, with only the members the app calls.
 */
package com.urbanairship;

import com.urbanairship.push.PushManager;

public class UAirship {

    private static final UAirship INSTANCE = new UAirship();

    private final PushManager pushManager = new PushManager();

    public static UAirship shared() {
        return INSTANCE;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
