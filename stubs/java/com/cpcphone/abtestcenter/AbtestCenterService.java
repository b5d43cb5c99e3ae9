// Stand-in for the A/B test client (com.cpcphone.abtestcenter.AbtestCenterService). There is no A/B
// server: send(callback) answers, on a background thread, from the request it was built with:
//   {"success":true,"datas":{"infos":{"filter_id":1,"abtest_id":<the id asked>,
//     "cfgs":[{"cfg_tb_id":<the id asked>,"cfg_id":1,"user_type":<user type>,"cdays":<ad config id>}]}}}
// With several ids asked, each gets its own "infos_<id>" object instead of "infos".
// send throws ParamException when no A/B id was set. report(..) (the statistic upload of the
// assignment) keeps each report where a test can read it.
package com.cpcphone.abtestcenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.cpcphone.abtestcenter.exception.ParamException;
import com.cs.utils.net.request.NetRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbtestCenterService {

    /** The filter id of the stand-in's one filter. */
    private static final int FILTER_ID = 1;

    public interface Callback {
        void onSuccess(String response);

        void onFailure(NetRequest request, String response, int code);

        void onError(NetRequest request, int code);
    }

    private final Builder request;

    private AbtestCenterService(Builder request) {
        this.request = request;
    }

    public void send(final Callback callback) throws ParamException {
        if (request.abtestIds == null || request.abtestIds.length == 0) {
            throw new ParamException("abtest ids are not set");
        }
        final int[] ids = request.abtestIds.clone();
        final int userType = request.userType;
        final int adConfigId = request.adConfigId;
        Thread worker = new Thread(() -> {
            String response;
            try {
                response = buildResponse(ids, userType, adConfigId);
            } catch (JSONException e) {
                callback.onFailure(null, e.getMessage(), -1);
                return;
            }
            callback.onSuccess(response);
        }, "AbtestCenterService");
        worker.start();
    }

    private static String buildResponse(int[] ids, int userType, int adConfigId) throws JSONException {
        JSONObject datas = new JSONObject();
        for (int id : ids) {
            JSONObject cfg = new JSONObject();
            cfg.put("cfg_tb_id", id);
            cfg.put("cfg_id", 1);
            cfg.put("user_type", userType);
            cfg.put("cdays", adConfigId);
            JSONObject infos = new JSONObject();
            infos.put("filter_id", FILTER_ID);
            infos.put("abtest_id", id);
            infos.put("cfgs", new JSONArray().put(cfg));
            datas.put(ids.length == 1 ? "infos" : "infos_" + id, infos);
        }
        JSONObject result = new JSONObject();
        result.put("success", true);
        result.put("datas", datas);
        return result.toString();
    }

    /** The statistic upload of the A/B assignment. abtestIds and filterIds may be null. */
    private static final List<String> REPORTS = new ArrayList<>();

    public static void report(Context context, int statisticId, int[] entranceIds, int[] abtestIds, int[] filterIds) {
        synchronized (REPORTS) {
            REPORTS.add(statisticId + "||" + Arrays.toString(entranceIds) + "||" + Arrays.toString(abtestIds)
                    + "||" + Arrays.toString(filterIds));
        }
    }

    /** For tests: a copy of the reports so far, in call order. Nothing in the app calls it. */
    public static List<String> getReportsForTest() {
        synchronized (REPORTS) {
            return new ArrayList<>(REPORTS);
        }
    }

    public static class Builder {

        public enum Entrance {
            MAIN_PACKAGE, TEST
        }

        // The stand-in answers from these three; the other settings go to a server it doesn't have.
        private int[] abtestIds;
        private int adConfigId;
        private int userType;

        public Builder() {
        }

        public Builder setAbtestIds(int[] abtestIds) {
            this.abtestIds = abtestIds;
            return this;
        }

        public Builder setCid(int cid) {
            return this;
        }

        public Builder setStatisticId(int statisticId) {
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            return this;
        }

        public Builder setCountry(String country) {
            return this;
        }

        public Builder setChannelName(String channelName) {
            return this;
        }

        public Builder setChannelId(int channelId) {
            return this;
        }

        public Builder setEntrance(Entrance entrance) {
            return this;
        }

        /** The ad-config id (cdays). */
        public Builder setAdConfigId(int adConfigId) {
            this.adConfigId = adConfigId;
            return this;
        }

        /** 1 for an upgraded user, 2 for a new one. */
        public Builder setUserType(int userType) {
            this.userType = userType;
            return this;
        }

        public Builder setGid(String gid) {
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            return this;
        }

        public AbtestCenterService build(Context context) {
            return new AbtestCenterService(this);
        }
    }
}
