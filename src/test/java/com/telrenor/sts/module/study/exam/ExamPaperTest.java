/*
 * Checks the electronic exam-paper screens reached from the portal. A paper's detail shows its
 * text, time and two pictures, and tapping the second picture opens GPreviewActivity on that
 * picture. The list pages through exam/examPaperList and can be scrolled to its last row.
 */
package com.telrenor.sts.module.study.exam;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telrenor.sts.R;
import com.telrenor.sts.TestSupport;
import com.telrenor.sts.module.Portal;
import com.telrenor.sts.third.previewlibrary.GPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamPaperTest extends Portal {
    @Test
    public void aPaperShowsItsTextAndPicturesAndAPictureOpensThePreviewThere() throws Exception {
        Activity list = Portal.tapOpen(Portal.portal(0), "电子试卷");
        Portal.shows(list, "电子试卷", "第13周语文周测", "2024-12-28 09:00:00");
        Activity detail = Portal.tapOpen(list, "第12周数学周测");
        Portal.shows(detail, "第12周数学周测", "数学单元测试卷，满分100分，时间45分钟。", "2024-12-21 09:00:00");
        RecyclerView grid = detail.findViewById(R.id.rv_paper);
        assertEquals(2, grid.getAdapter().getItemCount());
        TestSupport.tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_image));
        // The preview must start at index 1, the tapped picture, and show 2/2 as position over
        // count.
        Activity preview = Portal.open(shadowOf(detail).getNextStartedActivity());
        assertEquals(GPreviewActivity.class, preview.getClass());
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.viewPager)).getCurrentItem());
        Portal.shows(preview, "2/2");
    }

    @Test
    public void pullToRefreshAndLoadMoreAtTheListEnd() throws Exception {
        Activity list = Portal.tapOpen(Portal.portal(0), "电子试卷");
        RecyclerView rv = list.findViewById(R.id.rv_exam);
        // The first page is expected to hold 11 papers.
        assertEquals(11, rv.getAdapter().getItemCount());
        Portal.checkPaging(list, R.id.rv_exam, "exam/examPaperList", 0, 13);
        // Scrolling to row 12 binds the last row, so that its text can be found.
        rv.scrollToPosition(12);
        TestSupport.settle();
        Portal.shows(list, "第1周生物周测");
    }
}
