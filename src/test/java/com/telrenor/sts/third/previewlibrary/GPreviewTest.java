/*
 * Checks the picture preview screen end to end. It builds a three-picture preview through the
 * builder, starting at index 1 with a number indicator, fullscreen, scaling and single-tap
 * closing, then opens the activity the host launched. It asserts the pager position, the one-based
 * "n/total" counter, the fullscreen window flag, and the order of the listener events collected in
 * heard.
 */
package com.telrenor.sts.third.previewlibrary;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.telrenor.sts.R;
import com.telrenor.sts.TestSupport;
import com.telrenor.sts.module.Portal;
import com.telrenor.sts.module.study.question.PhotoViewInfo;
import com.telrenor.sts.third.previewlibrary.loader.PhotoFinishClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GPreviewTest extends Portal {
    /**
     * Listener events in arrival order; JUnit makes a new instance for each test, so the list
     * starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void startsAtTheIndexCountsPagesAndATapClosesIt() throws Exception {
        Activity preview = preview();
        ViewPager pager = preview.findViewById(R.id.viewPager);
        // Index 1 is the second picture, so the counter below reads "2/3".
        assertEquals(1, pager.getCurrentItem());
        Portal.shows(preview, "2/3");
        // The masked value is nonzero only when FLAG_FULLSCREEN is set, which setFullscreen(true)
        // is expected to cause.
        assertNotEquals(0, preview.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        pager.setCurrentItem(2);
        TestSupport.settle();
        Portal.shows(preview, "3/3");
        // With single fling set, a tap on the page view is expected to finish the preview.
        pager.getChildAt(0).performClick();
        assertTrue(preview.isFinishing());
        preview.finish();
        // One select event for the page at index 2, then one finish event, in that order.
        assertEquals(Arrays.asList("select 2", "finish"), heard);
    }

    private Activity preview() throws Exception {
        Activity host = Portal.open(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        ArrayList<PhotoViewInfo> pictures = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            pictures.add(new PhotoViewInfo(TestSupport.serverUrl() + "img/" + name + ".png"));
        }
        // Installs the test image loader in the shared loader before start, so the preview fetches
        // pictures through it.
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        GPreviewBuilder.from(host).setData(pictures).setCurrentIndex(1).setType(GPreviewBuilder.IndicatorType.Number)
                .setSingleFling(true).setFullscreen(true).setIsScale(true)
                .setOnPhotoFinishListener(new PhotoFinishClickListener() {
                    @Override
                    public void onPhotoSelect(int position) {
                        heard.add("select " + position);
                    }

                    @Override
                    public void onPhotoFinish() {
                        heard.add("finish");
                    }
                }).start();
        // Robolectric records the intent the builder starts instead of running it, so the preview
        // activity is taken from the host's shadow and opened here.
        return Portal.open(shadowOf(host).getNextStartedActivity());
    }
}
