package com.seltatix.astrology.zodiac.palmistry.base.app;

import com.psychic.love.test.fortune.teller.R;

/**
 * Every field calls BaseApplication.getContext() when this class first loads, so
 * BaseApplication.onCreate must have run first. With a null context the class fails to initialize.
 */
public class AppConfig {

    /**
     * Horoscope test API url
     */
    public static final String horoscopeTestApi = BaseApplication.getContext().getString(R.string.cfg_api_horoscope_test);

    /**
     * Horoscope API url
     */
    public static final String horoscopeApi = BaseApplication.getContext().getString(R.string.cfg_api_horoscope);

    /**
     * Face API url
     */
    public static final String faceApi = BaseApplication.getContext().getString(R.string.cfg_api_face);

    /**
     * Face test API url
     */
    public static final String faceTestApi = BaseApplication.getContext().getString(R.string.cfg_api_face_test);

    /**
     * privacy policy url.
     */
    public static final String privacyPolicyUrl = BaseApplication.getContext().getString(R.string.cfg_url_privacy_policy);

    /**
     * service agreement url.
     */
    public static final String SERVICE_AGREEMENT_URL = BaseApplication.getContext().getString(R.string.cfg_url_service_agreement);

}
