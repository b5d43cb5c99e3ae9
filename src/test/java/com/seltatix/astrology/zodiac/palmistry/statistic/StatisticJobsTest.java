/*
 * Checks statistic reporting from the app's start onward. StatisticReporter builders become
 * protocol lines that StatsAgent records. StatisticManager.init and an alarm upload device info no
 * more than once every eight hours. The tests rely on what Robolectric's start of App already did,
 * namely the first device-info upload and the scheduled alarm, and read StatsAgent's log of
 * uploaded lines.
 */
package com.seltatix.astrology.zodiac.palmistry.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cs.stats.StatsAgent;
import com.seltatix.astrology.zodiac.palmistry.TestSupport;
import com.seltatix.astrology.zodiac.palmistry.app.App;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class StatisticJobsTest {

    private static final long EIGHT_HOURS = 8 * 60 * 60 * 1000L;

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    private static long basicLines() {
        // Counts only device-info lines, which begin with basic||, so other statistics in the log
        // do not change the counts.
        return StatsAgent.getUploadedLinesForTest().stream().filter(l -> l.startsWith("basic||")).count();
    }

    @Test
    public void linesReachTheStatsAgentByProtocol() {
        StatsAgent.clearUploadedLinesForTest();
        // Four builders are sent with first arguments 59, 101, 103 and 60, but only three lines
        // come out, none of them from the builder made with 60.
        StatisticReporter reporter = App.initRefWatcher().getStatistics();
        reporter.newBuilder(59, 0).withStatisticsObject("obj59").withOperationCode("c59").withEntrance("4").build().sendStatistic();
        reporter.newBuilder(101, 7).withStatisticsObject("obj101").withOperationCode("c101").build().sendStatistic();
        reporter.newBuilder(103, 8).withStatisticsObject("obj103").withOperationCode("c103").build().sendStatistic();
        reporter.newBuilder(60, 9).withStatisticsObject("obj60").build().sendStatistic();
        List<String> lines = StatsAgent.getUploadedLinesForTest();
        assertEquals(3, lines.size());
        // The 59 line holds fields that change from run to run, so only fixed pieces are checked:
        // object and code followed by -1, and entrance 4 followed by two -1 fields.
        assertTrue(lines.get(0), lines.get(0).startsWith("59||") && lines.get(0).contains("||obj59||c59||-1||")
                && lines.get(0).contains("||4||-1||-1||"));
        // The 101 and 103 lines start with the second builder argument, 7 and 8, then the object
        // and code, then -1 for each unset field. The 103 line has one more field than the 101
        // line.
        assertEquals("7||obj101||c101||-1||-1||-1||-1||-1||-1", lines.get(1));
        assertEquals("8||obj103||c103||-1||-1||-1||-1||-1||-1||-1", lines.get(2));
    }

    @Test
    public void deviceInfoIsUploadedAtStartWhenDueAndNotAgainWithin8Hours() {
        // The app's start found no earlier upload: it uploaded and stored the time.
        long last = StatisticAlarm.getLastUploadTime();
        // The stored time lies within a minute of now, so the upload happened during this test's
        // app start.
        assertTrue(System.currentTimeMillis() - last < 60_000L);
        assertTrue(basicLines() >= 1);
        assertTrue(StatsAgent.getUploadedLinesForTest().stream()
                .anyMatch(l -> l.startsWith("basic||") && l.contains("||false||false||-1||")));

        StatsAgent.clearUploadedLinesForTest();
        // Calling init again right after start finds a recent upload time and uploads nothing.
        StatisticManager.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals(0, basicLines());

        // Moves the last upload one second past the eight-hour window, so init is due again and
        // uploads exactly one line.
        StatisticAlarm.setLastUploadTime(System.currentTimeMillis() - EIGHT_HOURS - 1000);
        StatisticManager.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals(1, basicLines());
    }

    @Test
    public void alarmUploadsAndReschedules8HoursAhead() throws Exception {
        TestSupport.idle(); // the buy-channel SDK's upload callback of the start
        ShadowAlarmManager.ScheduledAlarm alarm = TestSupport.scheduledAlarm(StatisticAlarm.ALARM_STATISTIC_UPLOAD_ACTION);
        assertNotNull("statistic alarm not set at start", alarm);
        // The trigger is exactly eight hours after the stored last upload, not eight hours from
        // now.
        assertEquals(StatisticAlarm.getLastUploadTime() + EIGHT_HOURS, alarm.getTriggerAtMs());

        // The alarm fires long after the last upload.
        StatisticAlarm.setLastUploadTime(System.currentTimeMillis() - 2 * EIGHT_HOURS);
        StatsAgent.clearUploadedLinesForTest();
        long before = System.currentTimeMillis();
        // Sending the alarm's PendingIntent delivers it as the system would; idle lets the work it
        // starts finish before the checks.
        alarm.operation.send();
        TestSupport.idle();
        assertEquals(1, basicLines());
        // before is taken ahead of the send, so both the new upload time and the new trigger have
        // a lower bound: the next alarm is at least eight hours after the firing.
        assertTrue(StatisticAlarm.getLastUploadTime() >= before);
        assertTrue(TestSupport.scheduledAlarm(StatisticAlarm.ALARM_STATISTIC_UPLOAD_ACTION).getTriggerAtMs() >= before + EIGHT_HOURS);
    }
}
