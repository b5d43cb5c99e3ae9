package com.seltatix.astrology.zodiac.palmistry.base.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs SchedulerTasks through AlarmManager: each task gets a broadcast alarm to SchedulerReceiver
 * with the task's action, at its start time; when it fires the receiver runs the task and a PERIOD
 * task is set again one interval later. A task whose action is already registered is not added a
 * second time.
 */
public class SchedulerManager {

    private static volatile SchedulerManager instance;

    private final Context context;
    private final Map<String, SchedulerTask> tasks = new HashMap<>();

    private SchedulerManager(Context context) {
        this.context = context;
    }

    /**
     * The manager of the application of the context. An application created again in the same
     * process (a test host) gets a new, empty manager.
     */
    public static SchedulerManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SchedulerManager current = instance;
        if (current == null || current.context != app) {
            synchronized (SchedulerManager.class) {
                current = instance;
                if (current == null || current.context != app) {
                    current = new SchedulerManager(app);
                    instance = current;
                }
            }
        }
        return current;
    }

    /**
     * Registers the task and sets its alarm at its start time (a start time already past fires
     * at once). Returns false, changing nothing, when a task with the same action is registered.
     */
    public synchronized boolean addTask(SchedulerTask task) {
        if (tasks.containsKey(task.getAction())) {
            return false;
        }
        tasks.put(task.getAction(), task);
        schedule(task, task.getStartTime());
        return true;
    }

    public synchronized SchedulerTask getTask(String action) {
        return tasks.get(action);
    }

    /**
     * Called by SchedulerReceiver when the alarm of the action fires: runs the task, then sets a
     * PERIOD task again one interval from now; a ONCE task is unregistered. An action with no
     * task does nothing.
     */
    void onAlarm(String action) {
        SchedulerTask task;
        synchronized (this) {
            task = tasks.get(action);
            if (task == null) {
                return;
            }
            if (task.getTaskType() == SchedulerTask.TaskType.PERIOD && task.getInterval() > 0) {
                schedule(task, System.currentTimeMillis() + task.getInterval());
            } else {
                tasks.remove(action);
            }
        }
        task.execute();
    }

    private void schedule(SchedulerTask task, long triggerAtMillis) {
        getAlarmManager().set(AlarmManager.RTC, triggerAtMillis, createPendingIntent(task.getAction()));
    }

    private PendingIntent createPendingIntent(String action) {
        Intent intent = new Intent(context, SchedulerReceiver.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
