/*
 * Checks which foreground apps the recent-app polling in RecentappService covers with
 * DisableAppActivity. Each test clears the static working flag and pending messages, restarts the
 * scan, turns basic services on and sets a hidden list. That list holds a game, the app itself,
 * the system settings package and a recents class name. blocked feeds one foreground event, runs
 * three seconds of looper time and reports whether any started activity was DisableAppActivity.
 * The tests expect these exemptions: the app's own package, system settings while OPEN_SETTINGS is
 * set, any app while student_unbound_device is set, and every app while basic_services is off.
 */
package com.telrenor.sts.module.recentapp;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralrefen.openlauncher.util.AppSettings;
import com.telrenor.sts.module.accessibility.DisableAppActivity;
import com.telrenor.sts.module.settings.SettingsActivity;
import com.telrenor.sts.spsecurity.PreferManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.EventBuilder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecentappServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Raised before each event, so every event carries a later time stamp than the one before it.
     */
    private long stamp = System.currentTimeMillis();

    @Before
    public void start() throws Exception {
        Field working = RecentappService.class.getDeclaredField("working");
        working.setAccessible(true);
        working.set(null, false);
        // The handler is static, so messages with code 1 left from an earlier test are dropped
        // before the scan is started again.
        RecentappService.recentHandler.removeMessages(1);
        RecentappService.startScanRecentapp();
        PreferManager.setBoolean("basic_services", true);
        // The last entry is a class name rather than a package. The recents case below expects
        // matching on the foreground class as well as the package.
        AppSettings.get().setHiddenAppsList(new ArrayList<>(Arrays.asList(
                "com.example.game", "com.telrenor.sts", "com.android.settings", "com.android.quickstep.RecentsActivity")));
    }

    @After
    public void stop() {
        // OPEN_SETTINGS is static and would otherwise leak into later tests.
        SettingsActivity.OPEN_SETTINGS = false;
    }

    /** Puts the app in front, lets one poll run and tells whether DisableAppActivity covered it. */
    private boolean blocked(String pkg, String cls) {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(EventBuilder.buildEvent().setPackage(pkg).setClass(cls)
                .setTimeStamp(++stamp).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        boolean covered = false;
        // Drains every started intent, so leftovers from this poll don't count in the next call.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            covered |= DisableAppActivity.class.getName().equals(started.getComponent().getClassName());
        }
        return covered;
    }

    @Test
    public void hiddenAppsAreCoveredExceptExemptOnes() {
        assertTrue(blocked("com.example.game", "com.example.game.MainActivity"));
        // Covered even though the package is systemui, because its class name is in the hidden
        // list.
        assertTrue(blocked("com.android.systemui", "com.android.quickstep.RecentsActivity"));
        assertFalse(blocked("com.example.reader", "com.example.reader.MainActivity"));
        // The app's own package is on the list but is expected to stay uncovered.
        assertFalse(blocked("com.telrenor.sts", "com.telrenor.sts.module.MainActivity"));

        assertTrue(blocked("com.android.settings", "com.android.settings.Settings"));
        SettingsActivity.OPEN_SETTINGS = true;
        // With OPEN_SETTINGS set, system settings is let through while the game is still covered.
        assertFalse(blocked("com.android.settings", "com.android.settings.Settings"));
        assertTrue(blocked("com.example.game", "com.example.game.MainActivity"));

        PreferManager.setBoolean("student_unbound_device", true);
        assertFalse(blocked("com.example.game", "com.example.game.MainActivity"));
        PreferManager.setBoolean("student_unbound_device", false);
        assertTrue(blocked("com.example.game", "com.example.game.MainActivity"));
    }

    @Test
    public void basicServicesOffBlocksNothingUntilSwitchedOn() {
        PreferManager.setBoolean("basic_services", false);
        // Checked twice, so that repeated polls with the switch off are also seen to cover
        // nothing.
        assertFalse(blocked("com.example.game", "com.example.game.MainActivity"));
        assertFalse(blocked("com.example.game", "com.example.game.MainActivity"));
        PreferManager.setBoolean("basic_services", true);
        assertTrue(blocked("com.example.game", "com.example.game.MainActivity"));
    }
}
