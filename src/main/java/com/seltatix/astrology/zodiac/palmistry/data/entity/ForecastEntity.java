package com.seltatix.astrology.zodiac.palmistry.data.entity;

import java.util.List;

/**
 * Body of POST /api/v1/horoscope/forecast: the periods wanted (e.g. "day") for one sign,
 * constellation_id 1 to 12.
 */
public class ForecastEntity {
    private DeviceEntity device;
    private List<String> periods;
    public int constellation_id;

    public ForecastEntity(DeviceEntity device, List<String> periods, int sign) {
        this.device = device;
        this.periods = periods;
        this.constellation_id = sign;
    }
}
