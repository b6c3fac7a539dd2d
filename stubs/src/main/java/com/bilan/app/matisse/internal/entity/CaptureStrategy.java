package com.bilan.app.matisse.internal.entity;

/**
 * Stand-in for the picker library's capture settings: the FileProvider authority that shares a
 * photo taken from the picker. The photo always goes to the app's own files, so isPublic is not
 * kept.
 */
public class CaptureStrategy {

    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.authority = authority;
    }
}
