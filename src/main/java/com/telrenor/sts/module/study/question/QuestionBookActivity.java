/*
 * Shows a paged, pull-to-refresh list of question-book entries for the device id kept in
 * preferences, and opens a detail screen on a tap or a send screen from tv_sned. initData wires
 * the list, adapter and listeners, then calls onRefresh to load the first page. onRefresh and
 * onLoadMore both go through requestQuestionBookList, and the one shared callback uses its
 * isRefreshing flag to decide whether to clear bookList before appending the parsed rows.
 * current_page, hasMore, params and records_of_page are inherited state.
 */
package com.telrenor.sts.module.study.question;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseActivity;
import com.telrenor.sts.constdata.Const;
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

public class QuestionBookActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    private RecyclerView rv_book;
    private QuestionBookAdapter questionBookAdapter;
    private TextView tv_sned;

    private String deviceId;
    /**
     * The adapter gets this same list; the callback changes it in place and hands it back through
     * refreshData.
     */
    private List<QuestionBook> bookList = new ArrayList<>();

    @Override
    protected void initView() {
        refreshLayout = (MySwipeRefreshLayout) $(R.id.refresh_view);
        rv_book = (RecyclerView) $(R.id.rv_book);
        tv_sned = (TextView) $(R.id.tv_sned);
        backWithTitle("错题本");

        // Taps on tv_sned are routed to onClick below.
        registerOnClickListener(this, tv_sned);
    }

    @Override
    protected void initData() {
        deviceId = PreferManager.getString("equipment_id");

        rv_book.setLayoutManager(new LinearLayoutManager(mContext));

        questionBookAdapter = new QuestionBookAdapter(mContext, bookList);
        rv_book.setAdapter(questionBookAdapter);

        refreshLayout.setOnRefreshListener(this);
        questionBookAdapter.setOnLoadMoreListener(this);
        questionBookAdapter.setOnItemClick(new QuestionBookAdapter.OnItemClick() {
            @Override
            public void OnItemClickListener(QuestionBook questionBook) {
                Intent intent = new Intent(mContext, QuestionBookDetailActivity.class);
                intent.putExtra("QuestionBook",questionBook);
                AnimUtils.toLeftAnim(mContext, intent);
            }
        });
        // The first load takes the refresh path, so the spinner shows and page 1 fills the empty
        // list.
        onRefresh();
    }

    /**
     * One callback serves both refresh and load-more; isRefreshing is set just before each
     * request, so it reflects the latest one.
     */
    private TRequestRawCallBack requestCallBack = new TRequestRawCallBack() {
        @Override
        public void callback(JSONObject jsonObject, String msg, boolean success) {
            if (success) {
                // The next page; after a refresh's answer it is 2, whatever else answered.
                current_page = isRefreshing ? 2 : current_page + 1;
                if(isRefreshing) {
                    // The list is cleared only after a refresh succeeds, so on failure the old
                    // rows stay on screen.
                    bookList.clear();
                }
                // Each row handed to parse is appended after the rows already kept, and the
                // returned hasMore flag goes to the adapter with the list.
                hasMore = Utils.JSonArray(jsonObject.optJSONArray("rows"), records_of_page, new JsonInterface() {
                    @Override
                    public void parse(JSONObject jsonObject, int index) {
                        bookList.add(QuestionBook.parse(jsonObject));
                    }
                });

                questionBookAdapter.refreshData(bookList, hasMore);

            } else {
                // On failure current_page and bookList are left unchanged, so the same page is
                // asked for again.
                showToast(msg);
            }
        }
    };

    @Override
    public void onRefresh() {
        // The null check covers any call made before initView has set refreshLayout.
        if(refreshLayout != null) {
            refreshLayout.showRefresh(true);
        }
        // Resetting to 1 also makes onLoadMore return early until this refresh is answered.
        current_page = 1;
        requestCallBack.isRefreshing = true;

        requestQuestionBookList();
    }

    @Override
    public void onLoadMore() {
        // While current_page is 1 the refresh is unanswered; a load-more waits, so the flag stays
        // the refresh's.
        if (current_page == 1) return;
        requestCallBack.isRefreshing = false;

        requestQuestionBookList();
    }

    private void requestQuestionBookList() {
        // params is shared, so clearing it drops keys left over from an earlier request.
        params.clear();
        params.put("id", deviceId);
        // Sends the current page; the callback moves on once it has arrived. A refresh sends
        // pageNum=1 and, answered, leaves current_page at 2 for the next load-more.
        params.put("pageNum", current_page);
        params.put("pageSize", records_of_page);
        requestJsonData(URL.QUESTIONBOOK_LIST_URL, null, requestCallBack);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_question_book;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_sned) {
            Intent intent = new Intent(mContext, SendQuestionActivity.class);
            // The request code must match the check in onActivityResult.
            AnimUtils.toLeftAnimForResult(mContext, intent, Const.RequestCode.REQUEST_CODE_SEND_QUESTION);
        }
        // Every click is also passed to the base class, not just the tv_sned tap.
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return reloads the list; a cancelled send screen leaves the list
        // unchanged.
        if(requestCode == Const.RequestCode.REQUEST_CODE_SEND_QUESTION && resultCode == RESULT_OK) {
            onRefresh();
        }
    }
}
