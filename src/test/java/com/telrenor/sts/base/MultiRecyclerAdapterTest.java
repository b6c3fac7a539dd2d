/*
 * Puts a NoticeAdapter over three notice rows plus one header into a RecyclerView on a bare
 * activity, lays the list out by hand, and checks the item count, the view types, the texts shown
 * and how often the load-more listener fires. It then refreshes the same rows with false and
 * checks that the footer is gone and the listener is not asked again.
 */
package com.telrenor.sts.base;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrenor.sts.TestSupport;
import com.telrenor.sts.module.school.NoticeAdapter;
import com.telrenor.sts.module.school.notice.NoticeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MultiRecyclerAdapterTest {

    @Test
    public void headerRowsAndAFooterThatAsksForTheNextPage() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        List<NoticeModel> rows = new ArrayList<>();
        for (String title : new String[]{"放假通知", "运动会", "家长会"}) {
            NoticeModel model = new NoticeModel();
            model.title = title;
            rows.add(model);
        }
        NoticeAdapter adapter = new NoticeAdapter(activity, rows);
        // A one-element array, so that the lambda can count the calls.
        int[] asked = {0};
        adapter.setOnLoadMoreListener(() -> asked[0]++);
        TextView header = new TextView(activity);
        header.setText("学校通知");
        // From here on the adapter counts 1 header + 3 rows + 1 load-more footer = 5 items, with
        // the footer last at position 4.
        adapter.addHeaderView(header, rows, true);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);

        // Binding the footer at position 4 during this layout is what is expected to call the
        // load-more listener exactly once.
        layout(list);
        assertEquals(5, adapter.getItemCount());
        assertEquals(MultiRecyclerAdapter.ITEM_TYPE_HEADER, adapter.getItemViewType(0));
        assertEquals(MultiRecyclerAdapter.ITEM_TYPE_LOAD_MORE, adapter.getItemViewType(4));
        // Only the first four texts are compared, so that whatever the footer shows is left out.
        assertEquals(Arrays.asList("学校通知", "放假通知", "运动会", "家长会"), TestSupport.texts(list).subList(0, 4));
        assertEquals(1, asked[0]);

        // With false the count drops to 4, the header plus 3 rows, so no footer is bound and asked
        // stays at 1.
        adapter.refreshData(rows, false);
        layout(list);
        assertEquals(4, adapter.getItemCount());
        assertEquals(4, list.getChildCount());
        assertEquals(1, asked[0]);
        controller.pause().stop().destroy();
    }

    /**
     * An exact 800 × 3000 measure and layout gives room for every row, so all of them are bound
     * without a real window pass.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 3000);
    }
}
