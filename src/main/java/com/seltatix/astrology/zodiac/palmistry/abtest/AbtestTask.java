/*
 * Scheduler task that asks AbtestManager for a new abtest request every eight hours, but only once
 * a first request has been recorded.
 */
package com.seltatix.astrology.zodiac.palmistry.abtest;

import com.seltatix.astrology.zodiac.palmistry.base.scheduler.SchedulerTask;

public class AbtestTask extends SchedulerTask {
    public AbtestTask() {
        setTaskName("Ab_test_task");
        setTaskType(SchedulerTask.TaskType.PERIOD);
        // Runs from creation time with an interval of 28,800,000 ms.
        setStartTime(System.currentTimeMillis());
        setInterval(8 * 60 * 60 * 1000);
        setAction("schedule_action_abtest");
    }

    @Override
    public void execute() {
//      SP没有获得lastRequestTime说明从来没有获取过，此状态不做任何处理
        if (AbtestManager.getInstance().getLastRequestTime() == -1) {
            return;
        }
        AbtestManager.getInstance().requestAbtest();
    }
}
