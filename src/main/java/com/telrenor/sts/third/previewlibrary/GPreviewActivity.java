/*
 * GPreviewBuilder fills the Intent extras and its static photoFinishListener, and onCreate reads
 * both. The pager's adapter creates one ImageView per page, and each view gets its own
 * PhotoTouchListener. Touches go to a scale detector and a tap detector. A tap becomes a click,
 * and the click closes the activity when single fling is on. finish() reports the close and clears
 * the static listener it took, so a later preview does not inherit it.
 */
package com.telrenor.sts.third.previewlibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telrenor.sts.R;
import com.telrenor.sts.module.study.question.PhotoViewInfo;
import com.telrenor.sts.third.previewlibrary.loader.PhotoFinishClickListener;

import java.util.List;

/**
 * Full-screen picture preview opened by GPreviewBuilder.start(): the pictures in a ViewPager from
 * the given index, an "n/total" indicator, pinch zoom when scale is on, a tap closes it
 * when single fling is on. The listener hears every page change and the close.
 */
public class GPreviewActivity extends FragmentActivity {
    /**
     * onScale clamps the zoom between 1 and this value; for example, 3x times a factor of 1.5
     * gives 4.5, which becomes 4.
     */
    private static final float MAX_SCALE = 4f;

    private ViewPager viewPager;
    private TextView tv_indicator;
    private List<PhotoViewInfo> images;
    private boolean isScale;
    private boolean isSingleFling;
    private PhotoFinishClickListener listener;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The window goes fullscreen only when the extra is true; it defaults to false.
        if (intent.getBooleanExtra(GPreviewBuilder.KEY_FULLSCREEN, false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_photo_preview);
        viewPager = findViewById(R.id.viewPager);
        tv_indicator = findViewById(R.id.tv_indicator);

        // images is required: getCount and showIndicator call size() on it.
        images = (List<PhotoViewInfo>) intent.getSerializableExtra(GPreviewBuilder.KEY_IMAGES);
        isScale = intent.getBooleanExtra(GPreviewBuilder.KEY_SCALE, false);
        isSingleFling = intent.getBooleanExtra(GPreviewBuilder.KEY_SINGLE_FLING, false);
        // The listener comes from the static field on GPreviewBuilder rather than from the Intent;
        // finish() clears that field again.
        listener = GPreviewBuilder.photoFinishListener;

        viewPager.setAdapter(new PhotoPagerAdapter());
        // The start page is set before the listener is added, so only later changes are reported.
        viewPager.setCurrentItem(intent.getIntExtra(GPreviewBuilder.KEY_POSITION, 0), false);
        // Reads getCurrentItem rather than the extra, because ViewPager keeps the start page
        // within the page range; for example, a start position of 2 with 5 pictures shows "3/5".
        showIndicator(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
                if (listener != null) {
                    listener.onPhotoSelect(position);
                }
            }
        });
    }

    private void showIndicator(int position) {
        // Pages count from 0, so 1 is added for display.
        tv_indicator.setText((position + 1) + "/" + images.size());
    }

    /**
     * Every way out (tap, Back) ends here; the listener hears the close once.
     */
    @Override
    public void finish() {
        // isFinishing() is false only on the first call, so a second finish() skips the listener
        // but still calls super and sets the transition.
        if (!isFinishing()) {
            if (listener != null) {
                listener.onPhotoFinish();
            }
            // The static field is cleared only while it still holds this preview's listener, so a
            // listener already set for a newer preview stays.
            if (GPreviewBuilder.photoFinishListener == listener) {
                GPreviewBuilder.photoFinishListener = null;
            }
        }
        super.finish();
        // A fade replaces the default exit animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its ImageView, as instantiateItem returns it.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(GPreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Loading goes to the loader registered with ZoomMediaLoader, which must be set up
            // before the preview opens.
            ZoomMediaLoader.getInstance().getLoader().displayImage(GPreviewActivity.this, images.get(position).getUrl(), imageView);
            // Each page gets its own detectors, so zoom state stays on that page's ImageView.
            imageView.setOnTouchListener(new PhotoTouchListener(imageView));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With single fling off, a tap does nothing.
                    if (isSingleFling) {
                        finish();
                    }
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view when the page leaves the range the pager keeps, so a page coming
            // back is built again at 1x.
            container.removeView((View) object);
        }
    }

    /**
     * Pinch zoom (1x to MAX_SCALE) when scale is on, and a single tap handed on as a click.
     */
    private class PhotoTouchListener implements View.OnTouchListener {
        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector tapDetector;

        PhotoTouchListener(final ImageView imageView) {
            scaleDetector = new ScaleGestureDetector(GPreviewActivity.this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    // Zooming from 1x centres on the fingers; later pinches keep that centre.
                    if (imageView.getScaleX() == 1f) {
                        imageView.setPivotX(detector.getFocusX());
                        imageView.setPivotY(detector.getFocusY());
                    }
                    return true;
                }

                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Scales multiply onto the current value; for example, at 2x a factor of 0.4
                    // gives 0.8, which is held at 1, so the picture never shrinks below its fitted
                    // size.
                    float scale = Math.max(1f, Math.min(MAX_SCALE, imageView.getScaleX() * detector.getScaleFactor()));
                    imageView.setScaleX(scale);
                    imageView.setScaleY(scale);
                    return true;
                }
            });
            tapDetector = new GestureDetector(GPreviewActivity.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // performClick runs the OnClickListener set in instantiateItem.
                    return imageView.performClick();
                }
            });
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // With scale off, pinches never zoom, but taps are still detected.
            if (isScale) {
                scaleDetector.onTouchEvent(event);
            }
            tapDetector.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                // Keeps the pager from taking a pinch as a swipe.
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Every event is consumed, so the view's own click handling never runs; a click
            // happens only through tapDetector.
            return true;
        }
    }
}
