/*
 * Shows the weekly timetable as five swipeable pages, Monday to Friday, under a sliding tab strip.
 * initView must run first, because initData uses the pager and tab views it looks up. initData
 * reads the stored "equipment_id" and builds one ClassCardFragment per weekday, passing the week
 * as "1" to "5". It then binds the adapter, pager and tabs. The adapter reads titles and fragments
 * by the same position, so both arrays must keep the same length and order.
 */
package com.telrenor.sts.module.study.card;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseActivity;
import com.telrenor.sts.base.BaseFragment;
import com.telrenor.sts.spsecurity.PreferManager;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * 课程表Activity
 */
public class ClassCardActivity extends BaseActivity {
    private ViewPager viewPager;
    private SlidingTabLayout card_tab_layout;
    private ClassCardPagerAdapter classCardPagerAdapter;
    /**
     * titles[i] labels fragments[i]; adding or reordering a day means changing both arrays
     * together.
     */
    private String[] titles = {"星期一","星期二","星期三","星期四","星期五"};
    private BaseFragment oneCardFragment;//星期一
    private BaseFragment twoCardFragment;//星期二
    private BaseFragment threeCardFragment;//星期三
    private BaseFragment fourCardFragment;//星期四
    private BaseFragment fiveCardFragment;//星期五
    private BaseFragment fragments[];
    @Override
    protected void initView() {
        card_tab_layout = (SlidingTabLayout) $(R.id.card_tab_layout);
        viewPager = (ViewPager) $(R.id.viewPager);
        backWithTitle("课程表");
    }

    @Override
    protected void initData() {
        String deviceId = PreferManager.getString("equipment_id");
        oneCardFragment = ClassCardFragment.newInstance(deviceId,"1");
        twoCardFragment = ClassCardFragment.newInstance(deviceId,"2");
        threeCardFragment = ClassCardFragment.newInstance(deviceId,"3");
        fourCardFragment = ClassCardFragment.newInstance(deviceId,"4");
        fiveCardFragment = ClassCardFragment.newInstance(deviceId,"5");
        fragments = new BaseFragment[]{oneCardFragment,twoCardFragment,threeCardFragment,fourCardFragment,fiveCardFragment};
        classCardPagerAdapter = new ClassCardPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(classCardPagerAdapter);
        // With the limit equal to the page count (5), every day's page is kept alive, so swiping
        // back does not rebuild its view.
        viewPager.setOffscreenPageLimit(fragments.length);
        // Must follow setAdapter, because the tab strip takes its tab count and titles from the
        // pager's adapter.
        card_tab_layout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);//当前页面停留到第一个课程表
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_class_card;
    }

    private class ClassCardPagerAdapter extends FragmentPagerAdapter {
        public ClassCardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the instances built in initData; FragmentPagerAdapter asks for an item
            // only when the manager has no fragment for that position yet.
            return fragments[position];
        }
    }
}
