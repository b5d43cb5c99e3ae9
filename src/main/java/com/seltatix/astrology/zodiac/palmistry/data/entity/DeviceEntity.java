package com.seltatix.astrology.zodiac.palmistry.data.entity;

import android.content.Context;

import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.Device;

/**
 * Device info sent with horoscope requests: the face API's device info and the app package.
 */
public class DeviceEntity extends Device {

    private String pkg;

    public static DeviceEntity build(Context context) {
        DeviceEntity entity = new DeviceEntity();
        entity.pkg = context.getPackageName();
        return entity;
    }
}
