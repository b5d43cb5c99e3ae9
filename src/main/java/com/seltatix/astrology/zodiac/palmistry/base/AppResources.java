package com.seltatix.astrology.zodiac.palmistry.base;

import com.psychic.love.test.fortune.teller.R;

/**
 * The app's resources under the names the base classes read: each field is the R field of the
 * same name (Styleable stands for R.styleable).
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class string {
        public static final int cfg_api_face = R.string.cfg_api_face;
        public static final int cfg_api_face_test = R.string.cfg_api_face_test;
        public static final int cfg_api_horoscope = R.string.cfg_api_horoscope;
        public static final int cfg_api_horoscope_test = R.string.cfg_api_horoscope_test;
        public static final int cfg_url_privacy_policy = R.string.cfg_url_privacy_policy;
        public static final int cfg_url_service_agreement = R.string.cfg_url_service_agreement;
    }

    public static final class style {
        public static final int BaseDialog = R.style.BaseDialog;
        public static final int BaseDialogFragment = R.style.BaseDialogFragment;
    }

    public static final class layout {
        public static final int plugin_title_bar_layout = R.layout.plugin_title_bar_layout;
    }

    public static final class id {
        public static final int back_layout = R.id.back_layout;
        public static final int back_iamge = R.id.back_iamge;
        public static final int title = R.id.title;
    }

    public static final class drawable {
        public static final int ic_back = R.drawable.ic_back;
    }

    public static final class Styleable {
        public static final int[] PluginTitleBar = R.styleable.PluginTitleBar;
        public static final int PluginTitleBar_title = R.styleable.PluginTitleBar_title;
        public static final int PluginTitleBar_title_color = R.styleable.PluginTitleBar_title_color;
        public static final int PluginTitleBar_title_size = R.styleable.PluginTitleBar_title_size;
        public static final int PluginTitleBar_back_icon = R.styleable.PluginTitleBar_back_icon;

        public static final int[] RippleView = R.styleable.RippleView;
        public static final int RippleView_maskColor = R.styleable.RippleView_maskColor;
        public static final int RippleView_isCircle = R.styleable.RippleView_isCircle;

        public static final int[] ReadMoreTextView = R.styleable.ReadMoreTextView;
    }
}
