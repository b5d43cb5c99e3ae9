/*
 * A TextView that keeps the raw text and buffer type from every setText and derives what it
 * displays from them in refreshText. In trim mode the text is cut to a number of lines, using the
 * last measured width, and ends with "... ". Size changes and one global layout pass re-run
 * refreshText, so the cut follows the real width. setTrimMode and setTrimLines do not refresh on
 * their own, so call them before setText.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.psychic.love.test.fortune.teller.R;
import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;

public class MessageText extends AppCompatTextView {

    /**
     * Pixels for 90 dp, computed once at class load from the application context. It is subtracted
     * from the view width when the last kept line is shortened, which leaves room for the appended
     * "... ".
     */
    private static final int ellipsisWidth = StatusBarUtils.dp2px(App.getContext(), 90.0F);

    private boolean trimMode = false;
    /**
     * Untrimmed text from the last setText; refreshText always starts from it, so trimming never
     * compounds. text and bufferType have no initializers, so values stored by setText during the
     * superclass constructor survive field initialization.
     */
    private CharSequence text;
    private BufferType bufferType;

    private int trimLines;
    /**
     * Stays 0 until the first measure; ellipsizeText returns text unchanged while it is 0.
     */
    private int measuredWidth;

    public MessageText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ReadMoreTextView);
        // The line count comes from the styled attributes and falls back to 2 when absent.
        trimLines = a.getInt(5, 2);
        a.recycle();

        // The one-shot listener re-trims once the first layout has given the view a width; the
        // call below applies the text stored while the superclass was constructed.
        addLayoutListener();
        refreshText();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the size the parent offers in the width spec, not the resolved measured width.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The width may have changed, so the stored original is cut again for it.
        refreshText();
    }

    /**
     * Runs the stored text through ellipsizeText only in trim mode. It calls the superclass
     * setText directly, so the override is skipped and this.text keeps the untrimmed original.
     */
    public void refreshText() {
        CharSequence text = this.text;
        if (trimMode) {
            text = ellipsizeText(text, getPaint(), trimLines, measuredWidth);
        }
        super.setText(text, bufferType);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Stored before refreshing so later refreshes on size or layout changes can re-trim the
        // original rather than an already shortened string.
        this.text = text;
        this.bufferType = type;
        refreshText();
    }

    /**
     * Takes effect at the next refreshText or setText.
     */
    public void setTrimLines(int trimLines) {
        this.trimLines = trimLines;
    }

    public void setTrimMode(boolean trimMode) {
        this.trimMode = trimMode;
    }

    private void addLayoutListener() {
        final ViewTreeObserver observer = getViewTreeObserver();
        // Removes itself on its first callback and then refreshes, so it runs exactly once per
        // registration.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                final ViewTreeObserver observer = getViewTreeObserver();
                // removeOnGlobalLayoutListener exists from API 16; earlier versions only have the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    observer.removeOnGlobalLayoutListener(this);
                } else {
                    observer.removeGlobalOnLayoutListener(this);
                }

                refreshText();
            }
        });
    }

    /**
     * 将文本末尾处理为“... ”
     */
    private static CharSequence ellipsizeText(final CharSequence text, final TextPaint paint, final int maxLines, final int viewWidth) {
        // Empty text, a missing paint, or a width not yet known leave the text untouched.
        if (TextUtils.isEmpty(text) || paint == null || viewWidth <= 0) {
            return text;
        }

        // Lays the text out at full width only to learn where its lines break.
        StaticLayout textLayout = new StaticLayout(text, paint, viewWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        // Example with maxLines 3 and 5 laid-out lines: offset is the start of the third line, say
        // 80. The tail from 80 is ellipsized to viewWidth minus ellipsisWidth. If the callback
        // reports a start of 25, the result is the first 105 characters plus "... ". A text of
        // exactly maxLines lines is also checked against the reduced width.
        if (textLayout.getLineCount() >= maxLines) {
            int offset = textLayout.getLineStart(maxLines - 1);
            final int[] ellipsisOffset = new int[1];
            ellipsisOffset[0] = 0;
            TextUtils.ellipsize(text.subSequence(offset, text.length()), paint, viewWidth - ellipsisWidth, TextUtils.TruncateAt.END, false, new TextUtils.EllipsizeCallback() {
                @Override
                public void ellipsized(int start, int end) {
                    ellipsisOffset[0] = start;
                }
            });

            // A start of 0 is treated as nothing cut, and the full text is returned; this also
            // covers a tail cut at its very first character.
            if (ellipsisOffset[0] != 0) {
                // Concatenating with a String turns the result into a plain String, so spans in
                // the original text are not kept.
                return text.subSequence(0, ellipsisOffset[0] + offset) + "... ";
            }
        }

        return text;
    }
}
