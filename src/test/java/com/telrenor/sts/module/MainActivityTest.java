/*
 * Runs the portal's MainActivity against the local school server, on one path through the launcher
 * entry and on one path opened directly, and checks the starting tab, the texts shown and the
 * logged request parameters. It also sends a second intent to the existing MainActivity and checks
 * that the pager moves to the tab it asks for.
 */
package com.telrenor.sts.module;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.telrenor.sts.R;
import com.telrenor.sts.module.launch.OpenLauncherActivity;
import com.telrenor.sts.spsecurity.PreferManager;
import com.telrenor.sts.utils.AnimUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Portal {
    @Test
    public void launcherEntryOpensThePortalWhichPicksTheAskedTab() throws Exception {
        Activity launcher = Portal.open(new Intent(RuntimeEnvironment.getApplication(), OpenLauncherActivity.class));
        MainActivity main = (MainActivity) Portal.tapOpen(launcher, "学生端");
        // Tapping the portal entry closes the launcher screen.
        assertTrue(launcher.isFinishing());
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        Portal.shows(main, "学习", "通知", "生活", "电子试卷", "开学典礼通知", "我的校园");
        // Exactly one device-version request was answered while the portal opened.
        assertEquals(1, Portal.sent("common/deviceVersion").size());
        assertEquals("1001", Portal.sent("CampusAnnouncement/homeList").get(0).getString("id"));

        // Called from the portal itself, main is not expected to finish, unlike the caller in
        // Portal.portal.
        AnimUtils.toMainLeft(main, 2, "1001");
        Intent again = shadowOf(main).getNextStartedActivity();
        assertFalse(main.isFinishing());
        // OPEN holds the launcher at index 0 and MainActivity at index 1; newIntent hands the
        // started intent to the existing MainActivity, whose pager then moves to tab 2.
        Portal.OPEN.get(1).newIntent(again);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void withoutExtrasTheFirstTabAndTheStoredEquipmentId() throws Exception {
        // With no extras in the intent, the stored equipment id is expected to be the one sent.
        PreferManager.setString("equipment_id", "1009");
        MainActivity main = (MainActivity) Portal.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("1009", Portal.sent("CampusAnnouncement/homeList").get(0).getString("id"));
    }
}
