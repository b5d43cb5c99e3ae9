package com.seltatix.astrology.zodiac.palmistry.base.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Status bar styles of the screens. They only touch the window, so they may run before
 * super.onCreate.
 */
public final class StatusBarStyles {

    private StatusBarStyles() {
    }

    /**
     * Content under a translucent (system-tinted) status bar.
     */
    public static void setTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
