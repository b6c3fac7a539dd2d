/*
 * Tests the wrong-question book and the screen for sending a question with pictures, against the
 * server reached through TestSupport.serverUrl. Pictures are made as JPEG files of known size and
 * handed in through the picker result, and IULGView compresses and uploads them one after another.
 * The released question is read back from the server list, so the picture widths prove which
 * pictures were kept. Several tests step the main looper by hand and sleep while background
 * threads compress, so they can delete or clear pictures mid-way and check that these are neither
 * uploaded nor released. Each test builds its own activities and destroys them at the end.
 */
package com.telrenor.sts.module.study.question;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.telrenor.sts.R;
import com.telrenor.sts.TestSupport;
import com.telrenor.sts.net.AsyncRequest;
import com.telrenor.sts.utils.SDCardUtils;
import com.telrenor.sts.view.IULGView;
import com.telrenor.sts.view.UpImageView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static com.telrenor.sts.TestSupport.settle;
import static com.telrenor.sts.TestSupport.tap;
import static com.telrenor.sts.TestSupport.texts;
import static com.telrenor.sts.TestSupport.viewWithText;
import static com.telrenor.sts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendQuestionActivityTest {

    static {
        try {
            // A static initializer can't throw checked exceptions, so a failure here is rethrown
            // unchecked. It runs once, when the class loads.
            TestSupport.serverUrl();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Robolectric's native graphics fill their JNI class table on first use; threads racing to do it abort the JVM. */
    @Before
    public void decodeOnceOnTheMainThread() throws Exception {
        // A 1×1 file keeps this first decode cheap.
        BitmapFactory.decodeFile(jpeg("first.jpg", 1, 1, false).getPath());
    }

    @Before
    public void fileProviderRootsOfThisTest() throws Exception {
        // The roots are reset before jpeg hands out FileProvider content URIs in this test.
        TestSupport.freshFileProviderRoots();
    }

    @Test
    public void bookRowOpensDetailAndPreview() throws Exception {
        ActivityController<QuestionBookActivity> book = Robolectric.buildActivity(QuestionBookActivity.class).setup();
        settle();
        // Tapping a row starts QuestionBookDetailActivity, which is then built from that started
        // intent.
        tap(viewWithText(decor(book.get()), "英语完形填空第5空"));
        ActivityController<QuestionBookDetailActivity> detail = Robolectric.buildActivity(
                QuestionBookDetailActivity.class, shadowOf(book.get()).getNextStartedActivity()).setup();
        settle();
        assertTrue(texts(detail.get()).contains("固定搭配 look forward to 后接动名词。"));
        RecyclerView pictures = detail.get().findViewById(R.id.rv_question);
        // Two children means both pictures of the question are laid out.
        assertEquals(2, pictures.getChildCount());
        // Child 0 of the second cell is tapped, and the preview intent must carry position 1.
        tap(((ViewGroup) pictures.getChildAt(1)).getChildAt(0));
        Intent preview = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(1, preview.getIntExtra("position", -1));
        detail.pause().stop().destroy();
        book.pause().stop().destroy();
    }

    @Test
    public void sendButtonReleasesUploadedQuestionAndBookReloads() throws Exception {
        ActivityController<QuestionBookActivity> book = Robolectric.buildActivity(QuestionBookActivity.class).setup();
        settle();
        tap(viewWithText(decor(book.get()), "发送错题"));
        // The book opens the send screen for a result. The request is kept so its answer can be
        // fed back later.
        ShadowActivity.IntentForResult sent = shadowOf(book.get()).getNextStartedActivityForResult();
        ActivityController<SendQuestionActivity> send = Robolectric.buildActivity(SendQuestionActivity.class, sent.intent).setup();
        SendQuestionActivity screen = fill(send, "三角形内角和");
        // One content URI and one file URI are picked, with widths 40 and 30, so each released
        // picture can be told apart.
        pick(screen, jpeg("a.jpg", 40, 30, true), jpeg("b.jpg", 30, 40, false));
        IULGView pictures = screen.findViewById(R.id.iulg_view);
        // waitFor polls until both pictures are in the view and every one has finished uploading.
        assertTrue(waitFor(() -> pictures.getUpImages().size() == 2 && pictures.isAllUpLoad()));
        for (int i = 0; i < 2; i++) {
            // Child 0 of each cell is the UpImageView, whose percentage must read 100 once its
            // upload has finished.
            assertEquals(100, ((UpImageView) ((ViewGroup) pictures.getChildAt(i)).getChildAt(0)).getUpPercent());
        }
        tap(viewWithText(decor(screen), "发布"));
        settle();
        // Sending finishes the screen with RESULT_OK, which is the answer the book later receives.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JSONObject released = firstQuestion();
        assertEquals("2001", released.getString("studentId"));
        assertEquals("内容", released.getString("content"));
        // imgUrl is the uploaded paths joined by commas in pick order, and the widths 40 then 30
        // confirm that order.
        assertEquals(String.join(",", pictures.getHasUploadImgPath()), released.getString("imgUrl"));
        String[] urls = released.getString("imgUrl").split(",");
        assertEquals(40, width(urls[0]));
        assertEquals(30, width(urls[1]));

        // Feeding RESULT_OK back to the book makes it reload, and the new question is expected in
        // its first row.
        shadowOf(book.get()).receiveResult(sent.intent, Activity.RESULT_OK, null);
        settle();
        RecyclerView rows = book.get().findViewById(R.id.rv_book);
        assertTrue(texts(rows.getChildAt(0)).contains("三角形内角和"));
        send.pause().stop().destroy();
        book.pause().stop().destroy();
    }

    @Test
    public void eachMissingPartRefusesTheSend() throws Exception {
        ActivityController<SendQuestionActivity> send = Robolectric.buildActivity(SendQuestionActivity.class).setup();
        settle();
        SendQuestionActivity screen = send.get();
        View button = viewWithText(decor(screen), "发布");
        // The checks run in the order title, content, pictures, each with its own toast, and
        // sending stops at the first part that is missing.
        tap(button);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_title)).setText("  标题  ");
        // A title with spaces around real text is accepted, so the next refusal concerns the
        // content.
        tap(button);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_desc)).setText("内容");
        tap(button);
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

        pick(screen, jpeg("a.jpg", 40, 30, false));
        IULGView pictures = screen.findViewById(R.id.iulg_view);
        assertTrue(waitFor(() -> pictures.getUpImages().size() == 1 && pictures.isAllUpLoad()));
        // Child 1 of the cell removes the only uploaded picture, so the send must again lack
        // pictures.
        tap(((ViewGroup) pictures.getChildAt(0)).getChildAt(1));
        // Reset so the toast checked next must be a new one, not the same text left over from
        // before.
        ShadowToast.reset();
        tap(button);
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        settle();
        // settle runs any pending work, and the screen must still be open afterwards.
        assertFalse(screen.isFinishing());
        send.pause().stop().destroy();
    }

    @Test
    public void failedUploadIsToldAndRefusesTheSend() throws Exception {
        ActivityController<SendQuestionActivity> send = Robolectric.buildActivity(SendQuestionActivity.class).setup();
        SendQuestionActivity screen = fill(send, "上传失败");
        // The directory where compressed copies are written before they are uploaded.
        File saved = new File(SDCardUtils.getBaseImgPath(screen));
        pick(screen, jpeg("a.jpg", 40, 30, false));
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Waits up to 200 × 50 ms, until a compressed file exists and the main looper has work
        // pending. The copies are then deleted, and the upload is expected to fail with the toast
        // for picture 1.
        for (int i = 0; i < 200 && (saved.list().length == 0 || main.isIdle()); i++) {
            Thread.sleep(50);
        }
        for (File file : saved.listFiles()) {
            assertTrue(file.delete());
        }
        assertTrue(waitFor(() -> "图1上传失败，请检查网络或稍后再试".equals(ShadowToast.getTextOfLatestToast())));
        tap(viewWithText(decor(screen), "发布"));
        // A failed picture doesn't count as uploaded, so sending is refused.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        send.pause().stop().destroy();
    }

    @Test
    public void pictureDeletedWhileUploadingIsNotReleased() throws Exception {
        ActivityController<SendQuestionActivity> send = Robolectric.buildActivity(SendQuestionActivity.class).setup();
        SendQuestionActivity screen = fill(send, "删除上传中的图");
        pick(screen, jpeg("wide.jpg", 40, 30, false), jpeg("tall.jpg", 30, 40, false));
        IULGView pictures = firstUploading(screen);
        // While the first picture uploads, the second is still untouched at 0 percent, so uploads
        // run one at a time.
        assertEquals(UpLoadImage.STATUS_NONE, pictures.getUpImages().get(1).getUpStatus());
        assertEquals(0, ((UpImageView) ((ViewGroup) pictures.getChildAt(1)).getChildAt(0)).getUpPercent());
        File dir = new File(SDCardUtils.getBaseImgPath(screen));
        // Waits up to 200 × 20 ms for the first picture's compressed temp file to appear.
        for (int i = 0; i < 200 && dir.list((d, name) -> name.startsWith("Temp_up_img_")).length == 0; i++) {
            Thread.sleep(20);
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Child 1 of the first cell deletes that picture mid-upload.
        tap(((ViewGroup) pictures.getChildAt(0)).getChildAt(1));
        assertTrue(waitFor(() -> pictures.getUpImages().size() == 1 && pictures.isAllUpLoad()));
        settle();
        tap(viewWithText(decor(screen), "发布"));
        settle();
        JSONObject released = firstQuestion();
        assertEquals("删除上传中的图", released.getString("title"));
        String[] urls = released.getString("imgUrl").split(",");
        // Only the second picture, 30 wide, is released.
        assertEquals(1, urls.length);
        assertEquals(30, width(urls[0]));
        send.pause().stop().destroy();
    }

    @Test
    public void pictureDeletedWhileCompressedIsNotSent() throws Exception {
        ActivityController<SendQuestionActivity> send = Robolectric.buildActivity(SendQuestionActivity.class).setup();
        SendQuestionActivity screen = fill(send, "压缩中删除");
        pick(screen, jpeg("big.jpg", 800, 600, false));
        tap(((ViewGroup) firstUploading(screen).getChildAt(0)).getChildAt(1));
        File dir = new File(SDCardUtils.getBaseImgPath(screen));
        for (int i = 0; i < 200 && dir.list((d, name) -> name.startsWith("Temp_up_img_")).length == 0; i++) {
            Thread.sleep(20);
        }
        // Once the temp file exists, 200 ms and one idle pass let any upload that would follow be
        // queued. None may be running or queued on the app's OkHttp client.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        Dispatcher requests = AsyncRequest.getInstance().getOkHttpClient().dispatcher();
        assertEquals(0, requests.runningCallsCount() + requests.queuedCallsCount());
        send.pause().stop().destroy();
    }

    @Test
    public void picturesClearedWhileUploadingAreNotKept() throws Exception {
        ActivityController<SendQuestionActivity> send = Robolectric.buildActivity(SendQuestionActivity.class).setup();
        SendQuestionActivity screen = fill(send, "清除上传中的图");
        pick(screen, jpeg("wide.jpg", 40, 30, false));
        IULGView pictures = firstUploading(screen);
        // clearImgs(true) removes the picture while it uploads, so the picture picked next must be
        // the only one kept.
        pictures.clearImgs(true);
        pick(screen, jpeg("tall.jpg", 30, 40, false));
        assertTrue(waitFor(() -> pictures.getUpImages().size() == 1 && pictures.isAllUpLoad()));
        settle();
        assertEquals(1, pictures.getHasUploadImgPath().size());
        // A width of 30 shows that the kept path is the tall picture and not the cleared one.
        assertEquals(30, width(pictures.getHasUploadImgPath().get(0)));
        send.pause().stop().destroy();
    }

    @Test
    public void pickerTakesACameraPhotoAndNoMorePicturesThanFreeCells() throws Exception {
        ActivityController<SendQuestionActivity> send = Robolectric.buildActivity(SendQuestionActivity.class).setup();
        SendQuestionActivity screen = fill(send, "拍照");
        tap(viewWithText(decor(screen), "上传图片\n(最多9张)"));
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        // The picker is a chooser whose first extra initial intent is the camera capture.
        Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a 20×10 photo to the place the camera intent names for its output, as the camera
        // would.
        try (OutputStream out = screen.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A null data intent carries no picked file, so the screen is expected to take the camera
        // photo.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        IULGView pictures = screen.findViewById(R.id.iulg_view);
        assertTrue(waitFor(() -> pictures.getUpImages().size() == 1));
        assertEquals(20, BitmapFactory.decodeFile(pictures.getUpImages().get(0).getImagePath()).getWidth());

        Uri[] ten = new Uri[10];
        for (int i = 0; i < ten.length; i++) {
            ten[i] = jpeg("p" + i + ".jpg", 2, 2, false);
        }
        // Ten more pictures are offered while one cell is already used. Only as many as there are
        // free cells are taken, giving 9 in all.
        pick(screen, ten);
        assertTrue(waitFor(() -> pictures.getUpImages().size() > 1));
        assertEquals(9, pictures.getUpImages().size());
        send.pause().stop().destroy();
    }

    /** Runs the main looper task by task until the first picked picture is uploading (compressed first). */
    private static IULGView firstUploading(SendQuestionActivity screen) throws InterruptedException {
        IULGView pictures = screen.findViewById(R.id.iulg_view);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Makes up to 500 steps. Each step runs one main task, or sleeps 20 ms when the looper is
        // idle so background compression can post its result. Stepping one task at a time stops
        // right when the first picture turns STATUS_ING, before later tasks run.
        for (int i = 0; i < 500 && (pictures.getUpImages().isEmpty() || pictures.getUpImages().get(0).getUpStatus() != UpLoadImage.STATUS_ING); i++) {
            if (main.isIdle()) {
                Thread.sleep(20);
            } else {
                main.runOneTask();
            }
        }
        return pictures;
    }

    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static SendQuestionActivity fill(ActivityController<SendQuestionActivity> send, String title) throws Exception {
        // settle runs first, so the screen has finished setting up before its fields are filled.
        settle();
        ((EditText) send.get().findViewById(R.id.et_title)).setText(title);
        ((EditText) send.get().findViewById(R.id.et_desc)).setText("内容");
        return send.get();
    }

    /** Taps the add cell and answers the system picker it opens with these pictures. */
    private static void pick(SendQuestionActivity screen, Uri... uris) {
        tap(viewWithText(decor(screen), "上传图片\n(最多9张)"));
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The picker is a chooser that wraps ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Intent data = new Intent();
        // One URI goes in the data field and several go in ClipData, the two forms in which a
        // picker can answer.
        if (uris.length == 1) {
            data.setData(uris[0]);
        } else {
            ClipData clip = ClipData.newRawUri("", uris[0]);
            for (int i = 1; i < uris.length; i++) {
                clip.addItem(new ClipData.Item(uris[i]));
            }
            data.setClipData(clip);
        }
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, data);
    }

    /**
     * Writes a width×height JPEG into the app's files directory. When content is true it returns a
     * FileProvider content URI under the package's .fileprovider authority, and otherwise a file
     * URI.
     */
    private static Uri jpeg(String name, int width, int height, boolean content) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return content ? FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
    }

    /** The width of the uploaded picture the stand-in server keeps at this url. */
    private static int width(String url) throws Exception {
        // A fresh OkHttpClient, separate from the app's own client, downloads the picture, and
        // decoding the bytes gives its width.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            byte[] picture = response.body().bytes();
            return BitmapFactory.decodeByteArray(picture, 0, picture.length).getWidth();
        }
    }

    /**
     * Posts an empty JSON body to the question list and returns the first of its rows, which the
     * tests take to be the question just released.
     */
    private static JSONObject firstQuestion() throws Exception {
        Request request = new Request.Builder().url(TestSupport.serverUrl() + "api/client/wrongQuestionBook/list")
                .post(RequestBody.create(MediaType.parse("application/json"), "{}")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string()).getJSONArray("rows").getJSONObject(0);
        }
    }
}
