package com.seltatix.astrology.zodiac.palmistry.crash;

/**
 * An expected failure of the app's own making (no network, a failed upload or detection, ...),
 * as opposed to a bug. The faceapi.except classes extend it.
 */
public class KnownException extends Exception {

    public KnownException() {
        super();
    }

    public KnownException(String message) {
        super(message);
    }

    public KnownException(String message, Throwable cause) {
        super(message, cause);
    }

    public KnownException(Throwable cause) {
        super(cause);
    }

    public KnownException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
