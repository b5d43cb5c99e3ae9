/*
 * Draws a heart from a parametric curve and a wave region whose level follows percent, combined
 * through three 500x500 offscreen bitmaps with Porter-Duff modes. The size is set in onMeasure,
 * and the gradients are rebuilt from it in onSizeChanged. Each onDraw rebuilds the heart path,
 * moves the wave offset one step, draws the yellow highlight heart and the gradient wave onto the
 * view, and then draws the heart layer on top. setPercent only stores the value; it is used on the
 * next draw.
 */
package com.seltatix.astrology.zodiac.palmistry.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.psychic.love.test.fortune.teller.R;

/**
 * love percent view
 * Draw heart shape
 * Draw wave shape at different percentages
 */

public class LoveView extends View {

    private Path heartPath;
    private Paint highlightPaint;
    private Paint maskPaint;
    private Paint gradientPaint;
    private Path wavePath;
    private Canvas layerCanvas;
    private Bitmap layerBitmap;
    private Canvas highlightCanvas;
    private Canvas waveCanvas;
    private Bitmap highlightBitmap;
    private Bitmap waveBitmap;

    /**
     * Fill level from 0 to 100; 0 puts the wave at the bottom and 100 at the top.
     */
    private int percent;
    private float amplitude = 10f;
    private float strokeWidth;
    private int[] fillColors = new int[2];
    private int[] strokeColors = new int[3];
    private Paint strokePaint, fillPaint;
    private int viewWidth;
    private int viewHeight;
    /**
     * Horizontal shift of the wave curve's control points. It moves by one per draw, and
     * waveReversing sets the direction.
     */
    private int waveOffset;
    private int waveY;
    private boolean waveReversing;

