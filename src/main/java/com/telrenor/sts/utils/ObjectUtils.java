/*
 * Converts objects to Base64 text through Java serialization, and back.
 */
package com.telrenor.sts.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectUtils {

    /**
     * Any stream error or unknown class yields null. The cast to T is unchecked, so a wrong type
     * only shows up as a ClassCastException where the caller uses the result.
     */
    public static <T extends Serializable> T stringToObjectS(String str) {
        T t = null;
        // Malformed Base64 throws IllegalArgumentException here, outside the try block.
        byte[] bytes = Base64.decode(str, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        Object obj = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            obj = ois.readObject();
            t=(T)obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static String objectToString(Object object) {
        String base64 = null;
        try {
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(arrayOutputStream);
            objectOutputStream.writeObject(object);
            // Closing flushes the object stream's buffered bytes into the array, so toByteArray
            // must come after it.
            objectOutputStream.close();

            byte[] obj_byte = arrayOutputStream.toByteArray();

            // DEFAULT inserts line breaks into the output, and stringToObjectS decodes with the
            // same flag.
            base64 = Base64.encodeToString(obj_byte, Base64.DEFAULT);
        } catch (IOException e) {
            base64 = null;
            e.printStackTrace();
        }
        return base64;
    }
}
