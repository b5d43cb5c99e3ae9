package com.seltatix.astrology.zodiac.palmistry;

import com.psychic.love.test.fortune.teller.R;

/**
 * Styleables of the app's custom views, read by literal index (see res/values/attrs.xml for the
 * order).
 */
public final class AppStyleables {

    private AppStyleables() {
    }

    public static final class ExpandableTextViewStyles {
        public static final int[] LoveView = R.styleable.LoveView;
        public static final int[] ExpandableTextView = R.styleable.ExpandableTextView;
    }
}
