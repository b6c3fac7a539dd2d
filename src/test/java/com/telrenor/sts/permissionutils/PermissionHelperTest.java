/*
 * Checks PermissionHelper's runtime-permission flow. It covers the rationale dialog shown before
 * any system request, the grant and denial callbacks, the settings guide once the request is
 * turned off for good, and how PermissionSetting joins permission names into one message. Each
 * test hosts the flow in an activity and reads the latest dialog through ShadowDialog. answer taps
 * a rationale button and feeds the system's result back through onRequestPermissionsResult. The
 * shared callback fails the test on any grant and collects every denial.
 */
package com.telrenor.sts.permissionutils;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.telrenor.sts.TestSupport;
import com.telrenor.sts.constdata.Const;
import com.telrenor.sts.module.study.question.SendQuestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.telrenor.sts.TestSupport.tap;
import static com.telrenor.sts.TestSupport.texts;
import static com.telrenor.sts.TestSupport.viewWithText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    static {
        // Runs once at class load so the shared stub server is up before SendQuestionActivity
        // needs it; the checked exception is rethrown unchecked because a static block cannot
        // throw it.
        try {
            TestSupport.serverUrl();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private final List<String> denied = new ArrayList<>();
    /**
     * Any grant through this callback fails the test, so it suits only flows expected to end in
     * denial. Denials accumulate across the calls of one test.
     */
    private final PermissionHelper.PermissionGrantedAndDeniedCallback callback = new PermissionHelper.PermissionGrantedAndDeniedCallback() {
        @Override
        public void granted(List<String> permissions) {
            fail("granted " + permissions);
        }

        @Override
        public void denied(List<String> permissions) {
            denied.addAll(permissions);
        }
    };

    @Before
    public void fileProviderRootsOfThisTest() throws Exception {
        // Fresh FileProvider roots per test, since the image picker flow may resolve file uris.
        TestSupport.freshFileProviderRoots();
    }

    @Test
    public void addCellAsksWithRationaleFirstThenOpensPicker() throws Exception {
        // CAMERA is dropped from the app's declared permissions. The request that follows still
        // asks for exactly CAMERA.
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        List<String> declared = new ArrayList<>(Arrays.asList(app.requestedPermissions));
        declared.remove(Manifest.permission.CAMERA);
        app.requestedPermissions = declared.toArray(new String[0]);
        ActivityController<SendQuestionActivity> send = Robolectric.buildActivity(SendQuestionActivity.class).setup();
        TestSupport.settle();
        // Tapping the add-image cell shows the rationale first; no system request exists until its
        // confirm button is tapped.
        tap(viewWithText(send.get().getWindow().getDecorView(), "上传图片\n(最多9张)"));
        assertEquals("为了更方便的帮您选取图片，需要获取您的相机权限", message());
        assertNull(shadowOf(send.get()).getLastRequestedPermission());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, answer(send.get(), "确定", true));
        // After the grant the picker is started for a result, wrapping an ACTION_GET_CONTENT
        // intent in EXTRA_INTENT.
        Intent picker = shadowOf(send.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        send.pause().stop().destroy();
    }

    @Test
    public void denialIsReportedAndDeniedForGoodOpensTheSettingsGuide() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        PackageManager pm = activity.getPackageManager();
        // A rationale flag of true stands for a plain earlier denial, so a denial here only
        // reports the permission and closes the dialog.
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        PermissionHelper.requestPermissionRecordFile(activity, PermissionTipsEnum.DEFAULT_TYPE, callback);
        assertEquals("为了保障您的网络安全与运营安全，需要获取您的麦克风权限", message());
        answer(activity, "确定", false);
        assertEquals(Collections.singletonList(Manifest.permission.RECORD_AUDIO), denied);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the rationale flag false, a denial counts as permanent. The second denial is
        // reported, bringing the list to two entries, and the settings guide opens.
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        PermissionHelper.requestPermissionRecordFile(activity, PermissionTipsEnum.DEFAULT_TYPE, callback);
        answer(activity, "确定", false);
        assertEquals(2, denied.size());
        assertEquals("您已设置不弹出获取麦克风权限弹窗，请进入设置中修改权限", message());
        // The guide's settings button opens the app-details screen for this package with the
        // request code the app keeps for permission settings.
        tap(viewWithText(dialogView(), "去设置"));
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
        assertEquals(Const.RequestCode.REQUEST_PERMISSION_SETTING_CODE, settings.requestCode);
        host.pause().stop().destroy();
    }

    @Test
    public void grantedAtOnceAndCancelledRationaleAsksNothing() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<String> granted = new ArrayList<>();
        // The three permissions come back at once, in this order, with no dialog shown.
        PermissionHelper.requestPermissionCameraFile(host.get(), PermissionTipsEnum.AUTH_CREDIT_GET_IMG_TYPE, granted::addAll);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA), granted);
        assertNull(ShadowDialog.getLatestDialog());

        PermissionHelper.requestPermissionRecordFile(host.get(), PermissionTipsEnum.DEFAULT_TYPE, callback);
        // Cancelling the rationale reports RECORD_AUDIO as denied without ever making a system
        // request.
        tap(viewWithText(dialogView(), "取消"));
        assertEquals(Collections.singletonList(Manifest.permission.RECORD_AUDIO), denied);
        assertNull(shadowOf(host.get()).getLastRequestedPermission());
        host.pause().stop().destroy();
    }

    @Test
    public void settingGuideJoinsPermissionNames() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        PermissionSetting setting = new PermissionSetting(host.get());
        // One name stands alone, two are joined with 与, and longer lists use 、 with 与 before the
        // last. The storage read and write pair shows as one name, so four permissions give three
        // names.
        setting.showSetting(Collections.singletonList(Manifest.permission.READ_PHONE_STATE));
        assertEquals("您已设置不弹出获取手机信息权限弹窗，请进入设置中修改权限", message());
        setting.showSetting(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE));
        assertEquals("您已设置不弹出获取相机与手机权限弹窗，请进入设置中修改权限", message());
        setting.showSetting(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO));
        assertEquals("您已设置不弹出获取相机、存储与麦克风权限弹窗，请进入设置中修改权限", message());
        host.pause().stop().destroy();
    }

    /**
     * Fails unless the latest dialog is showing, so the helpers never read a dismissed one.
     */
    private static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /**
     * The message is taken as the first text in the dialog's view tree.
     */
    private static String message() {
        return texts(dialogView()).get(0);
    }

    /** Taps the rationale's button, then gives the system's answer to the request it made. */
    private static String[] answer(FragmentActivity activity, String button, boolean grant) throws Exception {
        // The results array starts as zeros, which is PERMISSION_GRANTED, so only a denial needs
        // filling. The shadow's grant or deny keeps later permission checks in line with the
        // results passed, and settle lets the callbacks and any follow-up dialog run.
        tap(viewWithText(dialogView(), button));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked.requestedPermissions);
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        TestSupport.settle();
        return asked.requestedPermissions;
    }
}
