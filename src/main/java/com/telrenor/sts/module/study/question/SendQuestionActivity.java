/*
 * Screen for posting a question the student got wrong: a title, a description and up to nine
 * pictures, sent to the server together. On start it configures IULGView for picking pictures and
 * asks the server for this device's record to learn studentId. Picking goes through a camera and
 * file permission request, then Matisse. The chosen URIs are saved as .jpg files on a pool thread
 * and handed to IULGView through Platform.get().execute. The list IULGView passes to its
 * upload-complete listener becomes mUpLoadList, which requestSendQuestion joins into the imgUrl
 * parameter. Both requests fill the inherited params map, so each one clears it first.
 */
package com.telrenor.sts.module.study.question;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bilan.app.matisse.Matisse;
import com.bilan.app.matisse.MimeType;
import com.bilan.app.matisse.engine.impl.GlideEngine;
import com.bilan.app.matisse.internal.entity.CaptureStrategy;
import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseActivity;
import com.telrenor.sts.common.Log;
import com.telrenor.sts.constdata.URL;
import com.telrenor.sts.net.callback.TRequestRawCallBack;
import com.telrenor.sts.net.utils.Platform;
import com.telrenor.sts.permissionutils.PermissionHelper;
import com.telrenor.sts.permissionutils.PermissionTipsEnum;
import com.telrenor.sts.utils.AnimUtils;
import com.telrenor.sts.utils.AppUtils;
import com.telrenor.sts.utils.ImageIntentUtils;
import com.telrenor.sts.utils.ImageUtil;
import com.telrenor.sts.utils.SDCardUtils;
import com.telrenor.sts.utils.StringUtils;
import com.telrenor.sts.utils.ThreadPoolUtils;
import com.telrenor.sts.view.IULGView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 提交错题
 */
public class SendQuestionActivity extends BaseActivity {

    private EditText et_title;
    private IULGView iulg_view;
    private EditText et_desc;
    private TextView tv_send;
    /**
     * Set only by the equipment-info answer. It is empty when that answer's data has no studentId,
     * and still null if the question is sent before any answer arrives; null is then put as the
     * studentId parameter.
     */
    private String studentId;

    /**
     * Stays null until IULGView reports its first upload result, and each later result replaces
     * the whole list. Sending is refused while it is null, and while it is empty because every
     * picture was deleted again.
     */
    private List<String> mUpLoadList;


