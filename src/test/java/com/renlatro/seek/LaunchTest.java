package com.renlatro.seek;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.renlatro.seek.activity.GuideActivity;
import com.renlatro.seek.activity.HomeActivity;
import com.renlatro.seek.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch and the guide. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        // The first-launch flag is left as it is, so the first launch in each test shows the
        // guide.
        AppRun.backend();
    }

    @Test
    public void firstLaunchShowsTheGuideAndClearsTheFlag() throws Exception {
        Activity splash = AppRun.launch();
        assertTrue(AppRun.follow(splash) instanceof GuideActivity);
        assertTrue(splash.isFinishing());
        assertFalse(PreferenceUtils.getInstance().getFirstLaunch(splash));
    }

    @Test
    public void laterLaunchOpensHome() throws Exception {
        Activity splash = AppRun.launch();
        // This first launch shows the guide and clears the flag; the next launch goes to Home.
        AppRun.follow(splash);
        assertTrue(AppRun.follow(AppRun.launch()) instanceof HomeActivity);
    }

    @Test
    public void onlyTheGuidesLastPageOpensHome() throws Exception {
        GuideActivity guide = AppRun.follow(AppRun.launch());
        ViewGroup pager = guide.findViewById(R.id.vp_guide);
        // Waits out the click debounce before the first page click.
        AppRun.pass(1000);
        ((ViewPager) pager).setCurrentItem(1);
        pager.getChildAt(1).performClick();
        // A click on the middle page opens nothing.
        assertNull(shadowOf(guide).getNextStartedActivity());
        ((ViewPager) pager).setCurrentItem(2);
        pager.getChildAt(2).performClick();
        // Only the last page, item 2, opens Home.
        assertTrue(AppRun.follow(guide) instanceof HomeActivity);
        assertTrue(guide.isFinishing());
    }
}
