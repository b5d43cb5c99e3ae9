// Stand-in for the vendor HTTP library's HttpConfig: setForeground(boolean) tells it whether the app
// is in the foreground. The stand-in has no request scheduling, so it ignores the flag.
package com.base.http;

public class HttpConfig {

    public static void setForeground(boolean isForeground) {
    }
}
