package com.telrenor.sts.module.settings;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseActivity;
import com.telrenor.sts.constdata.Const;
import com.telrenor.sts.spsecurity.PreferManager;

/**
 * Opens the system pages for usage access and the overlay permission, and switches basic
 * services ("basic_services"), without which RecentappService blocks nothing.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * True while this page has sent the user to a system settings page, so RecentappService lets
     * the system settings app stay in front; false again when the user comes back.
     */
    public static boolean OPEN_SETTINGS = false;

    private Switch sw_basic_services;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView() {
        backWithTitle("设置");
        sw_basic_services = $(R.id.sw_basic_services);
        registerOnClickListener(this, $(R.id.tv_usage_access), $(R.id.tv_overlay_permission));
    }

    @Override
    protected void initData() {
        sw_basic_services.setChecked(PreferManager.getBoolean("basic_services", false));
        sw_basic_services.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferManager.setBoolean("basic_services", isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_usage_access) {
            OPEN_SETTINGS = true;
            startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                    Const.RequestCode.REQUEST_PACKAGE_USAGE_STATS_CODE);
        } else if (id == R.id.tv_overlay_permission) {
            OPEN_SETTINGS = true;
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName())),
                    Const.RequestCode.REQUEST_WINDOW_OVERLAY_PERMISSION_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Const.RequestCode.REQUEST_PACKAGE_USAGE_STATS_CODE
                || requestCode == Const.RequestCode.REQUEST_WINDOW_OVERLAY_PERMISSION_CODE) {
            OPEN_SETTINGS = false;
        }
    }
}
