package com.telrenor.sts.enums;

/**
 * Events posted on the EventBus to the open pages.
 */
public enum UpdateType {
    LOGIN_STATUS_CHANGE,
    NETWORK_TO_ENABLE,
    TOKEN_INVALID
}
