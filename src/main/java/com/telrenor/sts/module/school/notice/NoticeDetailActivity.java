/*
 * Shows one announcement from the Intent extras and a detail request. initData writes into the
 * three views that initView binds, so it relies on initView having run first. The title and time
 * appear as soon as the page opens, while the WebView stays empty until requestNoticeDetail gets
 * an answer and loads the wrapped HTML.
 */
package com.telrenor.sts.module.school.notice;

import android.webkit.WebView;
import android.widget.TextView;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseActivity;
import com.telrenor.sts.constdata.Const;
import com.telrenor.sts.constdata.URL;
import com.telrenor.sts.net.callback.TRequestRawCallBack;

import org.json.JSONObject;

/**
 * 通知详情: title and time from the "NoticeModel" extra, the content fetched by id and shown as
 * HTML wrapped in Const.SPECPACKINGHEADER / SPECPACKINGEND. Extra "type" picks the page title.
 */
public class NoticeDetailActivity extends BaseActivity {
    private TextView tv_notice_title;
    private TextView tv_notice_time;
    private WebView webView;

    @Override
    protected void initView() {
        tv_notice_title = (TextView) $(R.id.tv_notice_title);
        tv_notice_time = (TextView) $(R.id.tv_notice_time);
        webView = (WebView) $(R.id.webView);
    }

    @Override
    protected void initData() {
        // A missing "type" extra defaults to 1, so getTypeTitle gives the school title.
        backWithTitle(NoticeListActivity.getTypeTitle(intent.getIntExtra("type", 1)));
        NoticeModel model = (NoticeModel) intent.getSerializableExtra("NoticeModel");
        // Without the NoticeModel extra, nothing is requested and the page shows only its title.
        if (model != null) {
            tv_notice_title.setText(model.title);
            tv_notice_time.setText(model.createTime);
            requestNoticeDetail(model.id);
        }
    }

    private void requestNoticeDetail(String id) {
        // params is not declared here; clearing it keeps entries from an earlier request out of
        // this one.
        params.clear();
        params.put("id", id);
        requestJsonData(URL.ANNOUNCEMENT_DETAIL_URL, "", new TRequestRawCallBack() {
            @Override
            public void callback(JSONObject response, String msg, boolean isOk) {
                if (isOk) {
                    JSONObject data = response.optJSONObject("data");
                    // A success with no "data" object leaves the WebView blank and shows no toast.
                    if (data != null) {
                        // optString gives "" for a missing "content", so the page then shows only
                        // the wrapper.
                        String html = Const.SPECPACKINGHEADER + data.optString("content") + Const.SPECPACKINGEND;
                        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    }
                } else {
                    showToast(msg);
                }
            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_notice_detail;
    }
}
