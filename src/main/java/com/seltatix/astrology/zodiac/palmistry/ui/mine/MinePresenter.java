/*
 * Handles the avatar side of the Mine screen. openGallery starts an image picker for request 112.
 * handleActivityResult copies the picked image into the avatar directory and asks the view to crop
 * it, then passes the final path from a 100 or 101 result back to the view. The avatar directory
 * is read once at construction, and the activity is used for package lookups and the content
 * resolver.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.seltatix.astrology.zodiac.palmistry.base.mvp.MvpModel;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.base.utils.FileUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.AvatarDataManager;

public class MinePresenter extends BasePresenter {
    private String avatarDir;
    private Activity activity;
    private Fragment fragment;

    @Override
    protected MvpModel createModel() {
        return this.buildModel();
    }

    /**
     * Returns null, so this presenter runs without a model.
     */
    protected MineContract.MineModel buildModel() {
        return null;
    }

    public MinePresenter(Fragment fragment, Activity activity) {
        this.activity = activity;
        this.fragment = fragment;
        // Read once here; later changes to AvatarDataManager's directory are not seen by this
        // instance.
        this.avatarDir = AvatarDataManager.getAvatarDir();
    }

    /**
     * Tries ACTION_PICK for images first and falls back to GET_CONTENT; if neither intent resolves
     * to an activity, nothing is started.
     */
    public void openGallery() {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        if (intent.resolveActivity(this.activity.getPackageManager()) != null) {
            this.fragment.startActivityForResult(intent, 112);
        } else {
            Intent getIntent = this.buildGetContentIntent();
            if (getIntent.resolveActivity(this.activity.getPackageManager()) != null) {
                this.fragment.startActivityForResult(getIntent, 112);
            }
        }

    }

    /**
     * Limits the fallback picker to external image media and requests local-only content.
     */
    private Intent buildGetContentIntent() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
        return intent;
    }

    // 112: image picked from the gallery; 100/101: result of the avatar screen
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A pick result with no data or no URI is ignored.
        if (112 == requestCode) {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();

                try {
                    // Both files sit in the cached avatar directory; the picked image is copied to
                    // the before-crop path, and the crop screen writes the final avatar path.
                    String beforeCropPath = FileUtils.joinPath(new String[]{this.avatarDir, "avatar_before_crop"});
                    String path = FileUtils.joinPath(new String[]{this.avatarDir, "avatar"});
                    // Crop starts only when saveStream reports success; an open or copy failure
                    // reaches the catch and is only logged.
                    if (FileUtils.saveStream(beforeCropPath, this.activity.getContentResolver().openInputStream(uri))) {
                        ((MineContract.MineView) this.getView()).openAvatarCrop(beforeCropPath, path);
                    }
                } catch (Throwable e) {
                    LogUtils.error("MinePresenter", e, "相册获取图片失败.");
                }
            }
        } else if ((100 == requestCode || 101 == requestCode) && data != null) {
            // The path comes back in the same extra key that buildAvatarIntent used to send it,
            // and a missing path is only logged.
            String filePath = data.getStringExtra("key_avatar_pic_path");
            if (filePath != null) {
                ((MineContract.MineView) this.getView()).showAvatar(filePath);
            } else {
                LogUtils.log("MinePresenter", "裁剪后的头像图片路径为空");
            }
        }

    }
}
