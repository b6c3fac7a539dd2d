/*
 * Checks school notices in the portal. Rows on the main screen open NoticeDetailActivity, whose
 * WebView gets the notice HTML wrapped in the header and footer from Const. The grade section's
 * more button opens NoticeListActivity for type 2. A list opened directly pages through
 * CampusAnnouncement/list and sends its type.
 */
package com.telrenor.sts.module.school;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.telrenor.sts.R;
import com.telrenor.sts.TestSupport;
import com.telrenor.sts.constdata.Const;
import com.telrenor.sts.module.MainActivity;
import com.telrenor.sts.module.Portal;
import com.telrenor.sts.module.school.notice.NoticeDetailActivity;
import com.telrenor.sts.module.school.notice.NoticeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends Portal {
    @Test
    public void aRowOpensItsContentAndMoreOpensTheListOfItsType() throws Exception {
        MainActivity main = Portal.portal(1);
        List<String> shown = Portal.texts(main);
        // The portal opened with 1 lists notices from several sections, together with their time
        // stamps.
        Portal.shows(shown, "开学典礼通知", "七年级期中考试安排", "本周值日安排", "2024-09-16 08:30:00");

        Intent row = Portal.tap(main, "国庆节放假安排");
        assertEquals(NoticeDetailActivity.class.getName(), row.getComponent().getClassName());
        Activity detail = Portal.open(row);
        Portal.shows(detail, "学校通知", "国庆节放假安排", "2024-09-16 08:30:00");
        // The content is passed through loadDataWithBaseURL, so the shadow's last call holds the
        // full HTML.
        String html = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith(Const.SPECPACKINGHEADER + "<p>十月一日至七日放假"));
        assertTrue(html.endsWith(Const.SPECPACKINGEND));

        TestSupport.tap(main.findViewById(R.id.tv_grade_more));
        Intent more = shadowOf(main).getNextStartedActivity();
        // The grade section passes type 2, and its list must leave out 开学典礼通知, which is shown in
        // another section.
        assertEquals(2, more.getIntExtra("type", 0));
        Activity list = Portal.open(more);
        Portal.shows(list, "年级通知", "七年级期中考试安排", "研学活动报名");
        assertFalse(Portal.texts(list).contains("开学典礼通知"));
        Activity gradeDetail = Portal.tapOpen(list, "研学活动报名");
        assertTrue(Portal.texts(gradeDetail).contains("年级通知"));
        assertTrue(shadowOf((WebView) gradeDetail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("周三前交回回执"));
    }

    @Test
    public void noticeListRefreshReplacesAndLoadMoreAppends() throws Exception {
        // Opened straight from an intent with device id 1001 and type 3, not through a tap in the
        // portal.
        Intent intent = new Intent(Portal.portal(1), NoticeListActivity.class).putExtra("deviceId", "1001").putExtra("type", 3);
        Activity list = Portal.open(intent);
        Portal.checkPaging(list, R.id.rv_notice, "CampusAnnouncement/list", 3, 4);
        // The first request to the endpoint must carry the type taken from the intent.
        assertEquals(3, Portal.sent("CampusAnnouncement/list").get(0).getInt("type"));
    }
}
