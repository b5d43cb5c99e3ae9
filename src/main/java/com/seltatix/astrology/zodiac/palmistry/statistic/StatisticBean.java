/*
 * Holds one statistics event and the Builder that creates it; outside code can only read the
 * bean's fields. String fields default to -1, which appears in the uploaded line as the text -1,
 * while operationCode and type default to null. sendStatistic() passes the bean to the send method
 * of the object that App.initRefWatcher().getStatistics() returns, where StatisticManager encodes
 * it by protocol id.
 */
package com.seltatix.astrology.zodiac.palmistry.statistic;

import com.seltatix.astrology.zodiac.palmistry.app.App;

import java.io.Serializable;

public class StatisticBean implements Serializable {
    private int protocolId;
    private int functionId;
    /**
     * Protocol 59 parses entrance with Integer.parseInt, so there it must be a decimal integer;
     * the default -1 parses.
     */
    private String entrance = "-1";
    private String tabId = "-1";
    /**
     * Null unless set; string concatenation then writes the word null into the log line.
     */
    private String operationCode;
    private int operationResult = -1;
    /**
     * 0 means unset; build() then stamps the current time.
     */
    private long logTime = 0l;
    private String position = "-1";
    private String remark = "-1";
    private String statisticsObject = "-1";
    private String relatedObject = "-1";
    private String type;

    public int getProtocolId() {
        return protocolId;
    }

    public int getFunctionId() {
        return functionId;
    }

    public String getEntrance() {
        return entrance;
    }

    public String getTabId() {
        return tabId;
    }

    public String getOperationCode() {
        return operationCode;
    }

    public int getOperationResult() {
        return operationResult;
    }

    public long getLogTime() {
        return logTime;
    }

    public String getPosition() {
        return position;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatisticsObject() {
        return statisticsObject;
    }

    public String getRelatedObject() {
        return relatedObject;
    }

    public String getType() {
        return type;
    }

    /**
     * Each call sends again; nothing marks the bean as already sent.
     */
    public void sendStatistic() {
        App.initRefWatcher().getStatistics().send(this);
    }

    /**
     * Offers setters for only eight fields; tabId, remark, relatedObject and logTime keep their
     * defaults, so every built bean gets the build time as its logTime.
     */
    public static class Builder {
        private int protocolId;
        private int functionId;
        private String entrance = "-1";
        private String tabId = "-1";
        private String operationCode;
        private int operationResult = -1;
        private long logTime = 0l;
        private String position = "-1";
        private String remark = "-1";
        private String statisticsObject = "-1";
        private String relatedObject = "-1";
        private String type;

        public Builder withProtocolId(int protocolId) {
            this.protocolId = protocolId;
            return this;
        }

        public Builder withFunctionId(int functionId) {
            this.functionId = functionId;
            return this;
        }

        public Builder withEntrance(String entrance) {
            this.entrance = entrance;
            return this;
        }

        public Builder withOperationCode(String operationCode) {
            this.operationCode = operationCode;
            return this;
        }

        public Builder withOperationResult(int operationResult) {
            this.operationResult = operationResult;
            return this;
        }

        public Builder withPosition(String position) {
            this.position = position;
            return this;
        }

        public Builder withStatisticsObject(String statisticsObject) {
            this.statisticsObject = statisticsObject;
            return this;
        }

        public Builder withType(String type) {
            this.type = type;
            return this;
        }

        /**
         * Copies each field into a new bean, so the builder can be changed or reused afterward
         * without affecting beans already built.
         */
        public StatisticBean build() {
            StatisticBean statisticBean = new StatisticBean();
            statisticBean.protocolId = protocolId;
            statisticBean.functionId = functionId;
            statisticBean.entrance = entrance;
            statisticBean.tabId = tabId;
            statisticBean.operationCode = operationCode;
            statisticBean.operationResult = operationResult;
            // Example: the unset logTime of 0 becomes System.currentTimeMillis() at the moment
            // build() runs, not when the event is later sent.
            if (logTime != 0l) {
                statisticBean.logTime = logTime;
            } else {
                statisticBean.logTime = System.currentTimeMillis();
            }
            statisticBean.position = position;
            statisticBean.remark = remark;
            statisticBean.statisticsObject = statisticsObject;
            statisticBean.relatedObject = relatedObject;
            statisticBean.type = type;
            return statisticBean;
        }

    }
}
