package com.juzifenqi.app.permission;

import android.content.Context;

/**
 * Stand-in for the permission library's rationale: explains the permissions to the user, then
 * goes on with {@link RequestExecutor#execute()} or stops with {@link RequestExecutor#cancel()}.
 */
public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
