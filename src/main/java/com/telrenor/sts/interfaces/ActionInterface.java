package com.telrenor.sts.interfaces;

/**
 * Asks the caller whether an action should go ahead.
 */
public interface ActionInterface {
    boolean isAction(boolean action);
}
