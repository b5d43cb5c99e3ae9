/*
 * Constant lists of period names; the fortune presenter's requests send DEFAULT_PERIOD, which
 * holds only "day".
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.fortune;

import java.util.Arrays;
import java.util.List;

public interface ForecastPeriods {
  List<String> PERIODS = Arrays.asList("day", "tomorrow", "week", "month", "year");

  List<String> DEFAULT_PERIOD = Arrays.asList("day");
}
