/*
 * Butter Knife binding: the constructor looks up each of the fragment's bound views by id in the
 * inflated root and assigns it to the matching field. The lookups fail when a view is missing, and
 * the typed ones also fail when it has the wrong type; the field name string goes into that
 * failure message. unbind clears the fields so the fragment stops holding views.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.crop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.seltatix.astrology.zodiac.palmistry.base.widget.PluginTitleBar;
import com.seltatix.astrology.zodiac.palmistry.widgets.LoadingView;
import com.psychic.love.test.fortune.teller.R;

public class AvatarCropFragment_ViewBinding implements Unbinder {
    private AvatarCropFragment target;

    public AvatarCropFragment_ViewBinding(AvatarCropFragment target, View source) {
        this.target = target;

        target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.avatar_crop_img, "field " +
                "'mPhotoView'", PhotoView.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'",
                TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mTitleBar'",
                PluginTitleBar.class);
        // The two buttons use findRequiredView with no type check because their fields are plain
        // View.
        target.mBtnBack = Utils.findRequiredView(source, R.id.btn_avatar_crop_back, "field " +
                "'mBtnBack'");
        target.mBtnCrop = Utils.findRequiredView(source, R.id.btn_avatar_crop, "field 'mBtnCrop'");
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field " +
                "'mLoadingView'", LoadingView.class);
        target.mBtnLayout = Utils.findRequiredViewAsType(source, R.id
                .avatar_crop_ll_clickable_btn, "field 'mBtnLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AvatarCropFragment target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhotoView = null;
        target.mTvTips = null;
        target.mTitleBar = null;
        target.mBtnBack = null;
        target.mBtnCrop = null;
        target.mLoadingView = null;
        target.mBtnLayout = null;
    }
}
