/*
 * Draws the whole chart in onDraw from the axis map alone. It centres a square area inside the
 * padding and keeps a band of twice the text size outside it for the names. It then strokes LEVELS
 * rings and the spokes, fills and outlines the value polygon, and writes the names. Every vertex
 * comes from addVertex, which reuses one Path and places axis i at i times 360/count degrees,
 * clockwise from straight up.
 */
package com.seltatix.astrology.zodiac.palmistry.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Radar (spider) chart: one axis per entry of setAxis, in the map's order clockwise from the
 * top, a web of LEVELS rings, the axis names outside and the values (0..MAX_VALUE, larger
 * values clipped) joined into a filled polygon.
 */
public class RadarChartView extends View {

    public static final int LEVELS = 5;
    private static final float MAX_VALUE = 5f;

    /**
     * A LinkedHashMap keeps insertion order, and that order fixes where each axis sits around the
     * chart.
     */
    private final Map<String, Float> axis = new LinkedHashMap<>();
    private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public RadarChartView(Context context) {
        this(context, null);
    }

    public RadarChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        webPaint.setStyle(Paint.Style.STROKE);
        webPaint.setStrokeWidth(density);
        webPaint.setColor(0x66FFFFFF);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0x80F2B84B);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * density);
        strokePaint.setColor(0xFFF2B84B);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /**
     * Sets the axes (name to value) in the map's iteration order and redraws.
     */
    public void setAxis(Map<String, Float> values) {
        axis.clear();
        if (values != null) {
            axis.putAll(values);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = axis.size();
        // A polygon needs at least three axes; with fewer, nothing is drawn, not even the web.
        if (count < 3) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float labelSpace = textPaint.getTextSize() * 2f;
        // Example: a 360 by 360 px view with no padding and 24 px text gives labelSpace 48 and
        // radius 180 minus 48, that is 132 px.
        float radius = Math.min(width, height) / 2f - labelSpace;
        if (radius <= 0) {
            return;
        }
        double step = 2 * Math.PI / count;

        // Web: rings and spokes.
        for (int level = 1; level <= LEVELS; level++) {
            // Ring number level sits at level/LEVELS of the radius; with radius 132 the five rings
            // are at 26.4, 52.8, 79.2, 105.6 and 132 px.
            float r = radius * level / LEVELS;
            path.reset();
            for (int i = 0; i < count; i++) {
                addVertex(i, r, step, cx, cy);
            }
            path.close();
            canvas.drawPath(path, webPaint);
        }
        for (int i = 0; i < count; i++) {
            canvas.drawLine(cx, cy, (float) (cx + radius * Math.sin(i * step)),
                    (float) (cy - radius * Math.cos(i * step)), webPaint);
        }

        // Values.
        List<String> names = new ArrayList<>(axis.keySet());
        path.reset();
        for (int i = 0; i < count; i++) {
            Float value = axis.get(names.get(i));
            // A missing value counts as 0, and values are clamped to 0..MAX_VALUE, so 7 lands on
            // the outer ring and 2.5 halfway out.
            float v = value == null ? 0f : Math.max(0f, Math.min(MAX_VALUE, value));
            addVertex(i, radius * v / MAX_VALUE, step, cx, cy);
        }
        path.close();
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);

        // Names.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float labelRadius = radius + labelSpace / 2f;
        for (int i = 0; i < count; i++) {
            float x = (float) (cx + labelRadius * Math.sin(i * step));
            // Subtracting half of ascent plus descent centres the text vertically on the label
            // point instead of resting its baseline there.
            float y = (float) (cy - labelRadius * Math.cos(i * step)) - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(names.get(i), x, y, textPaint);
        }
    }

    /** Adds to the path the point of axis i at distance r from the centre (cx, cy). */
    private void addVertex(int i, float r, double step, float cx, float cy) {
        // Sine for x and minus cosine for y put axis 0 straight above the centre and step
        // clockwise, because screen y grows downward.
        float x = (float) (cx + r * Math.sin(i * step));
        float y = (float) (cy - r * Math.cos(i * step));
        // The first axis starts a new subpath, so each ring or polygon begins fresh after the
        // caller's reset.
        if (i == 0) {
            path.moveTo(x, y);
        } else {
            path.lineTo(x, y);
        }
    }
}
