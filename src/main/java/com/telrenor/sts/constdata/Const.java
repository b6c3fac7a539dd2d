/*
 * Holds fixed values shared across the app: the package name, the preferences file name, storage
 * folder names, HTTP timeout values, broadcast action names, an HTML page wrapper and activity
 * request codes.
 */
package com.telrenor.sts.constdata;

public class Const {

    public static final String PACKAGE_NAME = "com.telrenor.sts";

    public static final String SOURCE = "android";//source=android

    public static final String PARAMETER = "parameter";

    public static final String SHARED_PREFERENCES_NAME = "BiLanSts";//sp文件名

    public static final String SDCARD_FOLDER_NAME = "BiLanSts";//sdCard文件根目录名

    /**
     * Has leading and trailing slashes, while SDCARD_FOLDER_NAME has none.
     */
    public static final String DOWNLOAD_FOLDER_NAME = "/BiLanSts/apks/";//sdCard下载文件目录子目录名

    public static final int TIME_SIXTY_SECOND = 60;


    public static final int HTTP_TIME_OUT = 10000;//默认超时时间

    public static final int HTTP_TIME_OUT_BIG = 120000;//默认超时时间，大数据

    public static final String TO_POSITION = "toPosition";

    /**
     * Built from PACKAGE_NAME, giving "com.telrenor.sts.receiver.action.screen_shot".
     */
    public static final String SCREEN_SHOT_ACTION = PACKAGE_NAME + ".receiver.action.screen_shot";

    public static final String SCREEN_SHOT_URL_ACTION = PACKAGE_NAME + ".receiver.action.screen_shot_url";


    /**
     * Opens a full page with a fixed-scale viewport, a style that stretches images to full width,
     * and a centered div. Content goes between this and SPECPACKINGEND, which closes the div, body
     * and html.
     */
    public static final String SPECPACKINGHEADER = "<!doctype html><html><head>\n" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n" +
            "<style>img{width:100%;height:auto;display:block;vertical-align: middle;} p{width:100%;height:auto;margin-bottom:0;}</style></head>" +
            "<body><div style=\"text-align:center;\">";

    public static final String SPECPACKINGEND = "</div></body></html>";

    public static final String RMB_UNIT = "¥";
    public static final String ZERO_MONEY = "0.00";

    public static class RequestCode {
        /**
         * 256 + 2 is 258. The 256-based codes here (258, 272, 273) stay clear of the 108 to 116
         * codes, so all nine values are distinct.
         */
        public static final int IMG_CROP_IMG = 256 + 2;

        public static final int REQUEST_CODE_ENABLE_ADMIN = 112;

        public static final int REQUEST_PERMISSION_SETTING_CODE = 108;

        public static final int REQUEST_MEDIA_PROJECTION_CODE = 109;

        public static final int REQUEST_PACKAGE_USAGE_STATS_CODE=110;

        public static final int REQUEST_WINDOW_OVERLAY_PERMISSION_CODE=111;

        public static final int REQUEST_CODE_SEND_QUESTION = 116;

        public static final int REQUEST_CHOSE_CONTACT = 256 + 16;

        public static final int REQUEST_ADD_EDIT_ADDRESS = 256 + 17;
    }
}
