/*
 * Image view that shades part of itself to show upload progress: setUpPercent stores a value and
 * redraws, and onDraw paints a rectangle over the lower part in the foreground color.
 */
package com.telrenor.sts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.telrenor.sts.R;

public class UpImageView extends AppCompatImageView {

    private Paint mPaint;
    /**
     * A negative value means no overlay is drawn.
     */
    private int percent = -1;

    public UpImageView(Context context) {
        super(context);
        init();
    }

    public UpImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UpImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.foreground_color));
        mPaint.setAntiAlias(true);
    }

    public int getUpPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (percent < 0)
            return;

        int height = getHeight();
        // The overlay starts percent of the way down and reaches the bottom; with height 200 and
        // percent 30 it covers rows 60 to 200, 0 covers everything and 100 nothing. Multiplying
        // before dividing keeps the integer result exact.
        canvas.drawRect(0, percent * height / 100,
                getWidth(), getHeight(), mPaint);
    }

    public void setUpPercent(int percent) {
        this.percent = percent;
        Log.i("percent", "percent-->>" + percent);
        // Triggers onDraw so the new overlay shows.
        invalidate();
    }
}
