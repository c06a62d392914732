/*
 * Hosts four page fragments in a ViewPager that is kept in step with a bottom navigation bar, and
 * tints the window background as pages scroll. Swiping selects the matching navigation item, and
 * tapping an item moves the pager, so both directions depend on menu order matching page order. It
 * also builds an options menu whose ad item is handed to AdManager and whose settings item opens
 * SettingActivity; the AdManager is destroyed with the activity.
 */
package com.solrevia.climbpack.UI.Main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrevia.climbpack.R;
import com.solrevia.climbpack.UI.BaseActivity;
import com.solrevia.climbpack.UI.Setting.SettingActivity;
import com.solrevia.climbpack.location.AdManager;
import com.solrevia.climbpack.util.ColorBlender;
import com.solrevia.climbpack.util.DensityUtil;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, ViewPager.OnPageChangeListener {
    BottomNavigationView bottomNavigation;
    ViewPager viewPager;
    MainPagerAdapter pagerAdapter;
    List<Fragment> fragments = new ArrayList<>();
    int[] fragmentColors;
    AdView adView;
    AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adView = findViewById(R.id.adView);
        viewPager = findViewById(R.id.viewpager);
        // With four pages, a limit of 3 keeps every page within range from any position, so no
        // page is torn down while another is shown.
        viewPager.setOffscreenPageLimit(3);
        bottomNavigation = findViewById(R.id.bottomNavigationView);

        // Created before the menu is inflated, since onCreateOptionsMenu passes it the ad item.
        adManager = new AdManager(this);

        // List order is page order; it must match fragmentColors and the bottom menu's item order.
        CompassFragment compassFragment = new CompassFragment();
        fragments.add(compassFragment);
        PressureFragment pressureFragment = new PressureFragment();
        fragments.add(pressureFragment);
        TemperatureFragment temperatureFragment = new TemperatureFragment();
        fragments.add(temperatureFragment);
        NavigateFragment navigateFragment = new NavigateFragment();
        fragments.add(navigateFragment);

        pagerAdapter = new MainPagerAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        bottomNavigation.setOnNavigationItemSelectedListener(this);
        viewPager.addOnPageChangeListener(this);
        // One color per page, indexed by page position.
        fragmentColors = new int[]{ContextCompat.getColor(this, R.color.fragment1),
                ContextCompat.getColor(this, R.color.fragment2),
                ContextCompat.getColor(this, R.color.fragment3),
                ContextCompat.getColor(this, R.color.fragment4)};


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // On the last page, index 3, there is no next color; fragmentColors[4] would be out of
        // bounds.
        if (position > 2) {
            return;
        }

        // Fade the background between the colors of the two visible pages
        getWindow().getDecorView().setBackgroundColor(ColorBlender.blendColors(positionOffset, fragmentColors[position], fragmentColors[position + 1]));
    }

    @Override
    public void onPageSelected(int position) {
        // Maps the page index to the menu item at that position and selects it.
        bottomNavigation.setSelectedItemId(bottomNavigation.getMenu().getItem(position).getItemId());


    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Uses the item's order as the page index; for example, order 2 shows TemperatureFragment.
        viewPager.setCurrentItem(item.getOrder());
        return true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem adMenu = menu.findItem(R.id.ad_menu);
        ImageView adMenuIcon = new ImageView(this);
        adMenuIcon.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adMenuIcon.setImageResource(R.drawable.icon_ad_vector);
        // Only the right edge is padded, by 10 dp converted to pixels.
        adMenuIcon.setPadding(0, 0, DensityUtil.dpToPx(10.0F), 0);
        // Hidden here; any later change is left to adManager.
        adMenu.setVisible(false);
        adMenu.setActionView(adMenuIcon);
        adManager.setupAdMenuItem(adMenu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_setting) {
            startActivity(new Intent(this,SettingActivity.class));
        }
        // Settings is opened, but the return value still comes from super rather than true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adManager.destroy();
    }

}
