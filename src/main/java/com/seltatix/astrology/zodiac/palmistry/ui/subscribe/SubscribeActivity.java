/*
 * Shows a subscription offer screen with a banner, two plan buttons, a pay button and a close icon
 * that opens an exit dialog. The presenter loads the page and calls back bindPageBean, which fills
 * the texts and picks the default plan. Plan clicks change selectedSubscribeId, and the pay button
 * starts a purchase for that id. The exit dialog offers dialogSubscribeId instead, which stays
 * fixed to the default plan. The entrance value from the intent goes along with purchases and
 * statistics, and an entrance of 1 also opens MainActivity when the user leaves without paying.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.subscribe;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cs.bd.subscribe.client.custom.ExitStatus;
import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.seltatix.astrology.zodiac.palmistry.base.ui.BaseMvpActivity;
import com.seltatix.astrology.zodiac.palmistry.base.app.AppConfig;
import com.seltatix.astrology.zodiac.palmistry.base.utils.AppInfoUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.main.MainActivity;
import com.seltatix.astrology.zodiac.palmistry.widgets.banner.BannerView;
import com.psychic.love.test.fortune.teller.R;

import java.util.ArrayList;
import java.util.List;

public class SubscribeActivity extends BaseMvpActivity implements SubscribeContract.SubscribeView {

    @BindView(R.id.subscribe_banner_iv)
    BannerView mBannerView;
    @BindView(R.id.subscribe_title_tv)
    TextView mTitleTv;
    @BindView(R.id.monthly_btn)
    SubscribeCheckButton mMonthBtn;
    @BindView(R.id.yearly_btn)
    SubscribeCheckButton mYearlyBtn;
    @BindView(R.id.pay_btn)
    TextView mPayBtn;
    @BindView(R.id.bottom_describe_tv)
    TextView mBottomDescribeTv;
    @BindView(R.id.privacy_tv)
    TextView mPrivacyTv;
    @BindView(R.id.close_iv)
    ImageView mCloseIv;
    @BindView(R.id.arrow_iv)
    ImageView mArrowIv;
    /**
     * A new dialog is created on every close tap. The field keeps the latest one so onDestroy can
     * dismiss it.
     */
    private ExitDialog exitDialog;

    /**
     * Comes from the "entrance" extra. It is passed as the purchase source, and a value of 1 sends
     * the user to MainActivity on leaving.
     */
    private int entrance;
    /**
     * The product id the pay button buys. It stays null until bindPageBean receives exactly two
     * items.
     */
    private String selectedSubscribeId;
    /**
     * Set only to the default item in bindPageBean. Its label chooses the exit dialog's clause,
     * whatever plan was clicked later.
     */
    private SubscribeData.SubscribeItem selectedItem;
    private ObjectAnimator arrowAnimator;
    private List<SubscribeData.SubscribeItem> subscribeItems;

    /**
     * The product the exit dialog offers. It is set to the default item's id and is not changed by
     * plan clicks.
     */
    private String dialogSubscribeId;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context, start
     * this screen.
     */
    public static void start(Context context, int entrance) {
        Intent intent = new Intent(context, SubscribeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("entrance", entrance);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparent(this);
        ((SubscribePresenter) presenter).startPage(entrance);
        SubscribeManager.getInstance().reportCustomEvent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            handleIntent(intent);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A missing extra gives 0.
        entrance = intent.getIntExtra("entrance", 0);
    }


    @Override
    protected void initViews() {
        // setFlags replaces the paint's other flags and leaves only underlining, so the privacy
        // text looks like a link.
        mPrivacyTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Banner图
        List<Integer> bannerList = new ArrayList<>();
        bannerList.add(R.drawable.subscribe_banner_1);
        bannerList.add(R.drawable.subscribe_banner_2);
        bannerList.add(R.drawable.subscribe_banner_3);
        mBannerView.setBannerData(bannerList);


        startArrowAnimation();
    }

    @Override
    public void bindPageBean(SubscribePageBean bean) {
        // A null bean or null data returns early and leaves the views with their layout text.
        if (bean == null) {
            return;
        }

        bean.getStyleId();
        SubscribeData subscribeData = bean.getSubscribeData();
        if (subscribeData == null) {
            return;
        }

        String subTitle = subscribeData.getSubTitle();
        String buttonConfirmText = subscribeData.getButtonConfirmText();
        String moreText = subscribeData.getMoreText();
        int defaultSelectPrice = subscribeData.getDefaultSelectPrice();

        subscribeItems = subscribeData.getSubscribeItems();
        // Only a list of exactly two items is used: index 0 fills the monthly button and index 1
        // the yearly one. Any other size leaves both ids and selectedItem unset, but the texts
        // below are still applied.
        if (subscribeItems != null && subscribeItems.size() == 2) {
            mMonthBtn.setSubText(subscribeItems.get(0).getItemSubTitle());
            mMonthBtn.setSubType(subscribeItems.get(0).getItemTitle());
            mYearlyBtn.setSubText(subscribeItems.get(1).getItemSubTitle());
            mYearlyBtn.setSubType(subscribeItems.get(1).getItemTitle());
            // A defaultSelectPrice of 1 preselects the first item. Any other value, such as 2 or
            // 0, preselects the second.
            if (defaultSelectPrice == 1) {
                mMonthBtn.setChecked(true);
                mYearlyBtn.setChecked(false);
                selectedSubscribeId = subscribeItems.get(0).getSubscribeId();
                dialogSubscribeId = selectedSubscribeId;
                selectedItem = subscribeItems.get(0);
            } else {
                mMonthBtn.setChecked(false);
                mYearlyBtn.setChecked(true);
                selectedSubscribeId = subscribeItems.get(1).getSubscribeId();
                dialogSubscribeId = selectedSubscribeId;
                selectedItem = subscribeItems.get(1);
            }
        }

        LogUtils.log("SubscribeManager", "当前默认选中的商品ID: " + selectedSubscribeId);
        mTitleTv.setText(subTitle);
        mBottomDescribeTv.setText(moreText);
        mPayBtn.setText(buttonConfirmText);
    }

    @OnClick(R.id.monthly_btn)
    void clickMonthly() {
        mMonthBtn.setChecked(true);
        mYearlyBtn.setChecked(false);
        // The check states flip even when no items are loaded, and in that case
        // selectedSubscribeId keeps its previous value.
        if (subscribeItems != null && subscribeItems.size() == 2) {
            SubscribeData.SubscribeItem subscribeItem = subscribeItems.get(0);
            if (subscribeItem != null) {
                selectedSubscribeId = subscribeItem.getSubscribeId();
                LogUtils.log("SubscribeManager", "当前选中的商品ID: " + selectedSubscribeId);
            }
        }
    }

    /**
     * Works like clickMonthly, using the second item.
     */
    @OnClick(R.id.yearly_btn)
    void clickYearly() {
        mMonthBtn.setChecked(false);
        mYearlyBtn.setChecked(true);
        if (subscribeItems != null && subscribeItems.size() == 2) {
            SubscribeData.SubscribeItem subscribeItem = subscribeItems.get(1);
            if (subscribeItem != null) {
                selectedSubscribeId = subscribeItem.getSubscribeId();
                LogUtils.log("SubscribeManager", "当前选中的商品ID: " + selectedSubscribeId);
            }
        }
    }

    @OnClick(R.id.pay_btn)
    void clickPayBtn() {
        payNow();
    }

    /**
     * Shows the exit dialog instead of closing. A label of "month" gives the monthly clause, and
     * any other label, including an empty or null one, gives the yearly clause.
     */
    @OnClick(R.id.close_iv)
    void clickClose() {
        exitDialog = new ExitDialog(this);
        exitDialog.show();
        String label = "";
        if (selectedItem != null){
            label = selectedItem.getLabel();
        }
        String clause = "month".equals(label) ? getResources().getString(R.string.sub_exit_dialog_bottom_text_month)
                : getResources().getString(R.string.sub_exit_dialog_bottom_text_year);
        exitDialog.setBottomText(clause);
        // Reports that the dialog was shown for the offered product, with source "2", the same
        // source onExitDialogConfirm uses for its purchase.
        SubscribeStatistic.reportSubscribeEvent(dialogSubscribeId, "2");

        exitDialog.setContinueListener(v -> {

            onExitDialogConfirm(v);
        });
        exitDialog.setCloseListener(v -> {

            onExitDialogCancel(v);
        });
    }

    /**
     * Buys dialogSubscribeId with source 2 instead of the current entrance, and does nothing when
     * there is no presenter.
     */
    private void onExitDialogConfirm(View v) {
        if (presenter == null) return;
        LogUtils.log("SubscribeManager", "当前挽回弹窗使用的商品id: " + dialogSubscribeId);
        SubscribeStatistic.reportSubscribeClick(dialogSubscribeId, "2");
        ((SubscribePresenter) presenter).startPurchase(this, dialogSubscribeId, 2);

    }

    /**
     * Declining the offer closes the screen through onPaySuccess, which only finishes the
     * activity. When entrance is 1, MainActivity is opened first.
     */
    private void onExitDialogCancel(View v) {
        if (entrance == 1) goToMain();
        onPaySuccess();
    }

    private void goToMain() {
        Intent mainIntent = new Intent();
        mainIntent.setClass(this, MainActivity.class);
        startActivity(mainIntent);
    }

    @OnClick(R.id.privacy_tv)
    void clickPrivacy() {
        AppInfoUtils.openUrl(this, AppConfig.privacyPolicyUrl);
    }

    /**
     * Only finishes the activity, so it also serves as the exit path when the dialog is declined.
     */
    @Override
    public void onPaySuccess() {
        finish();
    }

    @Override
    public void showError(String msg) {
    }

    /**
     * Passes entrance both as the statistic string and as the purchase source. selectedSubscribeId
     * is null if the page data never arrived.
     */
    private void payNow() {
        if (presenter == null) return;
        SubscribeStatistic.reportSubscribeClick(selectedSubscribeId, entrance + "");
        ((SubscribePresenter) presenter).startPurchase(this, selectedSubscribeId, entrance);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscribe;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }

    /**
     * 启动箭头的动画
     */
    private void startArrowAnimation() {
        // Moves the arrow between -10 and 10 pixels along X. With REVERSE and INFINITE, it swings
        // back and forth every 300 ms until onDestroy cancels it.
        arrowAnimator = ObjectAnimator.ofFloat(mArrowIv, "translationX", -10, 10);
        arrowAnimator.setDuration(300);
        arrowAnimator.setRepeatMode(ValueAnimator.REVERSE);
        arrowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        arrowAnimator.start();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, then the main-screen start and the exit report follow.
        super.onBackPressed();
        if (entrance == 1) goToMain();
        SubscribeManager.getInstance().reportExitStatus(ExitStatus.BACK_BUTON);
    }

    protected SubscribePresenter createPresenter() {
        return new SubscribePresenter();
    }

    @Override
    protected void onDestroy() {
        // The infinite animator would otherwise keep running on the view after the screen is
        // destroyed.
        if (arrowAnimator != null) {
            arrowAnimator.cancel();
        }

        if (presenter != null) {
            ((SubscribePresenter) presenter).unregisterReceiver();
        }

        // Dismissing the dialog keeps a showing dialog from outliving its activity window.
        if(exitDialog!=null){
            exitDialog.dismiss();
        }
        // Billing is released on every destroy, whether or not a purchase happened.
        SubscribeManager.getInstance().releaseBilling();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and shows the exit dialog, so the default back handling
        // does not run for this key press.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            clickClose();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
