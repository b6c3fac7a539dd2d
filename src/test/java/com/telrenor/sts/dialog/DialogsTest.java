/*
 * Checks three kinds of dialog shown over a bare activity. CommonDialog is built in three
 * variants: the default two buttons, a single confirm button, and one closed by its close icon;
 * each reports its answer through the back interface into one shared list. LoadingDialog is
 * checked for when a new text takes effect. CommonFLoatDialog is added straight to the
 * application's WindowManager, so the test reads the shadow's list of added views and steps the
 * main looper's clock to see whether the overlay leaves on its own.
 */
package com.telrenor.sts.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.telrenor.sts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.telrenor.sts.TestSupport.tap;
import static com.telrenor.sts.TestSupport.texts;
import static com.telrenor.sts.TestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void commonDialogTwoButtonsByDefaultOrOne() {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        List<Boolean> answers = new ArrayList<>();
        // answers collects every boolean the dialogs report, across all three CommonDialogs in
        // this test.
        CommonDialog dialog = new CommonDialog.Builder(host.get()).setMsg("确认删除？").setBackInterface(answers::add).createDialog();
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        // The default builder shows both a cancel and a confirm button, plus the close view's
        // text.
        assertEquals(Arrays.asList("确认删除？", "取消", "确定", "关闭"), texts(root));
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        // The dialog is neither cancelable nor closed by a touch outside, so a back press leaves
        // it showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        tap(viewWithText(root, "取消"));
        assertFalse(dialog.isShowing());

        CommonDialog single = new CommonDialog.Builder(host.get()).setTitle("提示").setMsg("已保存")
                .setConfirmText("知道了").setSingleBtn(true).setBackInterface(answers::add).createDialog();
        single.show();
        assertEquals(Arrays.asList("提示", "已保存", "知道了", "关闭"), texts(single.getWindow().getDecorView()));
        tap(viewWithText(single.getWindow().getDecorView(), "知道了"));
        // Cancel reported false and the single confirm reported true, in that order.
        assertEquals(Arrays.asList(false, true), answers);

        CommonDialog closed = new CommonDialog.Builder(host.get()).setMsg("m").setBackInterface(answers::add).createDialog();
        closed.show();
        closed.findViewById(R.id.iv_close).performClick();
        assertFalse(closed.isShowing());
        // Closing through the icon dismisses the dialog without reporting anything, so the list
        // still holds two answers.
        assertEquals(2, answers.size());
        host.pause().stop().destroy();
    }

    @Test
    public void loadingDialogShowsItsTextOnce() {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        LoadingDialog loading = new LoadingDialog(host.get());
        loading.showDialog();
        // With no argument the default text is shown.
        assertEquals(Arrays.asList("正在加载"), texts(loading.getWindow().getDecorView()));
        loading.showDialog("提交中");
        // A new text passed while the dialog is already showing does not replace the old one.
        assertEquals(Arrays.asList("正在加载"), texts(loading.getWindow().getDecorView()));
        loading.dismiss();
        assertFalse(loading.isShowing());
        loading.showDialog("提交中");
        assertTrue(loading.isShowing());
        // After a dismiss, the next show does take the new text.
        assertEquals(Arrays.asList("提交中"), texts(loading.getWindow().getDecorView()));
        loading.dismiss();
        host.pause().stop().destroy();
    }

    @Test
    public void floatOverlayStaysUntilConfirmOrClosesAfterItsDelay() {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shown = Shadow.extract(windows);
        List<View> clicks = new ArrayList<>();
        // A delay of 0 is expected to mean no automatic close, which is checked by idling for five
        // minutes.
        new CommonFLoatDialog("现在是休息时间", clicks::add, 0).initUi();
        // The overlay is the most recently added view.
        View overlay = shown.getViews().get(shown.getViews().size() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(shown.getViews().contains(overlay));
        assertEquals(Arrays.asList("现在是休息时间", "确定"), texts(overlay));
        tap(viewWithText(overlay, "确定"));
        assertFalse(shown.getViews().contains(overlay));
        assertEquals(1, clicks.size());

        // With a 3000 ms delay the overlay shows no text and is expected to close after exactly
        // 3000 ms.
        new CommonFLoatDialog("现在是休息时间", clicks::add, 3000).initUi();
        View timed = shown.getViews().get(shown.getViews().size() - 1);
        assertEquals(0, texts(timed).size());
        // At 2999 ms it is still there; one more millisecond removes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertTrue(shown.getViews().contains(timed));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(shown.getViews().contains(timed));
        // The listener received the confirm button from the first overlay, then the timed
        // overlay's own root view when it closed on its own.
        assertEquals(Arrays.asList(overlay.findViewById(R.id.confirmBtn), timed), clicks);
    }
}
