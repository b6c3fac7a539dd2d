package com.telrenor.sts.module.school;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseFragment;
import com.telrenor.sts.constdata.URL;
import com.telrenor.sts.interfaces.JsonInterface;
import com.telrenor.sts.module.school.notice.NoticeDetailActivity;
import com.telrenor.sts.module.school.notice.NoticeListActivity;
import com.telrenor.sts.module.school.notice.NoticeModel;
import com.telrenor.sts.net.callback.TRequestRawCallBack;
import com.telrenor.sts.utils.AnimUtils;
import com.telrenor.sts.utils.StringUtils;
import com.telrenor.sts.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Notices tab listing school, grade and class announcements, each with a More link. initData
 * builds a vertical list and an adapter per level over its own ArrayList; requestNoticeList then
 * fetches all three lists in one HOME_ANNOUNCEMENT_URL call keyed by the device id and replaces
 * each list's contents. Levels are numbered 1 for school, 2 for grade and 3 for class in the type
 * extra sent to NoticeDetailActivity for a tapped notice and to NoticeListActivity for More, which
 * also gets the stored device id. requestNoticeList uses the adapters, so it must run after
 * initData.
 */
public class NoticeFragment extends BaseFragment {
    private TextView tv_school_more;
    private RecyclerView rv_school;
    private TextView tv_grade_more;
    private RecyclerView rv_grade;
    private TextView tv_class_more;
    private RecyclerView rv_class;
    /**
     * Each list is handed to its adapter and later cleared and refilled in place rather than
     * replaced.
     */
    private List<NoticeModel> schoolNotices = new ArrayList<>();
    private List<NoticeModel> gradeNotices = new ArrayList<>();
    private List<NoticeModel> classNotices = new ArrayList<>();
    private NoticeAdapter schoolAdapter;
    private NoticeAdapter gradeAdapter;
    private NoticeAdapter classAdapter;
    /**
     * Kept from the last requestNoticeList call, even when empty, and passed to NoticeListActivity
     * on More.
     */
    private String deviceId;

    public static NoticeFragment newInstance() {
        NoticeFragment fragment = new NoticeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        tv_school_more = (TextView) $(R.id.tv_school_more);
        rv_school = (RecyclerView) $(R.id.rv_school);

        tv_grade_more = (TextView) $(R.id.tv_grade_more);
        rv_grade = (RecyclerView) $(R.id.rv_grade);

        tv_class_more = (TextView) $(R.id.tv_class_more);
        rv_class = (RecyclerView) $(R.id.rv_class);

        registerOnClickListener(this, tv_school_more, tv_grade_more, tv_class_more);
    }

    @Override
    public void initData() {

        // The school, grade and class lists are set up the same way, differing only in their data
        // list and in the type sent with a tapped notice.
        rv_school.setLayoutManager(new LinearLayoutManager(mContext));
        schoolAdapter = new NoticeAdapter(mContext, schoolNotices);
        rv_school.setAdapter(schoolAdapter);
        schoolAdapter.setOnItemClick(new NoticeAdapter.OnItemClick() {
            @Override
            public void OnItemClickListener(NoticeModel model) {
                Intent intent = new Intent(mContext, NoticeDetailActivity.class);
                // The model goes into the intent whole, so NoticeModel must be Serializable or
                // Parcelable for this putExtra to apply.
                intent.putExtra("NoticeModel", model);
                intent.putExtra("type", 1);
                AnimUtils.toLeftAnim(mContext, intent);
            }
        });

        rv_grade.setLayoutManager(new LinearLayoutManager(mContext));
        gradeAdapter = new NoticeAdapter(mContext, gradeNotices);
        rv_grade.setAdapter(gradeAdapter);
        gradeAdapter.setOnItemClick(new NoticeAdapter.OnItemClick() {
            @Override
            public void OnItemClickListener(NoticeModel model) {
                Intent intent = new Intent(mContext, NoticeDetailActivity.class);
                intent.putExtra("NoticeModel", model);
                intent.putExtra("type", 2);
                AnimUtils.toLeftAnim(mContext, intent);
            }
        });

        rv_class.setLayoutManager(new LinearLayoutManager(mContext));
        classAdapter = new NoticeAdapter(mContext, classNotices);
        rv_class.setAdapter(classAdapter);
        classAdapter.setOnItemClick(new NoticeAdapter.OnItemClick() {
            @Override
            public void OnItemClickListener(NoticeModel model) {
                Intent intent = new Intent(mContext, NoticeDetailActivity.class);
                intent.putExtra("NoticeModel", model);
                intent.putExtra("type", 3);
                AnimUtils.toLeftAnim(mContext, intent);
            }
        });
    }

    public void requestNoticeList(String deviceId) {
        // Stored before the empty check, so an empty id still reaches the More links.
        this.deviceId = deviceId;
        if (StringUtils.isEmpty(deviceId)) {
            return;
        }
        params.clear();
        params.put("id", deviceId);
        requestJsonData(URL.HOME_ANNOUNCEMENT_URL, null, new TRequestRawCallBack() {
            @Override
            public void callback(JSONObject response, String msg, boolean isOk) {
                if (isOk) {
                    JSONObject data = response.optJSONObject("data");
                    // A failed request or a missing data object leaves all three lists as they
                    // were.
                    if (data != null) {
                        // Each list is cleared before parsing, so a response without its array
                        // leaves that list empty rather than stale.
                        schoolNotices.clear();
                        Utils.JSonArray(data.optJSONArray("campusAnnouncementList"), new JsonInterface() {
                            @Override
                            public void parse(JSONObject json, int index) {
                                schoolNotices.add(NoticeModel.parse(json));
                            }
                        });
                        // The adapter is refreshed with the same list object it already holds,
                        // after the refill.
                        schoolAdapter.refreshData(schoolNotices, false);

                        gradeNotices.clear();
                        Utils.JSonArray(data.optJSONArray("gradeAnnouncementList"), new JsonInterface() {
                            @Override
                            public void parse(JSONObject json, int index) {
                                gradeNotices.add(NoticeModel.parse(json));
                            }
                        });
                        gradeAdapter.refreshData(gradeNotices, false);

                        classNotices.clear();
                        Utils.JSonArray(data.optJSONArray("classAnnouncementList"), new JsonInterface() {
                            @Override
                            public void parse(JSONObject json, int index) {
                                classNotices.add(NoticeModel.parse(json));
                            }
                        });
                        classAdapter.refreshData(classNotices, false);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The intent is built for every click but started only for the three More links.
        Intent intent = new Intent(mContext, NoticeListActivity.class);
        intent.putExtra("deviceId", deviceId);
        switch (v.getId()) {
            case R.id.tv_school_more:
                intent.putExtra("type", 1);
                AnimUtils.toLeftAnim(mContext, intent);
                break;
            case R.id.tv_grade_more:
                intent.putExtra("type", 2);
                AnimUtils.toLeftAnim(mContext, intent);
                break;
            case R.id.tv_class_more:
                intent.putExtra("type", 3);
                AnimUtils.toLeftAnim(mContext, intent);
                break;
        }
        // Runs after the switch for every click.
        super.onClick(v);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_school_notice;
    }
}
