/*
 * Binds SubscribeActivity's view fields to layout ids and connects five clickable views to its
 * click handlers. Each clickable view is also kept in its own field so unbind can remove its
 * listener. unbind then nulls the activity's fields and throws if called a second time.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.subscribe;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.psychic.love.test.fortune.teller.R;
import com.seltatix.astrology.zodiac.palmistry.widgets.banner.BannerView;

public class SubscribeActivity_ViewBinding implements Unbinder {
  private SubscribeActivity target;

  private View monthlyView;

  private View yearlyView;

  private View payView;

  private View privacyView;

  private View closeView;

  /**
   * Every lookup is required. A missing id or a view of the wrong type throws, and the error names
   * the field or method from the description string.
   */
  public SubscribeActivity_ViewBinding(final SubscribeActivity target, View source) {
    this.target = target;

    View view;
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.subscribe_banner_iv, "field 'mBannerView'", BannerView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.subscribe_title_tv, "field 'mTitleTv'", TextView.class);
    // The untyped view is looked up first so it can be stored and given a listener, then cast for
    // the typed field.
    view = Utils.findRequiredView(source, R.id.monthly_btn, "field 'mMonthBtn' and method 'clickMonthly'");
    target.mMonthBtn = Utils.castView(view, R.id.monthly_btn, "field 'mMonthBtn'", SubscribeCheckButton.class);
    monthlyView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMonthly();
      }
    });
    view = Utils.findRequiredView(source, R.id.yearly_btn, "field 'mYearlyBtn' and method 'clickYearly'");
    target.mYearlyBtn = Utils.castView(view, R.id.yearly_btn, "field 'mYearlyBtn'", SubscribeCheckButton.class);
    yearlyView = view;
    // The yearly, pay, privacy and close views follow the same pattern, each routed to its own
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickYearly();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_btn, "field 'mPayBtn' and method 'clickPayBtn'");
    target.mPayBtn = Utils.castView(view, R.id.pay_btn, "field 'mPayBtn'", TextView.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPayBtn();
      }
    });
    target.mBottomDescribeTv = Utils.findRequiredViewAsType(source, R.id.bottom_describe_tv, "field 'mBottomDescribeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.privacy_tv, "field 'mPrivacyTv' and method 'clickPrivacy'");
    target.mPrivacyTv = Utils.castView(view, R.id.privacy_tv, "field 'mPrivacyTv'", TextView.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_iv, "field 'mCloseIv' and method 'clickClose'");
    target.mCloseIv = Utils.castView(view, R.id.close_iv, "field 'mCloseIv'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
    target.mArrowIv = Utils.findRequiredViewAsType(source, R.id.arrow_iv, "field 'mArrowIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    SubscribeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to its views.
    target.mBannerView = null;
    target.mTitleTv = null;
    target.mMonthBtn = null;
    target.mYearlyBtn = null;
    target.mPayBtn = null;
    target.mBottomDescribeTv = null;
    target.mPrivacyTv = null;
    target.mCloseIv = null;
    target.mArrowIv = null;

    // The listeners are removed from the stored views because each anonymous listener holds the
    // activity through the captured target.
    monthlyView.setOnClickListener(null);
    monthlyView = null;
    yearlyView.setOnClickListener(null);
    yearlyView = null;
    payView.setOnClickListener(null);
    payView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
