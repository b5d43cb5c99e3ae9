/*
 * Runs the avatar camera screen. It asks for camera permission, opens and closes the CameraView as
 * the fragment resumes, pauses, is hidden or loses its view, and hands each captured frame to
 * AvatarCameraPresenter. A shutter tap shows a loading overlay, disables the buttons and waits for
 * the camera callback to stop the camera and pass the bytes on. The presenter then calls
 * onPhotoSaved, which hands the saved path to the host AvatarActivity for cropping, or
 * onPhotoFailed, which hides the overlay and reopens the camera. The camera callback is added in
 * initViews and removed in onDestroyView, and startCamera and stopCamera check the open state, so
 * repeated lifecycle calls do not start or stop twice.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.camera;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltatix.astrology.zodiac.palmistry.base.ui.BaseFragment;
import com.seltatix.astrology.zodiac.palmistry.base.camera.CameraView;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.permission.PermissionDialogs;
import com.seltatix.astrology.zodiac.palmistry.base.permission.PermissionRationale;
import com.seltatix.astrology.zodiac.palmistry.base.utils.ClickFilter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.DensityUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.seltatix.astrology.zodiac.palmistry.base.widget.PluginTitleBar;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.AvatarActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.AvatarDataManager;
import com.seltatix.astrology.zodiac.palmistry.widgets.LoadingView;
import com.psychic.love.test.fortune.teller.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Implements PhotoViewContract because the presenter casts its view to that type to read the
 * preview size and to report results.
 */
