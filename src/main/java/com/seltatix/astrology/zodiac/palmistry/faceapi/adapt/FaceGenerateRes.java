/*
 * status_result is public for direct reads and tells whether old_report can be used; a missing key
 * leaves old_report null.
 */
package com.seltatix.astrology.zodiac.palmistry.faceapi.adapt;

import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.OldReportDTO;
import com.seltatix.astrology.zodiac.palmistry.faceapi.entity.StatusResult;

/**
 * Answer of /api/v1/face/old.
 */
public class FaceGenerateRes {
    public StatusResult status_result;
    private OldReportDTO old_report;

    public OldReportDTO getOld_report() {
        return old_report;
    }
}
