package com.seltatix.astrology.zodiac.palmistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.psychic.love.test.fortune.teller.R;
import com.seltatix.astrology.zodiac.palmistry.ui.home.HomeFragment;
import com.seltatix.astrology.zodiac.palmistry.ui.main.LaunchActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.main.MainActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.subscribe.ExitDialog;
import com.seltatix.astrology.zodiac.palmistry.ui.subscribe.SubscribeActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.subscribe.VipFlagUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The start command (README): the stand-in server runs, App starts, the launcher goes through the
 * first-start paywall (closed as a user does) to MainActivity, the first-run guide is confirmed,
 * and the home tab's screen is written to target/screenshot-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void launcherLandsOnHomeTab() throws Exception {
        try {
            TestSupport.server();
        } catch (BindException e) {
            // The stand-in of another Robolectric sandbox (tests of another @Config/@GraphicsMode
            // load their own StandInServer class) already serves the port.
        }
        assertFalse(VipFlagUtil.hasVipFlag());

        // The launcher: a first start of an unpaid user is intercepted by the startup paywall.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(launch.isFinishing());
        Intent paywall = shadowOf(launch).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals(1, paywall.getIntExtra("entrance", 0));

        // Closed the way a user does: the close button, then the exit dialog's close.
        SubscribeActivity subscribe = Robolectric.buildActivity(SubscribeActivity.class, paywall).setup().get();
        subscribe.findViewById(R.id.close_iv).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog);
        exit.findViewById(R.id.close_tv).performClick();
        assertTrue(subscribe.isFinishing());
        Intent main = shadowOf(subscribe).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TestSupport.idle();
        // The first-run guide shows once: confirm it.
        DialogFragment guide = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("guide");
        assertNotNull(guide);
        guide.getDialog().findViewById(R.id.btn_confirm).performClick();
        TestSupport.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("guide") == null);

        // The home tab is the selected item and its fragment is the visible one in fl_container.
        BottomNavigationView tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(R.id.menu_item_home, tabs.getSelectedItemId());
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null && f.getView().getParent() == activity.findViewById(R.id.fl_container)) {
                shown = f;
            }
        }
        assertTrue(shown instanceof HomeFragment);
        // Let the home tab's own loading settle before the picture.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            TestSupport.idle();
            Thread.sleep(50);
        }

        File png = new File(projectRoot(), "target/screenshot-home.png");
        png.getParentFile().mkdirs();
        writeScreenshot(activity, png);
        System.out.println("screenshot: " + png.getPath());
    }

    /** The project's root, the folder holding src/main/AndroidManifest.xml, whether Maven runs from it or from the app module. */
    private static File projectRoot() {
        File dir = new File("").getAbsoluteFile();
        for (File d = dir; d != null; d = d.getParentFile()) {
            if (new File(d, "src/main/AndroidManifest.xml").exists()) {
                return d;
            }
        }
        return dir;
    }

    private static void writeScreenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
