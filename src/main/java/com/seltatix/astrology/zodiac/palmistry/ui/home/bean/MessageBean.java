/*
 * Holds one home-screen message as an int type tag plus up to five payload references: a daily
 * fortune, two prediction reports and two quiz reports. Nothing in the class ties the type value
 * to which payloads are filled. Every reference stays null and type stays 0 until its setter is
 * called, and no setter checks its argument.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.bean;

import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.data.QuizzesReport;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictReport;

public class MessageBean {

    /**
     * Any int is accepted; the meaning of each value is decided by the code that creates and reads
     * these beans.
     */
    private int type;
    private DailyFortune fortuneBean;
    private PredictReport preeData;
    private PredictReport futureData;
    private QuizzesReport loveData;
    private QuizzesReport wealthData;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DailyFortune getFortuneBean() {
        return fortuneBean;
    }

    public void setFortuneBean(DailyFortune fortuneBean) {
        this.fortuneBean = fortuneBean;
    }

    public void setPreeData(PredictReport preeData) {
        this.preeData = preeData;
    }

    public void setFutureData(PredictReport futureData) {
        this.futureData = futureData;
    }

    public void setLoveData(QuizzesReport loveData) {
        this.loveData = loveData;
    }

    public void setWealthData(QuizzesReport wealthData) {
        this.wealthData = wealthData;
    }

    public PredictReport getPreeData() {
        return preeData;
    }

    public PredictReport getFutureData() {
        return futureData;
    }

    public QuizzesReport getLoveData() {
        return loveData;
    }

    public QuizzesReport getWealthData() {
        return wealthData;
    }

    @Override
    public String toString() {
        // String concatenation prints unset payloads as null and calls toString on the others, so
        // how much detail appears depends on each payload class.
        return "MessageBean{" +
                "type=" + type +
                ", fortuneBean=" + fortuneBean +
                ", preeData=" + preeData +
                ", futureData=" + futureData +
                ", loveData=" + loveData +
                ", wealthData=" + wealthData +
                '}';
    }
}
