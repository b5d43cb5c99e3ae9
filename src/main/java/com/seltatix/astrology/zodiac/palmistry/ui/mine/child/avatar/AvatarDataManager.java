/*
 * Locates and manages the avatar image files on disk. getAvatarDir prefers the app's external
 * pictures directory when external storage is mounted and otherwise uses internal files. It
 * appends "avatar", creates the folder if needed, and returns null with a logged error when no
 * location is usable. The cropped and pre-crop image paths are built inside that folder, and when
 * an image is copied in on an IO thread, a modified time is recorded in key-value storage.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar;

import android.os.Environment;
import android.text.TextUtils;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.utils.FileUtils;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;
import com.seltatix.astrology.zodiac.palmistry.data.sp.DataManager;

import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class AvatarDataManager {
    public static void saveModifiedTime(long time) {
        DataManager.getInstance().putLong("key_avatar_modified_time", time);
    }

    public static long getModifiedTime() {
        // If no time has been saved, the current time is returned, so the value changes on every
        // call until a save happens.
        return DataManager.getInstance().getLong("key_avatar_modified_time", System.currentTimeMillis());
    }

    public static String getAvatarDir() {
        boolean sdCardMounted =
                Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String avatarDir = null;
        File filesDir = App.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // External storage is used only when the directory is non-null and the storage is mounted.
        // Otherwise the code falls back to internal storage.
        if (filesDir != null && sdCardMounted) {
            avatarDir = FileUtils.joinPath(new String[]{filesDir.getPath(), "avatar"});
        } else {
            File internalFileDir =
                    App.getContext().getFilesDir();
            if (internalFileDir != null) {
                avatarDir = FileUtils.joinPath(new String[]{internalFileDir.getPath(), "avatar"});
            }
        }
        if (avatarDir != null) {
            if (ensureDir(new File(avatarDir))) {
                return avatarDir;
            } else {
                LogUtils.error("AvatarDataMgr", "创建头像存储目录失败");
            }
        } else {
            LogUtils.error("AvatarDataMgr", "无可用头像存储路径");
        }
        return null;
    }

    /**
     * Returns true when dir already exists as a directory or was just created, and false for null.
     * A plain file in the folder's place is deleted first so the directory can be made.
     */
    private static boolean ensureDir(File dir) {
        if (dir != null) {
            if (!dir.exists()) {
                return dir.mkdirs();
            } else if (!dir.isDirectory()) {
                dir.delete();
                return dir.mkdirs();
            }
            return true;
        }
        return false;
    }

    public static void saveAvatarAsync(String path) {
        // Null or empty paths are ignored and no work is scheduled.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The copy runs on RxJava's IO scheduler, and the caller gets no result back.
        Schedulers.io().scheduleDirect(() -> {
            saveAvatarSync(path);
        });
    }

    private static void saveAvatarSync(String path) {
        boolean success = FileUtils.copyFile(path, getAvatarPath());
        // The modified time changes only when the copy succeeds.
        if (success) {
            saveModifiedTime(System.currentTimeMillis());
            LogUtils.log("AvatarDataMgr", "存储其他模块传过来的照片成功");
        } else {
            LogUtils.log("AvatarDataMgr", "存储其他模块传过来的照片失败");
        }
    }

    public static String getBeforeCropPath() {
        return FileUtils.joinPath(new String[]{getAvatarDir(), "avatar_before_crop"});
    }

    public static String getAvatarPath() {
        return FileUtils.joinPath(new String[]{getAvatarDir(), "avatar"});
    }

    public static boolean hasAvatar() {
        File file = new File(getAvatarPath());
        // Only a file counts as an avatar; a directory with the same name does not.
        return !file.isDirectory() && file.exists();
    }
}
