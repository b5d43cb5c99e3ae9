package com.seltatix.astrology.zodiac.palmistry.ui.home.bean;

/**
 * Today's fortune as HomeMessageProvider stores it (as JSON) in DataManager "key_fortune_data":
 * the text picked from the asset file, the lucky number 1-36, the asset file name and the time it
 * was saved.
 */
public class DailyFortune {

    public String content;
    public int resultIndex;
    public String fileName;
    public long saveTime;

    public long getSaveTime() {
        return saveTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getContent() {
        return content;
    }

    /**
     * The lucky number shown on the home card and the fortune screen.
     */
    public int getLuckyNumber() {
        return resultIndex;
    }
}
