/*
 * Connects the activity's annotated view fields and its retry click to the inflated layout, and
 * undoes that connection. The constructor looks up each view by id and stores it on the target;
 * unbind clears those fields and the retry listener, and may run only once per binding.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltatix.astrology.zodiac.palmistry.base.widget.PluginTitleBar;
import com.seltatix.astrology.zodiac.palmistry.base.widget.RippleView;
import com.seltatix.astrology.zodiac.palmistry.widgets.LoadingView;
import com.psychic.love.test.fortune.teller.R;

public class QuizzesDetailActivity_ViewBinding implements Unbinder {
  private QuizzesDetailActivity target;

  private View viewRetry;

  public QuizzesDetailActivity_ViewBinding(final QuizzesDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type, naming the
    // field in the message.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    target.mDetailLv = Utils.findRequiredViewAsType(source, R.id.quizzes_detail_lv, "field 'mDetailLv'", RecyclerView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", PluginTitleBar.class);
    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'mRetryView' and method 'clickRetry'");
    target.mRetryView = Utils.castView(view, R.id.btn_retry, "field 'mRetryView'", RippleView.class);
    viewRetry = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap starts only one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRetry();
      }
    });
    target.mNotNetTv = Utils.findRequiredViewAsType(source, R.id.not_net_tv, "field 'mNotNetTv'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    QuizzesDetailActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mDetailLv = null;
    target.mTitleBar = null;
    target.mErrorView = null;
    target.mRetryView = null;
    target.mNotNetTv = null;
    target.mLoadingView = null;

    // Removing the listener stops the button from holding a reference back to the activity.
    viewRetry.setOnClickListener(null);
    viewRetry = null;
  }
}
