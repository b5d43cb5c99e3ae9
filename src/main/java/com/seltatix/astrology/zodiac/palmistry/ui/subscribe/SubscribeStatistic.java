/*
 * Sends subscribe statistics. Each method starts from the shared builder with a fixed type and
 * protocol id, then sets an operation code and the plan id, and where relevant the page style as
 * entrance, an order id as position and a result.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.subscribe;

import com.seltatix.astrology.zodiac.palmistry.statistic.StatisticBean;

public class SubscribeStatistic {

  public static void reportSubscribeEvent(String subscribeId, String pageStyle) {
    newStatisticBuilder()
        .withOperationCode("f000")
        .withStatisticsObject(subscribeId)
        .withEntrance(pageStyle)
        .build()
        .sendStatistic();
  }

  /**
   * Shares its operation code with reportSubscribeResult; the two differ by result 0 here versus 1
   * with an order id there.
   */
  public static void reportSubscribeClick(String subscribeId, String pageStyle) {
    newStatisticBuilder()
        .withOperationCode("j005")
        .withStatisticsObject(subscribeId)
        .withEntrance(pageStyle)
        .withOperationResult(0)
        .build()
        .sendStatistic();
  }

  /**
   * No entrance is set, because purchase queries have no page style.
   */
  public static void reportPurchaseEvent(String subscribeId, String orderId) {
    newStatisticBuilder()
        .withOperationCode("p001")
        .withStatisticsObject(subscribeId)
        .withPosition(orderId)
        .withOperationResult(1)
        .build()
        .sendStatistic();
  }

  public static void reportSubscribeResult(String subscribeId,
      String pageStyle, String orderId) {
    newStatisticBuilder()
        .withOperationCode("j005")
        .withStatisticsObject(subscribeId)
        .withEntrance(pageStyle)
        .withPosition(orderId)
        .withOperationResult(1)
        .build()
        .sendStatistic();
  }

  private static StatisticBean.Builder newStatisticBuilder() {
    return new StatisticBean.Builder()
        .withType("3")
        .withProtocolId(59);
  }
}
