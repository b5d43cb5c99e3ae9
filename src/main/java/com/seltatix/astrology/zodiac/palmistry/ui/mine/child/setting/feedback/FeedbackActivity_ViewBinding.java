/*
 * Binds FeedbackActivity's toolbar and two text fields by id, and routes taps on the submit button
 * to onSubmitClicked through a DebouncingOnClickListener. The submit view is kept so unbind can
 * remove its listener. unbind then nulls the target and each bound field, and throws if it runs a
 * second time because target is already null.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting.feedback;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltatix.astrology.zodiac.palmistry.base.widget.PluginTitleBar;
import com.psychic.love.test.fortune.teller.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View viewSubmit;

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", PluginTitleBar.class);
    target.mFeedbackDetail = Utils.findRequiredViewAsType(source, R.id.feedback_detail, "field 'mFeedbackDetail'", EditText.class);
    target.mFeedbackContact = Utils.findRequiredViewAsType(source, R.id.feedback_contact, "field 'mFeedbackContact'", EditText.class);
    // The tapped view is not passed on, because onSubmitClicked takes no argument.
    view = Utils.findRequiredView(source, R.id.feedback_btn_submit, "method 'onSubmitClicked'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mFeedbackDetail = null;
    target.mFeedbackContact = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
