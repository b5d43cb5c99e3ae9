/*
 * Binds the crop fragment's PhotoView, tips text, mask, button row and loading animation by id,
 * and routes taps on the crop and back buttons to clickCrop and handleBack. unbind nulls those
 * fields and detaches both listeners, and it throws if called a second time.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.github.chrisbanes.photoview.PhotoView;
import com.seltatix.astrology.zodiac.palmistry.widgets.FocusPicView;
import com.psychic.love.test.fortune.teller.R;

public class PredictCropFragment_ViewBinding implements Unbinder {
    private PredictCropFragment target;

    private View viewBack;
    /**
     * These views are held only so unbind can remove their listeners; the crop and back buttons
     * are not fields of the fragment.
     */
    private View viewCrop;

    public PredictCropFragment_ViewBinding(final PredictCropFragment target, View source) {
        this.target = target;

        View view;
        target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.aging_crop_img, "field 'mPhotoView'", PhotoView.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
        target.mMaskView = Utils.findRequiredViewAsType(source, R.id.predict_mask_view, "field 'mMaskView'", FocusPicView.class);
        target.mBtnLayout = Utils.findRequiredViewAsType(source, R.id.predict_btn_layout, "field 'mBtnLayout'", ViewGroup.class);
        target.mAnim = Utils.findRequiredViewAsType(source, R.id.camera_loading_anim, "field 'mAnim'", LottieAnimationView.class);
        // The quoted text appears in the exception thrown when the id is missing from source.
        view = Utils.findRequiredView(source, R.id.btn_aging_crop, "method 'clickCrop'");
        viewCrop = view;
        // The listener is debounced, so a quick double tap calls clickCrop only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCrop();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_aging_back, "method 'handleBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleBack();
            }
        });
    }

    @Override
    public void unbind() {
        PredictCropFragment target = this.target;
        // target is nulled first, so a second unbind throws here rather than acting on fields that
        // are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhotoView = null;
        target.mTvTips = null;
        target.mMaskView = null;
        target.mBtnLayout = null;
        target.mAnim = null;

        viewCrop.setOnClickListener(null);
        viewCrop = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
