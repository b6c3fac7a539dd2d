/*
 * Shows an app-update prompt, downloads the package through a download service and then offers to
 * install it. initView reads the UpdateInfo from the fragment arguments, fills the views and wires
 * the button to startRequestUpdate. That method queues the download and starts progressHandler,
 * which re-polls the download state until it fails or completes. Completion swaps the button to
 * install. startInstallApk checks the install-unknown-apps permission and the package's name and
 * signature before handing the file to the installer.
 */
package com.telrenor.sts.module.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseActivity;
import com.telrenor.sts.base.BaseDialogFragment;
import com.telrenor.sts.common.Global;
import com.telrenor.sts.utils.AppUtils;
import com.telrenor.sts.utils.DialogHelper;
import com.telrenor.sts.utils.SDCardUtils;
import com.telrenor.sts.utils.ToastHelper;
import com.telrenor.sts.utils.Utils;

import java.io.File;
import java.util.Arrays;

public class UpdateDialog extends BaseDialogFragment {
    private TextView tv_content, tv_sure, tv_desc;
    private ImageView iv_close;
    private UpdateInfo updateInfo;
    private ProgressBar progressbar;
    /**
     * Id from Utils.download, read by every progress poll; 0 is treated as the download not having
     * been queued.
     */
    private long downloadId;
    /**
     * Set in startRequestUpdate and read again on install, so install only works after a download
     * has started in this dialog instance.
     */
    private File file;
    /**
     * Passed to the settings screen that grants install permission.
     */
    public static int REQUEST_CODE = 10331;

    /**
     * 已下载的进度
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each message re-reads the download: index 0 is bytes so far, 1 the total and 2 the
            // download status, so the bar tracks the bytes directly.
            int[] bytesAndStatus = Utils.getBytesAndStatus(downloadId, getActivity());
            progressbar.setProgress(bytesAndStatus[0]);
            progressbar.setMax(bytesAndStatus[1]);
            //下载失败或已取消(-1: 下载已不存在)：停止查询，可重新下载
            if (bytesAndStatus[2] == DownloadManager.STATUS_FAILED || bytesAndStatus[2] == -1) {
                ToastHelper.getInstance().showToast("下载失败");
                tv_sure.setText("立即更新");
                tv_sure.setEnabled(true);
                if (!updateInfo.isForcedUpdate) iv_close.setVisibility(View.VISIBLE);
            } else if (bytesAndStatus[0] == bytesAndStatus[1]) {
                //下载完成
                Global.getInstance().setDownlading(false);
                ToastHelper.getInstance().showToast("下载完成");
                // Completion is bytes equal to total, e.g. 5242880 of 5242880; any queued poll is
                // cleared so the loop ends, while failure ends it simply by not reposting.
                removeMessages(0);
                setDownLoadOverInfo();
            } else {
                // Still running, so poll again in 100 ms.
                sendEmptyMessageDelayed(0, 100);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The bean travels in the arguments Bundle so it survives fragment recreation; initView reads
     * it back under the same key.
     */
    public static UpdateDialog getInstance(UpdateInfo bean) {
        UpdateDialog dialog = new UpdateDialog();
        Bundle args = new Bundle();
        args.putSerializable("updateBean", bean);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_update_version;
    }

