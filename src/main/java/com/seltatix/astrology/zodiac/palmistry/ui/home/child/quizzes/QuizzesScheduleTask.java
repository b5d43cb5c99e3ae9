/*
 * Periodic scheduler task that refreshes the stored quizzes by calling
 * QuizzesRepository.fetchQuizzes.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes;

import com.seltatix.astrology.zodiac.palmistry.base.scheduler.SchedulerTask;

/**
 * 测试题定时任务
 */
public class QuizzesScheduleTask extends SchedulerTask {

    public QuizzesScheduleTask() {
        setTaskName("quizzes_query_task");
        setTaskType(TaskType.PERIOD);
        setStartTime(System.currentTimeMillis());
        // 8*60*60*1000 = 28,800,000 ms, eight hours between runs.
        setInterval(8*60*60*1000);
        setAction("schedule_action_quizzes");
    }

    @Override
    public void execute() {
        QuizzesRepository.getInstance().fetchQuizzes();
    }
}
