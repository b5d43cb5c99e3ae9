/*
 * Checks SchedulerManager against Robolectric's shadow AlarmManager. App start registers one alarm
 * for each periodic action, and addTask rejects a second task with the same action. Firing an
 * alarm runs the task once and sets the next alarm one interval after the run. alarmsOf picks out
 * recorded alarms by the action of the intent saved in their PendingIntent, and CountingTask
 * counts its runs.
 */
package com.seltatix.astrology.zodiac.palmistry.base.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.seltatix.astrology.zodiac.palmistry.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class SchedulerManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow records every alarm that is set, so tests can read trigger times and fire alarms
     * by hand.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    private List<ScheduledAlarm> alarmsOf(String action) {
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // Matches the action of the intent wrapped by the alarm's PendingIntent.
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                found.add(a);
            }
        }
        return found;
    }

    private static class CountingTask extends SchedulerTask {
        /**
         * Counts calls to execute, so a test can tell whether, and how often, the scheduler ran
         * this instance.
         */
        int runs;

        CountingTask(String action, long start, long interval) {
            setTaskType(TaskType.PERIOD);
            setStartTime(start);
            setInterval(interval);
            setAction(action);
        }

        @Override
        public void execute() {
            runs++;
        }
    }

    @Test
    public void appStartRegistersItsPeriodicTasksAtStartTime() {
        for (String action : new String[]{"schedule_action_abtest", "schedule_action_subscribe",
                "schedule_action_quizzes", "schedule_action_article"}) {
            List<ScheduledAlarm> found = alarmsOf(action);
            assertEquals(action, 1, found.size());
            // Each trigger time is at or before now, so every task is due at once.
            assertTrue(action, found.get(0).getTriggerAtMs() <= System.currentTimeMillis());
        }
    }

    @Test
    public void taskRunsAtStartThenEveryIntervalAndIsNotAddedTwice() {
        SchedulerManager manager = SchedulerManager.getInstance(app);
        long start = System.currentTimeMillis() + 60_000L;
        CountingTask task = new CountingTask("test_action", start, 3_600_000L);
        assertTrue(manager.addTask(task));
        // Same action with a different start and interval; addTask refuses it, so the first task's
        // settings stay in force.
        CountingTask again = new CountingTask("test_action", start + 5, 10L);
        assertFalse(manager.addTask(again));

        List<ScheduledAlarm> first = alarmsOf("test_action");
        assertEquals(1, first.size());
        // The first alarm is set exactly at the given start, 60 s ahead.
        assertEquals(start, first.get(0).getTriggerAtMs());
        assertEquals(0, task.runs);

        // The alarm goes off: SchedulerReceiver (from the manifest) runs the task and sets the next alarm.
        long before = System.currentTimeMillis();
        alarms.fireAlarm(first.get(0));
        TestSupport.idle();
        long after = System.currentTimeMillis();
        assertEquals(1, task.runs);
        // The rejected duplicate never runs, even though it shares the action.
        assertEquals(0, again.runs);
        List<ScheduledAlarm> next = alarmsOf("test_action");
        assertEquals(1, next.size());
        long trigger = next.get(0).getTriggerAtMs();
        // Example: fired at 1,000,000 ms, the next alarm lands at 4,600,000 ms, one 3,600,000 ms
        // interval after the run rather than after the start.
        assertTrue(trigger >= before + 3_600_000L && trigger <= after + 3_600_000L);

        alarms.fireAlarm(next.get(0));
        TestSupport.idle();
        // The rescheduled alarm works the same way and brings the count to 2.
        assertEquals(2, task.runs);
    }
}
