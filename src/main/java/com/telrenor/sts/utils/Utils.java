package com.telrenor.sts.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.telrenor.sts.constdata.URL;
import com.telrenor.sts.interfaces.JsonInterface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request, JSON-list and download helpers.
 */
public class Utils {

    /**
     * A full URL (starting with http) stays as it is; a path is joined to URL.BASE_URL.
     */
    public static String appendUrl(String path) {
        if (path != null && path.startsWith("http")) {
            return path;
        }
        return URL.BASE_URL + path;
    }

    /**
     * The params as text for a form body; a null value becomes "".
     */
    public static LinkedHashMap<String, String> addParams(LinkedHashMap<String, Object> params) {
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                result.put(entry.getKey(), value == null ? "" : String.valueOf(value));
            }
        }
        return result;
    }

    /**
     * Hands every object of the array, with its index, to the parser. A null array parses
     * nothing; entries that are not objects are skipped.
     */
    public static void JSonArray(JSONArray array, JsonInterface jsonInterface) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                jsonInterface.parse(object, i);
            }
        }
    }

    /**
     * Parses one page like {@link #JSonArray(JSONArray, JsonInterface)} and tells whether there
     * may be more: true when a full page (at least pageSize entries) came.
     */
    public static boolean JSonArray(JSONArray array, int pageSize, JsonInterface jsonInterface) {
        JSonArray(array, jsonInterface);
        return array != null && array.length() >= pageSize;
    }

    /**
     * Starts a DownloadManager download of url into file.
     *
     * @return the download id, 0 when the download cannot be started
     */
    public static long download(String url, File file, Activity activity) {
        if (activity == null) {
            return 0;
        }
        try {
            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationUri(Uri.fromFile(file));
            return downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * State of a DownloadManager download.
     *
     * @return {bytes downloaded, total bytes, DownloadManager status}; -1 each when the download
     * is not known
     */
    public static int[] getBytesAndStatus(long downloadId, Context context) {
        int[] bytesAndStatus = new int[]{-1, -1, -1};
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return bytesAndStatus;
        }
        try {
            if (cursor.moveToFirst()) {
                // The sizes are long columns, read as such.
                bytesAndStatus[0] = (int) cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = (int) cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            cursor.close();
        }
        return bytesAndStatus;
    }
}
