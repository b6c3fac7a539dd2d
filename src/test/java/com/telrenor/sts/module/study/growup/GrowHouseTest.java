/*
 * Checks that the 成长小屋 screen reached from the portal shows three tabs under its title. Tapping
 * the third tab, 差生辅导, must move the pager to page 2, counted from 0.
 */
package com.telrenor.sts.module.study.growup;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.telrenor.sts.R;
import com.telrenor.sts.TestSupport;
import com.telrenor.sts.module.Portal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GrowHouseTest extends Portal {
    @Test
    public void growHouseHasThreeTabs() throws Exception {
        Activity house = Portal.tapOpen(Portal.portal(0), "成长小屋");
        Portal.shows(house, "成长宝库", "课程视频", "经验分享", "差生辅导");
        ViewPager pager = house.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        TestSupport.tap(TestSupport.viewWithText(house.getWindow().getDecorView(), "差生辅导"));
        assertEquals(2, pager.getCurrentItem());
    }
}
