// Stand-in for the com.cs statistics SDK's StatsAgent. Nothing is sent to a server: every upload
// call's line is kept, in call order, in a list that tests read with getUploadedLinesForTest().
// uploadStatisticData and uploadOperationData keep the line they are given; uploadBasicInfo keeps
// "basic||configId||channel||isPayUser||flag||tabOff||isNew||versionCode||androidId||extra".
package com.cs.stats;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatsAgent {

    private static final List<String> UPLOADED = new ArrayList<>();
    private static StatsAgent instance;

    private StatsAgent() {
    }

    /** init, the product info and the debug switch set up sending, which the stand-in doesn't do. */
    public static void init(Application app) {
    }

    public static void setProductInfo(String key, String channelName) {
    }

    public static synchronized StatsAgent getInstance(Context context) {
        if (instance == null) {
            instance = new StatsAgent();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
    }

    public void uploadBasicInfo(String configId, String channel, boolean isPayUser, boolean flag,
            String tabOff, boolean isNew, int versionCode, String androidId, String extra) {
        record("basic||" + configId + "||" + channel + "||" + isPayUser + "||" + flag + "||" + tabOff
                + "||" + isNew + "||" + versionCode + "||" + androidId + "||" + extra);
    }

    /** Protocol 59 lines. */
    public void uploadStatisticData(String line) {
        record(line);
    }

    /** Protocol 101 / 103 lines. */
    public void uploadOperationData(int protocolId, int functionId, String line) {
        record(line);
    }

    /** The entrance tab id; the stand-in has none ("-1"). */
    public static String getTabId(Context context) {
        return "-1";
    }

    /** The designer uid; the stand-in has none ("-1"). */
    public static String getDesignerUid(Context context) {
        return "-1";
    }

    private static void record(String line) {
        synchronized (UPLOADED) {
            UPLOADED.add(line);
        }
    }

    /** For tests: a copy of the lines uploaded so far, in call order. Nothing in the app calls it. */
    public static List<String> getUploadedLinesForTest() {
        synchronized (UPLOADED) {
            return new ArrayList<>(UPLOADED);
        }
    }

    /** For tests: forgets the lines uploaded so far. Nothing in the app calls it. */
    public static void clearUploadedLinesForTest() {
        synchronized (UPLOADED) {
            UPLOADED.clear();
        }
    }
}
