/*
 * Tests the image upload grid with uploading off and a limit of 7. Five pictures lay out four to a
 * row, the add cell asks for the number still allowed, a cell's delete control removes that
 * picture and reports its path, and reaching the limit removes the add cell.
 */
package com.telrenor.sts.view;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.telrenor.sts.TestSupport.tap;
import static com.telrenor.sts.TestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IULGViewTest {

    @Test
    public void picturesFourToARowDeleteAndLimit() {
        // setup runs the activity through create, start and resume, so the grid can be attached
        // and laid out.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        IULGView grid = new IULGView(host.get());
        grid.setUploadNow(false);
        grid.setImagesNumber(7);
        List<Integer> asked = new ArrayList<>();
        List<String> deleted = new ArrayList<>();
        grid.setSelectImageListener(new IULGView.OnSelectImageListener() {
            @Override
            public void selectImage(int maxNum) {
                asked.add(maxNum);
            }

            @Override
            public void deleteImage(String url) {
                deleted.add(url);
            }
        });
        host.get().setContentView(grid);
        grid.addImages(Arrays.asList("/p/0.jpg", "/p/1.jpg", "/p/2.jpg", "/p/3.jpg", "/p/4.jpg"));
        // Lets the posted layout passes run before positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 1; i < 4; i++) {
            // The first four cells share a top and step right; the fifth starts a new row at the
            // first cell's left.
            assertEquals(cell(grid, 0).getTop(), cell(grid, i).getTop());
            assertTrue(cell(grid, i).getLeft() > cell(grid, i - 1).getLeft());
        }
        assertEquals(cell(grid, 0).getLeft(), cell(grid, 4).getLeft());
        assertTrue(cell(grid, 4).getTop() > cell(grid, 0).getTop());
        View add = viewWithText(grid, "上传凭证\n(最多7张)");
        tap(add);
        // Limit 7 minus 5 pictures leaves 2.
        assertEquals(Arrays.asList(2), asked);

        // Child 1 of a picture cell is its delete control; this deletes the second picture.
        tap(((ViewGroup) cell(grid, 1)).getChildAt(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("/p/0.jpg", "/p/2.jpg", "/p/3.jpg", "/p/4.jpg"), grid.getImages());
        assertEquals(Arrays.asList("/p/1.jpg"), deleted);
        // Four pictures now fill the first row, and the add cell at index 4 wraps to the next.
        assertEquals(cell(grid, 0).getTop(), cell(grid, 3).getTop());
        assertTrue(cell(grid, 4).getTop() > cell(grid, 0).getTop());

        // 4 + 3 reaches the limit of 7, so there are seven picture cells and no add cell.
        grid.addImages(Arrays.asList("/p/5.jpg", "/p/6.jpg", "/p/7.jpg"));
        assertEquals(7, grid.getChildCount());
        assertNull(viewWithText(grid, "上传凭证\n(最多7张)"));
        host.pause().stop().destroy();
    }

    private static View cell(IULGView grid, int index) {
        return grid.getChildAt(index);
    }
}
