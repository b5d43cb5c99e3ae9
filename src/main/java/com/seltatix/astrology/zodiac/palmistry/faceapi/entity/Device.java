package com.seltatix.astrology.zodiac.palmistry.faceapi.entity;

import android.os.Build;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Device info sent with every face API request. The no-arg constructor fills it in from Build and
 * the default locale; Gson writes the fields under these names.
 */
public class Device {
    private String platform = "android";
    private String brand;
    private String model;
    private String os_version;
    private int sdk_int;
    private String language;
    private String country;
    private String timezone;

    public Device() {
        Locale locale = Locale.getDefault();
        this.brand = Build.BRAND;
        this.model = Build.MODEL;
        this.os_version = Build.VERSION.RELEASE;
        this.sdk_int = Build.VERSION.SDK_INT;
        this.language = locale.getLanguage();
        this.country = locale.getCountry();
        this.timezone = TimeZone.getDefault().getID();
    }
}
