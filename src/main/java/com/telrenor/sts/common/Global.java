/*
 * Keeps app-wide session state in one lazily built instance: the login flag, token, phone and user
 * id stored through PreferManager, an in-memory download flag, and a stack of open activities.
 * Getters read storage on first use and cache the value, while setters write both the field and
 * storage. setLogin(false) also blanks the token and user id.
 */
package com.telrenor.sts.common;

import android.app.Activity;

import com.telrenor.sts.spsecurity.PreferManager;
import com.telrenor.sts.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class Global {

    /**
     * Volatile so that a thread which sees a non-null instance in the unlocked check also sees a
     * fully built object.
     */
    private static volatile Global instance = null;

    private static final Object LOCK = new Object();

    private Stack<Activity> activities = new Stack<>();

    /**
     * Boxed so that null can mean not yet read from storage; isLogin() fills it once.
     */
    private Boolean isLogin;

    private String phone;

    private String userId;

    private boolean downlading;

    public static Global getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null)
                    instance = new Global();
            }
        }
        return instance;
    }

    public boolean isLogin() {
        if (isLogin == null) {
            isLogin = PreferManager.getBoolean("isLogin", false);
        }
        return isLogin;
    }

    public void setLogin(boolean login) {
        PreferManager.setBoolean("isLogin", login);
        isLogin = login;

        if (!login) {
            setToken("");
            setUserId("");
        }
    }

    /**
     * 令牌标识
     */
    public String token() {
        // Unlike phone and user id, the token is not cached and is read from storage on every
        // call.
        return PreferManager.getString("token", "");
    }

    public void setToken(String token) {
        PreferManager.setString("token", token);
    }

    /**
     * 用户手机号
     */
    public String phone() {
        // An empty cached value counts as unread, so while the stored phone is also empty, storage
        // is queried again on each call.
        if (StringUtils.isEmpty(phone))
            phone = PreferManager.getString("userphone", "");
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        PreferManager.setString("userphone", phone);
    }

    /**
     * 用户标识
     */
    public String userId() {
        if (StringUtils.isEmpty(userId))
            userId = PreferManager.getString("userid", "");
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        PreferManager.setString("userid", userId);
    }

    public boolean isDownlading() {
        return downlading;
    }

    public void setDownlading(boolean downlading) {
        this.downlading = downlading;
    }

    public void addStack(Activity activity) {
        this.activities.push(activity);
    }

    public void removeStack(Activity activity) {
        this.activities.remove(activity);
    }

    public void removeStack(Class<?> clazz) {
        // Matches by exact class, so subclasses are not finished, and the finished activities are
        // not taken off the stack here.
        for (Activity activity : activities) {
            if (activity.getClass().equals(clazz))
                activity.finish();
        }
    }

    public Activity getActivity(Class<?> clazz) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(clazz))
                return activity;
        }
        return null;
    }

    /**
     * finish栈顶到指定页面
     */
    public boolean finishToActivity(Class<? extends Activity> clazz, boolean saveCurrent) {
        List<Activity> activities2 = new ArrayList<>();
        // Walks from the top of the stack down. Every activity above the first match is finished,
        // and the top one only when saveCurrent is false. With no match, nothing is finished and
        // false is returned.
        int size = activities.size() - 1;
        for (int i = size; i >= 0; i--) {
            Activity activity = activities.get(i);
            // True when the stack entry's class is clazz or a supertype of it. Example: stack A,
            // B, C with C on top, target A, saveCurrent true. C is kept, B is collected, and A
            // matches, so only B is finished and true is returned.
            if (activity.getClass().isAssignableFrom(clazz)) {
                for (Activity finish : activities2) {
                    finish.finish();
                }
                return true;
            } else {
                if (i == size && !saveCurrent)
                    activities2.add(activity);
                else if (i != size)
                    activities2.add(activity);
            }
        }
        return false;
    }
}
