/*
 * Walks the school part of the student portal: the 我的校园 entry, the 关于我们 page with its two
 * agreement links, and WebViewActivity on its own. The class extends Portal and uses its helpers
 * to open the portal, to tap an entry and get the intent it starts, to open that intent as an
 * activity, and to check the texts shown.
 */
package com.telrenor.sts.module.school;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrenor.sts.R;
import com.telrenor.sts.TestSupport;
import com.telrenor.sts.module.MainActivity;
import com.telrenor.sts.module.Portal;
import com.telrenor.sts.module.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CampusTest extends Portal {
    @Test
    public void myCampusShowsTheSchoolOfTheTablet() throws Exception {
        MainActivity main = Portal.portal(2);
        Intent campus = Portal.tap(main, "我的校园");
        // The campus intent carries the tablet's school id, which the test expects to be 3001.
        assertEquals("3001", campus.getStringExtra("schoolId"));
        Activity school = Portal.open(campus);
        Portal.shows(school, "我的校园", "实验中学");
        assertTrue(((TextView) school.findViewById(R.id.tv_desc)).getText().toString().startsWith("实验中学创办于1956年"));
        ImageView picture = school.findViewById(R.id.iv_image);
        // The picture loads asynchronously, so the test waits for a drawable to be set instead of
        // checking at once.
        assertTrue(TestSupport.waitFor(() -> picture.getDrawable() != null));
    }

    @Test
    public void aboutUsOpensBothAgreementsInTheWebView() throws Exception {
        Activity about = Portal.tapOpen(Portal.portal(2), "关于我们");
        Portal.shows(about, "关于我们", "学生平板");
        String[][] pages = {{"隐私协议", "http://school.example/m/privacy-agreement.html"},
                {"用户协议", "http://school.example/m/service-agreement.html"}};
        // Each agreement must open in WebViewActivity under its own title and load its own URL.
        for (String[] page : pages) {
            Activity web = Portal.tapOpen(about, page[0]);
            assertEquals(WebViewActivity.class, web.getClass());
            Portal.shows(web, page[0]);
            assertEquals(page[1], shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    @Test
    public void webViewWithoutTitleShowsTheAppNameAndAgreementShowsItsText() throws Exception {
        Activity web = Portal.open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://school.example/m/a.html"));
        // No title extra is given, so the title bar is expected to show 学生平板.
        assertEquals("学生平板", ((TextView) web.findViewById(R.id.tv_base_title)).getText().toString());
        assertEquals("http://school.example/m/a.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // The WebView is expected to refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) web.findViewById(R.id.webView)).getSettings().getMixedContentMode());

        Activity agreement = Portal.open(new Intent(RuntimeEnvironment.getApplication(), AgreementActivity2.class));
        Portal.shows(agreement, "dsfeeeeeee4rfsdds");
    }
}
