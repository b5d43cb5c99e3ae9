/*
 * Drives a periodic device-info upload with one non-repeating alarm. start() gets the
 * AlarmManager, builds an explicit broadcast to AlarmStatisticReceiver with type 9999 and
 * schedules it. The receiver then calls reschedule(), which reuses the AlarmManager and
 * PendingIntent fields, so start() must have run on that instance first. The last upload time is
 * kept in DataManager and shared with StatisticManager.
 */
package com.seltatix.astrology.zodiac.palmistry.statistic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.data.sp.DataManager;

public class StatisticAlarm {
  public StatisticAlarm(Context context) {
    this.context = context;
  }

  private Context context;

  private static StatisticAlarm instance;

  /**
   * The first Context passed is kept; later calls ignore their argument unless it belongs to
   * another application (an application created again in the same process, a test host).
   */
  public static synchronized StatisticAlarm getInstance(Context context) {
    synchronized (StatisticAlarm.class) {
      if (instance == null
          || instance.context.getApplicationContext() != context.getApplicationContext()) {
        instance = new StatisticAlarm(context);
      }
    }
    return instance;
  }
  AlarmManager alarmManager;
  PendingIntent pendingIntent;
  Intent intent;
  public void start() {
    initAlarmManager();
    createAlarmIntent();
  }

  private void initAlarmManager() {
    alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
  }

  private void createAlarmIntent() {
    intent = new Intent(ALARM_STATISTIC_UPLOAD_ACTION);
    intent.setPackage(App.getContext().getPackageName());
    intent.setClass(context.getApplicationContext(), AlarmStatisticReceiver.class);
    intent.putExtra("key_statistic_type", 9999);
    // The fixed request code 111 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time,
    // so a repeated start() replaces the pending alarm instead of adding a second one.
    pendingIntent = PendingIntent.getBroadcast(context, 111, intent,
        PendingIntent.FLAG_UPDATE_CURRENT);
    scheduleNext(alarmManager, pendingIntent);
  }

  /**
   * Returns 0 when nothing was stored, which makes the first alarm due at once.
   */
  public static long getLastUploadTime() {
    return DataManager.getInstance()
        .getLong(SP_KEY_STATISTIC_LASTUPLOAD_TIME, 0L);
  }

  public static void setLastUploadTime(long time) {
    DataManager.getInstance().putLong(SP_KEY_STATISTIC_LASTUPLOAD_TIME, time);
  }

  private void scheduleNext(AlarmManager am, PendingIntent pendingIntent) {
    // Next upload is due 8 hours after the last one, or right away if that is past.
    long nextUploadTime = getLastUploadTime() + 28800000L;
    long now = System.currentTimeMillis();
    // Example: a last upload at 1,000,000 ms gives 29,800,000; if now is already later, the alarm
    // fires immediately.
    if (nextUploadTime <= now) {
      nextUploadTime = now;
    }
    // set() fires only once and RTC does not wake the device, so the receiver must call
    // reschedule() after each run.
    am.set(AlarmManager.RTC, nextUploadTime, pendingIntent);
  }

  public static final String ALARM_STATISTIC_UPLOAD_ACTION =
      "com.seltatix.astrology.zodiac.palmistry.STATISTIC";
  private static final String SP_KEY_STATISTIC_LASTUPLOAD_TIME =
      "key_statistic_lastupload_time";

  public void reschedule() {
    scheduleNext(alarmManager,pendingIntent);
  }
}
