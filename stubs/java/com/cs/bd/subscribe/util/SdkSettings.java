// Stand-in for the com.cs subscribe SDK's SdkSettings: the test-mode switch (the app sets it off).
// The stand-in only keeps it.
package com.cs.bd.subscribe.util;

public class SdkSettings {

    private static volatile boolean testMode;

    public static void setTestMode(boolean on) {
        testMode = on;
    }
}
