/*
 * Counts down whole seconds with a Handler bound to the Looper of the thread that creates the
 * timer, so the callbacks run on that thread. Each message reports the remaining seconds through
 * onTick, posts the next message one second later and takes a second off; once the time is below
 * zero, onFinished is called and no message follows. cancel only removes the pending message, so
 * leftTime is kept and start resumes from it.
 */
package com.telrenor.sts.utils;

import android.os.Handler;
import android.os.Message;

import com.telrenor.sts.interfaces.TimeCallback;

public class SecondsTimer {
    private long leftTime;
    private long countTime;
    private final long INTERVAL = 1000;
    private TimeCallback timeCallback;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With 3 seconds the ticks are 3, 2, 1 and 0, and the fifth message calls onFinished.
            if (leftTime >= 0) {
                timeCallback.onTick((int) (leftTime / 1000));
                sendEmptyMessageDelayed(0, INTERVAL);
                leftTime = leftTime - INTERVAL;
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
        this.countTime = leftTime;
    }

    public void start() {
        // Zero or negative time, as after a finished run, starts again from the count given to
        // the constructor, or from 60 seconds when that is none.
        if (leftTime <= 0) {
            leftTime = countTime > 0 ? countTime : 60000;
        }
        handler.sendEmptyMessage(0);
    }

    public void cancel() {
        handler.removeMessages(0);
    }

}
