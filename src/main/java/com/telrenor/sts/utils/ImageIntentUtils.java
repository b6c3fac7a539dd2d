/*
 * Turns bitmaps or Base64 text into JPEG files in the app image directory. Bitmaps are compressed
 * by Bitmap2Bytes at full quality; the two saveToFile overloads create a fresh file with
 * createImagFile and write the bytes there, returning null on an IO failure, while
 * saveBitmapToFile writes into a file the caller supplies and reports nothing. decoderBase64File
 * decodes its text and passes the bytes to the byte-array saveToFile.
 */
package com.telrenor.sts.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理操作
 */
public class ImageIntentUtils {
    /**
     * Creates an empty .jpg in the app image directory, with "IMG_" and the thread CPU time as the
     * prefix (createTempFile needs at least three characters); it adds characters to keep names
     * distinct. Throws IOException if the directory cannot be written.
     */
    public static File createImagFile(Context context) throws IOException {
        String dirPath = SDCardUtils.getBaseImgPath(context);
        File dir = new File(dirPath);
        return File.createTempFile("IMG_" + SystemClock.currentThreadTimeMillis(), ".jpg", dir);
    }

    /**
     * Quality 100 is the highest JPEG setting, so files are large; a null bitmap gives null.
     */
    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            return baos.toByteArray();
        }
        return null;
    }

    //============================================================//

    public static File saveToFile(Context context, Bitmap bitmap) {
        // Returns null when the bitmap is null or the file could not be created or written.
        if (bitmap == null) {
            return null;
        }
        // Not null here, because the bitmap was checked above.
        byte[] bitmapArray = Bitmap2Bytes(bitmap);

        File file = null;
        FileOutputStream fileOutputStream = null;
        try {
            file = createImagFile(context);
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bitmapArray, 0, bitmapArray.length);
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        } finally {
            // Closed in finally, so the stream is released whether or not the write succeeded; a
            // failed close is only logged.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    //============================================================//

    public static void saveBitmapToFile(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return;
        }
        if (file == null) {
            return;
        }
        byte[] bitmapArray = Bitmap2Bytes(bitmap);

        FileOutputStream fileOutputStream = null;
        try {
            // Replaces any existing content of the given file; failures are only printed, so the
            // caller cannot tell whether the write happened.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bitmapArray, 0, bitmapArray.length);
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //============================================================//

    public static File decoderBase64File(Context context,String base64Code){
        // Malformed Base64 makes decode throw IllegalArgumentException, which is not caught here.
        byte[] bytes=Base64.decode(base64Code,Base64.DEFAULT);
        return saveToFile(context,bytes);
    }

    /**
     * The file is created before the bytes are written, so a write failure still leaves an empty
     * file on disk while null is returned.
     */
    public static File saveToFile(Context context, byte[] bitmapArray) {
        File file = null;
        FileOutputStream fileOutputStream = null;
        try {
            file = createImagFile(context);
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bitmapArray, 0, bitmapArray.length);
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
