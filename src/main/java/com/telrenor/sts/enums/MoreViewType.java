package com.telrenor.sts.enums;

/**
 * States of the load-more footer.
 */
public enum MoreViewType {
    LOADING
}
