package com.juzifenqi.app.permission;

/**
 * Stand-in for the permission library's executor handed to a rationale.
 */
public interface RequestExecutor {
    /**
     * Goes on with the request.
     */
    void execute();

    /**
     * Stops the request.
     */
    void cancel();
}
