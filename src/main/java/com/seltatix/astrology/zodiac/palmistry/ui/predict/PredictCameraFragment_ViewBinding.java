/*
 * Binds the camera fragment's views into its fields and wires its three buttons to click handlers,
 * and unbind undoes both. The constructor looks up each view by id in the given source view and
 * stores it on the target, keeping a private reference to every button that gets a listener.
 * unbind clears the target fields and uses those references to remove the listeners. It must be
 * constructed after the layout holding all these ids is inflated, and unbind may run only once.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.seltatix.astrology.zodiac.palmistry.base.camera.CameraView;
import com.seltatix.astrology.zodiac.palmistry.widgets.FocusPicView;
import com.psychic.love.test.fortune.teller.R;

public class PredictCameraFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind; unbind treats a null value as a sign it was
     * already called.
     */
    private PredictCameraFragment target;

    /**
     * These button views are kept only so unbind can detach the listeners installed on them.
     */
    private View viewTakePhoto;
    private View viewGallery;
    private View viewToggleCamera;

    public PredictCameraFragment_ViewBinding(final PredictCameraFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent from source, and the quoted text names
        // the field in that exception's message.
        target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'mCameraView'", CameraView.class);
        target.mPreviewImg = Utils.findRequiredViewAsType(source, R.id.camera_img_preview, "field 'mPreviewImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.aging_gallery, "field 'mBtnGallery' and method 'handleClickGallery'");
        target.mBtnGallery = view;
        viewGallery = view;
        // The debouncing listener ignores clicks that arrive in quick succession, so a fast double
        // tap reaches handleClickGallery once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClickGallery(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aging_take_photo, "field 'mBtnTakePhoto' and method 'handleClickTakePhoto'");
        target.mBtnTakePhoto = view;
        viewTakePhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClickTakePhoto(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aging_toggle_camera, "field 'mBtnToggleCamera' and method 'handleClickToggleCamera'");
        target.mBtnToggleCamera = view;
        viewToggleCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClickToggleCamera(v);
            }
        });
        target.mAnim = Utils.findRequiredViewAsType(source, R.id.camera_loading_anim, "field 'mAnim'", LottieAnimationView.class);
        target.mMaskView = Utils.findRequiredViewAsType(source, R.id.camera_mask_view, "field 'mMaskView'", FocusPicView.class);
        target.mTextTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTextTips'", TextView.class);
        target.mBtnLayout = Utils.findRequiredViewAsType(source, R.id.predict_camera_btn_layout, "field 'mBtnLayout'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        PredictCameraFragment target = this.target;
        // target is cleared before anything else, so any later call fails here instead of working
        // on fields that are already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCameraView = null;
        target.mPreviewImg = null;
        target.mBtnGallery = null;
        target.mBtnTakePhoto = null;
        target.mBtnToggleCamera = null;
        target.mAnim = null;
        target.mMaskView = null;
        target.mTextTips = null;
        target.mBtnLayout = null;

        // Removing the listeners drops the anonymous classes that captured target, so the button
        // views no longer reference the fragment.
        viewGallery.setOnClickListener(null);
        viewGallery = null;
        viewTakePhoto.setOnClickListener(null);
        viewTakePhoto = null;
        viewToggleCamera.setOnClickListener(null);
        viewToggleCamera = null;
    }
}
