/*
 * Sends article and banner analytics events. Every method asks the app's statistics object for a
 * builder with the same two fixed codes and sets an operation code. It then puts numbers or text
 * into the entrance and position slots as strings before building and sending.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.article.statistic;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.statistic.StatisticBean;

/**
 * 统计上报
 */
public class ArticleStatistics {
    /**
     * Shared by all reports here, so changing these two arguments moves every article and banner
     * event at once.
     */
    private static StatisticBean.Builder statisticBuilder() {
        return App.initRefWatcher().getStatistics()
                .newBuilder(103, 1865);
    }

    public static void reportArticleShow(int position) {
       // The position is concatenated with an empty string, so 3 is sent as "3".
       statisticBuilder().withOperationCode("article_f000")
                .withPosition("" + position)
                .build()
                .sendStatistic();
    }

    /**
     * articleId is sent as entrance and style as position. A null style goes out as the text
     * "null".
     */
    public static void reportArticleAction(int articleId ,String style) {
        statisticBuilder().withOperationCode("article_a000")
                .withEntrance("" + articleId)
                .withPosition("" + style)
                .build()
                .sendStatistic();
    }

    /**
     * Banner reports carry the article id in entrance.
     */
    public static void reportBannerShow(int articleId) {
        statisticBuilder().withOperationCode("banner_f000")
                .withEntrance("" + articleId)
                .build()
                .sendStatistic();
    }

    public static void reportBannerClick(int articleId) {
        statisticBuilder().withOperationCode("banner_a000")
                .withEntrance("" + articleId)
                .build()
                .sendStatistic();
    }

    /**
     * Unlike the banner calls, type goes in entrance and the open result goes in position.
     */
    public static void reportArticleResult(int type , int openResult) {
        statisticBuilder().withOperationCode("article_result")
                .withEntrance("" + type)
                .withPosition("" + openResult)
                .build()
                .sendStatistic();
    }

}
