package com.telrenor.sts.module.accessibility;

import android.content.Intent;
import android.view.View;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseActivity;
import com.telrenor.sts.module.launch.OpenLauncherActivity;

/**
 * Put over an app the parent disabled (started by RecentappService). Its button and Back go to
 * the launcher, never back to that app.
 */
public class DisableAppActivity extends BaseActivity {

    @Override
    protected int getLayoutID() {
        return R.layout.activity_disable_app;
    }

    @Override
    protected void initView() {
        registerOnClickListener(this, (View) $(R.id.btn_go_home));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected boolean isOpenTitleBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_go_home) {
            goHome();
        }
    }

    @Override
    public void onBackPressed() {
        goHome();
    }

    private void goHome() {
        startActivity(new Intent(this, OpenLauncherActivity.class));
        finish();
    }
}
