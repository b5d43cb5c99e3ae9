/*
 * Builds an ExpandableTextView by hand with a 3-line collapsed limit and a 100 ms animation, gives
 * it ten lines of text, and taps its toggle twice. After each step the animate helper finishes any
 * animation set on the view and lets the main looper run, so the assertions see the settled
 * layout: three lines with "Learn More", then all ten with "Pack Up", then back to the first
 * height.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.psychic.love.test.fortune.teller.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpandableTextViewTest {

    /** Runs the view's animation to its end as frames would, then lays the screen out. */
    private static void animate(View view) {
        Animation animation = view.getAnimation();
        if (animation != null) {
            // The first call fixes the animation's start time at 1000 ms; the second comes 1000 ms
            // later, well past the 100 ms duration set in the test, so it lands on the final frame
            // and ends the animation.
            animation.getTransformation(1000, new Transformation());
            animation.getTransformation(2000, new Transformation());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void collapsesToMaxLinesAndExpandsOnATapOfItsToggle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.maxCollapsedLines, "3")
                .addAttribute(R.attr.animDuration, "100")
                .addAttribute(R.attr.expandableTextId, "@android:id/text1")
                .addAttribute(R.attr.expandCollapseToggleId, "@android:id/button1")
                .build();
        ExpandableTextView view = new ExpandableTextView(activity, attrs);
        TextView content = new TextView(activity);
        content.setId(android.R.id.text1);
        TextView toggle = new TextView(activity);
        toggle.setId(android.R.id.button1);
        view.addView(content);
        view.addView(toggle);
        // The view is built in code rather than inflated, so onFinishInflate is called here by
        // hand, after both children with the ids named in attrs have been added.
        view.onFinishInflate();
        activity.setContentView(view);
        List<Boolean> states = new ArrayList<>();
        view.setOnExpandStateChangeListener((text, expanded) -> states.add(expanded));

        view.setText("1\n2\n3\n4\n5\n6\n7\n8\n9\n10");
        animate(view);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(3, content.getLineCount());
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals("Learn More", toggle.getText().toString());
        int collapsed = view.getHeight();

        toggle.performClick();
        animate(view);
        assertEquals("Pack Up", toggle.getText().toString());
        assertEquals(10, content.getLineCount());
        assertTrue(view.getHeight() > collapsed);
        // The text layout's height equals the view's inner height, so the expanded view is exactly
        // tall enough for all ten lines and none is clipped.
        assertEquals(content.getLayout().getHeight(), content.getHeight() - content.getCompoundPaddingTop() - content.getCompoundPaddingBottom());

        toggle.performClick();
        animate(view);
        assertEquals("Learn More", toggle.getText().toString());
        assertEquals(collapsed, view.getHeight());
        // There is one callback per tap, expanded and then collapsed; setText added none.
        assertEquals("[true, false]", states.toString());
    }
}
