/*
 * Keeps the VIP state as a marker file named vip_flag in the app's files directory. Setting it
 * writes one byte and broadcasts a successful pay result, clearing deletes the file, and checking
 * only tests that the file exists. It also wipes the downloaded A/B config folder.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.subscribe;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;

public class VipFlagUtil {

  public static void setVipFlag(boolean isVip, String subName) {
    File vipFlagFile = new File(App.getInstance().getFilesDir().getPath(), "vip_flag");
    if (isVip) {
      try {
        // Only the file's existence matters; the byte written carries no meaning for hasVipFlag.
        FileOutputStream out = new FileOutputStream(vipFlagFile);
        out.write('a');
        out.close();

      } catch (Exception ignored) {
      }
      SubscribeManager.getInstance().sendPayResult(true, subName);
    } else {
      vipFlagFile.delete();
    }
  }


  /**
   * 查询是否设置了vip标志
   */
  public static boolean hasVipFlag() {
    boolean isVip = new File(App.getInstance().getFilesDir().getPath(), "vip_flag").exists();
    if(isVip) {
      LogUtils.warn("SubscribeManager", "当前存在订阅付费文件");
    }
    return isVip;
  }

  /**
   * 清除动态下载的Ab测配置缓存
   */
  public static void clearAbCache() {
    //动态下载的缓存是放在 files/Subscribe/文件里面的
    String dynamicAbPath = App.getInstance().getFilesDir().getPath() + File.separator + "Subscribe";
    File file = new File(dynamicAbPath);
    LogUtils.warn("SubscribeManager", "Update new version, clear Ab Cache config: " + file.exists());
    deleteRecursively(file);
  }

  /**
   * Depth-first: children are deleted before their directory, since File.delete fails on a
   * non-empty directory.
   */
  private static void deleteRecursively(File file) {
    if(!file.exists()) return;
    if(file.isFile()) {
      file.delete();
    } else {
      File[] sub = file.listFiles();
      for(int i = 0; i < sub.length; i++) {
        deleteRecursively(sub[i]);
      }
      file.delete();
    }
  }
}
