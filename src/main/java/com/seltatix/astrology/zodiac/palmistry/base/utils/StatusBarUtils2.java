package com.seltatix.astrology.zodiac.palmistry.base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/**
 * Status bar styles of the screens. They only touch the window, so they may run before
 * super.onCreate.
 */
public final class StatusBarUtils2 {

    private StatusBarUtils2() {
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    /**
     * The app's usual style: content under a transparent status bar.
     */
    public static void applyStatusBarStyle(Activity activity) {
        StatusBarUtils.setTransparent(activity);
    }

    /**
     * Content under a translucent (system-tinted) status bar.
     */
    public static void setTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setStatusBar(Activity activity) {
        StatusBarUtils.setTransparent(activity);
    }

    public static void setImmersiveStatusBar(Activity activity) {
        StatusBarUtils.setTransparent(activity);
    }

    public static void setTransparentStatus(Activity activity) {
        StatusBarUtils.setTransparent(activity);
    }

    public static void setTransparentStatusBar(Activity activity) {
        StatusBarUtils.setTransparent(activity);
    }
}
