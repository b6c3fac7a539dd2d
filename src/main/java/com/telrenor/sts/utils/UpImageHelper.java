/*
 * Uploads one picked image to the server's upload URL as a multipart file. Unless told not to, it
 * first decodes the image, turns it and saves it as a temp JPEG on the thread pool. The list,
 * position and image of the latest call are kept in fields, and the main-thread Handler and the
 * upload read them, so a newer call with another image replaces them and the earlier upload's
 * answer is then ignored. The listener gets the returned url or the failed position.
 */
package com.telrenor.sts.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RelativeLayout;

import com.telrenor.sts.common.Log;
import com.telrenor.sts.constdata.URL;
import com.telrenor.sts.module.study.question.UpLoadImage;
import com.telrenor.sts.net.AsyncRequest;
import com.telrenor.sts.net.callback.TRequestRawCallBack;
import com.telrenor.sts.spsecurity.PreferManager;
import com.telrenor.sts.view.UpImageView;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 图片的上传的封装类 ,仅限于使用原始图片路径的上传
 */
public class UpImageHelper {

    public static final String TAG = "UPImageView";
    private Context mContext;
    private List<RelativeLayout> imagesLayout;
    private UpLoadImage upLoadImage;
    /**
     * Index into imagesLayout. The first child at that index, an UpImageView, is set to 100
     * percent on success, and onFailure receives this same index.
     */
    private int position;
    //是否正在上传
    public boolean isUpLoading;
    /** Counts cancelUpTask calls; a compressed copy made for an earlier count is not sent. */
    private int cancelledTasks;
    private OnUpImageListener mOnUpImageListener;


    /**
     * onFailure receives the position field; onSuccess receives the url of the response's data
     * object as optString returns it.
     */
    public interface OnUpImageListener {
        void onFailure(int index);
        void onSuccess(String url);
    }

    public void setOnUpImageListener(OnUpImageListener onUpImageListener) {
        this.mOnUpImageListener = onUpImageListener;
    }

    public UpImageHelper(Context context) {
        mContext = context;
    }

