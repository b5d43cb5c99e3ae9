/*
 * Defines the callbacks the avatar crop screen gives its presenter: show the source image, and
 * report a crop's saved path or failure.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.crop;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseView;

/**
 * MVP 接口
 */
public interface AvatarCropContract {

    interface AvatarCropView extends BaseView {

        void showImage(String imgSource);

        void onCropSuccess(String savePath);

        void onCropFailed(String errMsg);
    }

}
