/*
 * Reads and writes three kinds of cached text through SDCardUtils: the package list cache for a
 * title, the package list JSON cache and the time management cache. Each read resolves its path
 * and returns the file content on the calling thread. Each save resolves the path at once and
 * hands the write to ThreadPoolUtils, so the call returns before the data is written, and a read
 * made straight after a save may still see the old content.
 */
package com.telrenor.sts.utils;

import android.content.Context;

public class CacheFileUtils {

    /**
     * 返回安装列表缓存文件中的数据
     *
     * @param context
     * @return
     */
    public static String readPackageCacheInfo(Context context, String title) {
        // The title picks which package cache file is read, so it must match the title used when
        // saving.
        String path = SDCardUtils.getPackageCacheFilePath(context, title);
        return SDCardUtils.readFile(path);
    }

    /**
     * 保存数据到安装列表缓存文件中
     *
     * @param context
     * @param jsonData
     */
    public static void savePackageCacheData(Context context, String title, final String jsonData) {
        // The path is resolved on the caller's thread and captured as final, along with jsonData,
        // for the background task.
        final String filePath = SDCardUtils.getPackageCacheFilePath(context, title);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                SDCardUtils.writeFile(jsonData, filePath);
            }
        });
    }

    /**
     * 返回安装列表JSON缓存文件中的数据
     *
     * @param context
     * @return
     */
    public static String readPackageJsonCacheInfo(Context context) {
        String path = SDCardUtils.getPackageJsonFilePath(context);
        return SDCardUtils.readFile(path);
    }

    /**
     * 保存数据到安装列表JSON缓存文件中
     *
     * @param context
     * @param jsonData
     */
    public static void savePackageJsonCacheData(Context context, final String jsonData) {
        // Same asynchronous pattern as savePackageCacheData but without a title, so the path
        // depends only on the context.
        final String filePath = SDCardUtils.getPackageJsonFilePath(context);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                SDCardUtils.writeFile(jsonData, filePath);
            }
        });
    }

    /**
     * 返回时间管理缓存文件中的数据
     *
     * @param context
     * @return
     */
    public static String readTimeManageCacheInfo(Context context) {
        // Unlike the save below, this read runs on the calling thread.
        String path = SDCardUtils.getTimeManageFilePath(context);
        return SDCardUtils.readFile(path);
    }

    /**
     * 保存数据到时间管理缓存文件中
     *
     * @param context
     * @param jsonData
     */
    public static void saveTimeManageCacheData(Context context, final String jsonData) {
        // Two saves in quick succession run as separate tasks, so which write lands last depends
        // on how ThreadPoolUtils schedules them.
        final String filePath = SDCardUtils.getTimeManageFilePath(context);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                SDCardUtils.writeFile(jsonData, filePath);
            }
        });
    }

}