    @Override
    protected boolean cancelable() {
        return false;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void initView(View view) {
        Bundle args = getArguments();
        if (args != null) {
            updateInfo = (UpdateInfo) args.getSerializable("updateBean");
        }
        tv_content = view.findViewById(R.id.tv_content);
        tv_sure = view.findViewById(R.id.tv_sure);
        tv_desc = view.findViewById(R.id.tv_desc);
        iv_close = view.findViewById(R.id.iv_close);
        progressbar = view.findViewById(R.id.progressbar);
        // Must run after the views are found, since it writes to all of them.
        setUpdateDialogInfo();
    }

    private void setUpdateDialogInfo() {
        if (updateInfo == null) {
            // Nothing to show, so the dialog closes at once through the overridden dismiss.
            dismiss();
            return;
        }
        iv_close.setOnClickListener(view -> { dismiss(); });
        tv_content.setText(updateInfo.explain);
        if (updateInfo.isForcedUpdate) {
            // A forced update hides the close icon and the description; a normal one shows both.
            setCancelable(false);
            iv_close.setVisibility(View.GONE);
            tv_desc.setVisibility(View.GONE);
        } else {
            setCancelable(true);
            iv_close.setVisibility(View.VISIBLE);
            tv_desc.setVisibility(View.VISIBLE);
        }
        tv_sure.setOnClickListener(view -> { startRequestUpdate(); });
    }

    private void startRequestUpdate() {
        if (updateInfo == null) {
            dismiss();
            return;
        }
        // Close and description are hidden while downloading; the close icon comes back on failure
        // or completion only for a non-forced update.
        if (iv_close.getVisibility() == View.VISIBLE) {
            iv_close.setVisibility(View.GONE);
        }
        if (tv_desc.getVisibility() == View.VISIBLE) {
            tv_desc.setVisibility(View.GONE);
        }
        tv_sure.setText("正在下载");
        tv_sure.setEnabled(false);
        progressbar.setVisibility(View.VISIBLE);
        // Fixed file name, so every attempt writes to the same path.
        file = new File(SDCardUtils.getDownLoadPath(tv_sure.getContext(), "BiLanStudent_download" + ".apk"));
        // Removes a leftover package so the file verified later is the one just downloaded.
        if (file.exists()) { file.delete(); }
        downloadId = Utils.download(updateInfo.downloadUrl, file, getActivity());
        // When no download was queued, the URL goes to an outside app via ACTION_VIEW with
        // NEW_TASK and the dialog closes; otherwise polling starts.
        if (downloadId == 0) {
            //启动手机浏览器下载
            Intent action = new Intent();
            action.setAction(Intent.ACTION_VIEW);
            Uri url = Uri.parse(updateInfo.downloadUrl);
            action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            action.setData(url);
            startActivity(action);
            dismiss();
        } else {
            progressHandler.sendEmptyMessageDelayed(0, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the downloading flag that UpdateUtils checks, and drops pending polls so the
        // handler never touches views of a destroyed dialog.
        Global.getInstance().setDownlading(false);
        progressHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 下载完成后
     */
    private void setDownLoadOverInfo() {
        // The max held the byte total, so it is reset to 100/100 to show a full bar.
        progressbar.setMax(100);
        progressbar.setProgress(100);
        if (!updateInfo.isForcedUpdate) iv_close.setVisibility(View.VISIBLE);
        tv_sure.setText("点击安装");
        tv_sure.setEnabled(true);
        // Replaces the download listener, so the next tap installs instead of downloading again.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInstallApk();
            }
        });
    }

    public void startInstallApk() {
        // When permission is missing a prompt is shown and nothing installs; the user must tap
        // again, or UpdateUtils.startInstallApp must call this again, after granting it.
        if (judgeInstallPermission()) {
            if (!isSignedLikeThisApp(file)) {
                ToastHelper.getInstance().showToast("安装包校验失败");
                return;
            }
            AppUtils.installApk(getActivity(), file);
        }
    }

    /**
     * 校验安装包的包名和签名与当前应用一致
     */
    private boolean isSignedLikeThisApp(File apk) {
        Context context = getActivity();
        if (context == null || apk == null || !apk.exists()) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // An empty archive signature list is rejected because Arrays.equals on two empty
            // arrays would return true.
            if (archive == null || installed == null || archive.signatures == null || installed.signatures == null
                    || archive.signatures.length == 0) {
                return false;
            }
            if (!context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            // Arrays.equals needs the same length and order and each Signature equal in turn.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any error during the check yields false, which blocks the install.
            return false;
        }
    }

    private boolean judgeInstallPermission() {
        // 先判断是否有安装未知来源应用的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getActivity() != null && !getActivity().getPackageManager().canRequestPackageInstalls()) {
                DialogHelper.showSingleCustom(getActivity(), "安装应用需要打开未知来源权限，请去设置中开启权限",
                    "去设置", confirmed -> {
                        // Settings are opened only when the user confirms and the host is a
                        // BaseActivity.
                        if (confirmed && getActivity() instanceof BaseActivity) {
                            ((BaseActivity) getActivity()).startInstallPermissionSettingActivity(getActivity(), REQUEST_CODE);
                        }
                    });
                return false;
            }
        }
        return true;
    }

    @Override
    public void dismiss() {
        try {
            // Allows closing after the state has been saved, and logs any other error instead of
            // throwing.
            dismissAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
