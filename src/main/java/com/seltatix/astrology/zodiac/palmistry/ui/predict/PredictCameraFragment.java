/*
 * Shows the camera part of the predict screen: a live preview under a mask, plus gallery, capture
 * and camera-switch buttons. While a photo is handled, it shows a scan animation, then the picked
 * image or an error dialog, as the activity forwards them. It takes the tracker in onCreate and
 * the presenter in onActivityCreated from the host, and only when the host is
 * PredictCameraActivity; under any other host both stay null. Camera and storage permission is
 * requested once the activity is created, and again whenever a button is pressed without it. The
 * preview starts in onResume when camera permission is held and on grant, and stops in onPause.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.camera.CameraView;
import com.seltatix.astrology.zodiac.palmistry.base.image.GlideProvider;
import com.seltatix.astrology.zodiac.palmistry.base.permission.PermissionRationale;
import com.seltatix.astrology.zodiac.palmistry.base.permission.PermissionSettingDialog;
import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.presenter.PhotoInputPresenter;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.statistic.PredictAction;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.widget.MatchFailDialog;
import com.seltatix.astrology.zodiac.palmistry.widgets.FocusPicView;
import com.psychic.love.test.fortune.teller.R;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class PredictCameraFragment extends Fragment implements com.seltatix.astrology.zodiac.palmistry.ui.predict.view.PredictPageView {
    @BindView(R.id.aging_gallery)
    View mBtnGallery;
    @BindView(R.id.aging_take_photo)
    View mBtnTakePhoto;
    @BindView(R.id.aging_toggle_camera)
    View mBtnToggleCamera;
    @BindView(R.id.camera_view)
    CameraView mCameraView;
    @BindView(R.id.camera_img_preview)
    ImageView mPreviewImg;
    @BindView(R.id.camera_mask_view)
    FocusPicView mMaskView;
    @BindView(R.id.camera_loading_anim)
    LottieAnimationView mAnim;
    @BindView(R.id.tv_tips)
    TextView mTextTips;
    @BindView(R.id.predict_camera_btn_layout)
    ViewGroup mBtnLayout;

    /**
     * Assigned in onActivityCreated. The click handlers call it directly, so they assume a
     * PredictCameraActivity host.
     */
    PhotoInputPresenter presenter;
    PredictAction tracker;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity =  getActivity();
        if (activity instanceof PredictCameraActivity) {
            // The activity creates its tracker in initEvents before adding this fragment, so the
            // value here is set.
            tracker = ((PredictCameraActivity)activity).getTracker();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.predict_camera_fragment, container, false);
        ButterKnife.bind(this, v);
        setupMaskOffset(v);
        return v;
    }

    private void setupMaskOffset(View v) {
        // Moves the mask's focus area down by 20 dp, converted to pixels.
        mMaskView.setYOffset(StatusBarUtils.dp2px(App.getContext(), 20.0F));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity =  getActivity();
        if (activity instanceof PredictCameraActivity) {
            presenter = ((PredictCameraActivity)activity).getPresenter();
        }
        requestCameraPermissions();
    }

    @Override
    public void onDestroy() {
        mMaskView.releaseAnimator();
        super.onDestroy();
    }

    @OnClick(R.id.aging_gallery)
    public void handleClickGallery(View v) {
        tracker.logPicA();
        // The gallery needs only storage permission. Without it, both permissions are requested
        // again instead of opening the gallery.
        if (AndPermission.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            presenter.openGallery();
        } else {
            requestCameraPermissions();
        }
    }

    @OnClick(R.id.aging_take_photo)
    public void handleClickTakePhoto(View v) {
        tracker.logTakePhotoClick();
        if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA)) {
            presenter.capturePhoto(mCameraView);
        } else {
            requestCameraPermissions();
        }
    }

    @OnClick(R.id.aging_toggle_camera)
    public void handleClickToggleCamera(View v) {
        tracker.logChangeA();
        if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA)) {
            // switch between the two camera facings
            if (mCameraView.getFacing() == CameraView.FACING_BACK) {
                mCameraView.setFacing(CameraView.FACING_FRONT);
            } else {
                mCameraView.setFacing(CameraView.FACING_BACK);
            }
        } else {
            requestCameraPermissions();
        }
    }

    public void startPreview() {
        // Exceptions are swallowed, so a camera that fails to open leaves an empty preview instead
        // of crashing.
        try {
            mCameraView.start();
        } catch (Exception e) {
        }
    }

    public void stopPreview() {
        try {
            // Stops only an opened camera, so calling this twice, or before any start, does
            // nothing.
            if (mCameraView.isCameraOpened()) {
                mCameraView.stop();
            }
        }catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA)) {
            startPreview();
        }
    }

    @Override
    public void onPause() {
        stopPreview();
        super.onPause();
    }

    public void requestCameraPermissions() {
        // The granted callback reaches the fragment only through a WeakReference and static
        // helpers. If the fragment has been collected, nothing starts.
        WeakReference<PredictCameraFragment> sourceFragment = new WeakReference<>(this);
        FragmentActivity activity = getActivity();
        AndPermission.with(activity).runtime().permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .rationale(new PermissionRationale()).onGranted(permissions -> onCameraPermissionGranted(sourceFragment, permissions)).onDenied(permissions -> onCameraPermissionDenied(activity, permissions)).start();
    }

    private static void onCameraPermissionGranted(WeakReference<PredictCameraFragment> sourceFragment, List<String> permissions) {
        PredictCameraFragment fragment = sourceFragment.get();
        if (fragment != null) {
            fragment.startPreview();
        }
    }

    private static void onCameraPermissionDenied(FragmentActivity activity, List<String> permissions) {
        // The settings dialog appears only when a permission is permanently denied and the
        // activity is still running. A plain denial shows nothing.
        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions) && activity != null && !activity.isFinishing()) {
            PermissionSettingDialog.show(activity, permissions, PredictCameraFragment::onPermissionDialogAction);
        }
    }

    private static void onPermissionDialogAction(DialogInterface dialog, int which) {
        // no op
    }

    @Override
    public void showPredictContent(String imagePath) {
        // An empty path is ignored. Before the load, the image is cleared and its background made
        // transparent. A file name starting with pic_ is center-cropped; any other is fitted
        // inside. A failed load hides the view. A successful load paints a black background behind
        // the image, which fills any letterbox area left by fitCenter. Returning false from either
        // callback lets Glide apply its normal result to the view.
        if (!TextUtils.isEmpty(imagePath)) {
            mPreviewImg.setImageBitmap(null);
            mPreviewImg.setBackgroundColor(Color.argb(0, 0, 0, 0));
            mPreviewImg.setVisibility(View.VISIBLE);
            String filePath = Uri.parse(imagePath).getPath();
            File file = new File(filePath);
            RequestListener listener = new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    mPreviewImg.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    mPreviewImg.setBackgroundColor(Color.argb(0xFF, 0, 0, 0));
                    return false;
                }
            };
            if (file.getName().startsWith("pic_")) {
                GlideProvider.with(this).load(imagePath).centerCrop().listener(listener).into(mPreviewImg);
            } else {
                GlideProvider.with(this).load(imagePath).fitCenter().listener(listener).into(mPreviewImg);
            }
        }
    }

    @Override
    public void showPredictProgress() {
        // The buttons are made INVISIBLE rather than GONE, so the layout keeps their space while
        // the scan runs.
        mMaskView.startScan();
        mTextTips.setVisibility(View.VISIBLE);
        mBtnLayout.setVisibility(View.INVISIBLE);
        mAnim.setVisibility(View.VISIBLE);
        mAnim.playAnimation();
    }

    @Override
    public void hidePredictProgress() {
        // Also hides the preview image, so the live camera shows again.
        mPreviewImg.setVisibility(View.GONE);
        mMaskView.stopScan();
        mTextTips.setVisibility(View.GONE);
        mBtnLayout.setVisibility(View.VISIBLE);
        mAnim.setVisibility(View.GONE);
        mAnim.cancelAnimation();
    }

    @Override
    public void showPredictError(String content) {
        FragmentActivity activity =  getActivity();
        // The dialog opens only while the activity is alive. Both of its buttons only dismiss it,
        // so no retry follows.
        if (activity != null && !activity.isFinishing()) {
            MatchFailDialog dialog = new MatchFailDialog(activity);
            dialog.show();
            dialog.setRetryText(getResources().getString(R.string.ok));
            dialog.setContentText(content);
            dialog.setRetryClickListener(view -> onOkClicked(dialog, view));
            dialog.setCloseClickListener(view -> onCancelClicked(dialog, view));
        }
    }

    private static void onOkClicked(MatchFailDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void onCancelClicked(MatchFailDialog dialog, View v) {
        dialog.dismiss();
    }

    @Override
    public void showLoading() {}

    @Override
    public void hideLoading() {}
}
