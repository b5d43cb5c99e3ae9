/*
 * Renders two custom views into bitmaps and checks single pixels: LoveView's heart fill, stroke
 * and wave level, and ArticleImageView's curved bottom clip. Each view is built from a Robolectric
 * attribute set, then measured, laid out and drawn by the draw helper. The NATIVE graphics mode is
 * what gives the bitmaps real drawn pixels to read.
 */
package com.seltatix.astrology.zodiac.palmistry.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.psychic.love.test.fortune.teller.R;
import com.seltatix.astrology.zodiac.palmistry.base.utils.DensityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static Bitmap draw(View view, int widthSpec, int heightSpec, int width, int height) {
        view.measure(widthSpec, heightSpec);
        // Layout uses the given size whatever measure produced, so the view is drawn at width by
        // height even when the spec says otherwise.
        view.layout(0, 0, width, height);
        // A new ARGB_8888 bitmap starts fully transparent, so any pixel the view leaves alone
        // reads Color.TRANSPARENT.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void loveViewDrawsItsHeartFromItsAttributesWithTheWaveAtThePercent() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fillStartColor, "#ff00ff00")
                .addAttribute(R.attr.fillEndColor, "#ff0000ff")
                .addAttribute(R.attr.heartWaveAmplitude, "5")
                .addAttribute(R.attr.strokeTopColor, "#ffff0000")
                .addAttribute(R.attr.strokeMiddleColor, "#ffff0000")
                .addAttribute(R.attr.strokeBottomColor, "#ffff0000")
                .addAttribute(R.attr.strokeWidthSize, "6px")
                .build();
        LoveView view = new LoveView(app, attrs);
        view.setPercent(50);
        int exactly390 = View.MeasureSpec.makeMeasureSpec(390, View.MeasureSpec.EXACTLY);
        Bitmap bitmap = draw(view, exactly390, exactly390, 300, 300);
        // The spec is exactly 390, yet the measured width is 300, so LoveView's own measuring sets
        // its size here rather than the spec.
        assertEquals(300, view.getMeasuredWidth());

        // Heart 32 * 5 px wide around (150, 150); above the wave its fill runs from the start colour
        // (bottom left) to the end colour (top right); below the wave (y 150) it is white.
        int lowerLeft = bitmap.getPixel(125, 145);
        int upperRight = bitmap.getPixel(175, 135);
        assertTrue(Color.green(lowerLeft) > Color.blue(lowerLeft) && Color.blue(upperRight) > Color.green(upperRight));
        assertEquals(Color.WHITE, bitmap.getPixel(150, 200));
        assertEquals(Color.RED, bitmap.getPixel(67, 130));          // 6 px stroke on the left edge
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(250, 150)); // outside a heart of amplitude 5

        // With a see-through fill the wave shows inside the heart; lowered, it leaves no fill above.
        LoveView clear = new LoveView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fillStartColor, "#00000000")
                .addAttribute(R.attr.fillEndColor, "#00000000")
                .addAttribute(R.attr.heartWaveAmplitude, "5").build());
        clear.setPercent(80);
        // At 50 the wave sat at y 150; at 80 it rises above the centre, so (150, 150) lies in the
        // opaque wave even though the fill is clear, and at 20 it drops below, leaving the centre
        // transparent.
        assertEquals(255, Color.alpha(draw(clear, exactly390, exactly390, 300, 300).getPixel(150, 150)));
        clear.setPercent(20);
        assertEquals(Color.TRANSPARENT, draw(clear, exactly390, exactly390, 300, 300).getPixel(150, 150));
    }

    @Test
    public void articleImageViewClipsACurvedBottom() {
        ArticleImageView view = new ArticleImageView(app, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.src, "#ffff0000").build());
        int exact = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        int exactH = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        Bitmap bitmap = draw(view, exact, exactH, 200, 300);
        // The arc follows screen density through dp2px, so expected rows are computed from it: if
        // it gives 40 px, the left edge ends at row 300 - 20 = 280 and the right edge at 300 - 80
        // = 220.
        int arc = DensityUtils.dp2px(40F);
        // The left edge ends arc / 2 above the bottom, the right edge 2 * arc above it.
        assertEquals(Color.RED, bitmap.getPixel(2, 10));
        // Probes sit 3 px on either side of each edge end, so they land clearly inside or outside
        // the clip.
        assertEquals(Color.RED, bitmap.getPixel(1, 300 - arc / 2 - 3));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(1, 300 - arc / 2 + 3));
        assertEquals(Color.RED, bitmap.getPixel(198, 300 - 2 * arc - 3));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(198, 300 - 2 * arc + 3));
        // The bottom row is cut away in the middle as well, so the curve spans the whole width.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(100, 299));
    }
}
