/*
 * Binds the list screen's views to its fields and routes retry button clicks to clickRetry; unbind
 * reverses both. Each required lookup throws with the field name in its message when the layout
 * lacks the id, so a mismatch between layout and fields fails at bind time rather than later on
 * use.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltatix.astrology.zodiac.palmistry.base.widget.PluginTitleBar;
import com.seltatix.astrology.zodiac.palmistry.base.widget.RippleView;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.widget.MasterTalkItemView;
import com.seltatix.astrology.zodiac.palmistry.widgets.LoadingView;
import com.psychic.love.test.fortune.teller.R;

public class QuizzesListActivity_ViewBinding implements Unbinder {
  private QuizzesListActivity target;

  /**
   * Retry button reference kept so unbind can detach its click listener.
   */
  private View retryButton;

  public QuizzesListActivity_ViewBinding(final QuizzesListActivity target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    target.mQuizzesListLv = Utils.findRequiredViewAsType(source, R.id.quizzes_lv, "field 'mQuizzesListLv'", RecyclerView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", PluginTitleBar.class);
    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    // A single lookup serves both the field and the click method, so its error message names both.
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'mRetryView' and method 'clickRetry'");
    target.mRetryView = Utils.castView(view, R.id.btn_retry, "field 'mRetryView'", RippleView.class);
    retryButton = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // starts only one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRetry();
      }
    });
    target.mNotNetTv = Utils.findRequiredViewAsType(source, R.id.not_net_tv, "field 'mNotNetTv'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mMasterView = Utils.findRequiredViewAsType(source, R.id.question_view, "field 'mMasterView'", MasterTalkItemView.class);
  }

  @Override
  public void unbind() {
    QuizzesListActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mQuizzesListLv = null;
    target.mTitleBar = null;
    target.mErrorView = null;
    target.mRetryView = null;
    target.mNotNetTv = null;
    target.mLoadingView = null;
    target.mMasterView = null;

    // Removing the listener stops a later click from calling clickRetry on an unbound activity.
    retryButton.setOnClickListener(null);
    retryButton = null;
  }
}
