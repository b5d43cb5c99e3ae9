package com.seltatix.astrology.zodiac.palmistry.ui.article.statistic;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.statistic.StatisticBean;

/**
 * 统计上报
 */
public class ArticleStatistics {
    /**
     * Every report here uses the same two builder arguments, 103 and 1865. PredictStatistics
     * passes the same pair.
     */
    private static StatisticBean.Builder statisticBuilder() {
        return App.initRefWatcher().getStatistics()
                .newBuilder(103, 1865);
    }

    public static void reportArticleShow(int position) {
       statisticBuilder().withOperationCode("article_f000")
                .withPosition("" + position)
                .build()
                .sendStatistic();
    }

    /**
     * type is sent as entrance and style as position. A null style goes out as the text "null".
     */
    public static void reportArticleAction(int type ,String style) {
        statisticBuilder().withOperationCode("article_a000")
                .withEntrance("" + type)
                .withPosition("" + style)
                .build()
                .sendStatistic();
    }

    /**
     * Banner reports carry the index in entrance, while reportArticleShow puts it in position.
     */
    public static void reportBannerShow(int position) {
        statisticBuilder().withOperationCode("banner_f000")
                .withEntrance("" + position)
                .build()
                .sendStatistic();
    }

    public static void reportBannerClick(int position) {
        statisticBuilder().withOperationCode("banner_a000")
                .withEntrance("" + position)
                .build()
                .sendStatistic();
    }

    public static void reportArticleResult(int type , int openResult) {
        statisticBuilder().withOperationCode("article_result")
                .withEntrance("" + type)
                .withPosition("" + openResult)
                .build()
                .sendStatistic();
    }

}
