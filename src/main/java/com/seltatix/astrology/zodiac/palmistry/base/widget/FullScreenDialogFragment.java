/*
 * Makes the fragment's dialog fill the whole screen in immersive mode, including the cutout area
 * on Android 9 and above. The no-title feature is requested before calling super, then the window
 * gets a transparent background and match-parent size. Fullscreen and hide-navigation flags are
 * set on the decor view, and a listener puts them back whenever the system UI visibility changes.
 */
package com.seltatix.astrology.zodiac.palmistry.base.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.seltatix.astrology.zodiac.palmistry.base.ui.BaseDialogFragment;

/**
 * @file FullScreenDialogFragment.java
 * @brief dialogfragment全屏显示 可兼容刘海屏
 */
public class FullScreenDialogFragment extends BaseDialogFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must come before any content is added to the window, and
        // super.onActivityCreated is where DialogFragment sets the content, so this line cannot
        // move below it.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // Replaces the default dialog window background with a transparent one, so only the
        // fragment's own view is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View decorView = getDialog().getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Applies the same flags again whenever the system bars change visibility, for example
        // after a swipe reveals them, so the dialog returns to fullscreen.
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        });
        // SHORT_EDGES lets the window extend into a display cutout on the short edges of the
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {// 9.0以上适配刘海屏
            WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getDialog().getWindow().setAttributes(attributes);
        }
    }

}
