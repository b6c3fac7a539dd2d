/*
 * SwipeRefreshLayout that takes its spinner colors from R.array.refresh_colors and can change the
 * refreshing state through a posted task.
 */
package com.telrenor.sts.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrenor.sts.R;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the attribute constructor sets the colors; one built from code keeps the default
        // colors.
        setColorSchemeColors(getResources().getIntArray(R.array.refresh_colors));
    }

    public void showRefresh(final boolean isRefresh) {
        // Posting defers the change to the view's message queue, so it also takes effect when
        // called before the view is laid out.
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(isRefresh);
            }
        });
    }
}
