/*
 * A separate KnownException subtype, so this failure can be caught on its own. The five
 * constructors add no state and forward message, cause and both boolean flags straight to
 * KnownException.
 */
package com.seltatix.astrology.zodiac.palmistry.faceapi.except;

import com.seltatix.astrology.zodiac.palmistry.crash.KnownException;

public class FaceGenerateException extends KnownException {
  public FaceGenerateException() {
    super();
  }

  public FaceGenerateException(String message) {
    super(message);
  }

  public FaceGenerateException(String message, Throwable cause) {
    super(message, cause);
  }

  public FaceGenerateException(Throwable cause) {
    super(cause);
  }

  public FaceGenerateException(String message, Throwable cause, boolean enableSuppression,
      boolean writableStackTrace) {
    super(message, cause, enableSuppression, writableStackTrace);
  }
}
