/*
 * Builds the student study screen, a grid of entry tiles and text links. initView finds each view
 * by id and registers this fragment as the click listener for all of them. onClick then picks the
 * target screen by view id and opens it with AnimUtils.toLeftAnim. Homework and holiday work open
 * the same HomeWorkActivity, told apart only by the boolean "isHome" extra. After the switch,
 * every click also goes on to the base class handler.
 */
package com.telrenor.sts.module.study;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseFragment;
import com.telrenor.sts.module.study.card.ClassCardActivity;
import com.telrenor.sts.module.study.exam.ExamPaperActivity;
import com.telrenor.sts.module.study.growup.GrowHouseActivity;
import com.telrenor.sts.module.study.question.QuestionBookActivity;
import com.telrenor.sts.module.study.work.HomeWorkActivity;
import com.telrenor.sts.utils.AnimUtils;

/**
 * 学生端-学习组件
 */
public class StudyFragment extends BaseFragment {
    private String deviceId;
    private LinearLayout ll_teacher_classroom;
    private LinearLayout ll_growth_house;
    private LinearLayout ll_electronic_paper;
    private LinearLayout ll_home_work;
    private LinearLayout ll_e_book;
    private LinearLayout ll_class_card;
    private TextView tv_question_book;
    private TextView tv_holiday_work;
    private TextView tv_check_results;
    private TextView tv_voluntary_filling;
    @Override
    protected int getLayoutID() {
        return R.layout.fragment_study;
    }

    @Override
    public void initView() {
        ll_teacher_classroom = $(R.id.ll_teacher_classroom);
        ll_growth_house = $(R.id.ll_growth_house);
        ll_electronic_paper = $(R.id.ll_electronic_paper);
        ll_home_work = $(R.id.ll_home_work);
        ll_e_book = $(R.id.ll_e_book);
        ll_class_card = $(R.id.ll_class_card);
        tv_question_book = $(R.id.tv_question_book);
        tv_holiday_work = $(R.id.tv_holiday_work);
        tv_check_results = $(R.id.tv_check_results);
        tv_voluntary_filling = $(R.id.tv_voluntary_filling);
        // Only views passed here reach onClick, so a new tile needs both an id lookup above and an
        // entry in this list.
        registerOnClickListener(this,ll_teacher_classroom,ll_growth_house,ll_electronic_paper,ll_home_work,
                ll_e_book,ll_class_card,tv_question_book,tv_holiday_work,
                tv_check_results,tv_voluntary_filling);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_teacher_classroom://老师上课
                break;
            case R.id.ll_growth_house://成长小屋
                AnimUtils.toLeftAnim(mContext, GrowHouseActivity.class);
                break;
            case R.id.ll_electronic_paper://电子试卷
                AnimUtils.toLeftAnim(mContext,ExamPaperActivity.class);
                break;
            case R.id.ll_home_work://家庭作业
                // "isHome" true marks ordinary homework; the holiday-work case below opens the
                // same activity with false.
                Intent intent = new Intent(mContext, HomeWorkActivity.class);
                intent.putExtra("isHome",true);
                AnimUtils.toLeftAnim(mContext,intent);
                break;
            case R.id.ll_e_book://电子课本
                break;
            case R.id.ll_class_card://班级课程表
                AnimUtils.toLeftAnim(mContext,ClassCardActivity.class);
                break;
            case R.id.tv_question_book://我的错题本
            AnimUtils.toLeftAnim(mContext,QuestionBookActivity.class);
                break;
            case R.id.tv_holiday_work://假期作业
                Intent intent1 = new Intent(mContext, HomeWorkActivity.class);
                intent1.putExtra("isHome",false);
                AnimUtils.toLeftAnim(mContext,intent1);
                break;
            case R.id.tv_check_results://查看成绩
                break;
            case R.id.tv_voluntary_filling://志愿填报
                break;
        }
        // Runs after the switch for every id, including ids with no case, so the base handling
        // always comes after any screen launch.
        super.onClick(v);
    }

}
