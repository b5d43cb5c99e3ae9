/*
 * Checks that a fragment keeps the same presenter when its view is destroyed and rebuilt. The test
 * starts MainActivity in Robolectric and takes its home-tab fragment from the support fragment
 * manager. It detaches and reattaches that fragment, then compares the presenter, and the
 * presenter's link back to the fragment, with what they were before.
 */
package com.seltatix.astrology.zodiac.palmistry.base.ui;

import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentManager;

import com.seltatix.astrology.zodiac.palmistry.TestSupport;
import com.seltatix.astrology.zodiac.palmistry.base.mvp.BasePresenter;
import com.seltatix.astrology.zodiac.palmistry.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @After
    public void tearDown() {
        // Runs after every test in this class, whether the test passed or failed, as JUnit's
        // @After does.
        TestSupport.reset();
    }

    /** The home tab's view made again (detached and attached, as on a return from the back stack). */
    @Test
    public void recreatedViewKeepsItsOnePresenter() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fragments = main.getSupportFragmentManager();
        BaseFragment home = (BaseFragment) fragments.findFragmentByTag("home");
        BasePresenter first = home.presenter;
        // commitNow runs each transaction synchronously, so the view is gone before the attach,
        // and the attach has rebuilt it before the assertions run.
        fragments.beginTransaction().detach(home).commitNow();
        fragments.beginTransaction().attach(home).commitNow();
        // assertSame needs the identical object, so a presenter created anew on reattach fails
        // here even if it looks the same. The next check shows the kept presenter still points
        // back at this fragment.
        assertSame(first, home.presenter);
        assertSame(home, first.getView());
    }
}
