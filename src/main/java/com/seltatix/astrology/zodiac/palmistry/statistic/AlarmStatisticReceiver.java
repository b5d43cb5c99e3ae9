/*
 * Handles StatisticAlarm's broadcast: for its action with type 9999 it reports device info, saves
 * the current time as the last upload and sets the next alarm.
 */
package com.seltatix.astrology.zodiac.palmistry.statistic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmStatisticReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {

    Log.d("Statistic", "onReceive");

    String action = intent.getAction();
    if (!StatisticAlarm.ALARM_STATISTIC_UPLOAD_ACTION.equals(action)) {
      return;
    }
    int statisticType = intent.getIntExtra("key_statistic_type", 0);
    if (statisticType == 0) {
      return;
    }
    if (statisticType == 9999) {
      // Errors are swallowed so the time is still saved and the alarm still rescheduled; otherwise
      // one failure would end the chain of alarms.
      try {
        StatisticManager.getInstance().reportDeviceInfo();
      } catch (Exception e) {
      }
      StatisticAlarm.setLastUploadTime(System.currentTimeMillis());
      StatisticAlarm.getInstance(context).reschedule();
    }
  }
}
