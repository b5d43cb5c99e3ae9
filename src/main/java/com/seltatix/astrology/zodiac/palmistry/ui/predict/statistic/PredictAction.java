package com.seltatix.astrology.zodiac.palmistry.ui.predict.statistic;

/**
 * Events of one predict flow. AgeStatistic (type 2) and PreStatistic (type 1) send the same events
 * with their own operation-code prefix; PredictStatisticFactory picks one by type.
 */
public interface PredictAction {
    /** The birth-month picker is opened. */
    void logBirthPickerShown();

    /** A birth month is chosen. */
    void logBirthChosen();

    /** The history photo button is clicked. */
    void logPicHistoryA();

    /** A history photo is chosen. */
    void logPicHistoryC();

    /** The camera screen is shown. */
    void logCameraShown();

    /** The take-photo button is clicked. */
    void logTakePhotoClick();

    /** The gallery button is clicked. */
    void logPicA();

    /** The crop button is clicked. */
    void logPicB();

    /** The toggle-camera button is clicked. */
    void logChangeA();

    /** A photo is uploaded; position is the upload mode (0 camera, 1 gallery). */
    void logPicSuccess(int position);

    /** A prediction result: 0 ok, 1 detect failed, 2 generate failed, 10 other error. */
    void logResult(int position);

    /** The report is opened from a home message; hasSaved tells whether the user is subscribed. */
    void logReport(boolean hasSaved);
}
