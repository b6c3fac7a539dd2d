package com.telrenor.sts.module;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseActivity;
import com.telrenor.sts.base.BaseFragment;
import com.telrenor.sts.constdata.Const;
import com.telrenor.sts.constdata.URL;
import com.telrenor.sts.module.school.LifeFragment;
import com.telrenor.sts.module.school.NoticeFragment;
import com.telrenor.sts.module.study.StudyFragment;
import com.telrenor.sts.module.update.UpdateUtils;
import com.telrenor.sts.net.callback.TRequestRawCallBack;
import com.telrenor.sts.spsecurity.PreferManager;
import com.telrenor.sts.utils.AppUtils;
import com.telrenor.sts.utils.StringUtils;

import org.json.JSONObject;

/**
 * 学生端主页: tabs 学习, 通知, 生活. Extra Const.TO_POSITION picks the tab, also when the page is
 * brought forward again (onNewIntent). Extra "equipmentId", else the stored equipment_id, is handed
 * to NoticeFragment.requestNoticeList once that fragment has built its views; the equipment info's
 * schoolId goes to LifeFragment. Opened through AnimUtils.toMainLeft.
 */
public class MainActivity extends BaseActivity {
    private SlidingTabLayout main_tab_layout;
    private ViewPager viewPager;
    /**
     * Index-aligned with fragments.
     */
    private String[] titles = {"学习", "通知", "生活"};
    private BaseFragment[] fragments;
    private NoticeFragment noticeFragment;
    private LifeFragment lifeFragment;
    private String equipmentId;

    @Override
    protected boolean isOpenTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        main_tab_layout = (SlidingTabLayout) $(R.id.main_tab_layout);
        viewPager = (ViewPager) $(R.id.viewPager);
    }

    @Override
    protected void initData() {
        noticeFragment = NoticeFragment.newInstance();
        lifeFragment = LifeFragment.newInstance();
        fragments = new BaseFragment[]{new StudyFragment(), noticeFragment, lifeFragment};
        // NoticeFragment creates its adapters in onActivityCreated, so the lists are requested
        // right after that step.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
                if (f instanceof NoticeFragment) {
                    ((NoticeFragment) f).requestNoticeList(equipmentId);
                }
            }
        }, false);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // Keeps all three pages alive while switching tabs.
        viewPager.setOffscreenPageLimit(fragments.length);
        // After setAdapter: the tab strip reads the titles from the adapter.
        main_tab_layout.setViewPager(viewPager);
        showIntent(intent);
        requestEquipmentInfo();
        UpdateUtils.getInstance().requestUpdateDatas(this);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        setIntent(newIntent);
        intent = newIntent;
        showIntent(newIntent);
    }

    /**
     * Selects the requested tab and takes the equipment id; the notice lists are requested now if
     * NoticeFragment already has its views, otherwise by the lifecycle callback.
     */
    private void showIntent(Intent in) {
        equipmentId = StringUtils.getEmptyValue(in.getStringExtra("equipmentId"), PreferManager.getString("equipment_id"));
        viewPager.setCurrentItem(in.getIntExtra(Const.TO_POSITION, 0), false);
        if (noticeFragment.getView() != null) {
            noticeFragment.requestNoticeList(equipmentId);
        }
    }

    /**
     * 设备信息: hands data.schoolId to LifeFragment for the campus tile.
     */
    private void requestEquipmentInfo() {
        params.clear();
        params.put("code", AppUtils.getDeviceID());
        requestJsonData(URL.EQUIPMENT_INFO_URL, null, new TRequestRawCallBack() {
            @Override
            public void callback(JSONObject response, String msg, boolean isOk) {
                if (isOk) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        lifeFragment.setSchoolId(data.optString("schoolId"));
                    }
                } else {
                    showToast(msg);
                }
            }
        });
    }

    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }
    }
}
