package com.seltatix.astrology.zodiac.palmistry;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.cs.bd.subscribe.SubscribeSdk;
import com.cs.stats.StatsAgent;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.data.PredictDB;
import com.seltatix.astrology.zodiac.palmistry.ui.subscribe.SubscribeManager;
import com.seltatix.astrology.zodiac.palmistry.ui.subscribe.VipFlagUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import javax.imageio.ImageIO;

import standin.StandInServer;

/**
 * Shared helpers of the Robolectric tests: the stand-in server, the main looper, waiting for work
 * on Rx threads, a subscriber made through the billing stand-in, and the AWS upload service.
 */
public final class TestSupport {

    public static final int PORT = 8090;

    private TestSupport() {
    }

    /** Starts the stand-in server of the app's backends on the port the app's settings name. */
    public static StandInServer server() throws IOException {
        return StandInServer.start(PORT);
    }

    /** The alarm last set for this action, or null. */
    public static ShadowAlarmManager.ScheduledAlarm scheduledAlarm(String action) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.ScheduledAlarm found = null;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (a.operation != null && action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                found = a;
            }
        }
        return found;
    }

    /** A skin-toned oval at (60, 50), 80 x 110, on a blue background, 200 x 240, as JPEG in the app's files. */
    public static File facePhoto(String name) throws IOException {
        BufferedImage img = new BufferedImage(200, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(40, 60, 140));
        g.fillRect(0, 0, 200, 240);
        g.setColor(new Color(224, 172, 138));
        g.fillOval(60, 50, 80, 110);
        g.dispose();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        ImageIO.write(img, "jpg", file);
        return file;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 15 s, while other threads work. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            runStartedServices();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /**
     * Makes the user a subscriber the way the app learns of it: the billing stand-in holds a
     * purchase that this test registered, and the app's purchase query sets the VIP flag.
     */
    public static void subscribe() {
        SubscribeSdk.registerPurchaseForTest("com.psychic.love.test.fortune.teller.m1");
        SubscribeManager.getInstance().queryPurchaseState();
        waitFor(VipFlagUtil::hasVipFlag);
    }

    /** Forgets the purchases and statistics lines that the stand-ins keep across tests. */
    public static void reset() {
        SubscribeSdk.clearPurchasesForTest();
        StatsAgent.clearUploadedLinesForTest();
    }

    /** Runs the services the app started (TransferUtility's upload service): Robolectric only records them. */
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (TransferService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(TransferService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    /** Runs work off the main thread, as Room demands, and hands back its result. */
    public static <T> T onWorker(Callable<T> work) {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(work).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            worker.shutdown();
        }
    }

    /** Renames a PredictDB table: away, the app's stored data there can't be read; back, it can. */
    public static void renameTable(String from, String to) {
        onWorker(() -> {
            PredictDB.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase()
                    .execSQL("ALTER TABLE " + from + " RENAME TO " + to);
            return null;
        });
    }

    /**
     * Closes and forgets PredictDB's static instance, which outlives a test's files: the next use
     * opens a fresh predict.db, as on a new install.
     */
    public static void freshDatabase() throws Exception {
        Field instance = PredictDB.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        PredictDB db = (PredictDB) instance.get(null);
        if (db != null) {
            db.close();
            instance.set(null, null);
        }
    }
}
