package com.telrenor.sts.module.study.exam;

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
 * 电子试卷列表
 */
public class ExamPaperActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    private RecyclerView rv_exam;
    private List<ExamPaper> examPaperList = new ArrayList<>();
    private ExamPaperAdapter examPaperAdapter;
    private String deviceId;
    /**
     * One callback serves both refresh and load-more. isRefreshing decides whether the list is
     * wiped before the new rows are appended.
     */
    private TRequestRawCallBack requestCallBack = new TRequestRawCallBack() {
        @Override
        public void callback(JSONObject o, String msg, boolean isSucc) {
            if(isSucc){
                // The next page; after a refresh's answer it is 2, whatever else answered.
                current_page = isRefreshing ? 2 : current_page + 1;
                if(isRefreshing){
                    examPaperList.clear();
                }
                // Rows are appended in server order, and the returned hasMore is passed on to the
                // adapter.
                hasMore = Utils.JSonArray(o.optJSONArray("rows"), records_of_page, new JsonInterface() {
                    @Override
                    public void parse(JSONObject item, int position) {
                        examPaperList.add(ExamPaper.parse(item));
                    }
                });
                // On failure only a toast shows, and the list and hasMore keep their previous
                // values.
                examPaperAdapter.refreshData(examPaperList,hasMore);
            }else{
                showToast(msg);
            }
        }
    };
    @Override
    protected void initView() {
        refreshLayout = (MySwipeRefreshLayout) $(R.id.refresh_view);
        rv_exam = (RecyclerView) $(R.id.rv_exam);
        backWithTitle("电子试卷");
    }

    @Override
    protected void initData() {
        deviceId = PreferManager.getString("equipment_id");
        rv_exam.setLayoutManager(new LinearLayoutManager(mContext));
        examPaperAdapter = new ExamPaperAdapter(mContext,examPaperList);
        rv_exam.setAdapter(examPaperAdapter);
        refreshLayout.setOnRefreshListener(this);
        examPaperAdapter.setOnLoadMoreListener(this);
        // The whole paper is passed under "ExamModel", the key the detail screen reads back.
        examPaperAdapter.setOnItemClick(new ExamPaperAdapter.OnItemClick() {
            @Override
            public void OnItemClickListener(ExamPaper examPaper) {
                Intent intent = new Intent(mContext, ExamPaperDetailActivity.class);
                intent.putExtra("ExamModel",examPaper);
                AnimUtils.toLeftAnim(mContext,intent);
            }
        });
        // The first page loads through the same path as a pull-to-refresh.
        onRefresh();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_exam_paper;
    }

    @Override
    public void onRefresh() {
        if(refreshLayout!=null) refreshLayout.showRefresh(true);
        // Reset to 1 for a refresh. Each answered request moves it on, so after the refresh it
        // holds 2, ready for load-more, and a page that failed is asked for again.
        current_page = 1;
        requestCallBack.isRefreshing = true;
        requestExamPaperList();
    }

    @Override
    public void onLoadMore() {
        // Load-more appends to the rows already shown. While current_page is 1, no page has been
        // answered since the refresh, so it waits for the refresh.
        if (current_page == 1) return;
        requestCallBack.isRefreshing = false;
        requestExamPaperList();
    }
    /**
     * 电子试卷列表
     */
    private void requestExamPaperList() {
        params.clear();
        params.put("id",deviceId);
        // Sends the current page; the callback advances it once that page has arrived.
        params.put("pageNum",current_page);
        params.put("pageSize",records_of_page);
        requestJsonData(URL.EXAMPAPER_LIST_URL, null, requestCallBack);
    }
}
