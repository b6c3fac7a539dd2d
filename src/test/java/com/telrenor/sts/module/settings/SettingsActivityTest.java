/*
 * Checks SettingsActivity. The 使用情况访问权限 and 悬浮窗权限 entries open the matching system settings
 * screens and set the static OPEN_SETTINGS flag while the user is away. The result clears the
 * flag, whether it comes back as RESULT_CANCELED or RESULT_OK. The 基础服务 switch flips the
 * basic_services preference on each tap.
 */
package com.telrenor.sts.module.settings;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.telrenor.sts.TestSupport;
import com.telrenor.sts.spsecurity.PreferManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void entriesOpenSystemSettingsAndSwitchWritesBasicServices() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        View root = settings.getWindow().getDecorView();

        TestSupport.tap(TestSupport.viewWithText(root, "使用情况访问权限"));
        // Set before the system screen opens, matching RecentappServiceTest, where system settings
        // is let through only while this flag is on.
        assertTrue(SettingsActivity.OPEN_SETTINGS);
        Intent usage = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usage.getAction());
        shadowOf(settings).receiveResult(usage, Activity.RESULT_CANCELED, null);
        assertFalse(SettingsActivity.OPEN_SETTINGS);

        TestSupport.tap(TestSupport.viewWithText(root, "悬浮窗权限"));
        assertTrue(SettingsActivity.OPEN_SETTINGS);
        Intent overlay = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The overlay permission screen is opened for this package through a package: URI.
        assertEquals("package:" + settings.getPackageName(), overlay.getDataString());
        shadowOf(settings).receiveResult(overlay, Activity.RESULT_OK, null);
        assertFalse(SettingsActivity.OPEN_SETTINGS);

        // The first tap turns basic_services on. The default of false in the check makes a
        // preference that was never written fail.
        TestSupport.tap(TestSupport.viewWithText(root, "基础服务"));
        assertTrue(PreferManager.getBoolean("basic_services", false));
        TestSupport.tap(TestSupport.viewWithText(root, "基础服务"));
        // The second tap turns it off, and here the default of true makes a missing value fail.
        assertFalse(PreferManager.getBoolean("basic_services", true));
        controller.pause().stop().destroy();
    }
}
