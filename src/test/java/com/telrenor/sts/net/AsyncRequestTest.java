/*
 * Checks how AsyncRequest reports answers to a TRequestRawCallBack. A real page is loaded from the
 * shared stub server, then canned MockWebServer responses cover success, an error code, an invalid
 * body, an empty body, HTTP 503, token expiry and a read time-out. Got records each callback, and
 * send blocks until it has fired. The test also subscribes itself to EventBus to see which answers
 * post an UpdateType.
 */
package com.telrenor.sts.net;

import android.content.Intent;

import com.telrenor.sts.TestSupport;
import com.telrenor.sts.enums.UpdateType;
import com.telrenor.sts.module.school.MyCampusActivity;
import com.telrenor.sts.net.callback.TRequestRawCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AsyncRequestTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own MockWebServer, which
     * stopServer shuts down afterwards.
     */
    private final MockWebServer server = new MockWebServer();
    private final List<UpdateType> events = new ArrayList<>();

    @BeforeClass
    public static void schoolServer() throws Exception {
        TestSupport.serverUrl();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Subscribe
    public void onEvent(UpdateType type) {
        events.add(type);
    }

    @Test
    public void campusPageShowsTheSchoolFromTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCampusActivity.class).putExtra("schoolId", "3001");
        ActivityController<MyCampusActivity> page = Robolectric.buildActivity(MyCampusActivity.class, intent).setup();
        TestSupport.settle();
        // The school name comes from the shared stub server's data for schoolId 3001, so this
        // proves a full request and render.
        assertTrue(TestSupport.texts(page.get()).contains("实验中学"));
        page.pause().stop().destroy();
    }

    @Test
    public void answersReachTheCallbackWithTheirMessages() throws Exception {
        // Unregistering in finally keeps a failing assertion from leaving this instance subscribed
        // for later tests.
        EventBus.getDefault().register(this);
        try {
            Got ok = send(new MockResponse().setBody("{\"code\":200,\"msg\":\"好\",\"data\":{\"n\":1}}"));
            assertTrue(ok.ok);
            assertEquals("好", ok.msg);
            assertEquals(1, ok.obj.getJSONObject("data").getInt("n"));
            // A code of 200 counts as success, passes the server's msg and the whole body to the
            // callback, and posts no event.
            assertTrue(events.isEmpty());

            assertFailure("学号错误", send(new MockResponse().setBody("{\"code\":500,\"msg\":\"学号错误\"}")));
            assertFailure("无效的json格式", send(new MockResponse().setBody("<html>")));
            assertFailure("返回的数据为空", send(new MockResponse().setBody("")));
            // An HTTP 503 is reported as a failure with its own message even though the body says
            // code 200.
            assertFailure("系统升级中，请稍后", send(new MockResponse().setResponseCode(503).setBody("{\"code\":200}")));
            assertTrue(events.isEmpty());

            // Of these answers only code 401 posts an event, and it posts TOKEN_INVALID exactly
            // once.
            assertFailure("请重新登录", send(new MockResponse().setBody("{\"code\":401,\"msg\":\"请重新登录\"}")));
            assertEquals(Collections.singletonList(UpdateType.TOKEN_INVALID), events);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void timeOutReachesTheCallbackWithItsMessage() throws Exception {
        // AsyncRequest is a shared singleton, so its client is swapped for one with a 300 ms read
        // timeout and restored in finally for other tests.
        OkHttpClient appClient = AsyncRequest.getInstance().getOkHttpClient();
        AsyncRequest.getInstance().initClient(appClient.newBuilder().readTimeout(300, TimeUnit.MILLISECONDS).build());
        try {
            assertFailure("请求超时，请重试", send(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE)));
        } finally {
            AsyncRequest.getInstance().initClient(appClient);
        }
    }

    private Got send(MockResponse response) throws Exception {
        server.enqueue(response);
        Got got = new Got();
        // The request runs asynchronously; ok stays null until the callback fires, which is why it
        // is a Boolean and why send waits on it.
        AsyncRequest.post().url(server.url("/api").toString()).build().execute(got);
        assertTrue(TestSupport.waitFor(() -> got.ok != null));
        return got;
    }

    private static void assertFailure(String msg, Got got) {
        assertFalse(got.ok);
        assertEquals(msg, got.msg);
    }

    /**
     * Stores the last callback's body, message and success flag so send can wait for it and the
     * tests can assert on it.
     */
    static class Got extends TRequestRawCallBack {
        Boolean ok;
        String msg;
        JSONObject obj;

        @Override
        public void callback(JSONObject obj, String msg, boolean isSuccess) {
            this.obj = obj;
            this.msg = msg;
            ok = isSuccess;
        }
    }
}
