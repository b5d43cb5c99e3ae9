/*
 * Sends the main screen's analytics events: one at start and one per tab switch, which carries the
 * tab index as a string. Each call gets a fresh builder from App.initRefWatcher().getStatistics()
 * with the fixed ids 103 and 1865, then builds and sends one bean.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.main;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.statistic.StatisticBean;

public class MainStatistics {

	public static void sendStartStatistic() {
		statisticBuilder().withOperationCode("g001").build().sendStatistic();
	}

	public static void sendTabStatistic(int position) {
		statisticBuilder().withOperationCode("f000").withPosition("" + position).build().sendStatistic();
	}

	private static StatisticBean.Builder statisticBuilder() {
		return App.initRefWatcher().getStatistics().newBuilder(103, 1865);
	}
}
