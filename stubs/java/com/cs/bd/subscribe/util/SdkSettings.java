// Stand-in for the com.cs subscribe SDK's SdkSettings: the test-mode switch (the app sets it off).
// The stand-in has no test mode, so it ignores it.
package com.cs.bd.subscribe.util;

public class SdkSettings {

    public static void setTestMode(boolean on) {
    }
}
