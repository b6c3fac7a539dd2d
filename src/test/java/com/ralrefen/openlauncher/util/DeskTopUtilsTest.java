/*
 * Robolectric tests of how DeskTopUtils.addToDesk and removeFromDesk change the launcher database
 * and the hidden-app list. Setup installs three packages and opens the static HomeActivity._db.
 * reset then rebuilds the database with a chosen grid size and filler items, and cellOf reads back
 * where a package ended up. Each case must call reset (directly or through placed) first, since
 * the database and AppSettings persist between the steps of a test.
 */
package com.ralrefen.openlauncher.util;

import android.app.Application;
import android.content.Context;

import com.ralrefen.openlauncher.activity.HomeActivity;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.telrenor.sts.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeskTopUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void desktop() {
        // Two names share a prefix for the substring case; camera2 is the package placed.
        TestSupport.installApp("com.example.reader", "Reader");
        TestSupport.installApp("com.example.readerpro", "ReaderPro");
        TestSupport.installApp("com.android.camera2", "Camera");
        HomeActivity._db = new DatabaseHelper(app);
    }

    @After
    public void close() {
        // Closed here so the next test's setup opens its own helper.
        HomeActivity._db.close();
    }

    /**
     * Each cell is {page, x, y, optional spanX}; the filler package is built from those numbers,
     * e.g. {0, 1, 0} gives "com.other010", so it never matches a tested package.
     */
    private void reset(int rows, int cols, int[]... cells) {
        // Deleting the file drops items left by an earlier step.
        HomeActivity._db.close();
        app.deleteDatabase("launcher.db");
        HomeActivity._db = new DatabaseHelper(app);
        // commit writes at once, so the grid size is set before the code under test runs.
        app.getSharedPreferences(AppSettings.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putInt(AppSettings.KEY_DESKTOP_ROWS, rows).putInt(AppSettings.KEY_DESKTOP_COLUMNS, cols).commit();
        for (int[] cell : cells) {
            Item item = Item.newAppItem(new App("x", "com.other" + cell[0] + cell[1] + cell[2], "Main"));
            item._x = cell[1];
            item._y = cell[2];
            item._spanX = cell.length > 3 ? cell[3] : 1;
            HomeActivity._db.saveItem(item, cell[0], Definitions.ItemPosition.Desktop);
        }
    }

    /** page, x, y of the item of the package, or null when it is not on the desktop. */
    private static List<Integer> cellOf(String pkg) {
        List<List<Item>> pages = HomeActivity._db.getDesktop();
        for (int page = 0; page < pages.size(); page++) {
            for (Item item : pages.get(page)) {
                if (item._intent.getComponent().getPackageName().equals(pkg)) {
                    return Arrays.asList(page, item._x, item._y);
                }
            }
        }
        return null;
    }

    /**
     * Camera is put on the hidden list first, so the size check shows addToDesk took it off.
     */
    private List<Integer> placed(int rows, int cols, int[]... cells) {
        reset(rows, cols, cells);
        AppSettings.get().setHiddenAppsList(new ArrayList<>(Arrays.asList("com.android.camera2")));
        DeskTopUtils.addToDesk("com.android.camera2");
        assertEquals(0, AppSettings.get().getHiddenAppsList().size());
        return cellOf("com.android.camera2");
    }

    @Test
    public void addPlacesNextToFirstItemThenOnNextOrNewPage() {
        // One item at x 1 leaves x 0 free, so camera is expected at page 0, x 0, y 0.
        assertEquals(Arrays.asList(0, 0, 0), placed(6, 5, new int[]{0, 1, 0}));
        assertEquals(Arrays.asList(0, 1, 0), placed(6, 5, new int[]{0, 0, 0}));
        // An item spanning two cells at x 0 sends camera to x 0, y 1.
        assertEquals(Arrays.asList(0, 0, 1), placed(6, 5, new int[]{0, 0, 0, 2}));
        assertEquals(Arrays.asList(0, 0, 0), placed(6, 5, new int[]{0, 0, 1}, new int[]{0, 1, 1}));
        assertEquals(Arrays.asList(0, 0, 1), placed(6, 5, new int[]{0, 0, 0}, new int[]{0, 1, 0}));
        // In a 1x2 grid page 0 is full, so camera takes the free cell of page 1.
        assertEquals(Arrays.asList(1, 1, 0), placed(1, 2, new int[]{0, 0, 0}, new int[]{0, 1, 0}, new int[]{1, 0, 0}));
        // With no page 1 yet, a new page is expected.
        assertEquals(Arrays.asList(1, 0, 0), placed(1, 2, new int[]{0, 0, 0}, new int[]{0, 1, 0}));
        // An empty desktop gets no item at all.
        assertNull(placed(6, 5));
        assertTrue(HomeActivity._db.getDesktop().isEmpty());
    }

    @Test
    public void packagesMatchAsSubstrings() {
        reset(6, 5, new int[]{0, 4, 5});
        String[] pkgs = {"com.example.reader", "com.example.readerpro", "com.android.camera2"};
        for (int i = 0; i < pkgs.length; i++) {
            Item item = Item.newAppItem(new App("", pkgs[i], pkgs[i] + ".MainActivity"));
            item._x = i + 1;
            HomeActivity._db.saveItem(item, 0, Definitions.ItemPosition.Desktop);
        }

        // Removing reader also removes readerpro, but only the given name is hidden.
        DeskTopUtils.removeFromDesk("com.example.reader");
        assertNull(cellOf("com.example.reader"));
        assertNull(cellOf("com.example.readerpro"));
        assertNotNull(cellOf("com.android.camera2"));
        assertEquals(Arrays.asList("com.example.reader"), AppSettings.get().getHiddenAppsList());

        AppSettings.get().setHiddenAppsList(new ArrayList<>(
                Arrays.asList("com.example.readerpro", "com.android.camera2", "com.example.reader")));
        // Hidden names containing reader are both dropped, leaving camera2; only readerpro is
        // expected back on the desktop.
        DeskTopUtils.addToDesk("com.example.reader");
        assertEquals(Arrays.asList("com.android.camera2"), AppSettings.get().getHiddenAppsList());
        assertNull(cellOf("com.example.reader"));
        assertEquals(Arrays.asList(0, 2, 0), cellOf("com.example.readerpro"));
    }
}
