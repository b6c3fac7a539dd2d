/*
 * Process-wide singleton tracking whether a HomeActivity is alive, held only through a
 * WeakReference so the tracker never keeps the activity from being garbage-collected.
 */
package com.telrenor.sts.utils;

import com.ralrefen.openlauncher.activity.HomeActivity;

import java.lang.ref.WeakReference;

public class AppRunInfo {

    private static AppRunInfo _instance=new AppRunInfo();

    private WeakReference<HomeActivity> mainActivityWeakReference=null;

    public static AppRunInfo getInstance(){
        return _instance;
    }

    public void referenceMainActivity(HomeActivity mainActivity){
        mainActivityWeakReference=new WeakReference<HomeActivity>(mainActivity);
    }

    public void removeMainActivity(){
        if(mainActivityWeakReference!=null) mainActivityWeakReference.clear();
    }


    /**
     * False before any registration, after removeMainActivity, or once the activity has been
     * collected.
     */
    public boolean isExistsMainActivity(){
        return mainActivityWeakReference!=null && mainActivityWeakReference.get()!=null;
    }
}
