/*
 * Checks the A/B assignment cycle under Robolectric. After app start an assignment is fetched and
 * stored under ab_sp_key. AbtestTask requests it again only when a first request exists and eight
 * hours have passed, and ServerTime keeps the first server time it records. Each test waits on the
 * stored string or on the server time through TestSupport.waitFor, which runs the main looper
 * while the request threads finish.
 */
package com.seltatix.astrology.zodiac.palmistry.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cpcphone.abtestcenter.AbtestCenterService;
import com.seltatix.astrology.zodiac.palmistry.TestSupport;
import com.seltatix.astrology.zodiac.palmistry.data.sp.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AbtestJobsTest {

    /**
     * 8 * 60 * 60 * 1000 = 28,800,000 ms, the window the task checks the last request time
     * against.
     */
    private static final long EIGHT_HOURS = 8 * 60 * 60 * 1000L;

    /**
     * Reads the stored assignment JSON; it is null before any request and after a test clears it.
     */
    private static String stored() {
        return DataManager.getInstance().getString("ab_sp_key", null);
    }

    @Test
    public void assignmentIsRequestedAfterStartAndStored() {
        // The buy channel reported at start makes the app request its A/B assignment.
        TestSupport.waitFor(() -> stored() != null);
        assertTrue(stored(), stored().contains("\"abtest_id\":738"));
        // The request time must be recent, within one minute of now.
        assertTrue(System.currentTimeMillis() - AbtestManager.getInstance().getLastRequestTime() < 60_000L);
        // The parsed assignment is reported with the statistic id, the entrance and the A/B id.
        assertTrue(AbtestCenterService.getReportsForTest().contains("105||[738]||[738]||[1]"));
    }

    @Test
    public void requestIsThrottledTo8HoursAndTheTaskWaitsForAFirstRequest() throws Exception {
        AbtestManager manager = AbtestManager.getInstance();
        TestSupport.waitFor(() -> stored() != null);

        // Never requested: the periodic task does nothing.
        manager.setLastRequestTime(-1);
        // Clearing the stored string lets the later assertNull show that the in-window run stored
        // nothing.
        DataManager.getInstance().putString("ab_sp_key", null);
        new AbtestTask().execute();
        assertEquals(-1, manager.getLastRequestTime());

        // Inside the 8 h window: no request.
        long recent = System.currentTimeMillis() - EIGHT_HOURS + 60_000L;
        manager.setLastRequestTime(recent);
        new AbtestTask().execute();
        // Gives a request, if one were started, 200 ms and a looper pass to store its result
        // before the checks.
        Thread.sleep(200);
        TestSupport.idle();
        assertEquals(recent, manager.getLastRequestTime());
        assertNull(stored());

        // Past the window: requested and stored again.
        manager.setLastRequestTime(System.currentTimeMillis() - EIGHT_HOURS - 1);
        new AbtestTask().execute();
        TestSupport.waitFor(() -> stored() != null);
        assertTrue(System.currentTimeMillis() - manager.getLastRequestTime() < 60_000L);
    }

    @Test
    public void firstServerTimeIsTakenFromTheServerAndKept() throws Exception {
        // Starts the backend server on PORT before the first-server-time request is made.
        TestSupport.server();
        long before = System.currentTimeMillis();
        ServerTime.initFirstServerTime();
        TestSupport.waitFor(() -> ServerTime.getServerTime(RuntimeEnvironment.getApplication()) > 0);
        long first = ServerTime.getFirstServerRunTime();
        // The recorded first run time must fall between the moment before the call and now.
        assertTrue(first >= before && first <= System.currentTimeMillis());

        // The 20 ms pause means a second reading would differ from the first if the second call
        // overwrote it.
        Thread.sleep(20);
        ServerTime.initFirstServerTime();
        TestSupport.idle();
        assertEquals(first, ServerTime.getFirstServerRunTime());
    }
}