    /**
     * 清除未完成的上传
     */
    public void cancel() {
        if (mHandler != null) {
            // Only messages already queued are removed. A compression still running posts its path
            // afterwards, and that path is uploaded unless cancelUpTask has also raised the
            // counter.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 上传图片
     *
     * @param imagesLayout 需要上传的layout
     * @param position     所在的position
     * @param upLoadImage  上传的图片
     */
    public void upLoadImage(List<RelativeLayout> imagesLayout, int position, UpLoadImage upLoadImage) {
        upLoadImage(imagesLayout, position, upLoadImage, true);
    }

    /**
     * 上传图片
     *
     * @param position      所在的position
     * @param upLoadImage   上传的图片
     * @param isReduceSize  上传前，是否需要压缩
     * @param imagesLayout: 需要上传的layout
     */
    public void upLoadImage(List<RelativeLayout> imagesLayout, int position, UpLoadImage upLoadImage, boolean isReduceSize) {
        // A null or empty list, a null image or an empty path returns at once, with no status
        // change and no listener call.
        if (imagesLayout == null || imagesLayout.size() == 0) {
            return;
        }

        if (upLoadImage == null) {
            return;
        }
        if (StringUtils.isEmpty(upLoadImage.getImagePath())) {
            return;
        }

        Log.i(TAG, "上传--选择原图片地址 URL-->>" + upLoadImage.getImagePath());
        // startOssUpLoad reads these fields, not the arguments. Status 1 from here on, the
        // compression included (2 once a url is returned, 0 after any failure), so no second
        // upload starts meanwhile and a delete cancels this one.
        this.position = position;
        this.imagesLayout = imagesLayout;
        this.upLoadImage = upLoadImage;
        upLoadImage.setUpStatus(1);
        isUpLoading = true;
        // Snapshot of the cancel count, returned in arg1 so the Handler can tell whether
        // cancelUpTask ran during the compression.
        final int task = cancelledTasks;
        if (isReduceSize) {
            //上传前压缩并纠正旋转角度
            ThreadPoolUtils.execute(() -> {
                // On a pool thread, the original is decoded, bounded by the stored screen height
                // (1920 when none is stored), and turned by its rotation. It is then written as a
                // JPEG under a new temp name built from the time and the position, and that temp
                // file is what gets uploaded.
                int degree = ImageUtil.getPicRotate(upLoadImage.getImagePath());
                Log.i(TAG, "上传--degree-->>" + degree);
                String tmpPath = SDCardUtils.getImgPath(mContext, "Temp_up_img_" + System.currentTimeMillis() + "_position_" + position + ".jpg");
                int height = PreferManager.getInt("screen_height", 1920);
                Bitmap bitmap = ImageUtil.decodeBitmap(upLoadImage.getImagePath(), height);
                Bitmap bitmap1 = ImageUtil.reviewPicRotate(bitmap, degree);
                ImageUtil.saveJPGE_After(bitmap1, tmpPath);
                Log.i(TAG, "上传--压缩后图片地址 URL-->>" + tmpPath);
                Message message = Message.obtain();
                message.what = 0;
                message.obj = tmpPath;
                message.arg1 = task;
                // Hands the temp path to the main thread; cancel() drops this message while it
                // waits, and handleMessage when the upload was cancelled during the compression;
                // then no request is sent.
                mHandler.sendMessage(message);
            });
        } else {
            // Without compression the original file is sent at once, on the calling thread.
            startOssUpLoad(upLoadImage.getImagePath());
        }
    }

    /**
     * Bound to the main looper, so the upload of a compressed file starts on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: the task saw count 0 and cancelUpTask then raised it to 1, so the message
            // with arg1 0 is ignored and nothing is sent.
            if (msg.what == 0 && msg.arg1 == cancelledTasks) {
                String path = (String) msg.obj;
                startOssUpLoad(path);
            }
        }
    };

    private void startOssUpLoad(String path) {
        Log.e("upload..." + path);
        if (StringUtils.isEmpty(path)) {
            return;
        }
        UpImageView imageView = (UpImageView) imagesLayout.get(position).getChildAt(0);
        //开始上传
        File uploadFile = new File(path);

        final UpLoadImage image = upLoadImage;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        //category
        params.put("cate","question");
        // Sends the file as the part "file" under its own name, together with the form field
        // cate=question.
        AsyncRequest.post().url(URL.UPLOAD_URL)
                .addFile("file", uploadFile.getName(), uploadFile)
                .params(params)
                .build()
                .execute(new TRequestRawCallBack() {
                    @Override
                    public void callback(JSONObject response, String msg, boolean success) {
                        Log.e("upload..."+response);
                        if (image != upLoadImage) {
                            return; // cancelled by cancelUpTask(): its answer no longer counts
                        }
                        // A successful answer without a data object counts as a failure, just like
                        // a failed request; isUpLoading is cleared in every branch.
                        if (success) {
                            JSONObject object = response.optJSONObject("data");
                            if (object != null) {
                                String url = object.optString("url");
                                //服务端返回了图片的地址，开始发送给调用者
                                isUpLoading = false;
                                upLoadImage.setUpStatus(2);
                                if (imageView.getUpPercent() != 100) {
                                    imageView.setUpPercent(100);
                                }
                                if (mOnUpImageListener != null) {
                                    mOnUpImageListener.onSuccess(url);
                                }
                            } else {
                                isUpLoading = false;
                                upLoadImage.setUpStatus(0);
                                if (mOnUpImageListener != null) {
                                    mOnUpImageListener.onFailure(position);
                                }
                            }
                        } else {
                            isUpLoading = false;
                            upLoadImage.setUpStatus(0);
                            if (mOnUpImageListener != null) {
                                mOnUpImageListener.onFailure(position);
                            }
                        }
                    }
                });
    }

    /**
     * Drops the running upload: its compressed copy is not sent and its answer is ignored.
     */
    public void cancelUpTask() {
        // Order: queued paths are removed first. The field is then nulled so the callback of a
        // request already sent sees another image. Last, the count rises so a path posted later is
        // ignored.
        cancel();
        upLoadImage = null;
        cancelledTasks++;
    }

}
