/*
 * Interface whose default methods return the statistics and subscription singletons, so
 * implementers such as App get both without writing any code.
 */
package com.seltatix.astrology.zodiac.palmistry.app;

import com.seltatix.astrology.zodiac.palmistry.statistic.StatisticManager;
import com.seltatix.astrology.zodiac.palmistry.statistic.StatisticReporter;
import com.seltatix.astrology.zodiac.palmistry.subscribe.SubscribeReceiverRegistry;
import com.seltatix.astrology.zodiac.palmistry.ui.subscribe.SubscribeManager;

public interface AppServices {

    public default StatisticReporter getStatistics() {
        return StatisticManager.getInstance();
    }

    public default SubscribeReceiverRegistry getSubscription() {
        return SubscribeManager.getInstance();
    }
}
