/*
 * Robolectric tests of MainActivity. Pictures and page changes arrive after the click or setup, so
 * those checks go through waitFor with a condition. The first test checks the home page's header
 * widgets, its loaded pictures and three banner indicators, then clicks through the bottom tabs
 * and checks the pager page and title bar each tab leaves. The second test presses back twice and
 * expects a toast first, then finish and a System.exit(0), which a temporary SecurityManager turns
 * into an exception.
 */
package com.dj.lollipop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.lollipop.activity.MainActivity;
import com.dj.lollipop.view.slidingview.SlidingPlayView1;
import com.dj.lollipop.view.tabview.BottomTabView;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends BackendTestCase {

    @Test
    public void startsOnHomeTabWithTheHomeDataAndSwitchesTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.scanImageView.getVisibility());
        assertEquals(View.VISIBLE, activity.searchEditText.getVisibility());
        assertEquals(View.VISIBLE, activity.rightFirstImageView.getVisibility());

        // The manager's first fragment is taken to be the home page.
        final View home = activity.getFragmentManager().getFragments().get(0).getView();
        final ImageView hot = (ImageView) home.findViewById(R.id.image_hot);
        final ImageView daily = (ImageView) home.findViewById(R.id.image_daily);
        SlidingPlayView1 banner = (SlidingPlayView1) home.findViewById(R.id.mSlidingPlayView);
        // Pictures load after setup, so the test waits until both hold a BitmapDrawable instead of
        // checking at once.
        waitFor(() -> hot.getDrawable() instanceof BitmapDrawable && daily.getDrawable() instanceof BitmapDrawable);
        // The banner's second child is read as its indicator row, which must hold three entries.
        ViewGroup indicators = (ViewGroup) banner.getChildAt(1);
        assertEquals(3, indicators.getChildCount());
        final ImageView firstBanner = (ImageView) home.findViewById(R.id.mPlayImage);
        waitFor(() -> firstBanner.getDrawable() instanceof BitmapDrawable);

        BottomTabView tabView = (BottomTabView) activity.findViewById(R.id.mBottomTabView);
        // The tab row is the second child of BottomTabView; the fourth of its four tabs is "我的".
        ViewGroup tabs = (ViewGroup) tabView.getChildAt(1);
        assertEquals(4, tabs.getChildCount());
        assertEquals("我的", ((TextView) tabs.getChildAt(3)).getText().toString());
        // A click only starts the page change, so the pager's current item is polled before the
        // title is checked.
        tabs.getChildAt(1).performClick();
        waitFor(() -> tabView.getViewPager().getCurrentItem() == 1);
        assertEquals("分类", activity.title.getText().toString());
        assertEquals(View.VISIBLE, activity.title.getVisibility());
        tabs.getChildAt(3).performClick();
        waitFor(() -> tabView.getViewPager().getCurrentItem() == 3);
        // The fourth tab hides the base title bar entirely (GONE, not INVISIBLE).
        assertEquals(View.GONE, activity.baseTitle.getVisibility());
        // the category tab's cart icon does not stay on the home tab's icon
        tabs.getChildAt(0).performClick();
        waitFor(() -> tabView.getViewPager().getCurrentItem() == 0);
        activity.rightFirstImageView.performClick();
        // The condition holds at once, so the click gets a pass through waitFor before the page is
        // checked; the page must still be 0.
        waitFor(() -> true);
        assertEquals(0, tabView.getViewPager().getCurrentItem());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // the app ends its process: the exit is caught here so that the test run goes on
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status goes into the message so the catch can check that it was 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // Reached only if the second press did not call System.exit.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the manager in finally lets later tests and the JVM exit normally, even
            // when an assertion above fails.
            System.setSecurityManager(null);
        }
        // finish() must have run before the exit call was stopped.
        assertTrue(activity.isFinishing());
    }
}
