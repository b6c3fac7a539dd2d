/*
 * Fragment with a fixed layout whose factory stores the given device id in its arguments under the
 * key "deviceId"; initView and initData are empty, so nothing here reads that id.
 */
package com.telrenor.sts.module.study.growup;

import android.os.Bundle;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseFragment;

public class GrowHouseFragment extends BaseFragment {

    public static GrowHouseFragment newInstance(String deviceId) {
        GrowHouseFragment growHouseFragment = new GrowHouseFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("deviceId", deviceId);
        growHouseFragment.setArguments(mBundle);
        return growHouseFragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_grow_house;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }
}
