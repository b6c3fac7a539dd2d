package com.telrenor.sts.module.launch;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.ralrefen.openlauncher.activity.HomeActivity;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.DeskTopUtils;
import com.telrenor.sts.R;
import com.telrenor.sts.constdata.URL;
import com.telrenor.sts.interfaces.ActionInterface;
import com.telrenor.sts.module.recentapp.RecentappService;
import com.telrenor.sts.module.settings.SettingsActivity;
import com.telrenor.sts.net.AsyncRequest;
import com.telrenor.sts.net.callback.TRequestRawCallBack;
import com.telrenor.sts.spsecurity.PreferManager;
import com.telrenor.sts.utils.AnimUtils;
import com.telrenor.sts.utils.AppRunInfo;
import com.telrenor.sts.utils.AppUtils;
import com.telrenor.sts.utils.BusinessUtils;
import com.telrenor.sts.utils.StringUtils;
import com.telrenor.sts.utils.UserInfo;
import com.telrenor.sts.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The MAIN/LAUNCHER/HOME activity: the desktop of allowed apps with two entries, the student
 * portal (学生端) and the settings (设置). On start it fetches the tablet's equipment info, stores
 * its id as "equipment_id" and applies the disable list; on every resume it applies the lock
 * periods of the time list.
 */
public class OpenLauncherActivity extends HomeActivity implements View.OnClickListener {

    /** Tag of this page's requests, cancelled in onDestroy. */
    private final String simpleName = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppRunInfo.getInstance().referenceMainActivity(this);
        RecentappService.startScanRecentapp();

        findViewById(R.id.tv_student).setOnClickListener(this);
        findViewById(R.id.tv_settings).setOnClickListener(this);

        requestEquipmentInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestTimeList();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_open_launcher;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_student) {
            AnimUtils.toMainLeft(this, 0, PreferManager.getString("equipment_id", ""));
        } else if (id == R.id.tv_settings) {
            AnimUtils.toLeftAnim(this, SettingsActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        AsyncRequest.getInstance().cancelTag(simpleName);
        super.onDestroy();
    }

    /**
     * Posts {"code": device id}; on success stores data.id as "equipment_id", then asks for the
     * disable list and the time list (the first resume of an unbound tablet had no id to ask with).
     */
    private void requestEquipmentInfo() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("code", AppUtils.getDeviceID());
        post(URL.EQUIPMENT_INFO_URL, params, new TRequestRawCallBack() {
            @Override
            public void callback(JSONObject json, String msg, boolean success) {
                if (!success) {
                    return;
                }
                JSONObject data = json.optJSONObject("data");
                if (data != null && !StringUtils.isEmpty(data.optString("id"))) {
                    PreferManager.setString("equipment_id", data.optString("id"));
                }
                requestDisableList();
                requestTimeList();
            }
        });
    }

    /**
     * Posts {"id": equipment_id} (nothing while the tablet is unbound); data is an array of
     * objects with packageName.
     */
    private void requestDisableList() {
        if (!UserInfo.getInstance().isBinding()) {
            return;
        }
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("id", PreferManager.getString("equipment_id", ""));
        post(URL.EQUIPMENT_APPLICATION_URL, params, new TRequestRawCallBack() {
            @Override
            public void callback(JSONObject json, String msg, boolean success) {
                if (!success) {
                    return;
                }
                JSONArray data = json.optJSONArray("data");
                if (data != null) {
                    applyDisableList(data);
                }
            }
        });
    }

    /**
     * Every hidden entry the list no longer names comes back through DeskTopUtils.addToDesk, then
     * every listed package not hidden yet goes through DeskTopUtils.removeFromDesk, and the
     * desktop is redrawn. The adds run first because addToDesk drops every hidden entry that
     * contains its name, which may include a package still listed; the removes then hide it again.
     * Already hidden packages are not removed again, so the hidden list does not grow on each
     * start.
     */
    private void applyDisableList(JSONArray data) {
        Set<String> listed = new LinkedHashSet<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject app = data.optJSONObject(i);
            if (app != null && !StringUtils.isEmpty(app.optString("packageName"))) {
                listed.add(app.optString("packageName"));
            }
        }
        Set<String> hidden = new LinkedHashSet<>(AppSettings.get().getHiddenAppsList());
        for (String pkg : hidden) {
            if (!listed.contains(pkg)) {
                DeskTopUtils.addToDesk(pkg);
            }
        }
        for (String pkg : listed) {
            if (!AppSettings.get().getHiddenAppsList().contains(pkg)) {
                DeskTopUtils.removeFromDesk(pkg);
            }
        }
        refreshDesktop();
    }

    /**
     * Posts {"id": equipment_id} (nothing while the tablet is unbound); data, the lock periods,
     * goes to BusinessUtils.calculateTime, which shows the clock overlay inside today's period
     * when the app may draw over other apps.
     */
    private void requestTimeList() {
        if (!UserInfo.getInstance().isBinding()) {
            return;
        }
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("id", PreferManager.getString("equipment_id", ""));
        post(URL.EQUIPMENT_TIME_LIST_URL, params, new TRequestRawCallBack() {
            @Override
            public void callback(JSONObject json, String msg, boolean success) {
                if (!success) {
                    return;
                }
                // The overlay singleton keeps its context for good, so it gets the application.
                BusinessUtils.calculateTime(getApplicationContext(), json.optJSONArray("data"), new ActionInterface() {
                    @Override
                    public boolean isAction(boolean isShow) {
                        return isShow && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                                || Settings.canDrawOverlays(getApplicationContext()));
                    }
                });
            }
        });
    }

    /**
     * A JSON post tagged with this page, as UpdateUtils.requestUpdateDatas sends it.
     */
    private void post(String url, LinkedHashMap<String, Object> params, TRequestRawCallBack callback) {
        AsyncRequest.post().tag(simpleName)
                .url(Utils.appendUrl(url))
                .addJsonRequestDatas(new JSONObject(params).toString())
                .build()
                .execute(callback);
    }
}
