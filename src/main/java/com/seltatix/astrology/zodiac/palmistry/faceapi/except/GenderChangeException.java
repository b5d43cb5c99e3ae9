/*
 * Adds no fields or behavior to KnownException and exists as its own type for catch blocks. Every
 * constructor, including the four-argument one with suppression and stack-trace flags, simply
 * calls super.
 */
package com.seltatix.astrology.zodiac.palmistry.faceapi.except;

import com.seltatix.astrology.zodiac.palmistry.crash.KnownException;

public class GenderChangeException extends KnownException {
  public GenderChangeException() {
    super();
  }

  public GenderChangeException(String message) {
    super(message);
  }

  public GenderChangeException(String message, Throwable cause) {
    super(message, cause);
  }

  public GenderChangeException(Throwable cause) {
    super(cause);
  }

  public GenderChangeException(String message, Throwable cause, boolean enableSuppression,
      boolean writableStackTrace) {
    super(message, cause, enableSuppression, writableStackTrace);
  }
}
