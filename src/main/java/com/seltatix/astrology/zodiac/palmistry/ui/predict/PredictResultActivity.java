/*
 * Shows a prediction report from PredictReportPresenter, switching between a wealth-and-health
 * layout and a single preexistence text layout. It loads the report image into a rounded result
 * view and into a curved header. Whenever the header placeholder or the result image finishes
 * loading, and once after the first layout, scheduleBlur posts a delayed message. BlurCallback
 * turns that message into a blurred snapshot of the content frame, which becomes the mask
 * background. onResume resubmits to the presenter, then shows the blurred overlay for
 * non-subscribers and hides it for subscribers. Closing the error dialog reopens the camera screen
 * and finishes this one.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.camera.base.Size;
import com.seltatix.astrology.zodiac.palmistry.base.image.GlideProvider;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.BitmapUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.seltatix.astrology.zodiac.palmistry.base.widget.PluginTitleBar;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.presenter.PredictReportPresenter;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.statistic.PredictStatisticFactory;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.view.PredictReportView;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.widget.CurvedBottomTransform;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.widget.MatchFailDialog;
import com.psychic.love.test.fortune.teller.R;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public class PredictResultActivity extends PredictBaseActivity implements PredictReportView {

	@BindView(R.id.predict_result_img)
	ImageView mResultImg;
	@BindView(R.id.predict_result_header_img)
	ImageView mHeaderImg;

	@BindView(R.id.predict_result_desc_wealth_layout)
	View mLayoutWealth;
	@BindView(R.id.predict_result_desc_wealth_text)
	TextView mTextWealth;
	@BindView(R.id.predict_result_desc_health_layout)
	View mLayoutHealth;
	@BindView(R.id.predict_result_desc_health_text)
	TextView mTextHealth;
	@BindView(R.id.predict_result_desc_pxt_layout)
	View mLayoutPxt;
	@BindView(R.id.predict_result_desc_pxt_text)
	TextView mTextPxt;
	@BindView(R.id.title_bar)
	PluginTitleBar mTitleBar;
	@BindView(R.id.title_bar2)
	PluginTitleBar mTitleBar2;

	@BindView(R.id.blurry_layout)
	FrameLayout mBlurryLayout;

	@BindView(R.id.mask_view)
	ImageView mMaskImg;

	@BindView(R.id.content_frame)
	FrameLayout mContentRoot;

	@BindView(R.id.aging_loading_layout)
	FrameLayout mLoadingLayout;

	@BindView(R.id.aging_error_layout)
	LinearLayout mRetryLayout;

	/**
	 * Created in initViews and set to null in onDestroy, so scheduleBlur sends nothing after
	 * destruction.
	 */
	Handler handler;

	/**
	 * Set from the KEY_FROM_MESSAGE extra, which only startFromMessage puts in.
	 */
	private boolean isFromMessage;

	/**
	 * Message code that BlurCallback acts on; any other code is left unhandled.
	 */
	private static final int MSG_BLUR = 6671;

	/**
	 * Same intent as start, plus the KEY_FROM_MESSAGE flag that makes onCreate log a report
	 * statistic.
	 */
	public static void startFromMessage(Context context, int action, PredictReport report) {
		Intent intent = createIntent(context, action, report);
		intent.putExtra("KEY_FROM_MESSAGE", true);
		context.startActivity(intent);
	}

	protected PredictReportPresenter newPresenter() {
		return new PredictReportPresenter(this, action);
	}

	public static void start(Context context, int action, PredictReport report) {
		context.startActivity(createIntent(context, action, report));
	}

	public static Intent createIntent(Context context, int action, PredictReport report) {
		final Intent intent = new Intent(context, PredictResultActivity.class);
		intent.putExtra("KEY_ACTION", action);
		// NEW_TASK lets the static starters be called with a non-Activity context, such as the
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("REPORT_DATA", report);
		return intent;
	}

	public static void startDefault(Context context, int action, PredictReport report) {
		context.startActivity(createIntent(context, action, report));

	}

	@Override
	protected int getLayoutId() {
		return R.layout.predict_result_activity;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read after super.onCreate; the statistic records the subscription state at the moment of
		// opening.
		isFromMessage = getIntent().getBooleanExtra("KEY_FROM_MESSAGE", false);
        if (isFromMessage) {
            PredictStatisticFactory.create(action).logReport(App.getInstance().getSubscription().isSubscribed());
        }
	}

	@Override
	protected void initViews() {
		StatusBarUtils.setTransparent(this);
		// The status bar is made transparent, so both title bars and the content are pushed down
		// by its height.
		applyTopMargin(R.id.title_bar, R.id.title_bar2, R.id.predict_result_content_layout);
		handler = new Handler(new BlurCallback(this));
	}

	/**
	 * Adds the status bar height to each view's current top margin, for example 8 plus 24 gives
	 * 32, so a second call would add it again. Ids that are not found and views without layout
	 * params are skipped. The cast assumes the parent uses margin layout params.
	 */
	private void applyTopMargin(int... viewId) {
		int margin = StatusBarUtils.getStatusBarHeight(App.getContext());
		for (int id : viewId) {
			View view = findViewById(id);
			if (view != null) {
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
				if (lp != null) {
					lp.setMargins(lp.leftMargin, lp.topMargin + margin, lp.rightMargin, lp.bottomMargin);
				}
			}
		}
	}

	@Override
	protected void initEvents() {
		// Action 1 gets the preexistence title and every other action gets the future title, on
		// both title bars alike.
		if (action == 1) {
			mTitleBar.setTitle(R.string.predict_result_title_preexistence);
			mTitleBar2.setTitle(R.string.predict_result_title_preexistence);
		} else {
			mTitleBar.setTitle(R.string.predict_result_title_future);
			mTitleBar2.setTitle(R.string.predict_result_title_future);
		}
		// Loads the placeholder header with a non-inverted curved bottom, then schedules a blur so
		// the mask picks up the new header. Returning false still lets Glide set the drawable.
		GlideProvider.with(this).load(R.drawable.bg_prediction)
				.transform(new CurvedBottomTransform(false)).listener(new RequestListener<Drawable>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
							 boolean isFirstResource) {
				return false;
			}

			@Override
			public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
							 DataSource dataSource, boolean isFirstResource) {
				scheduleBlur();
				return false;
			}
		}).into(mHeaderImg);
		// Posting waits until layout is done, so the content frame has a size when the first blur
		// runs.
		mBlurryLayout.post(() -> {
			PredictResultActivity.this.onLayoutReady();
		});
	}

	private void onLayoutReady() {
		scheduleBlur();
	}

	@Override
	protected void onResume() {
		super.onResume();
		((PredictReportPresenter) presenter).submit();
		if (App.getInstance().getSubscription().isSubscribed()) {
			// A subscriber whose report has no image yet gets a retry, because the image would
			// otherwise stay unloaded.
			if (((PredictReportPresenter) presenter).getReport().getImage() == null) {
				((PredictReportPresenter) presenter).retry();
			}
			hideBlurry();
		} else {
			showBlurry();
		}
	}

	@Override
	public void showReportImage(String imageUrl) {
		// The loading layout ends in one of two ways: hidden on success, or swapped for the retry
		// layout on failure.
		showLoading();
		// Center-crop runs first and rounded corners of 4dp second, so the corners are cut from
		// the cropped image.
		Glide.with(this).load(imageUrl)
				.apply(new RequestOptions().transforms(
						new Transformation[]{
								new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
								new RoundedCorners(StatusBarUtils.dp2px(getApplicationContext(), 4.0F))}))
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
									 boolean isFirstResource) {
						showRetry();
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
									 DataSource dataSource, boolean isFirstResource) {
						scheduleBlur();
						hideLoading();
						return false;
					}
				}).into(mResultImg);
		// The same URL replaces the placeholder header with the curved transform set to true. This
		// load has no listener, so only the result image's success triggers a blur.
		GlideProvider.with(this).load(imageUrl)
				.transform(new CurvedBottomTransform(true)).into(mHeaderImg);
	}

	@Override
	public void showEmptyState() {

	}

	@OnClick(R.id.aging_btn_to_subscribe)
	public void toSubscribe() {
		if (action == 1) {
			// Action 1 passes 3 to setSubscribeState. Every other action passes 4.
			App.getInstance().getSubscription().setSubscribeState(this, 3);
		} else {
			App.getInstance().getSubscription().setSubscribeState(this, 4);
		}
	}

	@Override
	public void showReport(PredictReport report) {
		// A null image skips loading entirely, leaving the loading and retry layouts as they were.
		if (report.getImage() != null) {
			showReportImage(report.getImage());
		}
		// The opposite of showReportDetail: the wealth and health rows are shown and the
		// preexistence row is hidden.
		mLayoutPxt.setVisibility(View.GONE);
		mLayoutWealth.setVisibility(View.VISIBLE);
		mLayoutHealth.setVisibility(View.VISIBLE);
		mTextWealth.setText(report.getWealth());
		mTextHealth.setText(report.getHealth());
	}

	@Override
	public void showReportDetail(PredictReport report) {
		if (report.getImage() != null) {
			showReportImage(report.getImage());
		}
		// Only the preexistence text is shown here; wealth and health are hidden.
		mLayoutPxt.setVisibility(View.VISIBLE);
		mLayoutWealth.setVisibility(View.GONE);
		mLayoutHealth.setVisibility(View.GONE);
		mTextPxt.setText(report.getPreexistence());
	}

	@Override
	public void refreshReports() {

	}

	@Override
	public boolean hasSavedReports() {
		return false;
	}

	@Override
	public void showLoading() {
		mLoadingLayout.setVisibility(View.VISIBLE);
		mRetryLayout.setVisibility(View.GONE);
	}

	@Override
	public void hideLoading() {
		mLoadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Hides the loading layout so only the retry layout is shown.
	 */
	public void showRetry() {
		mLoadingLayout.setVisibility(View.GONE);
		mRetryLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected BasePresenter createPresenter() {
		return newPresenter();
	}

	@Override
	public void showError(String message) {
		final MatchFailDialog dialog = new MatchFailDialog(this);
		dialog.setRetryText(getResources().getString(R.string.ok));
		dialog.setContentText(message);
		// Both buttons only dismiss the dialog, and touching outside is turned off, so every way
		// of closing it reaches the dismiss listener.
		dialog.setRetryClickListener(v -> {
			dialog.dismiss();
		});
		dialog.setCloseClickListener(v -> {
			dialog.dismiss();
		});
		dialog.setOnDismissListener((d) -> {
			PredictResultActivity.this.openCameraAndFinish(d);
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCloseVisible(false);
		dialog.show();
	}

	private void openCameraAndFinish(DialogInterface dialogInterface) {
		// Reopens the camera with the same action and the birth month from the presenter's report,
		// then closes this screen.
		PredictCameraActivity.launchWithBirthMonth(getApplicationContext(), action,
				((PredictReportPresenter) presenter).getReport().getBirthMonth());
        finish();
	}


	private void scheduleBlur() {
		if (handler != null) {
			// A 32 ms delay; several calls in a row queue several messages, and each one redraws
			// the mask.
			handler.sendEmptyMessageDelayed(MSG_BLUR, 32);
		}
	}

	void showBlurry() {
		mBlurryLayout.setVisibility(View.VISIBLE);
	}

	void hideBlurry() {
		mBlurryLayout.setVisibility(View.INVISIBLE);
	}

	// Draws the content frame into a scaled-down bitmap, blurs it and sets it as the mask background.
	static class BlurCallback implements Handler.Callback {
		/**
		 * A weak reference, so queued messages do not keep a destroyed activity alive. The soft
		 * reference holds the bitmap for reuse until memory pressure clears it, after which a new
		 * one is made.
		 */
		Reference<PredictResultActivity> activityRef = new WeakReference<>(null);
		Reference<Bitmap> bitmapRef = new SoftReference<>(null);
		Canvas canvas;
		Matrix matrix;

		public BlurCallback(PredictResultActivity activity) {
			activityRef = new WeakReference<>(activity);
			canvas = new Canvas();
			matrix = new Matrix();
		}

		@Override
		public boolean handleMessage(Message msg) {
			PredictResultActivity activity = activityRef.get();
			// A message that arrives after the activity is gone or finishing is dropped.
			if (activity == null || activity.isFinishing()) {
				return false;
			}
			if (msg.what == MSG_BLUR) {
				Bitmap bitmap = bitmapRef.get();
				FrameLayout content = activity.mContentRoot;
				if (content == null) {
					return true;
				}
				Size scaledSize = PredictUtils.scaleToMax(
						content.getWidth(),
						content.getHeight(), 320);
				// The bitmap is sized only when it is created. Later blurs reuse it at that first
				// size, even if the content frame has since changed size.
				if (bitmap == null) {
					bitmap = Bitmap.createBitmap(
							scaledSize.getWidth(), scaledSize.getHeight(),
							Bitmap.Config.ARGB_8888);
					bitmapRef = new SoftReference<>(bitmap);
				}
				canvas.setBitmap(bitmap);
				// Clears the previous snapshot, because the reused bitmap still holds old pixels.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				matrix.reset();
				// The scale maps the full frame onto the smaller bitmap. For example, a 1080-wide
				// frame with a scaled width of 320 gives scaleX of about 0.296.
				float scaleX = 1f * scaledSize.getWidth() / content.getWidth();
				float scaleY = 1f * scaledSize.getHeight() / content.getHeight();
				matrix.setScale(scaleX, scaleY);
				canvas.setMatrix(matrix);
				content.draw(canvas);
				bitmap = BitmapUtils.blur(bitmap, 10, true);
				ViewCompat.setBackground(activity.mMaskImg, new BitmapDrawable(activity.getResources(), bitmap));
				return true;
			}
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared before super, so Glide callbacks that arrive late cannot queue new blur
		// messages.
		handler = null;
		super.onDestroy();
	}
}
