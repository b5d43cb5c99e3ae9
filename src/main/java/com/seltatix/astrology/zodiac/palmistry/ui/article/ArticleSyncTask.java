/*
 * Periodic scheduler task that runs once right away and then every 28,800,000 ms (8 hours),
 * calling ArticleUpdater.fetchArticles to refresh the article cache.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.article;

import com.seltatix.astrology.zodiac.palmistry.base.scheduler.SchedulerTask;

public class ArticleSyncTask extends SchedulerTask {

    ArticleSyncTask(){
        setTaskName("article_query_task");
        setTaskType(TaskType.PERIOD);
        setStartTime(System.currentTimeMillis()); // 启动立即执行
        setInterval(28800000L); // 每 8 小时
        setAction("schedule_action_article");
    }

    @Override
    public void execute() {
        ArticleUpdater.getInstance().fetchArticles();
    }
}
