/*
 * Exercises the in-app update flow against the shared stub server. It covers the upgrade dialog's
 * text and close button, and a DownloadManager download whose progress the dialog shows after
 * main-looper time passes. It also covers the unknown-sources permission round trip and the
 * signature check that must pass before an install intent is started. Each test lowers or raises
 * the installed versionCode so the server's version looks newer or not. The forced-update case
 * drives UpdateUtils on a bare Activity and checks that back, a failed download and a finished
 * download leave the dialog without a close button.
 */
package com.telrenor.sts.module.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;

import com.telrenor.sts.R;
import com.telrenor.sts.TestSupport;
import com.telrenor.sts.module.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import static com.telrenor.sts.TestSupport.settle;
import static com.telrenor.sts.TestSupport.tap;
import static com.telrenor.sts.TestSupport.texts;
import static com.telrenor.sts.TestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    static {
        // Runs once when the class loads, so the shared stub server is up before any test starts.
        // A static initializer cannot throw a checked exception, so any failure is rethrown as
        // IllegalStateException.
        try {
            TestSupport.serverUrl();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    /**
     * This is the package manager's own mutable PackageInfo, so changing its versionCode or
     * signatures changes what the app sees when it checks its installed version and signature.
     */
    private final PackageInfo installed = shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());

    @Before
    public void fileProviderRootsOfThisTest() throws Exception {
        // Each test gets fresh FileProvider roots, so the content uri of the downloaded apk is
        // resolved from this test's storage.
        TestSupport.freshFileProviderRoots();
    }

    @Test
    public void newerVersionDownloadsWithProgressAndInstallsOnlyAnApkSignedLikeTheApp() throws Exception {
        // A versionCode of 0 puts the installed app below the version the stub server announces,
        // so the upgrade dialog opens.
        installed.versionCode = 0;
        DownloadManager downloads = RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
        // With the dummy request taking the first id, the app's own download is request 1 below.
        downloads.enqueue(new DownloadManager.Request(Uri.parse("http://other.example/x"))); // ids start at 1 on Android, at 0 here
        ActivityController<MainActivity> main = portal();
        View dialog = updateDialog(main.get()).getWindow().getDecorView();
        assertTrue(texts(dialog).containsAll(Arrays.asList("发现新版本", "1. 修复已知问题\n2. 优化使用体验", "立即更新", "也可以稍后再更新")));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_close).getVisibility());

        tap(viewWithText(dialog, "立即更新"));
        ShadowDownloadManager.ShadowRequest download = shadowOf(shadowOf(downloads).getRequest(1));
        assertEquals(TestSupport.serverUrl() + "files/student.apk", download.getUri().toString());
        // The shadow download reports 400 of 1000 bytes. After 200 ms of main-looper time the
        // progress bar shows exactly those numbers, and the button is disabled while the download
        // runs.
        download.setTotalSize(1000);
        download.setBytesSoFar(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ProgressBar progress = dialog.findViewById(R.id.progressbar);
        assertEquals(400, progress.getProgress());
        assertEquals(1000, progress.getMax());
        assertFalse(viewWithText(dialog, "正在下载").isEnabled());
        // Once bytes reach the total size, the next tick reports the download as complete by
        // toast.
        download.setBytesSoFar(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        // A non-apk file is written to the download's destination so the install step has a file
        // to check.
        File apk = new File(download.getDestination().getPath());
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("not an apk".getBytes());
        }

        // Before the app may install packages, tapping install asks for unknown-sources access.
        // Returning RESULT_OK after the permission is granted resumes the install, which then
        // fails the check because the package manager knows no archive info for this file.
        tap(viewWithText(dialog, "点击安装"));
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(ask).contains("安装应用需要打开未知来源权限，请去设置中开启权限"));
        tap(viewWithText(ask, "去设置"));
        Intent unknownSources = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, unknownSources.getAction());
        shadowOf(pm).setCanRequestPackageInstalls(true);
        shadowOf(main.get()).receiveResult(unknownSources, Activity.RESULT_OK, null);
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());

        // Now the archive parses with the app's package name but a different signature. The
        // install is refused and no activity is started.
        installed.signatures = new Signature[]{new Signature("0a0b")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = installed.packageName;
        archive.signatures = new Signature[]{new Signature("0c0d")};
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        ShadowToast.reset();
        tap(viewWithText(dialog, "点击安装"));
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        // With matching signatures the install goes ahead as an ACTION_VIEW of the apk's
        // FileProvider uri, typed as an Android package archive.
        archive.signatures = installed.signatures;
        tap(viewWithText(dialog, "点击安装"));
        Intent install = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.telrenor.sts.fileprovider/external_files/BiLanSts/apks/BiLanStudent_download.apk", install.getDataString());
        main.pause().stop().destroy();
    }

    @Test
    public void olderVersionOpensNothing() throws Exception {
        // With versionCode 2 the installed app is not older than the server's version, so no
        // dialog appears.
        installed.versionCode = 2;
        ActivityController<MainActivity> main = portal();
        assertNull(main.get().getFragmentManager().findFragmentByTag("upgradeDialogNew"));
        main.pause().stop().destroy();
    }

    @Test
    public void forcedUpdateOffersNoWayOut() throws Exception {
        // A bare Activity host shows the dialog works without MainActivity. setUpgradeDialogNew
        // builds it from the parsed info with isForcedUpdate set to 1.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        UpdateUtils.getInstance().setUpgradeDialogNew(UpdateInfo.parse(new JSONObject(
                "{\"versionCode\":2,\"isForcedUpdate\":1,\"explain\":\"必须更新\",\"url\":\"http://x.example/a.apk\"}")));
        Dialog dialog = updateDialog(host.get());
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("必须更新", "立即更新")));
        // A forced update hides both the close icon and the tv_desc line, and back does not
        // dismiss the dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_desc).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // A failed download offers the update again; a finished one still has no close.
        View decor = dialog.getWindow().getDecorView();
        // As in the first test, a dummy request makes the app's first download request 1. Retrying
        // after the failure creates request 2.
        DownloadManager downloads = RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
        downloads.enqueue(new DownloadManager.Request(Uri.parse("http://other.example/x"))); // ids start at 1 on Android, at 0 here
        tap(viewWithText(decor, "立即更新"));
        shadowOf(shadowOf(downloads).getRequest(1)).setStatus(DownloadManager.STATUS_FAILED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        tap(viewWithText(decor, "立即更新"));
        ShadowDownloadManager.ShadowRequest again = shadowOf(shadowOf(downloads).getRequest(2));
        // A total size of 10 with 10 bytes received finishes the retry. The dialog then offers
        // install, and the close icon is still hidden.
        again.setTotalSize(10);
        again.setBytesSoFar(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotNull(viewWithText(decor, "点击安装"));
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());
        host.pause().stop().destroy();
    }

    /**
     * Opens MainActivity with the toPosition and equipmentId extras, then settles so the version
     * check against the stub server completes before the test looks for the dialog.
     */
    private static ActivityController<MainActivity> portal() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("toPosition", 0).putExtra("equipmentId", "1001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        return main;
    }

    private static Dialog updateDialog(Activity activity) {
        // Idling the main looper lets the dialog fragment's pending show run before it is looked
        // up by tag; the helper fails if the dialog is not showing.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("upgradeDialogNew")).getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
