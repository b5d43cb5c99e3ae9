/*
 * Static helpers for the predict screens: cache directory paths, birthday index lookup, and a
 * background cleanup that deletes cached photos no saved report still points to. It also clears
 * the predict preferences and scales images to a maximum width. The cleanup reads reports from
 * both prediction sources before touching the camera and crop directories.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict;

import android.text.TextUtils;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.camera.base.Size;
import com.seltatix.astrology.zodiac.palmistry.base.utils.FileUtils;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.source.PredictTypeOneSource;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.source.PredictTypeTwoSource;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;
import com.psychic.love.test.fortune.teller.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PredictUtils {

    public static String getCameraCacheDir() {
        return FileUtils.joinPath(App.getContext().getCacheDir().getPath(), "predict", "predict_camera");
    }

    public static String getCropCacheDir() {
        return FileUtils.joinPath(App.getContext().getCacheDir().getPath(), "predict", "predict_crop");
    }

    /**
     * Linear search that returns the first index whose entry equals birthday, or -1 when none does
     * or birthday is null; GenderPredictPresenter adds one to it for its request tag.
     */
    public static int indexOfBirthday(String birthday) {
        int index = -1;
        String[] birthdays = App.getContext().getResources().getStringArray(R.array.predict_birth_array);
        for (int i = 0; i < birthdays.length; i++) {
            String birth = birthdays[i];
            if (TextUtils.equals(birth, birthday)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Runs cleanCache on the io scheduler. Both result handlers do nothing, so failures are
     * dropped, and the returned Disposable lets the caller stop waiting for the result.
     */
    public static Disposable cleanCacheAsync() {
        return Single.create((SingleOnSubscribe<Object>) PredictUtils::cleanCache)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PredictUtils::noopSuccess, PredictUtils::noopError);
    }

    private static void noopSuccess(Object o) throws Exception {
    }

    private static void noopError(Throwable throwable) throws Exception {
    }

    private static void cleanCache(SingleEmitter emitter) throws Exception {
        try {
            PredictTypeOneSource typeOneSource = new PredictTypeOneSource(App.getContext());
            PredictTypeTwoSource typeTwoSource = new PredictTypeTwoSource(App.getContext());
            List<PredictReport> reports1 = typeOneSource.loadReports();
            List<PredictReport> reports2 = typeTwoSource.loadReports();
            // A set, so a path shared by reports from both sources counts once.
            Set<File> reportFiles = new HashSet<>();
            List<PredictReport> reportList = new ArrayList<>();
            reportList.addAll(reports1);
            reportList.addAll(reports2);
            for (PredictReport predictReport : reportList) {
                // A report with a null local path makes new File throw, which ends the whole
                // cleanup through emitter.onError.
                reportFiles.add(new File(predictReport.getLocalPath()));
            }

            {
                String cachePath = getCameraCacheDir();
                File file = new File(cachePath);
                // listFiles returns null when the directory is missing or unreadable, which skips
                // this block.
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        try {
                            boolean toDelete = true;
                            for (File reportFile : reportFiles) {
                                String name = reportFile.getName();
                                // A cached file is kept when some report file name starts with its
                                // name, e.g. cache file a.jpg is kept by report file a.jpg or
                                // a.jpg.crop but not by b.jpg.
                                if (name.startsWith(f.getName())) {
                                    toDelete = false;
                                    break;
                                }
                            }

                            if (toDelete) {
                                // The delete result is not checked, and an exception for one file
                                // is swallowed so the scan continues.
                                f.delete();
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }

            {
                // Same keep rule as the camera directory, checked against the same report file
                // set.
                String cachePath = getCropCacheDir();
                File file = new File(cachePath);
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        try {
                            boolean toDelete = true;
                            for (File reportFile : reportFiles) {
                                String name = reportFile.getName();
                                if (name.startsWith(f.getName())) {
                                    toDelete = false;
                                    break;
                                }
                            }

                            if (toDelete) {
                                f.delete();
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
            emitter.onSuccess(true);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    public static void clearPredictPrefs() {
        // Mode 0 is Context.MODE_PRIVATE; apply writes the cleared file asynchronously.
        App.getContext().getSharedPreferences("sp_predict_cache", 0)
                .edit()
                .clear()
                .apply();
    }

    public static Size scaleToDefault(int width, int height) {
        return scaleToMax(width, height, 600);
    }

    /**
     * Only shrinks: a width at or below scaledWidth, including 0, is returned unchanged. Otherwise
     * the height is scaled by the same ratio and rounded half up, e.g. 1000x333 to 600 gives 0.6 *
     * 333 + 0.5 = 200.3, so 600x200.
     */
    public static Size scaleToMax(int width, int height, int scaledWidth) {
        int w = width;
        int h = height;
        if (width > scaledWidth) {
            w = scaledWidth;
            h = (int) ((float) scaledWidth / width * height + 0.5d);
        }
        return new Size(w, h);
    }
}
