/*
 * Binds each annotated field of PredictResultActivity to its view in the source view, by id, and
 * sends subscribe-button clicks to toSubscribe. unbind reverses this: it clears every bound field
 * and the click listener, and can run only once.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltatix.astrology.zodiac.palmistry.base.widget.PluginTitleBar;
import com.psychic.love.test.fortune.teller.R;

public class PredictResultActivity_ViewBinding implements Unbinder {
	private PredictResultActivity target;

	/**
	 * Held so that unbind can remove its click listener.
	 */
	private View subscribeButton;

	public PredictResultActivity_ViewBinding(final PredictResultActivity target, View source) {
		this.target = target;

		// Throws if the id is missing or the view has the wrong type; the quoted field name
		// appears in the exception message.
		target.mResultImg = Utils.findRequiredViewAsType(source, R.id.predict_result_img, "field 'mResultImg'", ImageView.class);
		target.mHeaderImg = Utils.findRequiredViewAsType(source, R.id.predict_result_header_img, "field 'mHeaderImg'", ImageView.class);
		target.mLayoutWealth = Utils.findRequiredView(source, R.id.predict_result_desc_wealth_layout, "field 'mLayoutWealth'");
		target.mTextWealth = Utils.findRequiredViewAsType(source, R.id.predict_result_desc_wealth_text, "field 'mTextWealth'", TextView.class);
		target.mLayoutHealth = Utils.findRequiredView(source, R.id.predict_result_desc_health_layout, "field 'mLayoutHealth'");
		target.mTextHealth = Utils.findRequiredViewAsType(source, R.id.predict_result_desc_health_text, "field 'mTextHealth'", TextView.class);
		target.mLayoutPxt = Utils.findRequiredView(source, R.id.predict_result_desc_pxt_layout, "field 'mLayoutPxt'");
		target.mTextPxt = Utils.findRequiredViewAsType(source, R.id.predict_result_desc_pxt_text, "field 'mTextPxt'", TextView.class);
		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", PluginTitleBar.class);
		target.mTitleBar2 = Utils.findRequiredViewAsType(source, R.id.title_bar2, "field 'mTitleBar2'", PluginTitleBar.class);
		target.mBlurryLayout = Utils.findRequiredViewAsType(source, R.id.blurry_layout, "field 'mBlurryLayout'", FrameLayout.class);
		target.mMaskImg = Utils.findRequiredViewAsType(source, R.id.mask_view, "field 'mMaskImg'", ImageView.class);
		target.mContentRoot = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'mContentRoot'", FrameLayout.class);
		target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.aging_loading_layout, "field 'mLoadingLayout'", FrameLayout.class);
		target.mRetryLayout = Utils.findRequiredViewAsType(source, R.id.aging_error_layout, "field 'mRetryLayout'", LinearLayout.class);
		subscribeButton = Utils.findRequiredView(source, R.id.aging_btn_to_subscribe, "method 'toSubscribe'");
		// The debouncing listener drops clicks that come in quick succession, so repeated taps do
		// not start the subscribe flow twice.
		subscribeButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.toSubscribe();
			}
		});
	}

	@Override
	public void unbind() {
		PredictResultActivity target = this.target;
		// A second unbind throws, because the target has already been cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mResultImg = null;
		target.mHeaderImg = null;
		target.mLayoutWealth = null;
		target.mTextWealth = null;
		target.mLayoutHealth = null;
		target.mTextHealth = null;
		target.mLayoutPxt = null;
		target.mTextPxt = null;
		target.mTitleBar = null;
		target.mTitleBar2 = null;
		target.mBlurryLayout = null;
		target.mMaskImg = null;
		target.mContentRoot = null;
		target.mLoadingLayout = null;
		target.mRetryLayout = null;

		// Removing the listener drops the button's reference back to the activity through the
		// anonymous listener.
		subscribeButton.setOnClickListener(null);
		subscribeButton = null;
	}
}
