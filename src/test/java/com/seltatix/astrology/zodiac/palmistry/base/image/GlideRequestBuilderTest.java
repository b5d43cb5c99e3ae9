/*
 * Checks GlideProvider's request builder on freshly written PNG files. A request with a
 * placeholder, no animation and fitCenter shows the placeholder at once and then the scaled
 * bitmap. A cross-faded request ends with a TransitionDrawable. Each picture gets its own file
 * name, so neither request is answered from an earlier load of the other file.
 */
package com.seltatix.astrology.zodiac.palmistry.base.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.psychic.love.test.fortune.teller.R;
import com.seltatix.astrology.zodiac.palmistry.TestSupport;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideRequestBuilderTest {

    /** placeholder(int), dontAnimate(), fitCenter() and crossFade(true) on pictures not yet cached. */
    @Test
    public void namedOptionsLoadThePictureAsNamed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(app);
        // overrideOf(100) sets a 100 x 100 target, which fitCenter fills from the 10 x 10 picture.
        GlideProvider.with(app).load(redPicture(app, "first.png")).placeholder(R.drawable.ic_article_icon_placeholder)
                .dontAnimate().fitCenter().apply(RequestOptions.overrideOf(100)).into(view);
        // The placeholder is set during into(), before the decode finishes.
        Drawable placeholder = view.getDrawable();
        assertNotNull("placeholder while loading", placeholder);
        // Compares by identity, so the wait ends once the decoded picture replaces the
        // placeholder.
        TestSupport.waitFor(() -> view.getDrawable() != placeholder);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // fitCenter scales the 10 px picture up to the 100 px box
        assertEquals(100, shown.getWidth());
        // Point (50, 50) lies inside the scaled bitmap, and red there shows that the picture's own
        // pixels were drawn.
        assertEquals(Color.RED, shown.getPixel(50, 50));

        ImageView faded = new ImageView(app);
        GlideProvider.with(app).load(redPicture(app, "second.png")).crossFade(true)
                .apply(RequestOptions.overrideOf(100)).into(faded);
        // crossFade(true) ends in a TransitionDrawable, while the first request, with dontAnimate,
        // ends in a plain BitmapDrawable.
        TestSupport.waitFor(() -> faded.getDrawable() instanceof TransitionDrawable);
    }

    /**
     * Writes a 10 x 10 red PNG at quality 100 into the cache directory and returns its path for
     * load.
     */
    private static String redPicture(Application app, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
