// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), served only by Fabric's own
// repository: the kit handed to Fabric and setString(key, value). Nothing is kept or sent.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void setString(String key, String value) {
    }
}
