/*
 * Gives the portal's tests their shared steps. The static block starts the local school server
 * once, when the class loads. open builds and sets up an activity from an explicit intent, records
 * its controller in OPEN and waits until its requests settle. tap and tapOpen click a word on
 * screen and follow the intent the click started. sent reads request parameters back from the
 * app's "URL" log, and checkPaging drives a paged list through refresh, load-more and an offline
 * retry. After each test every controller in OPEN is destroyed, so screens have to be opened
 * through open to be cleaned up.
 */
package com.telrenor.sts.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrenor.sts.R;
import com.telrenor.sts.TestSupport;
import com.telrenor.sts.base.BaseActivity;
import com.telrenor.sts.interfaces.OnLoadMoreListener;
import com.telrenor.sts.spsecurity.PreferManager;
import com.telrenor.sts.utils.AnimUtils;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * How a student reaches the portal's screens, shared by the portal's tests, which extend it: the
 * stand-in server is started once, and the screens a test opened are closed after it.
 */
public abstract class Portal {
    /**
     * Controllers in the order they were opened; tests may index into it.
     */
    static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();

    static {
        try {
            // This has to run before any app class reads sts.base_url, and a subclass's tests only
            // start after this class has been initialized.
            TestSupport.serverUrl();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void closeOpened() {
        closeAll();
    }

    /** The launcher's portal entry: AnimUtils.toMainLeft from the calling screen, which it closes. */
    public static MainActivity portal(int tab) throws Exception {
        PreferManager.setString("equipment_id", "1001");
        Activity caller = open(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        // The blank caller screen is expected to finish itself and to start MainActivity with the
        // given tab.
        AnimUtils.toMainLeft(caller, tab, "1001");
        assertTrue(caller.isFinishing());
        return (MainActivity) open(shadowOf(caller).getNextStartedActivity());
    }

    public static Activity open(Intent intent) throws Exception {
        // The activity class comes from the intent's component, so the intent has to name one.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        OPEN.add(c);
        // Waits until the new screen's first requests have been answered, so callers see loaded
        // data.
        TestSupport.settle();
        return c.get();
    }

    /** Taps the view showing the word and returns the intent the tap started. */
    public static Intent tap(Activity activity, String word) {
        View view = TestSupport.viewWithText(activity.getWindow().getDecorView(), word);
        assertNotNull(word, view);
        TestSupport.tap(view);
        // Returns null when the tap started nothing; tapOpen asserts against that.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static Activity tapOpen(Activity activity, String word) throws Exception {
        Intent intent = tap(activity, word);
        assertNotNull(word, intent);
        return open(intent);
    }

    public static List<String> texts(Activity activity) {
        return TestSupport.texts(activity);
    }

    public static void shows(Object screen, String... words) {
        // screen is either an Activity or a list of texts already collected; any other type fails
        // the cast.
        List<String> texts = screen instanceof Activity ? texts((Activity) screen) : (List<String>) screen;
        for (String word : words) {
            assertTrue(word + " in " + texts, texts.contains(word));
        }
    }

    /** The parameters of the answered requests to the path, from the app's request log. */
    public static List<JSONObject> sent(String path) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("URL")) {
            // Matching the path together with the newline that follows it keeps a path from
            // matching a longer one that starts with it.
            if (item.msg.contains(path + "\n")) {
                // The parameters sit between the six-character marker "请求参数=\n" and "\n返回信息", so
                // the +6 starts the cut just past the marker.
                String params = item.msg.substring(item.msg.indexOf("请求参数=\n") + 6, item.msg.indexOf("\n返回信息"));
                out.add(new JSONObject(params));
            }
        }
        return out;
    }

    /**
     * The paged list, pulled down twice: refresh asks for page 1 and replaces the rows, the footer
     * at the list end asks for the next page and appends it, each page once.
     */
    public static void checkPaging(Activity list, int listId, String path, int pageSize, int total) throws Exception {
        // A positive size is written into BaseActivity's private records_of_page; otherwise the
        // list is assumed to use 10.
        if (pageSize > 0) {
            Field size = BaseActivity.class.getDeclaredField("records_of_page");
            size.setAccessible(true);
            size.setInt(list, pageSize);
        } else {
            pageSize = 10;
        }
        RecyclerView rv = list.findViewById(listId);
        SwipeRefreshLayout refresh = list.findViewById(R.id.refresh_view);
        int before = sent(path).size();
        for (int round = 0; round < 2; round++) {
            rv.scrollToPosition(0);
            TestSupport.settle();
            ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
            TestSupport.settle();
            assertFalse(refresh.isRefreshing());
            // Each scroll to the last item shows the footer, which asks for one more page, with at
            // most five tries.
            for (int i = 0; i < 5 && rv.getAdapter().getItemCount() < total; i++) {
                rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
                TestSupport.settle();
            }
            assertEquals(total, rv.getAdapter().getItemCount());
        }
        List<JSONObject> pages = sent(path).subList(before, sent(path).size());
        int perRound = pages.size() / 2;
        // Each round needs one page past the rows: 25 rows at 10 per page give 35 / 10 = 3
        // requests, and 20 rows also give 3, the third being the one that comes back empty.
        assertEquals((total + pageSize) / pageSize, perRound);
        for (int i = 0; i < pages.size(); i++) {
            // Within each round pageNum counts up from 1, so index i expects i % perRound + 1.
            assertEquals(i % perRound + 1, pages.get(i).getInt("pageNum"));
        }

        // A load-more that fails, here offline, is asked for again by the next one.
        rv.scrollToPosition(0);
        TestSupport.settle();
        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
        TestSupport.settle();
        ConnectivityManager net = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // Without active network info the app sees the device as offline, so this load-more fails.
        shadowOf(net).setActiveNetworkInfo(null);
        ((OnLoadMoreListener) list).onLoadMore();
        TestSupport.settle();
        shadowOf(net).setActiveNetworkInfo(online);
        // The network is restored before the retries, which are expected to fetch the failed page
        // and fill the list.
        for (int i = 0; i < 5 && rv.getAdapter().getItemCount() < total; i++) {
            ((OnLoadMoreListener) list).onLoadMore();
            TestSupport.settle();
        }
        assertEquals(total, rv.getAdapter().getItemCount());
    }

    public static void closeAll() {
        for (ActivityController<? extends Activity> c : OPEN) {
            c.pause().stop().destroy();
        }
        // Clearing OPEN leaves the next test starting with no screens.
        OPEN.clear();
    }
}
