package com.telrenor.sts.module.school.notice;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseActivity;
import com.telrenor.sts.constdata.URL;
import com.telrenor.sts.interfaces.JsonInterface;
import com.telrenor.sts.interfaces.OnLoadMoreListener;
import com.telrenor.sts.module.school.NoticeAdapter;
import com.telrenor.sts.net.callback.TRequestRawCallBack;
import com.telrenor.sts.utils.AnimUtils;
import com.telrenor.sts.utils.Utils;
import com.telrenor.sts.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 通知列表: the paged announcements of one type (extra "type": 1 school, 2 grade, 3 class) for the
 * device in extra "deviceId". Pull to refresh and load-more work as on ExamPaperActivity.
 */
public class NoticeListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    private RecyclerView rv_notice;
    private List<NoticeModel> noticeList = new ArrayList<>();
    private NoticeAdapter noticeAdapter;
    private String deviceId;
    private int type;
    /**
     * Shared by refresh and load-more. isRefreshing decides whether the list is wiped before the
     * new rows are appended.
     */
    private TRequestRawCallBack requestCallBack = new TRequestRawCallBack() {
        @Override
        public void callback(JSONObject o, String msg, boolean isSucc) {
            if (isSucc) {
                // The next page; after a refresh's answer it is 2, whatever else answered.
                current_page = isRefreshing ? 2 : current_page + 1;
                if (isRefreshing) {
                    noticeList.clear();
                }
                hasMore = Utils.JSonArray(o.optJSONArray("rows"), records_of_page, new JsonInterface() {
                    @Override
                    public void parse(JSONObject item, int position) {
                        noticeList.add(NoticeModel.parse(item));
                    }
                });
                noticeAdapter.refreshData(noticeList, hasMore);
            } else {
                showToast(msg);
            }
        }
    };

    /**
     * Page title for a notice type: 1 学校通知, 2 年级通知, 3 班级通知.
     */
    public static String getTypeTitle(int type) {
        switch (type) {
            case 2:
                return "年级通知";
            case 3:
                return "班级通知";
            default:
                return "学校通知";
        }
    }

    @Override
    protected void initView() {
        refreshLayout = (MySwipeRefreshLayout) $(R.id.refresh_view);
        rv_notice = (RecyclerView) $(R.id.rv_notice);
    }

    @Override
    protected void initData() {
        deviceId = intent.getStringExtra("deviceId");
        type = intent.getIntExtra("type", 1);
        backWithTitle(getTypeTitle(type));
        rv_notice.setLayoutManager(new LinearLayoutManager(mContext));
        noticeAdapter = new NoticeAdapter(mContext, noticeList);
        rv_notice.setAdapter(noticeAdapter);
        refreshLayout.setOnRefreshListener(this);
        noticeAdapter.setOnLoadMoreListener(this);
        noticeAdapter.setOnItemClick(new NoticeAdapter.OnItemClick() {
            @Override
            public void OnItemClickListener(NoticeModel model) {
                Intent intent = new Intent(mContext, NoticeDetailActivity.class);
                intent.putExtra("NoticeModel", model);
                intent.putExtra("type", type);
                AnimUtils.toLeftAnim(mContext, intent);
            }
        });
        onRefresh();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_notice_list;
    }

    @Override
    public void onRefresh() {
        if (refreshLayout != null) refreshLayout.showRefresh(true);
        current_page = 1;
        requestCallBack.isRefreshing = true;
        requestNoticeList();
    }

    @Override
    public void onLoadMore() {
        // While current_page is 1 the refresh is unanswered, and a load-more waits for it.
        if (current_page == 1) return;
        requestCallBack.isRefreshing = false;
        requestNoticeList();
    }

    /**
     * Sends the current page; the callback advances it once answered, as in ExamPaperActivity.
     */
    private void requestNoticeList() {
        params.clear();
        params.put("id", deviceId);
        params.put("type", type);
        params.put("pageNum", current_page);
        params.put("pageSize", records_of_page);
        requestJsonData(URL.ANNOUNCEMENT_LIST_URL, null, requestCallBack);
    }
}
