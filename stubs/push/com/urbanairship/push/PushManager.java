/*
 * Stand-in for the Urban Airship push SDK's PushManager: it makes the device's channel id once
 * the user turns notifications on (null before).
 */
package com.urbanairship.push;

import java.util.UUID;

public class PushManager {

    private String channelId;

    public synchronized void setUserNotificationsEnabled(boolean enabled) {
        if (enabled && channelId == null) {
            channelId = UUID.randomUUID().toString();
        }
    }

    public synchronized String getChannelId() {
        return channelId;
    }
}
