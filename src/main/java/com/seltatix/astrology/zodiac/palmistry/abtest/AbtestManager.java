/*
 * Keeps the app's abtest state in a singleton created on first use. On construction it re-parses
 * the last response saved in DataManager. Later responses arrive through the AbtestListener
 * callbacks from its AbtestRequester. Parsing fills one filter id and one abtest id per entrance
 * id, plus a map from entrance id to a joined config string, then reports those ids through
 * AbtestCenterService. A response is saved only after it parses, so the cached copy is always one
 * whose success flag was true. Failures report whatever ids the last parse left, which stay null
 * until a parse reaches a datas object.
 */
package com.seltatix.astrology.zodiac.palmistry.abtest;

import android.text.TextUtils;

import com.cpcphone.abtestcenter.AbtestCenterService;
import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.scheduler.SchedulerManager;
import com.seltatix.astrology.zodiac.palmistry.data.sp.DataManager;
import com.psychic.love.test.fortune.teller.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AbtestManager implements AbtestListener {

    private static AbtestManager instance;

    private AbtestRequester requester;
    /**
     * Holds one slot per entrance id, in the order of AbtestIds.ids, set to -1 where the response
     * gave no infos object or a zero id. It is null until a parsed response contains a datas
     * object.
     */
    private int[] filterIds;
    private int[] abtestIds;
    /**
     * Maps entrance id to its config string, with pairs joined as key:value, '|' inside one cfgs
     * entry and '#' between entries. Entries persist across parses until replaced or cleared.
     */
    private HashMap<Integer, String> cfgMap;

    public static AbtestManager getInstance() {
        if (instance == null) {
            instance = new AbtestManager();
        }
        return instance;
    }

    private AbtestManager() {
        // The manager passes itself as the listener, so network results come back to
        // onAbtestSuccess and onAbtestFailure.
        requester = new AbtestRequester(App.getInstance(), this);
        cfgMap = new HashMap<>();
        // cfgMap must exist before refresh, because parsing writes into it.
        refresh();
    }

    public void refresh() {
        // Any exception from a missing or malformed cached response is caught inside
        // parseResponse, and the first server run time is then set up regardless.
        parseResponse(loadResponse());
        ServerTime.initFirstServerTime();
    }

    public void requestAbtest() {
        // The requester itself skips the call when offline or within eight hours of the last
        // request.
        requester.request();
    }

    public void scheduleTask() {
        // Registers the periodic AbtestTask with the scheduler; each run defers to requestAbtest.
        SchedulerManager.getInstance(App.getInstance()).addTask(new AbtestTask());
    }

    public void setLastRequestTime(long time) {
        DataManager.getInstance().putLong("ab_last_request_time", time);
    }

    public long getLastRequestTime() {
        // -1 means no request has ever been started; AbtestTask skips its run in that case, and
        // the requester skips its throttle.
        return DataManager.getInstance().getLong("ab_last_request_time", -1L);
    }

    @Override
    public void onAbtestSuccess(String abtest) {
        // Empty results are ignored without saving or reporting.
        if (TextUtils.isEmpty(abtest)) {
            return;
        }
        // Saving only after a successful parse keeps an unparsable or unsuccessful response from
        // replacing the cached one.
        if (parseResponse(abtest)) {
            saveResponse(abtest);
        }
    }

    @Override
    public void onAbtestFailure(String errorMsg) {
        try {
            // Any exception from the report is dropped, so a failure never throws back into the
            // requester.
            AbtestCenterService.report(App.getInstance(), App.getInstance().getResources().getInteger(R.integer.cfg_commerce_statistic_id_105), AbtestIds.ids, abtestIds, filterIds);
        } catch (Exception ex) {

        }
    }

    private boolean parseResponse(String abtest) {
        try {
            JSONObject abObject = new JSONObject(abtest);
            // A response without a true success flag returns false and leaves the arrays and map
            // unchanged.
            if (isSuccess(abObject)) {
                return parseDatas(abObject, AbtestIds.ids);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parseDatas(JSONObject abObject, int[] entranceIds) {
        // Without a datas object the response still counts as parsed, yet ids, configs and the
        // report are left untouched.
        JSONObject datas = abObject.optJSONObject("datas");
        if (datas == null) {
            return true;
        }

        // prePos is the next slot to write; it advances on both the skip path and the write path,
        // so it always equals i.
        int prePos = 0;

        // Fresh arrays are made on each parse, so ids from an earlier response never carry over to
        // entrances this one omits.
        filterIds = new int[entranceIds.length];
        abtestIds = new int[entranceIds.length];
        for (int i = 0; i < entranceIds.length; i++) {
            filterIds[i] = -1;
            abtestIds[i] = -1;
        }

        for (int i = 0; i < entranceIds.length; i++) {
            int entranceId = entranceIds[i];
            JSONObject obj;
            // A single entrance reads the plain infos key; with several, each reads its own key,
            // e.g. ids {5, 9} read infos_5 and infos_9.
            if (entranceIds.length == 1) {
                obj = datas.optJSONObject("infos");
            } else {
                obj = datas.optJSONObject("infos_" + entranceId);
            }
            if (obj == null) {
                prePos++;
                continue;
            }
            int filterId = obj.optInt("filter_id");
            int abtestId = obj.optInt("abtest_id");
            // optInt yields 0 for a missing key, and 0 is stored as -1, the same as an absent
            // entrance.
            filterIds[prePos] = (filterId == 0 ? -1 : filterId);
            abtestIds[prePos++] = (abtestId == 0 ? -1 : abtestId);

            JSONArray cfgs = obj.optJSONArray("cfgs");
            // A missing cfgs array keeps the entrance's earlier config; an empty array removes it.
            if (cfgs != null) {
                int length = cfgs.length();
                if (length == 0) {
                    clearCfgs(entranceId);
                } else {
                    StringBuffer cfgStringBuffer = new StringBuffer();
                    List<String> keyList = new ArrayList<String>();
                    List<String> valueList = new ArrayList<String>();
                    for (int j = 0; j < length; j++) {
                        // The '#' between entries is added before the null check, so a null entry
                        // after earlier text still contributes one separator.
                        if (!TextUtils.isEmpty(cfgStringBuffer.toString())) {
                            cfgStringBuffer.append("#");
                        }
                        JSONObject subObject = cfgs.optJSONObject(j);
                        if (subObject == null) {
                            continue;
                        }
                        Iterator<String> keys = subObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            if (!TextUtils.isEmpty(key)) {
                                // cfg_tb_id and cfg_id are left out of the config string; only the
                                // remaining keys with non-empty values are joined.
                                if (!TextUtils.equals("cfg_tb_id", key) && !TextUtils.equals("cfg_id", key)) {
                                    String value = subObject.optString(key);

                                    if (!TextUtils.isEmpty(value)) {
                                        String cfgString = cfgStringBuffer.toString();
                                        if (!TextUtils.isEmpty(cfgString)) {
                                            // '|' separates pairs within one entry but is not
                                            // added right after a '#'. Example: [{a:1,b:2},{c:3}]
                                            // gives a:1|b:2#c:3, with pair order following the
                                            // JSONObject key iterator.
                                            if (!TextUtils.equals(cfgString.substring(cfgString.length() - 1), "#")) {
                                                cfgStringBuffer.append("|");
                                            }
                                        }
                                        cfgStringBuffer.append(joinKeyValue(key, value));

                                        if (!keyList.contains(key)) {
                                            keyList.add(key);
                                        }
                                        if (!valueList.contains(value)) {
                                            valueList.add(value);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A cfgs array whose entries yield no pairs leaves the previous map entry in
                    // place.
                    if (!TextUtils.isEmpty(cfgStringBuffer.toString())) {
                        cfgMap.put(entranceId, cfgStringBuffer.toString());
                    }
                }
            }
        }

        //发送返回数据回告
        AbtestCenterService.report(App.getInstance(), App.getInstance().getResources().getInteger(R.integer.cfg_commerce_statistic_id_105), entranceIds, abtestIds, filterIds);

        // The ids are reported and true is returned even when no entrance had an infos object.
        return true;
    }



    private boolean isSuccess(JSONObject abObject) {
        if (abObject != null) {
            // A missing success value reads as false.
            return abObject.optBoolean("success");
        }
        return false;
    }


    private void saveResponse(String abtest) {
        // The raw JSON text is kept, and refresh re-parses it when the manager is next
        // constructed.
        DataManager.getInstance().putString("ab_sp_key", abtest);
    }

    private String loadResponse() {
        return DataManager.getInstance().getString("ab_sp_key", null);
    }

    // 清除Ab
    private void clearCfgs(int entranceId) {
        if (cfgMap == null) {
            return;
        }
        // After removal the entrance has no config until a later response supplies a non-empty
        // cfgs array.
        String cfgString = cfgMap.remove(entranceId);
        if (TextUtils.isEmpty(cfgString)) {
            return;
        }
        // The '|' is escaped because split takes a regular expression.
        String[] pairs = cfgString.split("\\|");
        if (pairs.length <= 0) {
            return;
        }
        for (String pair : pairs) {
            if (!TextUtils.isEmpty(pair)) {
                int index = pair.indexOf(":");
                if (index != -1 && index <= pair.length()) {
                    String key = pair.substring(0, index);
                    if (!TextUtils.isEmpty(key)) {

                    }
                }
            }
        }
    }

    private String joinKeyValue(String key, String value) {
        String joinString = "";
        // Returns an empty string when either part is null; the caller only passes non-empty
        // strings.
        if (key != null && value != null) {
            return key + ":" + value;
        }
        return joinString;
    }
}
