/*
 * Checks how CombinationAdLayout routes clicks. Every onClick reaches the listener given to
 * setClickListener. Once setAdInfo has given the layout an AdSource, a click on the summary view
 * also passes the source's ad object to the source's listener, and a click on the choice view does
 * not.
 */
package com.seltatix.astrology.zodiac.palmistry.ad.adsdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cs.bd.ad.bean.AdInfoBean;
import com.psychic.love.test.fortune.teller.R;
import com.seltatix.astrology.zodiac.palmistry.ad.adsdk.source.AdSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CombinationAdLayoutTest {

    @Test
    public void clicksOnTheAdAndOnItsChoiceViewArePassedToTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        CombinationAdLayout layout = new CombinationAdLayout(context, null);
        TextView summary = new TextView(context);
        summary.setId(R.id.summary);
        View choice = new View(context);
        choice.setId(R.id.choice);
        layout.addView(summary);
        layout.addView(choice);
        // Called by hand because the children were added in code rather than inflated from XML.
        layout.onFinishInflate();

        List<View> clicked = new ArrayList<>();
        layout.setClickListener(clicked::add);
        // The layout sets no click listener on its children; its owner routes clicks to onClick.
        layout.onClick(summary);
        layout.onClick(choice);
        assertEquals(2, clicked.size());
        assertSame(summary, clicked.get(0));
        assertSame(choice, clicked.get(1));

        // With its ad set, a click on the ad dispatches the ad event; one on the choice view does not.
        List<Object> events = new ArrayList<>();
        Object nativeAd = new Object();
        // An anonymous AdSource whose instance initializer sets its fields: type 22, a plain
        // object as the ad, and a listener that records each object it is handed.
        AdSource source = new AdSource() {
            {
                adType = 22;
                adObject = nativeAd;
                listener = events::add;
            }
        };
        layout.setAdInfo(source, new AdInfoBean(), "home", 3);
        layout.onClick(choice);
        layout.onClick(summary);
        assertEquals(1, events.size());
        assertSame(nativeAd, events.get(0));
        // Both clicks still reach the click listener: the 2 earlier clicks plus these 2 make 4.
        assertEquals(4, clicked.size());
    }
}
