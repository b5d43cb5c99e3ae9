/*
 * A KnownException subtype that lets callers catch this failure apart from the others. Each of its
 * five constructors passes its message, cause and flags unchanged to the matching superclass
 * constructor.
 */
package com.seltatix.astrology.zodiac.palmistry.faceapi.except;

import com.seltatix.astrology.zodiac.palmistry.crash.KnownException;

public class FaceDetectException extends KnownException {
  public FaceDetectException() {
    super();
  }

  public FaceDetectException(String message) {
    super(message);
  }

  public FaceDetectException(String message, Throwable cause) {
    super(message, cause);
  }

  public FaceDetectException(Throwable cause) {
    super(cause);
  }

  public FaceDetectException(String message, Throwable cause, boolean enableSuppression,
      boolean writableStackTrace) {
    super(message, cause, enableSuppression, writableStackTrace);
  }
}
