/*
 * Shows a three-page tabbed screen under a sliding tab strip, where each page is a
 * GrowHouseFragment built from the same device id read from preferences. initView looks up the tab
 * strip and the pager, and initData then uses them, so initView must run first. initData builds
 * the fragments, gives the pager an adapter, and links the tab strip to the pager. The inner
 * adapter reads the activity's fragments and titles arrays by position, so titles needs at least
 * as many entries as fragments.
 */
package com.telrenor.sts.module.study.growup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseActivity;
import com.telrenor.sts.base.BaseFragment;
import com.telrenor.sts.spsecurity.PreferManager;
import com.flyco.tablayout.SlidingTabLayout;

public class GrowHouseActivity extends BaseActivity {

    private SlidingTabLayout grow_tab_layout;
    private ViewPager viewPager;
    /**
     * Tab labels indexed by page position; getPageTitle reads titles[position] with no bounds
     * check.
     */
    private String[] titles = {"课程视频","经验分享","差生辅导"};

    private BaseFragment[] fragments;
    private BaseFragment oneGrowFragment;
    private BaseFragment twoGrowFragment;
    private BaseFragment threeGrowFragment;

    private GrowPagerAdapter growPagerAdapter;

    @Override
    protected void initView() {
        grow_tab_layout = (SlidingTabLayout) $(R.id.grow_tab_layout);
        viewPager = (ViewPager) $(R.id.viewPager);
        backWithTitle("成长宝库");
    }

    @Override
    protected void initData() {

        String deviceId = PreferManager.getString("equipment_id");
        oneGrowFragment = GrowHouseFragment.newInstance(deviceId);
        twoGrowFragment = GrowHouseFragment.newInstance(deviceId);
        threeGrowFragment = GrowHouseFragment.newInstance(deviceId);

        fragments = new BaseFragment[]{oneGrowFragment, twoGrowFragment, threeGrowFragment};
        growPagerAdapter = new GrowPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(growPagerAdapter);

        // A limit equal to the page count keeps every page's view alive while switching tabs.
        viewPager.setOffscreenPageLimit(fragments.length);
        // The tab strip reads page count and titles from the pager's adapter, so this must come
        // after setAdapter.
        grow_tab_layout.setViewPager(viewPager);

        viewPager.setCurrentItem(0);
    }


    @Override
    protected int getLayoutID() {
        return R.layout.activity_grow_house;
    }

    /**
     * Returns the prebuilt fragments by index; FragmentPagerAdapter calls getItem only when the
     * FragmentManager holds no fragment for that position yet.
     */
    private class GrowPagerAdapter extends FragmentPagerAdapter {

        public GrowPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }
    }
}
