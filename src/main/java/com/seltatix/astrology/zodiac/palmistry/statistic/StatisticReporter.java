/*
 * Contract for setup, device-info reporting, building events by protocol and function id, and
 * sending them.
 */
package com.seltatix.astrology.zodiac.palmistry.statistic;

import android.content.Context;

public interface StatisticReporter {

  void reportDeviceInfo();

  void init(Context context);

  StatisticBean.Builder newBuilder(int protocolId, int functionId);

  void send(StatisticBean statisticBean);
}
