/*
 * Gson fills these private fields from the forecast JSON, since there are no setters; a missing
 * key leaves 0, which is outside the 1 to 5 range.
 */
package com.seltatix.astrology.zodiac.palmistry.data.bean;

/**
 * The four ratings of a forecast, each 1 to 5.
 */
public class RatingBean {
    private int health;
    private int career;
    private int wealth;
    private int love;

    public int getHealth() {
        return health;
    }

    public int getCareer() {
        return career;
    }

    public int getWealth() {
        return wealth;
    }

    public int getLove() {
        return love;
    }
}
