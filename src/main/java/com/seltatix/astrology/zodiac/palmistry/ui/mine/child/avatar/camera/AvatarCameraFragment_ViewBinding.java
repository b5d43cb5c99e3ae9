/*
 * Connects AvatarCameraFragment's annotated fields and click handlers to the inflated layout. The
 * constructor looks up each view by ID and fails if a required one is missing or of the wrong
 * type. It attaches debouncing click listeners that forward to handleClickTakePhoto and
 * handleClickToggleCamera, and keeps the two clickable views so unbind can remove those listeners.
 * unbind clears every field it set on the fragment and may run only once.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltatix.astrology.zodiac.palmistry.base.camera.CameraView;
import com.seltatix.astrology.zodiac.palmistry.base.widget.PluginTitleBar;
import com.seltatix.astrology.zodiac.palmistry.widgets.LoadingView;
import com.psychic.love.test.fortune.teller.R;

public class AvatarCameraFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private AvatarCameraFragment target;

    /**
     * Kept only so unbind can detach the shutter listener; toggleCameraView below serves the same
     * purpose for the toggle.
     */
    private View takePhotoView;
    private View toggleCameraView;

    public AvatarCameraFragment_ViewBinding(final AvatarCameraFragment target, View source) {
        this.target = target;

        // The description string names the field in the exception thrown when the view is absent
        // or has another type.
        target.mCameraView = Utils.findRequiredViewAsType(source, R.id.avatar_camera_view,
                "field 'mCameraView'", CameraView.class);
        target.mPreviewImg = Utils.findRequiredViewAsType(source, R.id.avatar_camera_img_preview,
                "field 'mPreviewImg'", ImageView.class);

        View view;
        // Looked up as a plain View because the fragment field is declared as View.
        view = Utils.findRequiredView(source, R.id.avatar_take_photo,
                "field 'mBtnTakePhoto' and method 'handleClickTakePhoto'");
        target.mBtnTakePhoto = view;
        takePhotoView = view;
        // The listener ignores clicks that follow too closely and otherwise calls the fragment
        // handler with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.handleClickTakePhoto(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.avatar_toggle_camera,
                "field 'mBtnToggleCamera' and method 'handleClickToggleCamera'");
        target.mBtnToggleCamera = view;
        toggleCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.handleClickToggleCamera(clicked);
            }
        });

        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view,
                "field 'mLoadingView'", LoadingView.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'mTvTips'",
                TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mTitleBar'",
                PluginTitleBar.class);
        target.mRlBtnLayout =
                Utils.findRequiredViewAsType(source, R.id.avatar_camera_rl_clickable_btn,
                        "field 'mRlBtnLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AvatarCameraFragment target = this.target;
        if (target == null) {
            // A second call throws instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, the fragment's view fields are null, which is why onDestroyView and the size
        // getters check mCameraView.
        target.mCameraView = null;
        target.mPreviewImg = null;
        target.mBtnTakePhoto = null;
        target.mBtnToggleCamera = null;
        target.mLoadingView = null;
        target.mTvTips = null;
        target.mTitleBar = null;
        target.mRlBtnLayout = null;

        // Removing the listeners leaves the views with no reference back to the fragment.
        takePhotoView.setOnClickListener(null);
        takePhotoView = null;
        toggleCameraView.setOnClickListener(null);
        toggleCameraView = null;
    }
}
