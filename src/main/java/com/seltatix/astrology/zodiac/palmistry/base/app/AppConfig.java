package com.seltatix.astrology.zodiac.palmistry.base.app;

import com.seltatix.astrology.zodiac.palmistry.base.AppResources;

/**
 * Every field calls App2.getContext() when this class first loads, so App2.onCreate must have run
 * first. With a null context the class fails to initialize.
 */
public class AppConfig {

    /**
     * Horoscope test API url
     */
    public static final String horoscopeTestApi = App2.getContext().getString(AppResources.string.cfg_api_horoscope_test);

    /**
     * Horoscope API url
     */
    public static final String horoscopeApi = App2.getContext().getString(AppResources.string.cfg_api_horoscope);

    /**
     * Face API url
     */
    public static final String faceApi = App2.getContext().getString(AppResources.string.cfg_api_face);

    /**
     * Face test API url
     */
    public static final String faceTestApi = App2.getContext().getString(AppResources.string.cfg_api_face_test);

    /**
     * privacy policy url.
     */
    public static final String privacyPolicyUrl = App2.getContext().getString(AppResources.string.cfg_url_privacy_policy);

    /**
     * service agreement url.
     */
    public static final String SERVICE_AGREEMENT_URL = App2.getContext().getString(AppResources.string.cfg_url_service_agreement);

}
