package com.juzifenqi.app.permission;

/**
 * Stand-in for the permission library's callback: receives the permissions a request granted or
 * denied.
 */
public interface Action<T> {
    void onAction(T data);
}
