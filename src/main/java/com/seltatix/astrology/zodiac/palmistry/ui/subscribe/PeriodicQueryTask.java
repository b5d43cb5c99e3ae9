/*
 * A periodic scheduler task that starts now and repeats every 28,800,000 ms, each time asking
 * SubscribeManager to query purchases so the stored VIP flag follows the store.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.subscribe;

import com.seltatix.astrology.zodiac.palmistry.base.scheduler.SchedulerTask;

public class PeriodicQueryTask extends SchedulerTask {

  public PeriodicQueryTask() {
    setTaskName("subscribe_query_task");
    setTaskType(TaskType.PERIOD);
    setStartTime(System.currentTimeMillis());
    setInterval(8 * 60 * 60 * 1000);//间隔八小时执行一次
    setAction("schedule_action_subscribe");
  }

  @Override
  public void execute() {
    SubscribeManager.getInstance().queryPurchaseState();
  }
}
