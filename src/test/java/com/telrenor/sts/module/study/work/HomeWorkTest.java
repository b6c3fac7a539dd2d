/*
 * Drives the home-work and holiday-work screens from the portal, using helpers inherited from
 * Portal against the stub server. The first test checks that each list shows only its own entries.
 * It then opens a holiday entry's detail and taps into its image grid. The second test checks
 * paging and the type field the list request sends.
 */
package com.telrenor.sts.module.study.work;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.telrenor.sts.R;
import com.telrenor.sts.TestSupport;
import com.telrenor.sts.module.MainActivity;
import com.telrenor.sts.module.Portal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkTest extends Portal {
    @Test
    public void homeAndHolidayWorkEachListTheirOwnUnderTheirTitle() throws Exception {
        MainActivity main = Portal.portal(0);
        Activity home = Portal.tapOpen(main, "家庭作业");
        Portal.shows(home, "家庭作业", "语文：背诵《春》第一段", "英语：Unit 2 单词听写");
        // The home list must not contain holiday entries; the holiday list is checked the same way
        // in reverse below.
        assertFalse(Portal.texts(home).contains("国庆假期作业：语文"));
        Activity holiday = Portal.tapOpen(main, "假期作业");
        Portal.shows(holiday, "假期作业", "国庆假期作业：语文", "国庆假期作业：数学");
        assertFalse(Portal.texts(holiday).contains("语文：背诵《春》第一段"));

        // The detail page is opened from the holiday activity, not from main, so it shows the
        // holiday title with the entry's text and time.
        Activity detail = Portal.tapOpen(holiday, "国庆假期作业：数学");
        Portal.shows(detail, "假期作业", "国庆假期作业：数学", "完成假期练习卷两套。", "2024-09-28 16:10:00");
        RecyclerView grid = detail.findViewById(R.id.rv_work);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The grid holds two images, so tapping the first opens a viewer whose counter reads 1/2.
        TestSupport.tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image));
        Portal.shows(Portal.open(shadowOf(detail).getNextStartedActivity()), "1/2");
    }

    @Test
    public void pullToRefreshAndLoadMoreAtTheListEnd() throws Exception {
        Activity home = Portal.tapOpen(Portal.portal(0), "家庭作业");
        Portal.checkPaging(home, R.id.rv_work, "homeworkTestPaper/list", 2, 3);
        // The first recorded request to homeworkTestPaper/list must carry type "1" for the
        // home-work list.
        assertEquals("1", Portal.sent("homeworkTestPaper/list").get(0).getString("type"));
    }
}
