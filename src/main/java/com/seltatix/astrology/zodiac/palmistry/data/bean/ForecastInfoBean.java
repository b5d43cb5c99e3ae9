package com.seltatix.astrology.zodiac.palmistry.data.bean;

/**
 * The forecast for one period (e.g. "day").
 */
public class ForecastInfoBean {
    private RatingBean rating;

    public RatingBean getRating() {
        return rating;
    }
}
