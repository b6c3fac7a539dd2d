/*
 * Tests the lock-period logic and the floating countdown overlay it shows. lock() fakes the local
 * time of day by choosing the default time zone's offset, turns relative day and period specs into
 * the JSON list calculateTime takes, and returns whatever overlay is then shown. The tests cover
 * inclusive period bounds, ticking on the main looper, back and home presses, times that give no
 * countdown, and a window manager that first refuses the view. The overlay singleton is cleared
 * before each test, and the overlay is hidden and the default zone restored after, because both
 * are process-wide state that would leak into the next test.
 */
package com.telrenor.sts.utils;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.telrenor.sts.R;
import com.telrenor.sts.module.launch.OpenLauncherActivityTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static com.telrenor.sts.module.launch.OpenLauncherActivityTest.overlay;
import static com.telrenor.sts.module.launch.OpenLauncherActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void fresh() throws Exception {
        // Clears the cached singleton by reflection so the next getInstance builds a new one with
        // its own context; the refused-window test depends on this to pass its wrapped context.
        OpenLauncherActivityTest.setStatic(FloatingWindowUtils.class, "mInstance", null);
    }

    @After
    public void restore() {
        FloatingWindowUtils.getInstance(app).hideFloatWindow();
        // TimeZone.setDefault is process-wide, and lock() changes it.
        TimeZone.setDefault(zone);
    }

    /**
     * Sets the local time of day to now (HH:mm:ss) and applies the periods ("0 start end" today,
     * "1 start end" the next weekday); returns the overlay then shown, or null.
     */
    private View lock(String now, boolean consent, String... periods) throws Exception {
        FloatingWindowUtils.getInstance(app).hideFloatWindow();
        // Target time in milliseconds since midnight, plus 100 ms so the clock sits just past the
        // whole second; "12:00:00" gives 43,200,100.
        long target = java.time.LocalTime.parse(now).toSecondOfDay() * 1000L + 100;
        // Local time is UTC plus the zone offset, so an offset of target minus
        // UTC-milliseconds-since-midnight makes the local clock read the target. At 03:00:00.000
        // UTC (10,800,000) with target 43,200,100 the offset is 32,400,100; targets before the UTC
        // time give a negative offset. The 100 ms margin covers the few milliseconds that pass
        // before calculateTime reads the clock.
        TimeZone.setDefault(new SimpleTimeZone((int) (target - System.currentTimeMillis() % 86_400_000L), "test"));
        // Read after the zone change, so it is the weekday of the faked local date.
        int today = TimeUtils.getWeedDayIndex(Calendar.getInstance());
        JSONArray list = new JSONArray();
        for (String period : periods) {
            String[] p = period.split(" ");
            // Shifts today's weekday index by the day offset and wraps it with % 7; today 3 with
            // offset 1 gives (3 + 1 - 1) % 7 + 1 = 4.
            list.put(new JSONObject().put("week", "" + ((today + Integer.parseInt(p[0]) - 1) % 7 + 1))
                    .put("startTime", p[1]).put("endTime", p[2]));
        }
        // The lambda ignores isShow and answers with the consent flag; false must leave no
        // overlay, as checked at the end of the next test.
        BusinessUtils.calculateTime(app, list, isShow -> consent);
        // Runs the work posted to the main looper so the overlay is added before overlay() looks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        return overlay();
    }

    /**
     * Hours, minutes and seconds as the overlay shows them, joined into a string such as "[0, 30,
     * 0]".
     */
    private static String shown(View overlay) {
        return Arrays.asList(text(overlay, R.id.tv_hour), text(overlay, R.id.tv_minute),
                text(overlay, R.id.tv_second)).toString();
    }

    @Test
    public void periodBoundsAreInclusiveAndOnlyTodayCounts() throws Exception {
        // 12:00:00 inside 12:00–12:30 leaves 30 minutes, so the start minute counts as inside.
        assertEquals("[0, 30, 0]", shown(lock("12:00:00", true, "0 12:00 12:30")));
        // The end minute counts too: 12:00:00 still locks for a period ending at 12:00.
        assertNotNull(lock("12:00:00", true, "0 11:30 12:00"));
        assertNull(lock("11:59:59", true, "0 12:00 12:30"));
        // One second past 12:00:00 is outside a period ending at 12:00, so the end is compared to
        // the second.
        assertNull(lock("12:00:01", true, "0 11:30 12:00"));
        // Periods for the next weekday are ignored even when they cover the current time.
        assertNull(lock("12:00:00", true, "1 11:00 13:00", "1 12:00 12:30"));
        // Only today's period counts, so the remaining time runs to 12:59: 59 minutes.
        assertEquals("[0, 59, 0]", shown(lock("12:00:00", true, "1 11:00 13:00", "0 11:00 12:59")));
        assertNull(lock("12:00:00", false, "0 11:00 13:00"));
    }

    @Test
    public void overlayCountsDownAndClosesAtZero() throws Exception {
        // 11:59:55 to 13:02:00 leaves 1 h 2 min 5 s.
        View overlay = lock("11:59:55", true, "0 11:59 13:02");
        assertEquals("[1, 2, 5]", shown(overlay));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[1, 2, 4]", shown(overlay));

        // 12:00:57 to 12:01:00 leaves 3 s; two ticks give 1 s and the third removes the overlay.
        overlay = lock("12:00:57", true, "0 12:00 12:01");
        assertEquals("[0, 0, 3]", shown(overlay));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[0, 0, 1]", shown(overlay));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(overlay());
    }

    @Test
    public void backAndHomeDoNotTakeTheClockDown() throws Exception {
        View overlay = lock("12:00:00", true, "0 11:00 13:00");
        // Only a key-down is sent here; the overlay must survive it and the home broadcast.
        overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(overlay, overlay());
        // 12:00:00 to 13:00:00 is 60 minutes; one second later it shows 0:59:59, so the countdown
        // kept running.
        assertEquals("[0, 59, 59]", shown(overlay));
    }

    @Test
    public void overlayShowsNoCountdownForBadOrEmptyTime() {
        FloatingWindowUtils window = FloatingWindowUtils.getInstance(app);
        // A time that does not parse as a number leaves the remaining-time panel hidden.
        window.showFloatingWindow("ten", "", "device manage");
        assertEquals(View.GONE, overlay().findViewById(R.id.cl_surplus_time).getVisibility());
        window.hideFloatWindow();

        // Back takes down an overlay shown for a package mid-countdown; the next one has no time.
        window.showFloatingWindow("60", "com.example.game", "game time");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Down and up are both sent for this overlay, which has a package, and it is expected to
        // go away.
        overlay().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        overlay().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(overlay());
        window.showFloatingWindow("", "com.example.game", "game time");
        assertEquals(View.GONE, overlay().findViewById(R.id.cl_surplus_time).getVisibility());
    }

    @Test
    public void overlayRefusedByTheWindowManagerShowsOnceAllowed() {
        WindowManager real = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // One-element array so the proxy lambda sees the flag when it is flipped later.
        boolean[] allowed = {false};
        // Forwards every call to the real window manager, except addView while not allowed, which
        // throws BadTokenException.
        WindowManager windows = (WindowManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WindowManager.class}, (proxy, method, args) -> {
                    if (!allowed[0] && method.getName().equals("addView")) {
                        throw new WindowManager.BadTokenException("permission denied");
                    }
                    return method.invoke(real, args);
                });
        // Works only because fresh() cleared the singleton; otherwise the cached instance with the
        // plain application context would be returned.
        FloatingWindowUtils window = FloatingWindowUtils.getInstance(new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return Context.WINDOW_SERVICE.equals(name) ? windows : super.getSystemService(name);
            }
        });
        // The refusal reaches the caller rather than being swallowed.
        assertThrows(WindowManager.BadTokenException.class, () -> window.showFloatingWindow("60", "", "device manage"));
        allowed[0] = true;
        // The same instance succeeds once addView is allowed; "60" shows as [0, 1, 0], so the time
        // argument is in seconds.
        window.showFloatingWindow("60", "", "device manage");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[0, 1, 0]", shown(overlay()));
    }
}
