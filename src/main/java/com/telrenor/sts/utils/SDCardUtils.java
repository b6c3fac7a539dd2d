package com.telrenor.sts.utils;

import android.content.Context;

import com.telrenor.sts.constdata.Const;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Paths and plain file access under the app's own storage: the external files dir, or the
 * internal files dir when there is no external storage. The folders are created when a path is
 * asked for.
 */
public class SDCardUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static File rootDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir;
    }

    private static String makeDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Folder of the app's pictures.
     */
    public static String getBaseImgPath(Context context) {
        return makeDir(new File(new File(rootDir(context), Const.SDCARD_FOLDER_NAME), "images"));
    }

    /**
     * Path of a picture file in the pictures folder.
     */
    public static String getImgPath(Context context, String fileName) {
        return new File(getBaseImgPath(context), fileName).getAbsolutePath();
    }

    /**
     * Path of a file in the downloads folder.
     */
    public static String getDownLoadPath(Context context, String fileName) {
        File file = new File(rootDir(context).getAbsolutePath() + Const.DOWNLOAD_FOLDER_NAME + fileName);
        makeDir(file.getParentFile());
        return file.getAbsolutePath();
    }

    private static String getCacheDir(Context context) {
        return makeDir(new File(new File(rootDir(context), Const.SDCARD_FOLDER_NAME), "cache"));
    }

    /**
     * Cache file of one title (a package name).
     */
    public static String getPackageCacheFilePath(Context context, String title) {
        return new File(getCacheDir(context), title + ".json").getAbsolutePath();
    }

    /**
     * Cache file of the installed-package list.
     */
    public static String getPackageJsonFilePath(Context context) {
        return new File(getCacheDir(context), "package_list.json").getAbsolutePath();
    }

    /**
     * Cache file of the time management data.
     */
    public static String getTimeManageFilePath(Context context) {
        return new File(getCacheDir(context), "time_manage.json").getAbsolutePath();
    }

    /**
     * Removes the cache file of one title (a package name).
     */
    public static void deletePackageCacheFile(Context context, String title) {
        File file = new File(getPackageCacheFilePath(context, title));
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * The file's text (UTF-8), "" when it is missing or cannot be read.
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), UTF8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            close(in);
        }
    }

    /**
     * Replaces the file's content with the text (UTF-8).
     */
    public static void writeFile(String data, String path) {
        File file = new File(path);
        makeDir(file.getParentFile());
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data == null ? new byte[0] : data.getBytes(UTF8));
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
