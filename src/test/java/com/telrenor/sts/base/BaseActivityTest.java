/*
 * Opens a MyCampusActivity page through Robolectric before each test and sends its requests to a
 * local MockWebServer, then checks what the page's requestJsonData and requestData put on the wire
 * and when their callbacks run. The first test fills the page's shared params map, sends one JSON
 * post and one form post, and reads the recorded requests in the order they arrived. The second
 * destroys the page while a slow answer is still pending, then checks that the OkHttp dispatcher
 * has dropped the call and that the callback never fires.
 */
package com.telrenor.sts.base;

import com.telrenor.sts.TestSupport;
import com.telrenor.sts.module.school.MyCampusActivity;
import com.telrenor.sts.net.AsyncRequest;
import com.telrenor.sts.net.callback.TRequestRawCallBack;
import com.telrenor.sts.spsecurity.PreferManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A page's own requests (BaseActivity.requestJsonData / requestData) against a local server. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * The first test expects the page to report this body, code 200, as a success to both
     * callbacks.
     */
    private static final String OK = "{\"code\":200,\"msg\":\"\"}";
    private final MockWebServer server = new MockWebServer();
    private ActivityController<MyCampusActivity> page;

    @Before
    public void open() {
        page = Robolectric.buildActivity(MyCampusActivity.class).setup();
    }

    @After
    public void close() throws Exception {
        // The second test destroys the page itself, so cleanup only destroys a page that is still
        // alive.
        if (!page.get().isDestroyed()) {
            page.pause().stop().destroy();
        }
        server.shutdown();
    }

    @Test
    public void jsonAndFormPostsCarryTheSharedHeaders() throws Exception {
        // The stored token is expected back in the Authorization header, so it has to be set
        // before the requests are built.
        PreferManager.setString("token", "tok-1");
        // MockWebServer serves queued answers first in, first out, so there is one answer for each
        // of the two requests.
        server.enqueue(new MockResponse().setBody(OK));
        server.enqueue(new MockResponse().setBody(OK));
        // params belongs to the page and is not emptied between calls, so the later form post
        // carries id and week as well as note.
        page.get().params.put("id", "3001");
        page.get().params.put("week", 2);

        Got json = new Got();
        page.get().requestJsonData(server.url("/json").toString(), null, json);
        // takeRequest waits up to five seconds for the call that OkHttp runs on its own threads,
        // and returns null if none arrives.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("android", request.getHeader("source"));
        assertEquals("1", request.getHeader("versionCode"));
        assertEquals("tok-1", request.getHeader("Authorization"));
        // Checked as a prefix because a charset may follow the media type.
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("3001", body.getString("id"));
        // week went in as the int 2, so the JSON body is expected to hold a number rather than a
        // string.
        assertEquals(2, body.getInt("week"));

        page.get().params.put("note", null);
        Got form = new Got();
        page.get().requestData(server.url("/form").toString(), null, form);
        request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("tok-1", request.getHeader("Authorization"));
        // The expected form body lists the keys in the order they were put, and the null note
        // becomes an empty value, "note=".
        assertEquals("id=3001&week=2&note=", request.getBody().readUtf8());
        // Callbacks are delivered through the main looper, which waitFor keeps running until both
        // have fired or ten seconds have passed.
        assertTrue(TestSupport.waitFor(() -> Boolean.TRUE.equals(json.ok) && Boolean.TRUE.equals(form.ok)));
    }

    @Test
    public void requestOfADestroyedPageIsCancelledAndNeverCallsBack() throws Exception {
        // Delaying the headers by three seconds keeps the call running when the page is destroyed.
        server.enqueue(new MockResponse().setBody(OK).setHeadersDelay(3, TimeUnit.SECONDS));
        Got got = new Got();
        page.get().requestJsonData(server.url("/slow").toString(), null, got);
        // Waiting until the server has received the request means the call is already in flight,
        // not just queued, when destroy runs.
        server.takeRequest(5, TimeUnit.SECONDS);

        page.pause().stop().destroy();
        Dispatcher dispatcher = AsyncRequest.getInstance().getOkHttpClient().dispatcher();
        // Polls for up to 50 × 20 ms, one second, for the cancelled call to leave the running set.
        for (int i = 0; i < 50 && dispatcher.runningCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, dispatcher.runningCallsCount());
        TestSupport.settle();
        // settle has run the looper until no call was left for a quarter second, so null here
        // means the callback was never invoked.
        assertNull(got.ok);
    }

    /**
     * Records the last isSuccess it is given; null means it was never called.
     */
    static class Got extends TRequestRawCallBack {
        Boolean ok;

        @Override
        public void callback(JSONObject obj, String msg, boolean isSuccess) {
            ok = isSuccess;
        }
    }
}
