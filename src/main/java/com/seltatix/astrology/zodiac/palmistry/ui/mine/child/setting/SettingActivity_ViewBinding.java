/*
 * Binds SettingActivity's views for ButterKnife. The constructor looks up the toolbar, push
 * switcher and logo by id and stores them in the activity, then wires the four tappable rows to
 * onViewClicked through DebouncingOnClickListener. Each tappable row is also kept in a field so
 * unbind can detach its listener. unbind clears the target and every reference, and can run only
 * once.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltatix.astrology.zodiac.palmistry.base.widget.PluginTitleBar;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting.widget.PreferenceItemSwitcher;
import com.psychic.love.test.fortune.teller.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View viewFeedback;

  private View viewRateUs;

  private View viewServiceAgreement;

  private View viewShare;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", PluginTitleBar.class);
    target.mSettingDailyPush = Utils.findRequiredViewAsType(source, R.id.setting_daily_push, "field 'mSettingDailyPush'", PreferenceItemSwitcher.class);
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.setting_iv_logo, "field 'mIvLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.setting_feedback, "method 'onViewClicked'");
    // Kept so unbind can remove this listener later; the same is done for each of the other rows.
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rate_us, "method 'onViewClicked'");
    viewRateUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_service_agreement, "method 'onViewClicked'");
    viewServiceAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_share, "method 'onViewClicked'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the binding no longer holds the activity.
    this.target = null;

    target.mToolbar = null;
    target.mSettingDailyPush = null;
    target.mIvLogo = null;

    // Removing each listener stops the rows from calling back into the released activity.
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewRateUs.setOnClickListener(null);
    viewRateUs = null;
    viewServiceAgreement.setOnClickListener(null);
    viewServiceAgreement = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
