package com.seltatix.astrology.zodiac.palmistry.base.utils;

import android.widget.Toast;

import com.seltatix.astrology.zodiac.palmistry.base.app.BaseApplication;

/**
 * Short toasts on the application context (call on the main thread).
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(String text) {
        Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        Toast.makeText(BaseApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
