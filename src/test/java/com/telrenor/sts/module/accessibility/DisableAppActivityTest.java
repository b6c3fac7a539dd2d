/*
 * Checks that DisableAppActivity sends the user to OpenLauncherActivity and finishes itself, both
 * from its 返回桌面 button and from the back key. goesHome builds a fresh activity, takes one of the
 * two routes, checks the started intent and the finishing state, and then tears the activity down.
 * The single test runs it once for each route.
 */
package com.telrenor.sts.module.accessibility;

import com.telrenor.sts.TestSupport;
import com.telrenor.sts.module.launch.OpenLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DisableAppActivityTest {

    private void goesHome(boolean back) {
        ActivityController<DisableAppActivity> controller = Robolectric.buildActivity(DisableAppActivity.class).setup();
        DisableAppActivity activity = controller.get();
        if (back) {
            activity.onBackPressed();
        } else {
            TestSupport.tap(TestSupport.viewWithText(activity.getWindow().getDecorView(), "返回桌面"));
        }
        assertEquals(OpenLauncherActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Destroying the controller here keeps the two runs independent, because each run builds
        // its own activity from scratch.
        controller.pause().stop().destroy();
    }

    @Test
    public void buttonAndBackGoHome() {
        goesHome(false);
        goesHome(true);
    }
}
