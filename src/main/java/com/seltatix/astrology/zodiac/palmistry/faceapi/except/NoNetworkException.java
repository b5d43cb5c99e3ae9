/*
 * A KnownException subtype with only the empty and message constructors, so it never carries a
 * cause.
 */
package com.seltatix.astrology.zodiac.palmistry.faceapi.except;

import com.seltatix.astrology.zodiac.palmistry.crash.KnownException;

public class NoNetworkException extends KnownException {
  public NoNetworkException() {
    super();
  }

  public NoNetworkException(String message) {
    super(message);
  }
}
