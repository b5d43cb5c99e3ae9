/*
 * Connects QuizzesResultActivity's annotated fields and click handlers to the views of its layout,
 * and undoes that connection in unbind. The constructor looks up each view by id under the given
 * root, casting it where a type is needed. It wires the retry button and the get-result view to
 * debounced listeners that call clickRetry and clickGetResult. The two clickable views are kept
 * here so that unbind can remove their listeners after it has nulled every view field on the
 * activity.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.result;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltatix.astrology.zodiac.palmistry.base.widget.PluginTitleBar;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.widget.ArcImageView;
import com.seltatix.astrology.zodiac.palmistry.widgets.LoadingView;
import com.psychic.love.test.fortune.teller.R;

public class QuizzesResultActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private QuizzesResultActivity target;

  /**
   * These references exist only so unbind can detach the listeners. The get-result view has no
   * field on the activity at all.
   */
  private View retryButton;
  private View getResultButton;

  public QuizzesResultActivity_ViewBinding(final QuizzesResultActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field or method name if the id is missing from the layout
    // or the view has a different type.
    target.mBgIv = Utils.findRequiredViewAsType(source, R.id.result_bg_iv, "field 'mBgIv'", ArcImageView.class);
    target.mBannerIv = Utils.findRequiredViewAsType(source, R.id.result_banner_iv, "field 'mBannerIv'", ImageView.class);
    target.mAnswerTitleTv = Utils.findRequiredViewAsType(source, R.id.answer_title_tv, "field 'mAnswerTitleTv'", TextView.class);
    target.mDescribeTv = Utils.findRequiredViewAsType(source, R.id.answer_describe_tv, "field 'mDescribeTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'mRetryView' and method 'clickRetry'");
    target.mRetryView = view;
    retryButton = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a fast double tap
    // does not start two retries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRetry();
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", PluginTitleBar.class);
    target.mMarkView = Utils.findRequiredViewAsType(source, R.id.blur_view, "field 'mMarkView'", FrameLayout.class);
    target.mContentGroup = Utils.findRequiredViewAsType(source, R.id.content_group, "field 'mContentGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.get_result_view, "method 'clickGetResult'");
    getResultButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGetResult();
      }
    });
  }

  @Override
  public void unbind() {
    QuizzesResultActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBgIv = null;
    target.mBannerIv = null;
    target.mAnswerTitleTv = null;
    target.mDescribeTv = null;
    target.mTitleTv = null;
    target.mErrorView = null;
    target.mRetryView = null;
    target.mLoadingView = null;
    target.mTitleBar = null;
    target.mMarkView = null;
    target.mContentGroup = null;

    // The listeners are removed as well, so the views no longer hold references back to the
    // activity.
    retryButton.setOnClickListener(null);
    retryButton = null;
    getResultButton.setOnClickListener(null);
    getResultButton = null;
  }
}
