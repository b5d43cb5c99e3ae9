/*
 * A KnownException subtype set apart only by its type. Its constructors mirror the standard
 * Throwable set and pass message, cause and both boolean flags through to the superclass
 * unchanged.
 */
package com.seltatix.astrology.zodiac.palmistry.faceapi.except;

import com.seltatix.astrology.zodiac.palmistry.crash.KnownException;

public class UploadException extends KnownException {
  public UploadException() {
    super();
  }

  public UploadException(String message) {
    super(message);
  }

  public UploadException(String message, Throwable cause) {
    super(message, cause);
  }

  public UploadException(Throwable cause) {
    super(cause);
  }

  public UploadException(String message, Throwable cause, boolean enableSuppression,
      boolean writableStackTrace) {
    super(message, cause, enableSuppression, writableStackTrace);
  }
}