    /**
     * Matches the Matisse result in onActivityResult; results with other request codes go only to
     * super.
     */
    private int REQUEST_CODE_CHOOSE = 1001;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_send_question;
    }

    @Override
    protected void initView() {
        et_title = (EditText) $(R.id.et_title);
        iulg_view = (IULGView) $(R.id.iulg_view);
        et_desc = (EditText) $(R.id.et_desc);
        tv_send = (TextView) $(R.id.tv_send);

        backWithTitle("发布错题");
        registerOnClickListener(this, tv_send);
    }

    /**
     * The equipment request is asynchronous, so studentId may still be unset when the user first
     * taps send.
     */
    @Override
    protected void initData() {
        //初始化图片上传
        initUploadImgData(iulg_view);
        //先获取下学生id
        requestEquipmentInfo();
    }

    /**
     * The send button is handled here, then every click, the send button's included, is passed on
     * to the superclass.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send: {
                requestSendQuestion();
                break;
            }
        }
        super.onClick(v);
    }

    /**
     * 发布错题
     */
    private void requestSendQuestion() {
        //标题
        String title = et_title.getText().toString().trim();
        // Checks run in the order title, description, pictures, and stop at the first failure with
        // a toast. Text is trimmed first, so input of only spaces counts as empty.
        if (StringUtils.isEmpty(title)) {
            showToast("请输入标题");
            return;
        }
        //详细描述
        String content = et_desc.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            showToast("请输入内容");
            return;
        }

        if (mUpLoadList == null || mUpLoadList.isEmpty()) {
            showToast("请上传图片");
            return;
        }
        // Joins the URLs with commas and no trailing separator: for [a, b, c] the loop adds a
        // comma after a and after b only, giving "a,b,c".
        StringBuffer buffer = new StringBuffer();
        if (mUpLoadList != null) {
            for (int i = 0; i < mUpLoadList.size(); i++) {
                if (i == mUpLoadList.size() - 1) {
                    buffer.append(mUpLoadList.get(i));
                } else {
                    buffer.append(mUpLoadList.get(i));
                    buffer.append(",");
                }
            }
        }

        // Cleared so nothing left from the equipment request, such as its device code, goes out
        // with the question.
        params.clear();
        params.put("studentId", studentId);
        params.put("title", title);
        params.put("content", content);
        params.put("imgUrl", buffer.toString());

        // On success the callback calls AnimUtils.toRightForResult with no result intent; on
        // failure it shows the server's error message, and the fields keep their input.
        requestJsonData(URL.SEND_QUESTION_URL,
                "", new TRequestRawCallBack() {
                    @Override
                    public void callback(JSONObject response, String errorMessage, boolean success) {
                        if (success) {
                            AnimUtils.toRightForResult(mContext, null);
                        } else {
                            showToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * Looks this device up by AppUtils.getDeviceID() and keeps only data.studentId from the
     * answer. A failed request or a missing data object leaves studentId as it was and shows no
     * error.
     */
    private void requestEquipmentInfo() {
        params.clear();
        params.put("code", AppUtils.getDeviceID());
        requestJsonData(URL.EQUIPMENT_INFO_URL, null, new TRequestRawCallBack() {
            @Override
            public void callback(JSONObject response, String errorMessage, boolean success) {
                if (success) {
                    JSONObject jsonObject = response.optJSONObject("data");
                    if (jsonObject != null) {
                        jsonObject.optString("id");
                        studentId = jsonObject.optString("studentId");
                    }
                }
            }
        });
    }


    /**
     * 错题图片上传
     */
    private void initUploadImgData(IULGView iulgView) {
        iulgView.setImagesCopywriting("上传图片");
        // The count IULGView passes to selectImage becomes Matisse's maxSelectable.
        iulgView.setImagesNumber(9);

        iulgView.setSelectImageListener(new IULGView.OnSelectImageListener() {
            @Override
            public void selectImage(int number) {
                PermissionHelper.requestPermissionCameraFile(mContext
                        , PermissionTipsEnum.AUTH_CREDIT_GET_IMG_TYPE
                        , new PermissionHelper.PermissionGrantedCallback() {
                            @Override
                            public void granted(List<String> deniedPermission) {
                                // Matisse opens only from the permission helper's granted
                                // callback.
                                getPicFormMatisse(number);
                            }
                        });
            }

            @Override
            public void deleteImage(String path) {

            }
        });

        iulgView.setUpCompleteListener(new IULGView.OnUpCompleteListener() {
            @Override
            public void upComplete(boolean flag, List<String> upList) {
                // Each report replaces the whole list rather than adding to it.
                mUpLoadList = upList;
            }
        });

    }


    /**
     * 图片选择
     */
    private void getPicFormMatisse(int number) {
        // Opens Matisse for images only, with picks numbered, at most number of them, and a camera
        // entry. Camera photos are stored through the file provider authority from
        // getFileProviderName. The picks come back in onActivityResult under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .theme(R.style.Matisse_Dracula)
                .countable(true)
                .maxSelectable(number)
                .capture(true)
                .captureStrategy(new CaptureStrategy(false, getFileProviderName(this)))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }


    /**
     * Package name plus ".fileprovider"; for com.example.app this gives
     * com.example.app.fileprovider. A FileProvider is only found when the authority matches the
     * one the app declares.
     */
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code changes nothing here.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<Uri> uriList = Matisse.obtainResult(data);
            if (uriList != null && uriList.size() > 0) {
                final List<String> filePathList = new ArrayList<>();
                // Decoding and writing happen on a pool thread. filePathList is read only after
                // the loop ends, inside the Runnable posted through Platform.
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (Uri uri : uriList) {
                            try {
                                Bitmap bit = ImageUtil.getBitmapFromUri(mContext, uri);
                                // A URI that gives no bitmap is skipped, and an exception while
                                // reading or saving is printed and drops only that picture, so the
                                // list can be shorter than uriList.
                                if (bit != null) {
                                    // The device id and the thread time, made unique by
                                    // createTempFile: pictures saved within the same millisecond
                                    // of thread time would otherwise overwrite each other.
                                    File file = File.createTempFile(AppUtils.getDeviceID() + SystemClock.currentThreadTimeMillis() + "_", ".jpg", new File(SDCardUtils.getBaseImgPath(mContext)));
                                    ImageIntentUtils.saveBitmapToFile(bit, file);
                                    filePathList.add(file.getAbsolutePath());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // When no picture was saved, nothing is posted and IULGView is left as it
                        // was.
                        if (filePathList != null && filePathList.size() > 0) {
                            Platform.get().execute(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("Matisse", "MatisseSelected-->>" + uriList.toString());
                                    if (iulg_view != null) {
                                        iulg_view.addImages(filePathList);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (iulg_view != null) {
            // IULGView gets its cancel call before the superclass's onDestroy runs.
            iulg_view.cancel();
        }
        super.onDestroy();
    }
}
