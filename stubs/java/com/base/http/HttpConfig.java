// Stand-in for the vendor HTTP library's HttpConfig: setForeground(boolean) tells it whether the app
// is in the foreground. The stand-in only records the flag.
package com.base.http;

public class HttpConfig {

    private static volatile boolean foreground = true;

    public static void setForeground(boolean isForeground) {
        foreground = isForeground;
    }
}
