/*
 * Paged list of assignments for this device, either home work or holiday work according to the
 * isHome extra. The first load and every pull-to-refresh go through onRefresh, which asks for page
 * 1. The adapter's load-more asks for the page held in current_page. Both share the one
 * requestCallBack, whose isRefreshing flag decides whether the list is cleared before new rows are
 * added and how current_page advances. Tapping a row opens HomeWorkDetailActivity with that
 * WorkModel and the same isHome flag.
 */
package com.telrenor.sts.module.study.work;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseActivity;
import com.telrenor.sts.constdata.URL;
import com.telrenor.sts.interfaces.JsonInterface;
import com.telrenor.sts.interfaces.OnLoadMoreListener;
import com.telrenor.sts.net.callback.TRequestRawCallBack;
import com.telrenor.sts.spsecurity.PreferManager;
import com.telrenor.sts.utils.AnimUtils;
import com.telrenor.sts.utils.Utils;
import com.telrenor.sts.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 作业中心列表
 */
public class HomeWorkActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    private RecyclerView rv_work;

    private HomeWorkAdapter homeWorkAdapter;
    /**
     * The same list object is given to the adapter and refilled in place by the callback.
     */
    private List<WorkModel> workList = new ArrayList<>();
    private boolean isHomeWork; //确定是家庭作业还是假期作业
    /**
     * Read from preferences under equipment_id and sent as the id parameter of each list request.
     */
    private String deviceId;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_home_work;
    }

    @Override
    protected void initView() {
        refreshLayout = (MySwipeRefreshLayout) $(R.id.refresh_view);
        rv_work = (RecyclerView) $(R.id.rv_work);
    }

    @Override
    protected void initData() {
        // Defaults to true, so a launch without the extra shows home work.
        isHomeWork = intent.getBooleanExtra("isHome", true);
        deviceId = PreferManager.getString("equipment_id");
        rv_work.setLayoutManager(new LinearLayoutManager(mContext));
        homeWorkAdapter = new HomeWorkAdapter(mContext, workList);
        rv_work.setAdapter(homeWorkAdapter);

        refreshLayout.setOnRefreshListener(this);
        homeWorkAdapter.setOnLoadMoreListener(this);

        homeWorkAdapter.setOnItemClick(new HomeWorkAdapter.OnItemClick() {
            @Override
            public void OnItemClickListener(WorkModel workModel) {
                Intent intent = new Intent(mContext, HomeWorkDetailActivity.class);
                intent.putExtra("WorkModel", workModel);
                intent.putExtra("isHome", isHomeWork);
                AnimUtils.toLeftAnim(mContext, intent);
            }
        });

        // The first page is asked for only after the adapter and its listeners are in place.
        onRefresh();

        if (isHomeWork) {
            backWithTitle("家庭作业");
        } else {
            backWithTitle("假期作业");
        }
    }

    @Override
    public void onRefresh() {
        if (refreshLayout != null) {
            refreshLayout.showRefresh(true);
        }
        // Reset to 1. The callback advances it on each answer, so the next load-more asks for
        // page 2, and a page that failed is asked for again.
        current_page = 1;
        requestCallBack.isRefreshing = true;
        requestHomeWorkList();
    }


    @Override
    public void onLoadMore() {
        // While current_page is 1 the refresh is unanswered; a load-more waits, so the flag stays
        // the refresh's.
        if (current_page == 1) return;
        requestCallBack.isRefreshing = false;
        requestHomeWorkList();
    }


    private TRequestRawCallBack requestCallBack = new TRequestRawCallBack() {
        @Override
        public void callback(JSONObject response, String errorMessage, boolean success) {
            if (success) {
                // The next page; after a refresh's answer it is 2, whatever else answered.
                current_page = isRefreshing ? 2 : current_page + 1;
                if (isRefreshing) {
                    workList.clear();
                }
                // Each row of rows is parsed into a WorkModel and appended to workList; the value
                // returned is stored in hasMore and passed to refreshData with the list.
                hasMore = Utils.JSonArray(response.optJSONArray("rows"), records_of_page, new JsonInterface() {
                    @Override
                    public void parse(JSONObject json, int pos) {
                        workList.add(WorkModel.parse(json));
                    }
                });
                homeWorkAdapter.refreshData(workList, hasMore);
            } else {
                // A failure leaves workList and current_page unchanged.
                showToast(errorMessage);
            }
        }
    };


    private void requestHomeWorkList() {
        params.clear();
        params.put("id", deviceId);
        // The page number is advanced by the callback once the page has arrived. After a refresh
        // is answered, current_page is 2.
        params.put("pageNum", current_page);
        params.put("pageSize", records_of_page);
        // Type "1" asks for home work and "2" for holiday work.
        params.put("type", isHomeWork ? "1" : "2");
        requestJsonData(URL.HOMEWORK_LIST_URL, null, requestCallBack);
    }


}
