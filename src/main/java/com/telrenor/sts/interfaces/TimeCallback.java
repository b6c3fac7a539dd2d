package com.telrenor.sts.interfaces;

/**
 * Countdown events: the seconds left on each tick, then the end.
 */
public interface TimeCallback {
    void onTick(int seconds);

    void onFinished();
}
