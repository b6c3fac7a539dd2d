/*
 * Creates four activities in the order First, Second, Third, Top, and checks which ones
 * Global.finishToActivity marks as finishing for each value of its flag. It then sets the login
 * fields and checks what logging out clears, both in memory and in the stored preferences.
 */
package com.telrenor.sts.common;

import android.app.Activity;

import com.telrenor.sts.spsecurity.PreferManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest {

    public static class First extends Activity {
    }

    public static class Second extends Activity {
    }

    public static class Third extends Activity {
    }

    public static class Top extends Activity {
    }

    @Test
    public void finishToActivityAndLogout() {
        Activity first = Robolectric.buildActivity(First.class).create().get();
        Activity second = Robolectric.buildActivity(Second.class).create().get();
        Activity third = Robolectric.buildActivity(Third.class).create().get();
        Activity top = Robolectric.buildActivity(Top.class).create().get();
        Global global = Global.getInstance();

        // With true, only Third, which sits between Second and Top, is expected to finish.
        assertTrue(global.finishToActivity(Second.class, true));
        assertTrue(third.isFinishing());
        assertFalse(second.isFinishing() || top.isFinishing() || first.isFinishing());
        // With false, Top is now finished as well, while Second and First stay.
        assertTrue(global.finishToActivity(Second.class, false));
        assertTrue(top.isFinishing());
        assertFalse(second.isFinishing() || first.isFinishing());

        global.setToken("tok-9");
        global.setUserId("2001");
        global.setPhone("13800000000");
        global.setLogin(true);
        assertTrue(global.isLogin());
        global.setLogin(false);
        assertFalse(global.isLogin());
        // Reading with a default of true shows that false was actually written, not just that the
        // key is missing.
        assertFalse(PreferManager.getBoolean("isLogin", true));
        assertEquals("", global.token());
        assertEquals("", global.userId());
        assertEquals("", PreferManager.getString("userid"));
        // Logging out clears the token and user id but is expected to keep the phone number.
        assertEquals("13800000000", global.phone());
    }
}