public class AvatarCameraFragment extends BaseFragment implements PluginTitleBar.OnClickBackListener,
        AvatarCameraContract.PhotoViewContract {

    @BindView(R.id.avatar_camera_view)
    CameraView mCameraView;
    @BindView(R.id.avatar_camera_img_preview)
    ImageView mPreviewImg;
    @BindView(R.id.avatar_take_photo)
    View mBtnTakePhoto;
    @BindView(R.id.avatar_toggle_camera)
    View mBtnToggleCamera;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.text_tips)
    TextView mTvTips;
    @BindView(R.id.tool_bar)
    PluginTitleBar mTitleBar;
    @BindView(R.id.avatar_camera_rl_clickable_btn)
    RelativeLayout mRlBtnLayout;

    /**
     * Drops shutter taps that come too soon after the previous one, in addition to the debouncing
     * the binding adds.
     */
    private ClickFilter mClickFilter = new ClickFilter();

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to buildPresenter. Its return type keeps the presenter an
        // AvatarCameraPresenter, which the cast in onPictureTaken relies on, and a subclass can
        // override it to supply another one.
        return buildPresenter();
    }

    public static AvatarCameraFragment newInstance(Bundle bundle) {
        AvatarCameraFragment fragment = new AvatarCameraFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    protected AvatarCameraPresenter buildPresenter() {
        return new AvatarCameraPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_avatar_camera;
    }

    @Override
    protected void initViews() {
        mTitleBar.setTitle(getResources().getString(R.string.take_a_photo));
        // 标题栏与提示文字下移状态栏的高度
        int statusBarMargin = StatusBarUtils.getStatusBarHeight(getActivity());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mTitleBar.getLayoutParams();
        lp.setMargins(0, statusBarMargin, 0, 0);
        mTitleBar.setLayoutParams(lp);

        ViewGroup.MarginLayoutParams tipsParams = (ViewGroup.MarginLayoutParams) mTvTips.getLayoutParams();
        // The tips get the same status bar offset plus a fixed gap of 80dp, converted to pixels.
        tipsParams.setMargins(0, statusBarMargin + DensityUtils.dp2px(80.0F), 0, 0);
        mTvTips.setLayoutParams(tipsParams);

        // Permission is requested each time the view is built. A grant opens the camera through
        // startCamera, and onResume also opens it when permission is already held; the open-state
        // check keeps these from starting it twice.
        requestCameraPermission();

        // Registered here and removed in onDestroyView, so the listener is attached only while the
        // view exists.
        mCameraView.addCallback(mCameraListener);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // 判断相机权限，如果存在启动相机

        if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA)) {
            startCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Releases the camera whenever the fragment leaves the foreground; onResume reopens it.
        stopCamera();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment transaction that hides this fragment does not pause it, so the camera is
        // closed and reopened here as well.
        if (hidden) {
            stopCamera();
        } else {
            // 判断相机权限，如果存在启动相机
            if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA)) {
                // 有相机权限，执行打开相机操作
                startCamera();
            }
        }
    }

    /**
     * 申请相机权限
     */
    public void requestCameraPermission() {
        AndPermission.with(this).runtime().permission(Manifest.permission.CAMERA)
                // 自定义的权限说明
                .rationale(new PermissionRationale())

                // 同意权限授权回调
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        startCamera();
                    }
                })

                // 拒绝权限授权回调
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // permissions 存储用户拒绝授权的权限列表
                        LogUtils.log("AvatarCameraFragment", "用户拒绝授予相机权限");
                        // 判断用户是否已永久拒绝权限
                        if (AndPermission.hasAlwaysDeniedPermission(AvatarCameraFragment.this, permissions)) {
                            // 用户拒绝申请权限并勾选不再提示，这时候提示用户前往设置页面自己打开权限
                            LogUtils.log("AvatarCameraFragment", "用户已永久禁止申请相机权限");
                            // The dialog needs an attached activity; when the fragment is
                            // detached, a permanent denial is only logged.
                            if (AvatarCameraFragment.this.getActivity() != null) {
                                PermissionDialogs.showPermissionDeniedDialog(AvatarCameraFragment.this.getActivity(),
                                        permissions, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Only the negative button is handled here, and only
                                                // by logging.
                                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                                    LogUtils.log("AvatarCameraFragment", "用户无意愿前往权限设置页");
                                                }
                                            }
                                        });
                            }
                        }
                    }
                })

                // 启动权限请求
                .start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The binding sets mCameraView to null on unbind, so the callback removal and the stop are
        // skipped when it is already gone.
        if (mCameraView != null) {
            mCameraView.removeCallback(mCameraListener);
            stopCamera();
        }
    }

    @OnClick(R.id.avatar_take_photo)
    public void handleClickTakePhoto(View view) {
        // Repeat taps that come too fast are ignored before any state changes.
        if (mClickFilter.isFastClick()) {
            return;
        }

        // 判断相机权限，如果存在执行拍照操作
        if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA)) {
            // 有相机权限，执行拍照操作
            showLoading();
            // showLoading above disables both buttons until onPhotoSaved or onPhotoFailed calls
            // hideLoading, so only one capture is pending at a time. The picture arrives in
            // mCameraListener.onPictureTaken, and without permission the tap does nothing.
            mCameraView.takePicture();
        }
    }

    /**
     * Any facing other than FACING_BACK is switched to back, so each tap alternates between the
     * two cameras.
     */
    @OnClick(R.id.avatar_toggle_camera)
    public void handleClickToggleCamera(View view) {
        // 切换前后置摄像头
        if (mCameraView.getFacing() == CameraView.FACING_BACK) {
            mCameraView.setFacing(CameraView.FACING_FRONT);
        } else {
            mCameraView.setFacing(CameraView.FACING_BACK);
        }
    }

    /**
     * 启动相机操作
     */
    public void startCamera() {
        try {
            // Opens only a closed camera, so the overlapping calls from onResume, onHiddenChanged,
            // the permission grant and onPhotoFailed start it once. Any exception from the check
            // or the start is swallowed and nothing is shown to the user.
            if (mCameraView != null && !mCameraView.isCameraOpened()) {
                mCameraView.start();
            }
        } catch (Exception e) {
            // nothing to do
        }
    }

    /**
     * 停止相机操作
     */
    public void stopCamera() {
        try {
            // Mirrors startCamera: it stops only an open camera and swallows exceptions, so
            // onPause, onHiddenChanged, onDestroyView and onPictureTaken can all call it.
            if (mCameraView != null && mCameraView.isCameraOpened()) {
                mCameraView.stop();
            }
        } catch (Exception e) {
            // nothing to do
        }
    }

    /**
     * 回调监听，主要进行一些拍照完成之后，界面的处理
     */
    private CameraView.Callback mCameraListener = new CameraView.Callback() {
        @Override
        public void onCameraOpened(CameraView cameraView) {
            super.onCameraOpened(cameraView);
            LogUtils.log("AvatarCameraFragment", "相机开启");
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            super.onCameraClosed(cameraView);
            LogUtils.log("AvatarCameraFragment", "相机关闭");
        }

        // Stops the camera before processing. It is opened again only by onPhotoFailed or by a
        // later resume or show. The facing is passed on so the presenter can mirror front-camera
        // shots.
        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            super.onPictureTaken(cameraView, data);
            LogUtils.log("AvatarCameraFragment", "头像--拍照完成--");
            WeakReference<AvatarCameraFragment> fragment = new WeakReference<>(AvatarCameraFragment.this);
            fragment.get().stopCamera();
            // 照片拍摄完成，调用 P 层操作照片
            ((AvatarCameraPresenter) fragment.get().presenter).takePhoto(data, cameraView.getFacing());
        }
    };

    @Override
    public void onPhotoSaved(String path) {
        // The host must be an AvatarActivity, whose startCrop gets the saved path and the avatar
        // directory. If the fragment is detached, nothing happens here, and that includes hiding
        // the overlay.
        if (getActivity() != null) {
            ((AvatarActivity) getActivity()).startCrop(path, AvatarDataManager.getAvatarDir(), true, 0);

            hideLoading();
        }
    }

    @Override
    public void onPhotoFailed(String message) {
        // The failure message is not shown. The overlay is hidden and, because onPictureTaken
        // stopped the camera, the camera is reopened so the user can try again.
        hideLoading();

        // 有相机权限时重新打开相机
        if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA)) {
            LogUtils.log("AvatarCameraFragment", "有相机权限，执行打开相机操作");
            startCamera();
        }
    }

    @Override
    public int getCameraHeight() {
        // The presenter reads this, and the width below, as the bounds for decoding the saved
        // photo while it processes on a computation thread.
        return mCameraView == null ? 0 : mCameraView.getHeight();
    }

    @Override
    public int getCameraWidth() {
        return mCameraView == null ? 0 : mCameraView.getWidth();
    }

    //==============================================================================================
    // 返回键回调方法
    //==============================================================================================

    @Override
    public void onBackClick() {
        // Back finishes the whole host activity rather than popping this fragment.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showLoading() {
        // Also hides the button row and makes both buttons unclickable, so nothing can be
        // triggered while a photo is being processed.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.show();
        mRlBtnLayout.setVisibility(View.INVISIBLE);
        mBtnTakePhoto.setClickable(false);
        mBtnToggleCamera.setClickable(false);
    }

    @Override
    public void hideLoading() {
        // Reverses showLoading step for step; both result callbacks call it.
        mLoadingView.hide();
        mLoadingView.setVisibility(View.GONE);
        mRlBtnLayout.setVisibility(View.VISIBLE);
        mBtnTakePhoto.setClickable(true);
        mBtnToggleCamera.setClickable(true);
    }
}
