/*
 * Opens the class timetable from the portal and checks that each of the five weekday tabs selects
 * its page and shows that day's picture. Native graphics mode gives the bitmaps real pixels. A
 * pixel read from the shown image can therefore be compared with the colour expected for
 * /img/timetable-N.png.
 */
package com.telrenor.sts.module.study.card;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.telrenor.sts.R;
import com.telrenor.sts.TestSupport;
import com.telrenor.sts.module.Portal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassCardTest extends Portal {
    @Test
    public void eachWeekdayTabShowsThatDaysTimetable() throws Exception {
        Activity card = Portal.tapOpen(Portal.portal(0), "班级课程表");
        Portal.shows(card, "课程表", "星期一", "星期二", "星期三", "星期四", "星期五");
        ViewPager pager = card.findViewById(R.id.viewPager);
        // The fragments are taken in the manager's order, which the loop expects to match the tab
        // order.
        List<Fragment> days = ((FragmentActivity) card).getSupportFragmentManager().getFragments();
        String[] tabs = {"星期一", "星期二", "星期三", "星期四", "星期五"};
        for (int day = 1; day <= 5; day++) {
            TestSupport.tap(TestSupport.viewWithText(card.getWindow().getDecorView(), tabs[day - 1]));
            assertEquals(day - 1, pager.getCurrentItem());
            ImageView image = days.get(day - 1).getView().findViewById(R.id.iv_card);
            // Pictures load asynchronously, so the test waits until a bitmap is set.
            assertTrue(TestSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable));
            Bitmap picture = ((BitmapDrawable) image.getDrawable()).getBitmap();
            assertEquals(colourOf("/img/timetable-" + day + ".png"), picture.getPixel(1, 1));
        }
    }

    /** The stand-in server draws each picture in one colour taken from its path. */
    private static int colourOf(String path) {
        // Red, green and blue are each one byte of the path's hash with bit 0x40 forced on, and
        // alpha is 0xff. For example, a hash whose low byte is 0x12 gives blue 0x52.
        int hash = path.hashCode();
        return 0xff000000 | ((0x40 | (hash >> 16)) & 0xff) << 16 | ((0x40 | (hash >> 8)) & 0xff) << 8 | ((0x40 | hash) & 0xff);
    }
}
