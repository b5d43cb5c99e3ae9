/*
 * Settings screen that mirrors the daily-push preference in a switch and handles taps on the
 * feedback, rate-us, service agreement and share rows. Each tap goes through a double-click guard
 * and then a half-second post on the shared handler before it acts. Click state lives in
 * lastClickTime, and all delayed work goes through handler, which onDestroy empties and nulls so
 * no queued action runs after the screen is gone. The switch writes its value back to SettingPrefs
 * whenever it changes.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.ui.BaseActivity;
import com.seltatix.astrology.zodiac.palmistry.base.app.AppConfig;
import com.seltatix.astrology.zodiac.palmistry.base.image.ImageLoader;
import com.seltatix.astrology.zodiac.palmistry.base.utils.AppInfoUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.ShareUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.seltatix.astrology.zodiac.palmistry.base.widget.PluginTitleBar;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting.feedback.FeedbackActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting.prefs.SettingPrefs;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting.widget.PreferenceItemBaseView;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting.widget.PreferenceItemSwitcher;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting.widget.rateguide.RateGuideManager;
import com.psychic.love.test.fortune.teller.R;

public class SettingActivity extends BaseActivity {

    /**
     * Time in milliseconds of the last click that passed isDoubleClick; clicks rejected as double
     * clicks do not move it.
     */
    private long lastClickTime;
    private static final String serviceAgreementUrl = AppConfig.SERVICE_AGREEMENT_URL;
    /**
     * Built once when the class is loaded, so App.getContext() must already return a context at
     * that moment.
     */
    private static final String playStoreUrl = "https://play.google.com/store/apps/details?id=" + App.getContext().getPackageName();

    @BindView(R.id.tool_bar)
    PluginTitleBar mToolbar;
    @BindView(R.id.setting_daily_push)
    PreferenceItemSwitcher mSettingDailyPush;
    @BindView(R.id.setting_iv_logo)
    ImageView mIvLogo;

    /**
     * Shared by scheduleClick and shareAppLink for delayed work; onDestroy clears its queue and
     * nulls it.
     */
    private Handler handler = new Handler();

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        StatusBarUtils.setTransparent(this);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // The window is made transparent under the status bar, so the toolbar gets a top margin
        // equal to the status bar height to stay below it.
        ViewGroup.MarginLayoutParams marginLP = (ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams();
        marginLP.setMargins(0, statusBarHeight, 0, 0);
        mToolbar.setLayoutParams(marginLP);
        // Starts from the stored value, which reads as true when nothing has been saved yet.
        mSettingDailyPush.setSwitcherStatus(SettingPrefs.getDailyPushStatus());
        ImageLoader.loadImage(getApplicationContext(), mIvLogo, R.drawable.setting_ic_logo, R.drawable.setting_ic_logo);
    }

    @Override
    protected void initData() {
        mSettingDailyPush.setValueChangeListener(new PreferenceItemSwitcher.OnValueChangeListener() {
            @Override
            public boolean onValueChange(PreferenceItemBaseView itemView, Object value) {
                // The value is cast straight to boolean, so the switcher must report a Boolean
                // here.
                SettingPrefs.setDailyPushStatus((boolean) value);
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and attaches the row click listeners through
        // SettingActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending delayed click or share, so none of them touches a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @OnClick({R.id.setting_feedback, R.id.setting_rate_us, R.id.setting_service_agreement, R.id.setting_share})
    public void onViewClicked(View view) {
        if (isDoubleClick()) {
            return;
        }
        scheduleClick(view);
    }

    private void scheduleClick(View view) {
        if (view == null) {
            return;
        }
        // Actions run 500 ms after the tap; the share row then waits another 500 ms inside
        // shareAppLink, so sharing starts about one second after the tap.
        handler.postDelayed(() -> handleClick(view), 500);
    }

    private void handleClick(View view) {
        // Only the four ids in the @OnClick list reach here through onViewClicked; an id with no
        // matching case does nothing.
        switch (view.getId()) {
            case R.id.setting_daily_push:
                mSettingDailyPush.setSwitcherStatus(!mSettingDailyPush.getSwitcherStatus());
                break;
            case R.id.setting_feedback:
                navigateTo(FeedbackActivity.class);
                break;
            case R.id.setting_rate_us:
                RateGuideManager.getInstance(getApplicationContext()).show(this, 0);
                break;
            case R.id.setting_service_agreement:
                AppInfoUtils.openUrl(this, serviceAgreementUrl);
                break;
            case R.id.setting_share:
                shareAppLink();
                break;
        }
    }

    /**
     * 延迟分享应用链接
     */
    private void shareAppLink() {
        // The text is the share_content string followed by the store link on a new line.
        String shareText = getResources().getString(R.string.share_content) + "\n" + playStoreUrl;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 处理分享
                ShareUtils.shareText(getApplicationContext(), shareText, false);
            }
        }, 500);
    }

    /**
     * @return 防双击判断
     * 防止快速重复点击
     */
    private boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        // Example: an accepted click at 1000 ms followed by one at 1500 ms gives 500 < 650, so the
        // second is dropped without moving lastClickTime; a click at 1700 ms gives 700 and passes.
        // If the clock moved backwards, currentTime is below lastClickTime, so the click passes
        // and resets the mark.
        if (currentTime >= lastClickTime && currentTime - lastClickTime < 650) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

}
