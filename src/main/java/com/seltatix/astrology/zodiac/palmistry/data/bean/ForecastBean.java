package com.seltatix.astrology.zodiac.palmistry.data.bean;

import java.util.List;

/**
 * Answer of POST /api/v1/horoscope/forecast: one entry per period asked for. fromCache marks a bean
 * read back from the local cache; it is not part of the JSON.
 */
public class ForecastBean {
    private StatusResultBean status_result;
    private List<ForecastInfoBean> forecast_infos;
    private transient boolean fromCache;

    public StatusResultBean getStatus_result() {
        return status_result;
    }

    public List<ForecastInfoBean> getForecast_infos() {
        return forecast_infos;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    /**
     * status_code is "success" (any letter case) when the forecast is good.
     */
    public static class StatusResultBean {
        private String status_code;

        public String getStatus_code() {
            return status_code;
        }
    }
}
