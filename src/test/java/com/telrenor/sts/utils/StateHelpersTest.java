/*
 * Tests helpers whose state lives outside plain objects: the binding flag read from a stored
 * equipment id, cache files written and read back, bitmaps saved as image files, and a seconds
 * countdown driven by the main looper. Timing is controlled by idling Robolectric's main looper by
 * whole seconds, and file reads are polled until the writes show up.
 */
package com.telrenor.sts.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.telrenor.sts.TestSupport;
import com.telrenor.sts.constdata.Const;
import com.telrenor.sts.interfaces.TimeCallback;
import com.telrenor.sts.spsecurity.PreferManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StateHelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bindingIsAStoredEquipmentId() {
        // Each test gets a fresh application, so no equipment id is stored yet.
        assertFalse(UserInfo.getInstance().isBinding());
        // Writes directly to the app's preferences file with a synchronous commit; isBinding is
        // expected to read the same store.
        context.getSharedPreferences(Const.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putString("equipment_id", "1001").commit();
        assertTrue(UserInfo.getInstance().isBinding());
        // An empty id, written through PreferManager, counts as not bound.
        PreferManager.setString("equipment_id", "");
        assertFalse(UserInfo.getInstance().isBinding());
    }

    @Test
    public void cacheFilesReadBackWhatWasWritten() throws Exception {
        CacheFileUtils.savePackageCacheData(context, "com.example.game", "{\"game\":1}");
        CacheFileUtils.savePackageJsonCacheData(context, "[\"com.android.camera2\"]");
        CacheFileUtils.saveTimeManageCacheData(context, "[\"08:00-09:00\"]");
        // Polled with waitFor, so the saves need not have finished when they return.
        assertTrue(TestSupport.waitFor(() -> "[\"08:00-09:00\"]".equals(CacheFileUtils.readTimeManageCacheInfo(context))));
        assertTrue(TestSupport.waitFor(() -> "{\"game\":1}".equals(CacheFileUtils.readPackageCacheInfo(context, "com.example.game"))));
        assertTrue(TestSupport.waitFor(() -> "[\"com.android.camera2\"]".equals(CacheFileUtils.readPackageJsonCacheInfo(context))));
        // A package with no cache reads as "", not null.
        assertEquals("", CacheFileUtils.readPackageCacheInfo(context, "com.android.camera2"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picturesAreSavedAsDecodableFiles() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File saved = ImageIntentUtils.saveToFile(context, bitmap);
        File given = new File(SDCardUtils.getImgPath(context, "given.jpg"));
        ImageIntentUtils.saveBitmapToFile(bitmap, given);
        // Both files must decode back to the 8x6 bitmap, proving they are valid images.
        for (File file : new File[]{saved, given}) {
            byte[] bytes = Files.readAllBytes(file.toPath());
            Bitmap read = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            assertEquals(8, read.getWidth());
            assertEquals(6, read.getHeight());
        }
        // A null bitmap gives no file, returning null.
        assertNull(ImageIntentUtils.saveToFile(context, (Bitmap) null));
    }

    @Test
    public void secondsTimerTicksDownThenFinishes() {
        List<Object> events = new ArrayList<>();
        TimeCallback callback = new TimeCallback() {
            @Override
            public void onTick(int seconds) {
                events.add(seconds);
            }

            @Override
            public void onFinished() {
                events.add("end");
            }
        };
        SecondsTimer timer = new SecondsTimer(callback, 3);
        timer.start();
        // The first tick comes at start and one per second after, so three seconds give 3, 2, 1,
        // 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList(3, 2, 1, 0), events);
        // The finish event comes one second after the 0 tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(3, 2, 1, 0, "end"), events);

        events.clear();
        // The same timer restarts from 3; cancel stops it after the first tick.
        timer.start();
        shadowOf(Looper.getMainLooper()).idle();
        timer.cancel();
        assertEquals(Collections.singletonList(3), events);

        events.clear();
        // Built with no count, it starts at 60; after cancel, five more seconds bring no ticks.
        SecondsTimer unset = new SecondsTimer(callback);
        unset.start();
        shadowOf(Looper.getMainLooper()).idle();
        unset.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Collections.singletonList(60), events);
    }
}
