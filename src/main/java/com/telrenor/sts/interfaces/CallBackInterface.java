package com.telrenor.sts.interfaces;

/**
 * A yes/no answer, e.g. confirm (true) or cancel (false) of a dialog.
 */
public interface CallBackInterface {
    void callback(boolean isTrue);
}