    public LoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }

    public LoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs);
    }

    private void initPaints(Context context, AttributeSet attrs) {
        // A software layer is set so the SRC_IN transfer modes combine against real alpha in the
        // view's own bitmap.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        TypedArray tArray = context.obtainStyledAttributes(attrs,
                                                           R.styleable.LoveView);
        // The indexes follow the attribute order in the LoveView styleable. Fill colors default to
        // opaque red, and stroke colors and width default to 0.
        amplitude = tArray.getFloat(2, 10);
        strokeWidth = tArray.getDimension(6, 0);
        fillColors[0] = tArray.getColor(1, 0xffff0000);
        fillColors[1] = tArray.getColor(0, 0xffff0000);
        strokeColors[0] = tArray.getColor(5, 0);
        strokeColors[1] = tArray.getColor(4, 0);
        strokeColors[2] = tArray.getColor(3, 0);
        tArray.recycle();

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(Color.YELLOW);

        heartPath = new Path();

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.WHITE);
        // SRC_IN keeps only pixels where the layer is already drawn, so the wave path turns the
        // part of the filled heart under the wave white and leaves empty areas empty.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStyle(Paint.Style.FILL);

        wavePath = new Path();
        // All three buffers have a fixed size of 500x500, so anything drawn beyond that size is
        // cut off.
        layerBitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layerBitmap);

        highlightBitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        highlightCanvas = new Canvas(highlightBitmap);

        waveBitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        waveCanvas = new Canvas(waveBitmap);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        final int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (wSpecMode != MeasureSpec.UNSPECIFIED) {
            // Uses 1/1.3 of an exact or at-most size: 390 gives 300. Unspecified keeps the
            // previous value, which starts at 0.
            viewWidth = (int) (wSpecSize / 1.3);
        }

        if (hSpecMode != MeasureSpec.UNSPECIFIED) {
            viewHeight = (int) (hSpecSize / 1.3);
        }
        // The measured height equals viewHeight, which also becomes the starting wave level, the
        // bottom.
        waveY = viewHeight;
        setMeasuredDimension(viewWidth, waveY);
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fill and wave gradients run from the bottom-left to the top-right, and the stroke
        // gradient runs top to bottom. They depend on the measured size, so they are rebuilt here.
        Shader gradient = new LinearGradient(0, getMeasuredHeight(), getMeasuredWidth(), 0, fillColors, null,
                                                   Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);

        gradient = new LinearGradient(0, getMeasuredHeight(), getMeasuredWidth(), 0, new int[] {
            Color.parseColor("#ff008f"), Color.parseColor("#ffd48f")
        }, null, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);

        gradient = new LinearGradient(0, 0, 0, getMeasuredHeight(), strokeColors, null, Shader.TileMode.CLAMP);
        strokePaint.setShader(gradient);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerX = getMeasuredWidth() / 2;
        int centerY = getMeasuredHeight() / 2;

        heartPath.reset();
        heartPath.moveTo(centerX, centerY);
        // x = 16 sin³t and y = 13 cos t − 5 cos 2t − 2 cos 3t − cos 4t form the heart, sampled
        // about 62,832 times. With amplitude 10 the width is 32 × 10 = 320 px, and subtracting
        // from the center flips it so the point is at the bottom.
        for (double t = 0; t < 2 * Math.PI; t += 0.0001) {
            float x = (float) (16 * Math.sin(t) * Math.sin(t) * Math.sin(t));
            float y = (float) (13 * Math.cos(t) - 5 * Math.cos(2 * t) - 2 * Math.cos(3 * t) - Math.cos(4 * t));
            // Scale
            x *= amplitude;
            y *= amplitude;

            x = centerX - x;
            y = centerY - y;

            // At t = 0, sin t is 0, so the first point lands exactly on the center column and
            // starts a fresh subpath there instead of drawing a line from the initial moveTo.
            if (x == getMeasuredWidth() / 2) {
                heartPath.moveTo(x, y);
            } else {
                heartPath.lineTo(x, y);
            }
        }

        /*** 波浪移动 **/
        if (waveOffset > 50) {
            waveReversing = true;
        } else if (waveOffset < 0) {
            waveReversing = false;
        }

        // The offset climbs to 51, then turns and falls to −1, so it swings between −1 and 51.
        if (waveReversing) {
            waveOffset--;
        } else {
            waveOffset++;
        }

        wavePath.reset();
        // Example: percent 30 with viewHeight 300 puts the wave at y = 0.7 × 300 = 210.
        waveY = (int) ((1 - percent / 100F) * viewHeight);
        wavePath.moveTo(0, waveY);
        // Both control points sit at x = 100 + 2·offset, from 98 to 202, one 50 px below and one
        // 50 px above the level, so the S-curve's crest slides sideways as the offset swings.
        wavePath.cubicTo(100 + 2 * waveOffset, waveY + 50, 100 + 2 * waveOffset, waveY - 50, viewWidth, waveY);
        // Closing along the bottom edge makes the path the whole area under the wave.
        wavePath.lineTo(viewWidth, viewHeight);
        wavePath.lineTo(0, viewHeight);
        wavePath.close();

        //清空画布
        layerBitmap.eraseColor(Color.TRANSPARENT);
        // The order matters: the heart fill comes first, then the wave is masked into it with
        // SRC_IN, then the outline is drawn on top.
        layerCanvas.drawPath(heartPath, fillPaint);
        layerCanvas.drawPath(wavePath, maskPaint);
        layerCanvas.drawPath(heartPath, strokePaint);
        highlightCanvas.drawPath(heartPath, highlightPaint);
        // The yellow heart reaches the view first and gives the wave's SRC_IN draw the pixels it
        // is kept within.
        canvas.drawBitmap(highlightBitmap, 0, 0, highlightPaint);

        // The wave buffer is cleared and redrawn plainly each frame, so a lower percent leaves no
        // earlier fill behind; only its draw onto the view uses SRC_IN.
        waveBitmap.eraseColor(Color.TRANSPARENT);
        gradientPaint.setXfermode(null);
        waveCanvas.drawPath(wavePath, gradientPaint);
        gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(waveBitmap, 0, 0, gradientPaint);

        // The heart layer is drawn last with normal blending, over the highlight and the wave.
        canvas.drawBitmap(layerBitmap, 0, 0, null);
    }

    /**
     * Set the percentage
     *
     * @param percent Percentage of integers
     */
    public void setPercent(int percent) {
        this.percent = percent;
    }
}
