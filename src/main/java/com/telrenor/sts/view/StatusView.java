/*
 * Spacer view whose measured height is the stored status bar height, or 20dp when none is stored,
 * while its width follows the parent's measure spec.
 */
package com.telrenor.sts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telrenor.sts.spsecurity.PreferManager;
import com.telrenor.sts.utils.AppUtils;

public class StatusView extends View {

    /**
     * Stays 0 when the one-argument constructor is used, since that one skips initView.
     */
    private int height;

    public StatusView(Context context) {
        super(context);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public StatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Read once at construction, so a value stored later only applies to views created
        // afterwards.
        height = PreferManager.getInt("status_bar_height", AppUtils.dip2px(context, 20));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides only the height; the width comes from the normal measurement above.
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
