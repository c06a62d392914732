/*
 * Checks MainActivity's shell. It covers the four pages in order, the two-way link between bottom
 * navigation and pager, and the settings menu. It also checks the background colour blending
 * between page colours while swiping, and the ad menu item's hide and reload. Last, it checks that
 * destroying the activity ends the ad timer. Setup adds an orientation sensor, builds the activity
 * through a controller kept for destroy, and idles the looper once.
 */
package com.solrevia.climbpack.UI.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.solrevia.climbpack.AppTestBase;
import com.solrevia.climbpack.R;
import com.solrevia.climbpack.UI.Setting.SettingActivity;
import com.solrevia.climbpack.location.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivityTest extends AppTestBase {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void start() {
        addSensor(Sensor.TYPE_ORIENTATION);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @Test
    public void pagesFollowTheBottomNavigationBothWaysAndTheMenuOpensSettings() {
        assertTrue(activity.pagerAdapter.getItem(0) instanceof CompassFragment);
        assertTrue(activity.pagerAdapter.getItem(1) instanceof PressureFragment);
        assertTrue(activity.pagerAdapter.getItem(2) instanceof TemperatureFragment);
        assertTrue(activity.pagerAdapter.getItem(3) instanceof NavigateFragment);
        assertEquals(4, activity.pagerAdapter.getCount());

        activity.bottomNavigation.setSelectedItemId(R.id.page_temperature);
        // Selecting the temperature item moves the pager to index 2.
        assertEquals(2, activity.viewPager.getCurrentItem());
        activity.viewPager.setCurrentItem(3);
        // Moving the pager to index 3 selects the navigate item in turn.
        assertEquals(R.id.page_navigate, activity.bottomNavigation.getSelectedItemId());

        shadowOf(activity).clickMenuItem(R.id.menu_setting);
        // The settings item starts SettingActivity, read back from the shadow's next started
        // intent.
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swipingFadesTheBackgroundBetweenThePagesColours() {
        int first = ContextCompat.getColor(activity, R.color.fragment1);
        int second = ContextCompat.getColor(activity, R.color.fragment2);
        // Offset 0 on page 0 gives the first page's colour exactly.
        activity.onPageScrolled(0, 0, 0);
        assertEquals(first, background());
        activity.onPageScrolled(0, 0.5f, 0);
        int half = background();
        // At offset 0.5 each channel is the mean of the two colours: (c >> 16) & 0xff takes red
        // and c & 0xff takes blue. With red 200 and 100 the half is 150, and the delta of 1 covers
        // the blend's int truncation.
        assertEquals((((first >> 16) & 0xff) + ((second >> 16) & 0xff)) / 2, (half >> 16) & 0xff, 1);
        assertEquals(((first & 0xff) + (second & 0xff)) / 2, half & 0xff, 1);
        // The last page has no next colour: the background stays.
        activity.onPageScrolled(3, 0.5f, 0);
        assertEquals(half, background());
    }

    @Test
    public void adItemShowsOnceLoadedAndHidesWhenTapped() throws Exception {
        Toolbar actionBar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        MenuItem ad = actionBar.getMenu().findItem(R.id.ad_menu);
        // After setup's idle the item is already visible.
        assertTrue(ad.isVisible());
        // The tap goes to the item's action view, whose own click handling hides the item.
        ad.getActionView().performClick();
        assertFalse(ad.isVisible());
        // The closed ad loads the next one, which shows the item again.
        idle();
        assertTrue(ad.isVisible());

        // The closed screen stops the shake's timer.
        Field field = AdManager.class.getDeclaredField("timer");
        field.setAccessible(true);
        Timer timer = (Timer) field.get(activity.adManager);
        controller.destroy();
        // java.util.Timer throws IllegalStateException from schedule once it has been cancelled,
        // so this shows that destroy cancelled it.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    private int background() {
        // The decor view's background must be a ColorDrawable, or the cast fails.
        return ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor();
    }
}
