/*
 * A LinearLayout that shows one native ad and handles taps on it. After inflation, onFinishInflate
 * binds the child views by id and records the screen size. setAdInfo then supplies the AdSource,
 * AdInfoBean, placement and position that onClick uses. A tap on the choice view is counted by
 * AdClickTracker. A tap on any other view dispatches the ad source's event and passes the ad info
 * to a_2.a. In both cases the optional external click listener runs last.
 */
package com.seltatix.astrology.zodiac.palmistry.ad.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.bd.ad.a_2;
import com.cs.bd.ad.bean.AdInfoBean;
import com.facebook.ads.MediaView;
import com.seltatix.astrology.zodiac.palmistry.ad.adsdk.tracker.AdClickTracker;
import com.seltatix.astrology.zodiac.palmistry.ad.adsdk.source.AdSource;
import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.psychic.love.test.fortune.teller.R;

public class CombinationAdLayout extends LinearLayout implements View.OnClickListener {

    protected MediaView mediaView;

    private ImageView adIcon;

    private TextView summaryText;

    private TextView tipsText;


    private Button enterButton;

    private View choiceView;

    private ImageView facebookIcon;

    protected ImageView bannerImage;

    private AdInfoBean adInfo;
    private AdSource adSource;
    private String adPlacement;
    private int adPosition;

    private int paddingLeft;
    private int paddingRight;

    private OnClickListener clickListener;
    /**
     * Computed once when the class loads; it is true whenever LogUtils reports a non-debug build.
     */
    public static final boolean isRelease = !LogUtils.isDebug();

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private int screenWidth;
    private int screenHeight;

    public CombinationAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int adIconRes;
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mediaView = findViewById(R.id.media_view);
        // This id comes from the Facebook ad library's resources, not the app's R class, so the
        // inflated layout needs a view with that id or adIcon stays null.
        adIcon = findViewById(com.facebook.ads.R.id.icon);
        summaryText = findViewById(R.id.summary);
        tipsText = findViewById(R.id.tips);
        enterButton = findViewById(R.id.right_enter);
        choiceView = findViewById(R.id.choice);
        facebookIcon = findViewById(R.id.facebook_icon_ad);
        bannerImage = findViewById(R.id.banner_image);
        // Screen dimensions are read here, once per inflation, and feed the width calculation in
        // getDefinedWidth.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public void setAdIconRes(int adIconRes) {
        this.adIconRes = adIconRes;
    }

    /**
     * The ad this layout shows, which onClick reports and dispatches.
     */
    public void setAdInfo(AdSource adSource, AdInfoBean adInfo, String adPlacement, int adPosition) {
        this.adSource = adSource;
        this.adInfo = adInfo;
        this.adPlacement = adPlacement;
        this.adPosition = adPosition;
    }

    /**
     * Screen width minus both paddings, e.g. 1080 - 32 - 32 = 1016 pixels.
     */
    private int getDefinedWidth() {
        return screenWidth - paddingLeft - paddingRight;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.choice) {
            AdClickTracker.onChoiceClick();
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        } else {
            // Without an ad source the event dispatch is skipped, but the ad info is still passed
            // on below.
            if (adSource != null) {
                adSource.dispatchEvent();
            }
            // adPosition becomes a string by concatenation, e.g. 3 becomes "3"; adInfo is still
            // null if setAdInfo was never called.
            a_2.a(App.getContext(), adInfo, adPosition + "", adPlacement,false,false);
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }
    }
}
