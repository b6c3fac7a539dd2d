/*
 * About screen whose two agreement entries each open WebViewActivity, passing a title and a page
 * URL as the title and url extras, then play a right-to-left slide animation. The layout is
 * activity_about, and initData does nothing.
 */
package com.telrenor.sts.module.school;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseActivity;
import com.telrenor.sts.module.webview.WebViewActivity;

public class AboutUS extends BaseActivity {

    @Override
    protected void initView() {
        setTitleStr("关于我们");
        // Opens the privacy agreement page.
        findViewById(R.id.tv_about_aggrement_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = AboutUS.this;
                Intent intent = new Intent(AboutUS.this, WebViewActivity.class);
                intent.putExtra("title", "隐私协议");
                intent.putExtra("url", "http://school.example/m/privacy-agreement.html");
                activity.startActivity(intent);
                // overridePendingTransition must come right after startActivity so the slide
                // applies to that transition.
                activity.overridePendingTransition(R.anim.right_to_current, R.anim.curent_to_left);
            }
        });
        // Opens the user agreement page in the same way.
        findViewById(R.id.tv_about_aggrement_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = AboutUS.this;
                Intent intent = new Intent(AboutUS.this, WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "http://school.example/m/service-agreement.html");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.right_to_current, R.anim.curent_to_left);
            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {

    }
}
