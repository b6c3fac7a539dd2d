/*
 * Loads and shows one day's timetable image. newInstance stores the device id and week day as
 * arguments, and initView reads them back. A fragment made without newInstance therefore has no
 * arguments for initView to read. initData posts the two values as "id" and "week" and loads the
 * "content" field of the first returned row into iv_card.
 */
package com.telrenor.sts.module.study.card;

import android.os.Bundle;
import android.widget.ImageView;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseFragment;
import com.telrenor.sts.constdata.URL;
import com.telrenor.sts.net.callback.TRequestRawCallBack;
import com.telrenor.sts.utils.ImageLoader;
import com.telrenor.sts.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 每天课程表
 */
public class ClassCardFragment extends BaseFragment {
    private ImageView iv_card;
    private String deviceId;
    private String weekDay;
    public static ClassCardFragment newInstance(String deviceId,String weekDay){
        ClassCardFragment classCardFragment = new ClassCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceId",deviceId);
        bundle.putString("weekDay",weekDay);
        classCardFragment.setArguments(bundle);
        return classCardFragment;
    }
    @Override
    protected int getLayoutID() {
        return R.layout.fragment_class_card;
    }

    @Override
    public void initView() {
        iv_card = $(R.id.iv_card);
        deviceId = getArguments().getString("deviceId");
        weekDay = getArguments().getString("weekDay");
    }

    @Override
    public void initData() {
        requestClassCard();
    }

    /**
     * 课程表
     */
    private void requestClassCard() {
        // params is shared request state; clearing it keeps keys from an earlier request out of
        // this one.
        params.clear();
        params.put("id",deviceId);
        params.put("week",weekDay);
        requestJsonData(URL.CURRICULUM_LIST_URL, "", new TRequestRawCallBack() {
            @Override
            public void callback(JSONObject o, String msg, boolean isSucc) {
                if(isSucc){
                    JSONArray array = o.optJSONArray("data");
                    // Only the first row is used; a missing or empty "data" array leaves the image
                    // blank and shows no message.
                    if(array!=null&&array.length()>0){
                        JSONObject item = array.optJSONObject(0);
                        if(item!=null){
                            String content = item.optString("content");
                            // content is passed to the image loader as the picture source; an
                            // empty value skips loading.
                            if(!StringUtils.isEmpty(content)){
                                ImageLoader.getInstance().loadImage(mContext,iv_card,content);
                            }
                        }
                    }
                }else{
                    // On failure, the message the request layer returns is shown as a toast and
                    // the image stays unchanged.
                    showToast(msg);
                }
            }
        });
    }
}
