package com.seltatix.astrology.zodiac.palmistry.base.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives SchedulerManager's alarms (declared in the manifest) and runs the task of the
 * intent's action.
 */
public class SchedulerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SchedulerManager.getInstance(context).onAlarm(intent.getAction());
    }
}
