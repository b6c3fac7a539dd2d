package com.telrenor.sts.utils;

import android.os.Handler;
import android.os.Message;

import com.telrenor.sts.interfaces.TimeCallback;

public class SecondsTimer {
    private long leftTime;
    private final long INTERVAL = 1000;
    private TimeCallback timeCallback;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ticks while leftTime is 0 or more, so a count of 3 reports 3, 2, 1, 0, and
            // onFinished comes one interval after the 0 tick.
            if (leftTime >= 0) {
                timeCallback.onTick((int) (leftTime / 1000));
                sendEmptyMessageDelayed(0, INTERVAL);
                leftTime = leftTime - 1000;
            } else {
                timeCallback.onFinished();
            }
            super.handleMessage(msg);
        }
    };

    public SecondsTimer(TimeCallback timeCallback) {
        this.timeCallback = timeCallback;
    }

    public SecondsTimer(TimeCallback callback, int timeCount) {
        this.timeCallback = callback;
        this.leftTime = timeCount * 1000L;
    }

    public void start() {
        // Zero or negative time falls back to 60 seconds.
        if (leftTime <= 0) {
            leftTime = 60000;
        }
        handler.sendEmptyMessage(0);
    }

    public void cancel() {
        handler.removeMessages(0);
    }

}
