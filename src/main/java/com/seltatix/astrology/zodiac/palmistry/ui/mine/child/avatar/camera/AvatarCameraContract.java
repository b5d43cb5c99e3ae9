/*
 * Declares what the avatar camera presenter expects from its view: the preview size, used to bound
 * photo decoding, and success or failure notices after a capture is processed. The model interface
 * adds no members.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.camera;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseView;

public interface AvatarCameraContract {

    interface PhotoViewContract extends BaseView {
        /**
         * 获取照片预览控件的高度
         *
         * @return 预览控件高度，控件不存在时为 0
         */
        int getCameraHeight();

        /**
         * 获取照片预览控件的宽度
         *
         * @return 预览控件宽度，控件不存在时为 0
         */
        int getCameraWidth();

        void onPhotoSaved(String path);

        void onPhotoFailed(String message);
    }

    interface PhotoModel extends MvpModel {
    }
}
