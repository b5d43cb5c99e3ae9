/*
 * Shows a block of text cut to a set number of lines, with a toggle view that expands or collapses
 * it by animating the layout's height. setText() marks a measure as pending. The next onMeasure()
 * measures the text at full length and records its height; if the text is longer than the line
 * limit, it truncates the text and shows the toggle. Clicking the toggle flips the collapsed flag,
 * updates the toggle's label and icon, and runs ExpandAnimation between the current height and the
 * collapsed or full height, then notifies the listener. Child views are found, once inflation
 * finishes, by ids read from XML attributes.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.psychic.love.test.fortune.teller.R;

/**
 * ExpandTextView
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "ExpandableTextView";

    /**
     * Starts true, so new text is shown truncated until the toggle is clicked.
     */
    private boolean collapsed = true;

    /**
     * The resource id of the TextView to enable expand/collapse for.
     */
    private int contentViewId;

    /**
     * The resource id of the TextView that should act as the toggler.
     */
    private int toggleViewId;

    /**
     * Bound in bindViews() from onFinishInflate(); setText() and onClick() dereference these
     * views, so they can only run after inflation has finished.
     */
    protected TextView contentView;

    protected View toggleView;

    protected View footerView;

    /**
     * Line limit while collapsed; text with this many lines or fewer gets no toggle.
     */
    private int collapsedLines;

    /**
     * Layout height minus content view height, read after layout while collapsed; ExpandAnimation
     * subtracts it to turn a layout height into the content view's max height.
     */
    private int heightOffset;

    private int animDuration;

    private float animRatio;

    /**
     * True while an ExpandAnimation runs; onInterceptTouchEvent() returns it, so children get no
     * touches mid-animation.
     */
    private boolean animating;

    /**
     * Set by setText(); onMeasure() runs its two-pass measure only while this is set, then clears
     * it.
     */
    private boolean measurePending;


    /**
     * Measured layout height with the truncated text; the target height when collapsing.
     */
    private int collapsedHeight;

    /**
     * Pixel height of all text lines plus the content view's compound padding, from
     * measureLinesHeight().
     */
    private int fullTextHeight;

    /**
     * Callback to be called every time the ExpandableTextView changes states
     * (expanding/collapsing).
     */
    private OnExpandStateChangeListener expandListener;

    private SparseBooleanArray expandStates;

    private int position;

    /**
     * Drawables to apply to the toggler(s).
     */
    private ExpandToggle expandToggle;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(attrs);
    }

    @Override
    public void setOrientation(int orientation) {
        // parseAttributes() passes VERTICAL, so construction never reaches this throw.
        if (orientation == HORIZONTAL)
            throw new IllegalArgumentException(
                    "ExpandableTextView only supports Vertical Orientation.");

        super.setOrientation(orientation);
    }

    /**
     * SWITCH EXPAND OR COLLAPSE
     */
    @Override
    public void onClick(View v) {
        // When the text fits within collapsedLines the toggle stays GONE, so clicks are ignored.
        if (toggleView.getVisibility() != VISIBLE) {
            return;
        }

        collapsed = !collapsed;
        expandToggle.setCollapsed(collapsed);

        if (expandStates != null) {
            expandStates.put(position, collapsed);
        }

        animating = true;

        Animation animation;
        if (collapsed) {
            animation = new ExpandAnimation(this, getHeight(), collapsedHeight);
        } else {
            // Expanding grows the layout by the hidden text: with layout height 300, content view
            // height 200 and fullTextHeight 500, the target is 300 + 500 - 200 = 600.
            animation = new ExpandAnimation(this, getHeight(),
                    getHeight() + fullTextHeight - contentView.getHeight());
        }
        // Fill-after holds the final frame until onAnimationEnd() clears the animation; the layout
        // params written on each frame keep the height after that.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                animating = false;
                if (expandListener != null) {
                    // The listener gets the new state as isExpanded, the inverse of collapsed.
                    expandListener.onStateChanged(contentView, !collapsed);
                }
            }
        });
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return animating;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a pending text change, or while GONE, this is a plain LinearLayout measure, so
        // heights set by ExpandAnimation stay in place.
        if (!measurePending || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        measurePending = false;

        // First pass: toggle hidden and no line limit, so the line count reflects the whole text.
        toggleView.setVisibility(GONE);
        footerView.setVisibility(GONE);

        contentView.setMaxLines(Integer.MAX_VALUE);
        contentView.setEllipsize(TextUtils.TruncateAt.END);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (contentView.getLineCount() <= collapsedLines) {
            // text not longer than collapsed lines , need not expand and collapse.
            return;
        }

        fullTextHeight = measureLinesHeight(contentView);

        if (collapsed) {
            contentView.setMaxLines(collapsedLines);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
        }

        toggleView.setVisibility(VISIBLE);
        footerView.setVisibility(VISIBLE);

        // Second pass measures with the truncated text and the toggle shown, giving the collapsed
        // height recorded below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (collapsed) {
            // Posted because the views' real heights are only known after this layout pass
            // completes.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    heightOffset = ExpandableTextView.this.getHeight()
                            - contentView.getHeight();
                }
            });
            collapsedHeight = getMeasuredHeight();
        }
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        expandListener = listener;
    }


    public void setText(CharSequence text) {
        // The pending flag makes the next onMeasure() re-measure and decide again whether the
        // toggle is needed.
        measurePending = true;

        contentView.setText(text);
        // Null or empty text hides the whole view.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);

        clearAnimation();
        // Resets the fixed height that ExpandAnimation leaves in the layout params, so the new
        // text can size the view.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public CharSequence getText() {
        if (contentView == null) {
            // Returns an empty string before the content view is bound.
            return "";
        }
        return contentView.getText();
    }


    private void parseAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.ExpandableTextView);

        // The second argument of each call is the default used when that attribute is absent: 8
        // collapsed lines and a 300 ms animation.
        collapsedLines = typedArray.getInt(8, 8);
        animDuration = typedArray.getInt(1, 300);
        animRatio = typedArray.getFloat(0, 0.7f);

        // bindViews() looks these ids up among the inflated children.
        contentViewId = typedArray.getResourceId(7, -1);
        toggleViewId = typedArray.getResourceId(3, -1);

        expandToggle = createExpandToggle(getContext(), typedArray);
        typedArray.recycle();

        setOrientation(VERTICAL);
        // Stays hidden until setText() is given non-empty text.
        setVisibility(View.GONE);
    }


    private void bindViews() {
        contentView = findViewById(contentViewId);

        contentView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        toggleView = findViewById(toggleViewId);
        // No attribute names a footer: the toggle is the footer that onMeasure hides and shows.
        footerView = toggleView;

        // The toggle must be bound before setCollapsed(), which writes to the bound TextView.
        expandToggle.bindView(toggleView);
        expandToggle.setCollapsed(collapsed);

        // Clicks on the toggle are handled by onClick() in this class.
        toggleView.setOnClickListener(this);

    }

    private static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable getDrawableCompat(Context context, int id) {
        final Resources resources = context.getResources();
        if (isLollipop()) {
            // API 21 and later resolve the drawable against the context theme; older releases use
            // the theme-less overload.
            return resources.getDrawable(id, context.getTheme());
        } else {
            return resources.getDrawable(id);
        }
    }

    private static int measureLinesHeight(TextView textView) {
        // getLineTop(lineCount) is the bottom of the last line, so this is the laid-out text
        // height; it needs the TextView to have a layout, which the first measure pass in
        // onMeasure() creates.
        return textView.getLayout().getLineTop(textView.getLineCount()) + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
    }


    private static ExpandToggle createExpandToggle(Context context, TypedArray attrs) {
        final Drawable expandDrawable =
                attrs.getDrawable(4);
        final Drawable collapseDrawable =
                attrs.getDrawable(2);
        // Drawables set in XML are used when present, otherwise the bundled expand and collapse
        // icons.
        return new DefaultExpandToggle(
                expandDrawable != null ? expandDrawable :
                        getDrawableCompat(context, R.drawable.ic_quiz_expand_row),
                collapseDrawable != null ? collapseDrawable :
                        getDrawableCompat(context, R.drawable.ic_quiz_collapse_row)
        );
    }


    /**
     * Private class which manages the expanding and collapsing animation on the
     * given view.
     */
    class ExpandAnimation extends Animation {

        private final int startHeight;

        private final int endHeight;

        private final View target;

        public ExpandAnimation(View view, int start, int end) {
            target = view;
            startHeight = start;
            endHeight = end;
            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear in interpolated time: going from 300 to 600, time 0.5 gives 450.
            int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            // Caps the content view so its text fills only the space left after heightOffset as
            // the height changes.
            contentView.setMaxHeight(newHeight - heightOffset);
            // Writing the layout params and requesting layout resizes the view on every frame,
            // which is why willChangeBounds() returns true.
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }

        @Override
        public void initialize(
                int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }


    /**
     * The drawable toggle that toggles between the expand and collapse
     * based on the current state.
     */
    interface ExpandToggle {
        void setCollapsed(boolean collapsed);

        void bindView(View view);

    }

    /**
     * Default implementation of {@link ExpandToggle} that uses a {@link TextView}
     */
    static class DefaultExpandToggle implements ExpandToggle {

        private TextView textView;
        private final Drawable expandIcon;
        private final Drawable collapseIcon;

        public DefaultExpandToggle(Drawable expandIcon,
                                   Drawable collapseIcon) {
            this.expandIcon = expandIcon;
            this.collapseIcon = collapseIcon;
            // setCompoundDrawables(), unlike its intrinsic-bounds variant, draws with the bounds
            // already set, so each icon is given its minimum size here.
            this.expandIcon.setBounds(0, 0, this.expandIcon.getMinimumWidth(), this.expandIcon.getMinimumHeight());
            this.collapseIcon.setBounds(0, 0, this.collapseIcon.getMinimumWidth(), this.collapseIcon.getMinimumHeight());
        }

        @Override
        public void setCollapsed(boolean collapsed) {
            // Works only after bindView(), since textView starts null; the icon is placed to the
            // right of the label.
            textView.setText(collapsed ? "Learn More" : "Pack Up");
            textView.setCompoundDrawables(null, null, collapsed ? expandIcon : collapseIcon, null);
        }

        @Override
        public void bindView(View view) {
            // The toggle view must be a TextView, or this cast throws ClassCastException.
            this.textView = (TextView) view;
        }
    }

    /**
     * Interface definition for a callback to be invoked when a view has been
     * expanded or collapsed.
     */
    public interface OnExpandStateChangeListener {
        public void onStateChanged(TextView textView, boolean isExpanded);
    }
}
