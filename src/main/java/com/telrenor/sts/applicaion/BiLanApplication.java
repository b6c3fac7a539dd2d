package com.telrenor.sts.applicaion;

import android.app.Activity;
import android.os.Bundle;

import com.ralrefen.openlauncher.AppObject;
import com.telrenor.sts.base.BaseApplication;
import com.telrenor.sts.common.Global;
import com.telrenor.sts.constdata.Const;
import com.telrenor.sts.net.AsyncRequest;
import com.telrenor.sts.net.utils.LoggerInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The app's application. Sets up the shared HTTP client before any request, and tracks the
 * activities: every created activity joins the Global stack, and the resumed one is the current
 * activity.
 */
public class BiLanApplication extends BaseApplication {

    private Activity currentActivity;

    /**
     * The running application (kept by AppObject from attachBaseContext on).
     */
    public static BiLanApplication get() {
        return (BiLanApplication) AppObject.get();
    }

    public static BiLanApplication getInstance() {
        return get();
    }

    /**
     * The activity that is resumed now, null while none is.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AsyncRequest.getInstance().initClient(new OkHttpClient.Builder()
                .connectTimeout(Const.HTTP_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(Const.HTTP_TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(Const.HTTP_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggerInterceptor(LoggerInterceptor.TAG))
                .build());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Global.getInstance().addStack(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Global.getInstance().removeStack(activity);
            }
        });
    }
}
