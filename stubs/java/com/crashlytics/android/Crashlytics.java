// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), served only by Fabric's own
// repository: the kit handed to Fabric and setString(key, value), kept in memory. Nothing is sent.
package com.crashlytics.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final Map<String, String> KEYS = new ConcurrentHashMap<>();

    public static void setString(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            KEYS.remove(key);
        } else {
            KEYS.put(key, value);
        }
    }
}
