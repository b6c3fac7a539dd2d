/*
 * Shows one school's image, name and introduction. initData reads schoolId from the launching
 * intent and requests SCHOOL_INFO_URL with it as the id parameter, then fills the three views from
 * the response's data object. Nothing is requested when the id is empty, and a failed request
 * shows the returned message as a toast.
 */
package com.telrenor.sts.module.school;

import android.widget.ImageView;
import android.widget.TextView;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseActivity;
import com.telrenor.sts.constdata.URL;
import com.telrenor.sts.net.callback.TRequestRawCallBack;
import com.telrenor.sts.utils.ImageLoader;
import com.telrenor.sts.utils.StringUtils;

import org.json.JSONObject;

public class MyCampusActivity extends BaseActivity {
    private ImageView iv_image;
    private TextView tv_name;
    private TextView tv_desc;
    private String schoolId;

    @Override
    protected void initView() {
        iv_image = (ImageView) $(R.id.iv_image);
        tv_name = (TextView) $(R.id.tv_name);
        tv_desc = (TextView) $(R.id.tv_desc);
        backWithTitle("我的校园");
    }

    @Override
    protected void initData() {
        schoolId = intent.getStringExtra("schoolId");
        requestMyCampus();
    }

    private void requestMyCampus() {
        if (StringUtils.isEmpty(schoolId)) {
            return;
        }
        // Cleared first so no parameters left from an earlier request on this screen are sent
        // along.
        params.clear();
        params.put("id", schoolId);
        requestJsonData(URL.SCHOOL_INFO_URL, "", new TRequestRawCallBack() {
            @Override
            public void callback(JSONObject response, String msg, boolean isOk) {
                if (isOk) {
                    JSONObject data = response.optJSONObject("data");
                    // Without a data object the views keep whatever the layout put in them.
                    if (data != null) {
                        // A radius of 10 rounds only the bottom corners of the school image.
                        ImageLoader.getInstance().loadBottomRoundImage(mContext, iv_image, data.optString("img"), 10);
                        tv_name.setText(data.optString("name"));
                        tv_desc.setText(data.optString("briefIntroduction"));
                    }
                } else {
                    showToast(msg);
                }
            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_campus;
    }
}
