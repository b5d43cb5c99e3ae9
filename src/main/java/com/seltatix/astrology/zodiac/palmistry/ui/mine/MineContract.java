/*
 * Declares the Mine screen's contract: an empty model type, plus view callbacks for starting
 * avatar cropping and showing the resulting avatar file.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseView;

public interface MineContract {
    interface MineModel extends MvpModel {

    }

    interface MineView extends BaseView {
        void openAvatarCrop(String avatarBeforeCrop, String avatarPath);

        void showAvatar(String filePath);
    }

}
