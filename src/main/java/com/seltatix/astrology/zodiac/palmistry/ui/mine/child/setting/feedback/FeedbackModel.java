/*
 * Sends one feedback entry to a remote server. sendFeedback puts the contact, the message and
 * fixed app fields into a map, turns each value into a multipart form part, and returns the
 * Retrofit call as an Observable. The contact and a device summary from buildDeviceInfo are
 * encrypted with CryptoUtil before sending. The device summary holds build properties,
 * data-partition storage sizes, the heap limit, Goid and country.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.setting.feedback;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.cs.bd.commerce.util.crypto.CryptoUtil;
import com.cs.goid.GoidUtil;
import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BaseModel;
import com.seltatix.astrology.zodiac.palmistry.base.net.converter.JsonConverterFactory;
import com.seltatix.astrology.zodiac.palmistry.base.utils.AppInfoUtils;
import com.seltatix.astrology.zodiac.palmistry.data.api.ApiService;
import com.psychic.love.test.fortune.teller.R;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class FeedbackModel extends BaseModel implements FeedbackContract.Model {

    /**
     * Read from resources once when the class is loaded, so App.getContext() must be ready before
     * first use.
     */
    private static final String feedbackPid = App.getContext().getString(R.string.cfg_feed_back_pid);

    public Observable<String> sendFeedback(String contact, String detail) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("pid", FeedbackModel.feedbackPid);
        // Only the contact and devinfo are encrypted; the detail is sent as plain text.
        params.put("contact", CryptoUtil.encrypt("YOUR_FEEDBACK_KEY", contact));
        params.put("detail", detail);
        params.put("versionname", "1.0.0");
        params.put("versioncode", "2");
        params.put("type", "1");
        params.put("devinfo", buildDeviceInfo());
        params.put("module", "0");
        params.put("adatas", "");

        HashMap<String, RequestBody> reqParams = new HashMap<>(16);
        for (String key : params.keySet()) {
            // Every value becomes a multipart/form-data part, and a null value is sent as an empty
            // string.
            reqParams.put(key, RequestBody.create(MediaType.parse("multipart/form-data"), params.get(key) == null ? "" : params.get(key)));
        }

        // A new client and Retrofit instance are built on each call, with the base URL taken from
        // the cfg_feed_back_host string.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(App.getContext().getString(R.string.cfg_feed_back_host))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JsonConverterFactory.create())
                .build();
        ApiService api = retrofit.create(ApiService.class);
        // Nothing is sent here: Retrofit's RxJava2 adapter makes the request only when the
        // presenter subscribes.
        return api.sendFeedback(reqParams);
    }

    private String buildDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        // Each entry is a key=value line, and entries are joined by newlines with none after
        // Country. ROM and TotalMemSize both come from getTotalStorage, and FreeMemSize comes from
        // getAvailableStorage, all in bytes of the data partition. The heap line is maxMemory in
        // whole megabytes; for example, 268435456 bytes divided by 1024 twice gives 256MB.
        sb.append("Product=")
                .append(Build.PRODUCT)
                .append("\n")
                .append("PhoneModel=")
                .append(Build.MODEL)
                .append("\n")
                .append("ROM=")
                .append(getTotalStorage())
                .append("\n")
                .append("Board=")
                .append(Build.BOARD)
                .append("\n")
                .append("Device=")
                .append(Build.DEVICE)
                .append("\n")
                .append("Density=")
                .append(App.getInstance().getResources().getDisplayMetrics().density)
                .append("\n")
                .append("PackageName=")
                .append(App.getInstance().getPackageName())
                .append("\n")
                .append("AndroidVersion=")
                .append(Build.VERSION.RELEASE)
                .append("\n")
                .append("TotalMemSize=")
                .append(getTotalStorage())
                .append("\n")
                .append("FreeMemSize=")
                .append(getAvailableStorage())
                .append("\n")
                .append("Rom App Heap Size=")
                .append(Integer.toString((int) (Runtime.getRuntime().maxMemory() / 1024 / 1024)))
                .append("MB")
                .append("\n")
                .append("Goid=")
                .append(getGoid())
                .append("\n")
                .append("Country=")
                .append(AppInfoUtils.getUserCountry(App.getInstance()));
        // The whole summary is encrypted as one string, so devinfo carries a single encrypted
        // value.
        return CryptoUtil.encrypt("YOUR_FEEDBACK_KEY", sb.toString());
    }

    private long getTotalStorage() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        // Size in bytes of the data partition; for example, 1,000,000 blocks of 4096 bytes give
        // 4,096,000,000.
        return totalBlocks * blockSize;
    }

    private long getAvailableStorage() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Counts only the blocks available to applications, so it can be smaller than the file
        // system's total free space.
        return availableBlocks * blockSize;
    }

    private String getGoid() {
        return GoidUtil.getGoid(App.getInstance());
    }

    @Override
    public void cancel() {

    }

}
