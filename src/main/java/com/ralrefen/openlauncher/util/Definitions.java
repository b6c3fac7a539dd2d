/*
 * Shared constants for the launcher: three int codes, a buffer size, a "#" delimiter, and enums
 * for item position, item state and wallpaper scroll mode.
 */
package com.ralrefen.openlauncher.util;

public class Definitions {

    public static final int INTENT_RESTORE = 0X00000003;
    public static final int INTENT_BACKUP = 0X00000005;
    public static final int ACTION_LAUNCHER = 0X00000008;


    public static final int BUFFER_SIZE = 2048;

    public enum ItemPosition {
        Dock,
        /**
         * addToDesk passes Desktop to saveItem for every item it places.
         */
        Desktop,
        Group
    }

    public enum ItemState {
        Hidden,
        Visible
    }

    public enum WallpaperScroll {
        Normal,
        Inverse,
        Off
    }
    public static final String DELIMITER = "#";


}
