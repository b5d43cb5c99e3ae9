package com.seltatix.astrology.zodiac.palmistry.faceapi.entity;

/**
 * The status block of every face API response.
 */
public class StatusResult {
    private String status_code;
    private String message;

    /**
     * Same rule as the horoscope API: the code is "success" in any letter case.
     */
    public boolean isSuccess() {
        return "success".equalsIgnoreCase(status_code);
    }

    public String getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }
}
