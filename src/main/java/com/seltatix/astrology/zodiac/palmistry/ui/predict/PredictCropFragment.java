/*
 * Shows the source photo under a focus mask with crop and back buttons, and switches between a
 * scanning state and an idle state when the host asks. In onAttach it takes the presenter and a
 * statistics action from a PredictCropActivity host. In onActivityCreated it positions the tips
 * text, runs the setupViews hook and hands its arguments to the presenter. Tapping crop logs an
 * event and asks the presenter to crop the PhotoView. The image, loading state and errors are
 * pushed in by the activity.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.seltatix.astrology.zodiac.palmistry.base.utils.DensityUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.presenter.PhotoCropPresenter;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.statistic.PredictAction;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.statistic.PredictStatisticFactory;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.widget.MatchFailDialog;
import com.seltatix.astrology.zodiac.palmistry.widgets.FocusPicView;
import com.psychic.love.test.fortune.teller.R;

import java.io.File;

public class PredictCropFragment extends Fragment {

    @BindView(R.id.aging_crop_img)
    PhotoView mPhotoView;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.predict_mask_view)
    FocusPicView mMaskView;
    @BindView(R.id.predict_btn_layout)
    ViewGroup mBtnLayout;
    @BindView(R.id.camera_loading_anim)
    LottieAnimationView mAnim;
    PhotoCropPresenter presenter;
    PredictAction action;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This requires a PredictCropActivity host, since only that host causes presenter and
        // action to be assigned in onAttach.
        setupTipsMargin();
        setupViews();
        bindPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (activity instanceof PredictCropActivity) {
            presenter = ((PredictCropActivity) activity).getPresenter();
            // The action code falls back to 1 when the intent carries no KEY_ACTION extra.
            action = PredictStatisticFactory.create(activity.getIntent().getIntExtra("KEY_ACTION", 1));
        }
    }

    protected int getLayoutId() {
        return R.layout.predict_crop_fragment;
    }

    /**
     * Empty hook that runs between positioning the tips and binding the presenter, for subclasses
     * to override.
     */
    protected void setupViews() {

    }

    /**
     * srcPath is stored as SRC_IMG_PATH and outputPath as OUTPUT_PATH. PredictCropActivity passes the
     * source path first and the output path second.
     */
    public static Bundle createArguments(String srcPath, String outputPath) {
        Bundle args = new Bundle();
        args.putString("SRC_IMG_PATH", srcPath);
        args.putString("OUTPUT_PATH", outputPath);
        return args;
    }

    protected void setupTipsMargin() {
        int height = StatusBarUtils.getStatusBarHeight(getActivity());
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTvTips.getLayoutParams();
        // Places the tips below the status bar plus 80dp. For example, if dp2px(80) yields 240 on
        // a device with a 72px status bar, the top margin is 312px. The cast requires the parent
        // to give the text view margin layout params.
        layoutParams.setMargins(0, height + DensityUtils.dp2px(80.0F), 0, 0);
        mTvTips.setLayoutParams(layoutParams);
    }


    protected void bindPresenter() {
        // Passes the bundle from createArguments, which holds the source and output paths, to the
        // presenter.
        presenter.restoreState(getArguments());
    }

    public void showImage(String path) {
        if (path.startsWith("/")) {
            path = Uri.fromFile(new File(path)).toString();
        }

        Glide.with(this)
                .load(path)
                .into(mPhotoView);
    }

    @Override
    public void onDestroy() {
        // Stops the mask's animator so it does not outlive the fragment.
        mMaskView.releaseAnimator();
        super.onDestroy();
    }

    @OnClick(R.id.btn_aging_crop)
    public void clickCrop() {
        action.logPicB();
        presenter.cropView(mPhotoView);
    }

    @OnClick(R.id.btn_aging_back)
    public void handleBack() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    public void showLoading() {
        // In the loading state the scanning mask is made clickable so it takes touches, the
        // buttons are hidden but keep their space, and the animation plays; hideLoading reverses
        // each step.
        mMaskView.startScan();
        mMaskView.setClickable(true);
        mTvTips.setText(R.string.aging_detecting_tips);
        mBtnLayout.setVisibility(View.INVISIBLE);
        mAnim.setVisibility(View.VISIBLE);
        mAnim.playAnimation();
    }

    public void hideLoading() {
        mMaskView.stopScan();
        mMaskView.setClickable(false);
        mTvTips.setText(R.string.aging_crop_tips);
        mBtnLayout.setVisibility(View.VISIBLE);
        mAnim.setVisibility(View.GONE);
        mAnim.cancelAnimation();
    }

    public void showDialog(String message) {
        FragmentActivity activity = getActivity();
        // The dialog is skipped when the fragment is detached or the activity is finishing, since
        // it cannot be shown on a window that is going away.
        if (activity != null && !activity.isFinishing()) {
            MatchFailDialog matchFailDialog = new MatchFailDialog(activity);
            matchFailDialog.show();
            matchFailDialog.setRetryText(getResources().getString(R.string.ok));
            matchFailDialog.setContentText(message);
            // The retry button, labelled OK, and the close button both only dismiss the dialog, so
            // the user stays on the crop screen.
            matchFailDialog.setRetryClickListener(view -> onRetryClicked(matchFailDialog, view));
            matchFailDialog.setCloseClickListener(view -> onCloseClicked(matchFailDialog, view));
        }
    }

    private static void onRetryClicked(MatchFailDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void onCloseClicked(MatchFailDialog dialog, View v) {
        dialog.dismiss();

    }
}
