package com.seltatix.astrology.zodiac.palmistry.data.entity;

import android.content.Context;
import android.os.Build;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Device info sent with horoscope requests: Build fields, the locale and the app package.
 */
public class DeviceEntity {
    private String platform = "android";
    private String brand;
    private String model;
    private String os_version;
    private int sdk_int;
    private String language;
    private String country;
    private String timezone;
    private String pkg;

    public static DeviceEntity build(Context context) {
        DeviceEntity entity = new DeviceEntity();
        Locale locale = Locale.getDefault();
        entity.brand = Build.BRAND;
        entity.model = Build.MODEL;
        entity.os_version = Build.VERSION.RELEASE;
        entity.sdk_int = Build.VERSION.SDK_INT;
        entity.language = locale.getLanguage();
        entity.country = locale.getCountry();
        entity.timezone = TimeZone.getDefault().getID();
        entity.pkg = context.getPackageName();
        return entity;
    }
}
