/*
 * Drives the app's launcher activity under Robolectric against fake installed apps and checks the
 * desktop it builds. The tests cover which apps show, what tapping an entry starts, how a fetched
 * disable list rewrites the hidden list and item positions, how the desktop follows installs on
 * resume, how a hidden app in front gets covered, and the lock-period countdown overlay. Before
 * each test the device id and four apps are set and two static fields are reset. After each test
 * the floating window is hidden and the launcher destroyed. startLauncher keeps its controller in
 * a field so close can tear it down, and overlay and text read the floating countdown window.
 */
package com.telrenor.sts.module.launch;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerImpl;
import android.widget.TextView;

import com.ralrefen.openlauncher.activity.HomeActivity;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.Definitions;
import com.ralrefen.openlauncher.util.Tool;
import com.telrenor.sts.R;
import com.telrenor.sts.TestSupport;
import com.telrenor.sts.module.MainActivity;
import com.telrenor.sts.module.accessibility.DisableAppActivity;
import com.telrenor.sts.module.recentapp.RecentappService;
import com.telrenor.sts.module.settings.SettingsActivity;
import com.telrenor.sts.spsecurity.PreferManager;
import com.telrenor.sts.utils.FloatingWindowUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenLauncherActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by startLauncher. It stays null when no launcher was started, which close checks for.
     */
    private ActivityController<? extends Activity> controller;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.serverUrl();
    }

    @Before
    public void device() throws Exception {
        // The ANDROID_ID is set before the launcher starts. The tests then expect the equipment id
        // 1001 for this device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "tablet-1");
        // Four launchable apps are installed. The game is the one the tests expect hidden by
        // default, and the others are expected on the desktop.
        TestSupport.installApp("com.android.calculator2", "计算器");
        TestSupport.installApp("com.android.camera2", "相机");
        TestSupport.installApp("com.example.game", "游戏");
        TestSupport.installApp("com.example.reader", "阅读");
        // Both fields are static and would otherwise keep values from an earlier test in the same
        // JVM, so they are reset through reflection.
        setStatic(FloatingWindowUtils.class, "mInstance", null);
        setStatic(RecentappService.class, "working", false);
    }

    @After
    public void close() {
        // The floating window is hidden first, so that no overlay view from this test stays in the
        // window manager for the next test.
        FloatingWindowUtils.getInstance(app).hideFloatWindow();
        // The isDestroyed check keeps a launcher that is already destroyed from being destroyed a
        // second time.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Writes a static field through reflection, bypassing private access. The tests use it to put
     * null or false back into state that outlives a test.
     */
    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private Activity startLauncher() throws Exception {
        // The app's own launch intent is used, so the test starts whichever activity the manifest
        // marks as launcher without naming the class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // settle lets the launcher's startup work finish before any assertion reads the views.
        TestSupport.settle();
        return controller.get();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void desktopShowsAllowedAppsAndEntriesOpenPortalAndSettings() throws Exception {
        Activity launcher = startLauncher();
        List<String> texts = TestSupport.texts(launcher);
        // The allowed apps sit next to the 学生端 and 设置 entries, while the game is left out.
        assertTrue(texts.containsAll(Arrays.asList("学生端", "设置", "计算器", "相机", "阅读")));
        assertFalse(texts.contains("游戏"));

        TestSupport.tap(TestSupport.viewWithText(root(launcher), "相机"));
        // getNextStartedActivity consumes the intent it returns, so each later check sees only the
        // start caused by its own tap.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.android.camera2", started.getComponent().getPackageName());
        assertEquals("com.android.camera2.MainActivity", started.getComponent().getClassName());

        TestSupport.tap(TestSupport.viewWithText(root(launcher), "设置"));
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        TestSupport.tap(TestSupport.viewWithText(root(launcher), "学生端"));
        Intent portal = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), portal.getComponent().getClassName());
        // The portal receives the same equipment id that startStoresEquipmentId expects in the
        // preferences.
        assertEquals("1001", portal.getStringExtra("equipmentId"));
    }

    @Test
    public void startStoresEquipmentId() throws Exception {
        startLauncher();
        assertEquals("1001", PreferManager.getString("equipment_id", ""));
    }

    @Test
    public void disableListHidesListedAppAndBringsBackUnlistedOne() throws Exception {
        // A hidden list holding only the reader is set before start. After start the list is
        // expected to hold only the game, so the launcher replaces the list rather than merging
        // into it.
        AppSettings.get().setHiddenAppsList(new java.util.ArrayList<>(Arrays.asList("com.example.reader")));
        Activity launcher = startLauncher();

        assertEquals(Arrays.asList("com.example.game"), AppSettings.get().getHiddenAppsList());
        List<String> texts = TestSupport.texts(launcher.findViewById(R.id.rv_desktop));
        assertTrue(texts.toString(), texts.contains("阅读"));
        assertFalse(texts.contains("游戏"));
        Item reader = null;
        // Finds the reader's item on the first desktop page. The item must have come back and sit
        // at x 0, y 1.
        for (Item item : HomeActivity._db.getDesktop().get(0)) {
            if (item._intent.getComponent().getPackageName().equals("com.example.reader")) {
                reader = item;
            }
        }
        assertNotNull(reader);
        assertEquals(0, reader._x);
        assertEquals(1, reader._y);
    }

    @Test
    public void desktopFollowsInstallsOnResume() throws Exception {
        Activity launcher = startLauncher();
        TestSupport.installApp("com.example.music", "音乐");
        TestSupport.installApp("com.example.paint", "画图");
        // Removes the calculator's launcher activity, as if the app had been uninstalled.
        shadowOf(app.getPackageManager()).removeActivity(
                new ComponentName("com.android.calculator2", "com.android.calculator2.MainActivity"));
        for (Item item : HomeActivity._db.getDesktop().get(0)) {
            if (item._label.equals("相机")) { // at 1,0, it now also covers the calculator's 2,0
                // The stored row is deleted by its intent and the widened item is saved again, so
                // the database holds the camera with span 2.
                HomeActivity._db.deleteItemByIntent(Tool.getIntentAsString(item._intent));
                item._spanX = 2;
                HomeActivity._db.saveItem(item, 0, Definitions.ItemPosition.Desktop);
            }
        }
        // Pausing and then resuming runs the launcher's resume path, which is where the desktop is
        // expected to catch up with the installed apps.
        controller.pause().resume();
        TestSupport.settle();

        List<String> texts = TestSupport.texts(launcher.findViewById(R.id.rv_desktop));
        assertTrue(texts.toString(), texts.contains("音乐"));
        assertFalse(texts.contains("计算器"));
        Set<String> cells = new HashSet<>();
        for (Item item : HomeActivity._db.getDesktop().get(0)) {
            if (item._label.equals("音乐") || item._label.equals("画图")) {
                cells.add(item._x + "," + item._y);
            }
        }
        // The two new apps must land at 0,0 and 4,0. Neither cell lies inside the 1,0 and 2,0
        // cells that the widened camera covers.
        assertEquals(new HashSet<>(Arrays.asList("0,0", "4,0")), cells);
    }

    @Test
    public void hiddenAppInForegroundIsCoveredWhenBasicServicesOn() throws Exception {
        // An app in front is expected to be covered only with basic_services switched on.
        PreferManager.setBoolean("basic_services", true);
        startLauncher();

        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent("com.example.game", System.currentTimeMillis(),
                UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Three seconds of main-looper time let the foreground poll see the event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The cover screen is started from the application context, so it is read from the
        // application's shadow and not the launcher's.
        assertEquals(DisableAppActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockPeriodOfTodayShowsCountdownOverlay() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Milliseconds since midnight UTC. The zone offset set next is 82,830,000 minus this
        // value, so the local time of day becomes 82,830,000 ms, which is 23:00:30. For example,
        // at 10:00 UTC (36,000,000 ms) the offset is 46,830,000 ms.
        long msOfDay = System.currentTimeMillis() % 86_400_000L;
        // Local time 23:00:30, inside the stand-in's 22:30-23:59 period of every weekday.
        TimeZone.setDefault(new SimpleTimeZone((int) (82_830_000L - msOfDay), "lock"));
        try {
            // Overlays must be allowed, or no countdown window is expected to be added.
            ShadowSettings.setCanDrawOverlays(true);
            startLauncher();
            View overlay = overlay();
            assertNotNull(overlay);
            // From 23:00:30 to 23:59:00 there remain 0 hours, 58 minutes and 30 seconds. Hour and
            // minute are therefore fixed, and the seconds are read rather than compared, since the
            // clock may move while the launcher starts.
            assertEquals("0", text(overlay, R.id.tv_hour));
            assertEquals("58", text(overlay, R.id.tv_minute));
            int seconds = Integer.parseInt(text(overlay, R.id.tv_second));
            // One second later the shown seconds must have dropped by exactly one, so the
            // countdown is shown to tick on the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(String.valueOf(seconds - 1), text(overlay, R.id.tv_second));
        } finally {
            // The default zone is shared by the whole JVM, so it is put back even when an
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Looks through every view added to the window manager and returns the first one that contains
     * tv_hour, or null when none was added.
     */
    public static View overlay() {
        WindowManagerImpl wm = (WindowManagerImpl) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.findViewById(R.id.tv_hour) != null) {
                return view;
            }
        }
        return null;
    }

    public static String text(View view, int id) {
        // Throws when the id is missing from the view or does not name a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
