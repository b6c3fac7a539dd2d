package com.telrenor.sts.module.school;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrenor.sts.R;
import com.telrenor.sts.applicaion.BiLanApplication;
import com.telrenor.sts.base.BaseFragment;
import com.telrenor.sts.utils.AnimUtils;

/**
 * Campus-life tab: seven tiles are found and registered for clicks, but only My Campus and About
 * Us open screens; other tiles go only to the base onClick. setSchoolId must be called before a My
 * Campus click, since the id is passed on as the schoolId extra that MyCampusActivity reads, and
 * it skips its request when the id is empty.
 */
public class LifeFragment extends BaseFragment {
    private ConstraintLayout cl_class_circle;
    private ConstraintLayout cl_school_interact;
    private ConstraintLayout cl_my_campus;
    private ConstraintLayout cl_payment_recharge;
    private ConstraintLayout cl_check_consumpte;
    private ConstraintLayout cl_school_notice;
    private ConstraintLayout cl_tv_aboutus;
    private String schoolId;

    /**
     * The arguments bundle is empty; the school id arrives later through setSchoolId.
     */
    public static LifeFragment newInstance() {
        LifeFragment fragment = new LifeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        cl_class_circle = (ConstraintLayout) $(R.id.cl_class_circle);
        cl_school_interact = (ConstraintLayout) $(R.id.cl_school_interact);
        cl_my_campus = (ConstraintLayout) $(R.id.cl_my_campus);
        cl_payment_recharge = (ConstraintLayout) $(R.id.cl_payment_recharge);
        cl_check_consumpte = (ConstraintLayout) $(R.id.cl_check_consumpte);
        cl_school_notice = (ConstraintLayout) $(R.id.cl_school_notice);
        cl_tv_aboutus = (ConstraintLayout) $(R.id.cl_tv_aboutus);
        registerOnClickListener(this, cl_class_circle, cl_school_interact, cl_my_campus, cl_payment_recharge, cl_check_consumpte, cl_school_notice, cl_tv_aboutus);
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_my_campus:
                Intent intent = new Intent(mContext, MyCampusActivity.class);
                intent.putExtra("schoolId", schoolId);
                // The intent is started through AnimUtils.toLeftAnim rather than plainly, so this
                // screen opens with a left slide.
                AnimUtils.toLeftAnim(mContext, intent);
                break;
            case R.id.cl_tv_aboutus:
                // Started through the fragment's own startActivity, so no NEW_TASK flag is needed
                // despite the application-context intent.
                startActivity(new Intent(BiLanApplication.get(), AboutUS.class));
                break;
        }
        // Runs after the switch for every click, including the handled ones.
        super.onClick(v);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_school_life;
    }

    @Override
    public void initData() {

    }
}
