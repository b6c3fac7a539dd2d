/*
 * Eagerly created singleton whose isBinding rereads the stored equipment_id on each call and is
 * true only when it is non-empty.
 */
package com.telrenor.sts.utils;

import com.telrenor.sts.spsecurity.PreferManager;

public class UserInfo {

    private static UserInfo _instance = new UserInfo();

    public static UserInfo getInstance() {
        return _instance;
    }

    public boolean isBinding() {
        String id = PreferManager.getString("equipment_id","");
        return id.length() > 0;
    }
}
