/*
 * Both fields are public and filled by Gson; gender_report stays null when the JSON lacks it.
 */
package com.seltatix.astrology.zodiac.palmistry.faceapi.adapt;

import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.GenderReportDTO;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.StatusResult;

/**
 * Answer of /api/v1/face/gender.
 */
public class GenderChangeRes {
    public StatusResult status_result;
    public GenderReportDTO gender_report;
}
