/*
 * Exercises the mine tab of MainActivity under Robolectric: choosing a birthday from a wheel
 * popup, the subscribe entry, and changing the avatar from the album through the crop screen. Taps
 * go to real views and popups, and the main looper's clock is advanced by hand so that delayed
 * work runs. openMineTab and later are also called from the history tests.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.psychic.love.test.fortune.teller.R;
import com.seltatix.astrology.zodiac.palmistry.TestSupport;
import com.seltatix.astrology.zodiac.palmistry.data.sp.DataManager;
import com.seltatix.astrology.zodiac.palmistry.ui.main.MainActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.birth.BirthUtils;

import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.AvatarActivity;
import com.seltatix.astrology.zodiac.palmistry.ui.mine.child.avatar.AvatarDataManager;
import com.seltatix.astrology.zodiac.palmistry.ui.subscribe.SubscribeActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    public static MainActivity openMineTab() {
        // Selecting the item runs the same listener as a tap, and idling lets the mine fragment
        // attach and lay out before its views are looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.tab_layout);
        nav.setSelectedItemId(R.id.menu_item_mine);
        TestSupport.idle();
        return main;
    }

    public static void drawFrame(View view) {
        // Draws the view once into an offscreen bitmap of its own size; the view must already be
        // laid out, since createBitmap rejects a zero width or height.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The colour, after the avatar's JPEG (quality 50) round trip. */
    static boolean isColour(int pixel, int colour) {
        // Each channel must be within 59 of the target: a pixel of (230, 20, 10) counts as red
        // (255, 0, 0), with gaps of 25, 20 and 10.
        return Math.abs(Color.red(pixel) - Color.red(colour)) < 60 && Math.abs(Color.green(pixel) - Color.green(colour)) < 60
                && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 60;
    }

    public static void later(long ms) {
        // Moves the main looper's clock forward by ms and runs every task that falls due, so
        // posted and delayed work completes without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void birthdayPickedOnTheWheelIsShownAndPicksTheFortune() {
        MainActivity main = openMineTab();
        TextView birthday = main.findViewById(R.id.mine_tv_birthday);
        assertEquals("Choose your birthday", birthday.getText().toString());

        later(600);
        birthday.performClick();
        later(200);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        content.findViewById(R.id.mine_select_birth_confirm_btn).performClick();
        TestSupport.idle();

        // with no saved birthday the wheel starts at the first entry
        assertEquals(0, BirthUtils.getBirth());
        assertEquals("Mar 21  \u2013  Apr 19", birthday.getText().toString());
        // Picking a birthday also stores fortune data under key_fortune_data.
        assertNotNull(DataManager.getInstance().getString("key_fortune_data", null));
    }

    @Test
    public void subscribeEntryOpensThePaywallAndHidesForASubscriber() {
        MainActivity main = openMineTab();
        View subscribe = main.findViewById(R.id.mine_subscribe_btn);
        assertEquals(View.VISIBLE, subscribe.getVisibility());
        later(600);
        subscribe.performClick();
        TestSupport.idle();
        Intent paywall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), paywall.getComponent().getClassName());
        // The mine tab's entry passes entrance 8, where the startup paywall passes 1.
        assertEquals(8, paywall.getIntExtra("entrance", 0));

        TestSupport.subscribe();
        BottomNavigationView nav = main.findViewById(R.id.tab_layout);
        // Switching away and back makes the mine tab show again after the subscription, and by
        // then the entry is gone.
        nav.setSelectedItemId(R.id.menu_item_home);
        nav.setSelectedItemId(R.id.menu_item_mine);
        TestSupport.idle();
        assertEquals(View.GONE, subscribe.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromGalleryIsCroppedSavedAndShown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.android.gallery";
        gallery.activityInfo.name = "com.android.gallery.Pick";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
        MainActivity main = openMineTab();
        changeAvatarFromAlbum(main, Color.RED, Uri.parse("content://media/external/images/media/7"));
        // a second change in the same run crops, saves and shows its own picture, not the first one
        changeAvatarFromAlbum(main, Color.BLUE, Uri.parse("content://media/external/images/media/8"));
    }

    private static void changeAvatarFromAlbum(MainActivity main, int colour, Uri picked) throws Exception {
        // A 640 by 480 picture of one colour, PNG-encoded, is what the content resolver returns
        // for the picked uri.
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));

        later(600);
        main.findViewById(R.id.mine_iv_avatar).performClick();
        later(200);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.mine_ll_select_from_album).performClick();
        TestSupport.idle();
        // The album item starts a pick for a result; answering it with RESULT_OK and the uri as
        // data hands the picture to the mine screen.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        TestSupport.idle();

        // The mine screen then starts AvatarActivity for a result; the test builds that activity
        // from this very intent to run the crop.
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AvatarActivity.class.getName(), crop.intent.getComponent().getClassName());
        AvatarActivity avatar = Robolectric.buildActivity(AvatarActivity.class, crop.intent).setup().get();
        ImageView photo = avatar.findViewById(R.id.avatar_crop_img);
        // The crop image holds a TransitionDrawable once the picture has loaded, and polling waits
        // for that.
        TestSupport.waitFor(() -> photo.getDrawable() instanceof TransitionDrawable);
        drawFrame(photo); // the screen draws the loaded picture, which starts its fade-in
        later(600);
        avatar.findViewById(R.id.btn_avatar_crop).performClick();
        TestSupport.waitFor(avatar::isFinishing);
        // The crop screen finishes with result code 110 and writes the cropped picture to the
        // avatar path.
        assertEquals(110, shadowOf(avatar).getResultCode());
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(AvatarDataManager.getAvatarPath()));
        assertEquals(160, saved.getWidth()); // centre square of the 320 px wide view, halved
        // (80, 80) is the middle of the 160-pixel square.
        assertTrue(isColour(saved.getPixel(80, 80), colour));

        // The crop's result goes back to the mine screen, which is polled until the avatar's
        // TransitionDrawable has a new layer 1 with the expected colour at its centre; for the
        // blue change, the earlier red picture fails that check.
        shadowOf(main).receiveResult(crop.intent, 110, shadowOf(avatar).getResultIntent());
        ImageView shown = main.findViewById(R.id.mine_iv_avatar);
        TestSupport.waitFor(() -> {
            if (!(shown.getDrawable() instanceof TransitionDrawable)) {
                return false;
            }
            Bitmap circle = ((BitmapDrawable) ((TransitionDrawable) shown.getDrawable()).getDrawable(1)).getBitmap();
            return isColour(circle.getPixel(circle.getWidth() / 2, circle.getHeight() / 2), colour);
        });
    }
}
