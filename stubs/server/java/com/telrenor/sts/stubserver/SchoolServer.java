package com.telrenor.sts.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the school's server, which commands the tablets (disable lists, lock periods) and
 * feeds the student portal; that server is not rebuilt here. This one listens on 127.0.0.1 and
 * answers each path the app posts to from a data file (bundled: /school.json), in the shapes the
 * app's callbacks parse: {"code":200,"msg":"...","data":...}, paged lists as top-level "rows" with
 * "total". It keeps uploaded files in memory and serves them back, puts a released question first
 * in the question book, and draws the pictures the data names under /img/. "{base}" in the data
 * file becomes this server's address. Plain Java with okhttp's MockWebServer and org.json.
 */
public final class SchoolServer {

    /**
     * MockWebServer logs every request at INFO; held here so the quieter level stays set.
     */
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer server = new MockWebServer();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private String baseUrl;
    private JSONObject data;
    private int uploads;

    private SchoolServer() {
    }

    /**
     * Starts the server on a free port of 127.0.0.1 with the data file at this path, or the
     * bundled /school.json when it is null.
     */
    public static SchoolServer start(String dataFile) throws IOException {
        String text;
        if (dataFile == null) {
            try (InputStream in = SchoolServer.class.getResourceAsStream("/school.json")) {
                text = new String(readAll(in), StandardCharsets.UTF_8);
            }
        } else {
            text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        }
        LOG.setLevel(Level.WARNING);
        SchoolServer school = new SchoolServer();
        school.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return school.answer(request);
            }
        });
        school.server.start(InetAddress.getByName("127.0.0.1"), 0);
        school.baseUrl = "http://127.0.0.1:" + school.server.getPort() + "/";
        try {
            school.data = new JSONObject(text.replace("{base}", school.baseUrl));
        } catch (JSONException e) {
            school.server.shutdown();
            throw new IOException("data file is not JSON: " + e.getMessage(), e);
        }
        return school;
    }

    /**
     * "http://127.0.0.1:PORT/", the value for the app's sts.base_url.
     */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    private synchronized MockResponse answer(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        try {
            if (path.startsWith("/img/")) {
                return new MockResponse().setHeader("Content-Type", "image/png")
                        .setBody(new Buffer().write(picture(path)));
            }
            if (path.startsWith("/files/")) {
                byte[] file = files.get(path.substring("/files/".length()));
                if (file == null) {
                    return notFound();
                }
                return new MockResponse().setHeader("Content-Type", "application/octet-stream")
                        .setBody(new Buffer().write(file));
            }
            if (path.equals("/api/client/common/upload")) {
                return upload(request);
            }
            JSONObject params = params(request);
            switch (path) {
                case "/api/client/equipment/equipmentInfo":
                    return ok(data.getJSONObject("equipment"));
                case "/api/client/equipmentApplication/getDisableList":
                    return ok(data.getJSONArray("disableList"));
                case "/api/client/equipmentTime/list":
                    return ok(data.getJSONArray("timeList"));
                case "/api/client/CampusAnnouncement/homeList":
                    return homeNotices();
                case "/api/client/CampusAnnouncement/list":
                    return page(ofType(data.getJSONArray("notices"), params.optString("type")), params);
                case "/api/client/CampusAnnouncement/detail":
                    return noticeDetail(params.optString("id"));
                case "/api/client/school/getTimetableInfo":
                    return ok(data.getJSONObject("school"));
                case "/api/client/curriculum/list":
                    return ok(ofKey(data.getJSONArray("curriculum"), "week", params.optString("week")));
                case "/api/client/homeworkTestPaper/list":
                    return page(ofType(data.getJSONArray("homework"), params.optString("type")), params);
                case "/api/client/exam/examPaperList":
                    return page(data.getJSONArray("examPapers"), params);
                case "/api/client/wrongQuestionBook/list":
                    return page(data.getJSONArray("questions"), params);
                case "/api/client/wrongQuestionBook/release":
                    return release(params);
                case "/api/client/common/deviceVersion":
                    return ok(data.getJSONObject("version"));
                default:
                    return notFound();
            }
        } catch (JSONException e) {
            return json(status(500, "服务器数据错误: " + e.getMessage()));
        }
    }

    /**
     * The first three notices of each type, in the data file's order.
     */
    private MockResponse homeNotices() throws JSONException {
        JSONArray notices = data.getJSONArray("notices");
        JSONObject lists = new JSONObject();
        lists.put("campusAnnouncementList", first(ofType(notices, "1"), 3));
        lists.put("gradeAnnouncementList", first(ofType(notices, "2"), 3));
        lists.put("classAnnouncementList", first(ofType(notices, "3"), 3));
        return ok(lists);
    }

    private MockResponse noticeDetail(String id) throws JSONException {
        JSONArray found = ofKey(data.getJSONArray("notices"), "id", id);
        if (found.length() == 0) {
            return json(status(500, "公告不存在"));
        }
        return ok(found.getJSONObject(0));
    }

    /**
     * A released question goes first in the question book, with the next id and the time now.
     */
    private MockResponse release(JSONObject params) throws JSONException {
        JSONArray questions = data.getJSONArray("questions");
        int maxId = 0;
        for (int i = 0; i < questions.length(); i++) {
            maxId = Math.max(maxId, questions.getJSONObject(i).optInt("id"));
        }
        JSONObject question = new JSONObject();
        question.put("id", String.valueOf(maxId + 1));
        question.put("studentId", params.optString("studentId"));
        question.put("title", params.optString("title"));
        question.put("content", params.optString("content"));
        question.put("imgUrl", params.optString("imgUrl"));
        question.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        JSONArray book = new JSONArray();
        book.put(question);
        for (int i = 0; i < questions.length(); i++) {
            book.put(questions.get(i));
        }
        data.put("questions", book);
        return ok(question);
    }

    /**
     * Keeps the multipart "file" part in memory and answers its address under /files/.
     */
    private MockResponse upload(RecordedRequest request) throws JSONException {
        String contentType = request.getHeader("Content-Type");
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return json(status(500, "请上传文件"));
        }
        byte[] body = request.getBody().readByteArray();
        byte[] delimiter = ("--" + contentType.substring(at + "boundary=".length()).replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, ("\r\n" + new String(delimiter, StandardCharsets.ISO_8859_1))
                    .getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String fileName = headerValue(headers, "filename");
            if (fileName != null && "file".equals(headerValue(headers, "name"))) {
                String name = (++uploads) + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(name, Arrays.copyOfRange(body, headersEnd + 4, next));
                JSONObject url = new JSONObject();
                url.put("url", baseUrl + "files/" + name);
                return ok(url);
            }
            start = next + 2;
        }
        return json(status(500, "请上传文件"));
    }

    private static String headerValue(String headers, String key) {
        String marker = " " + key + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            marker = ";" + key + "=\"";
            at = headers.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int from = at + marker.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * The request's parameters: a JSON body, or a urlencoded form; none gives an empty object.
     */
    private static JSONObject params(RecordedRequest request) throws JSONException {
        String body = request.getBody().readUtf8();
        String contentType = request.getHeader("Content-Type");
        JSONObject params = new JSONObject();
        if (body.isEmpty()) {
            return params;
        }
        if (contentType != null && contentType.contains("json")) {
            return new JSONObject(body);
        }
        if (contentType != null && contentType.contains("x-www-form-urlencoded")) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    try {
                        params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (java.io.UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return params;
    }

    /**
     * rows sliced by pageNum (from 1) and pageSize (10 when not given), with the total count.
     */
    private static MockResponse page(JSONArray all, JSONObject params) throws JSONException {
        int pageNum = params.optInt("pageNum", 1);
        int pageSize = params.optInt("pageSize", 10);
        JSONArray rows = new JSONArray();
        for (int i = (pageNum - 1) * pageSize; i >= 0 && i < all.length() && i < pageNum * pageSize; i++) {
            rows.put(all.get(i));
        }
        JSONObject body = status(200, "操作成功");
        body.put("rows", rows);
        body.put("total", all.length());
        return json(body);
    }

    private static JSONArray ofType(JSONArray items, String type) throws JSONException {
        return ofKey(items, "type", type);
    }

    private static JSONArray ofKey(JSONArray items, String key, String value) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.optString(key).equals(value)) {
                out.put(item);
            }
        }
        return out;
    }

    private static JSONArray first(JSONArray items, int count) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length() && i < count; i++) {
            out.put(items.get(i));
        }
        return out;
    }

    private static MockResponse ok(Object value) throws JSONException {
        JSONObject body = status(200, "操作成功");
        body.put("data", value);
        return json(body);
    }

    private static JSONObject status(int code, String msg) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        return new JSONObject(body);
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }

    private static MockResponse notFound() {
        return new MockResponse().setResponseCode(404).setBody("not found");
    }

    /**
     * A 160x120 PNG of one colour taken from the path, so different pictures look different.
     */
    private static byte[] picture(String path) {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), 0x404040 | path.hashCode());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
