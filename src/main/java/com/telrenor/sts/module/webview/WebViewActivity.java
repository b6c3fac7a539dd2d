/*
 * Shows a web page in a full-screen activity, taking the page URL and a title from the launching
 * Intent extras. The header shows the title, with the app name passed as the alternative value.
 * The back icon leaves through AnimUtils. The WebView runs scripts and DOM storage, and keeps
 * navigation inside itself.
 */
package com.telrenor.sts.module.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.telrenor.sts.R;
import com.telrenor.sts.utils.AnimUtils;
import com.telrenor.sts.utils.ResourceUtils;
import com.telrenor.sts.utils.StatusBarUtil2;
import com.telrenor.sts.utils.StringUtils;

public class WebViewActivity extends FragmentActivity {
    private Context mContext;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private WebView mWebview;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mContext = this;
        StatusBarUtil2.setStatusColor(this, false, true, R.color.white);
        mIvBack = (ImageView) findViewById(R.id.iv_base_left);
        mTvTitle = (TextView) findViewById(R.id.tv_base_title);
        mWebview = (WebView) findViewById(R.id.webView);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving goes through AnimUtils.toRightAnim with this activity rather than
                // calling finish here.
                AnimUtils.toRightAnim(mContext);
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            mTvTitle.setText(StringUtils.getEmptyValue(title, ResourceUtils.getString(R.string.app_name)));
            url = intent.getStringExtra("url");
        }
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        // JavaScript and DOM storage are on so pages that rely on scripts and localStorage work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 an HTTPS page here will not load HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // With a WebViewClient set, clicked links load in this WebView instead of leaving for a
        // browser.
        mWebview.setWebViewClient(new MyWebViewClient());
        // A plain WebChromeClient still gives JavaScript alert dialogs their default handling.
        mWebview.setWebChromeClient(new WebChromeClient());
        mWebview.loadUrl(url);
    }

    /**
     * Only defers to the default behaviour.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

}
