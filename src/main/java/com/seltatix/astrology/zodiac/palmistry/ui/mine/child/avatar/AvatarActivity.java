/*
 * Hosts the avatar flow in a single container and shows either a crop screen or a camera screen,
 * depending on the action in the intent. startCrop can later switch from the camera screen to a
 * crop screen. The activity is also the crop fragment's result listener: when cropping ends, it
 * records a statistic for the image source, returns the path under "key_avatar_pic_path" with
 * result code 110, and finishes. currentFragment tracks the screen being shown so that startCrop
 * does not open a second crop screen.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.seltatix.astrology.zodiac.palmistry.base.ui.BaseActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.MineStatistics;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.camera.AvatarCameraFragment;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.crop.AvatarCropFragment;
import com.psychic.love.test.fortune.teller.R;

public class AvatarActivity extends BaseActivity implements AvatarCropFragment.CropResultListener {



    /**
     * Fragment currently in the container, set when the intent is handled.
     */
    private Fragment currentFragment;

    private AvatarCropFragment cropFragment;

    /**
     * Output path for the avatar, read from the launching intent.
     */
    private String avatarPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_avatar;
    }

    @Override
    protected void initViews() {
        StatusBarUtils.setTransparent(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Without extras, no fragment is added and the container stays empty.
        if (bundle != null) {
            int action = bundle.getInt("KEY_ACTION");
            avatarPath = bundle.getString("key_avatar_pic_path");
            // Action 100 opens cropping directly. Any other value, including the 0 that getInt
            // returns for a missing key, opens the camera.
            if (action == 100) {
                cropFragment = AvatarCropFragment.newInstance(bundle, this);
                switchFragment(null, cropFragment, false);
                currentFragment = cropFragment;
            } else {
                AvatarCameraFragment cameraFragment =
                        AvatarCameraFragment.newInstance(bundle);
                switchFragment(null, cameraFragment, false);
                currentFragment = cameraFragment;
            }
        }
    }

    /**
     * Hides from when it is given, then shows to if it is already added or adds it to the avatar
     * container if it is not. Both paths use the open transition. The back stack entry is added
     * only on request, so Back can return to the previous screen.
     */
    private void switchFragment(Fragment from, Fragment to, boolean addBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (from != null) {
            transaction.hide(from);
        }
        if (addBackStack) {
            transaction.addToBackStack(null);
        }
        if (to.isAdded()) {
            transaction.show(to).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
        } else {
            transaction.add(R.id.avatar_container, to).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
        }
    }

    public void startCrop(String inputPath, String outputPath, boolean addBackStack, int entranceId) {
        // Does nothing while the crop screen is already current.
        if (!(currentFragment instanceof AvatarCropFragment)) {
            Bundle bundle = new Bundle();
            bundle.putString("key_img_source_path", inputPath);
            bundle.putString("key_avatar_pic_path", outputPath);
            bundle.putInt("key_entrance_id", entranceId);
            cropFragment = AvatarCropFragment.newInstance(bundle, this);
            cropFragment.setArguments(bundle);
            switchFragment(currentFragment, cropFragment, addBackStack);
        }
    }

    @Override
    public void onCropResult(String path, int from) {

        // Source values other than 0 and 1 are not counted, but the path is still returned.
        if (from == 0) {
            MineStatistics.statAvatarPicSuccess(0);
        } else if (from == 1) {
            MineStatistics.statAvatarPicSuccess(1);
        }
        Intent intent = new Intent();
        intent.putExtra("key_avatar_pic_path", path);
        // Callers must check for result code 110, not RESULT_OK.
        setResult(110, intent);

        finish();
    }


}
