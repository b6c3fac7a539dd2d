package com.telrenor.sts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.telrenor.sts.module.Portal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the stand-in school server with its data file (-Dsts.data=FILE,
 * else the bundled one), then the app in its host, Robolectric, as Android would: the application, then
 * the manifest's launcher activity. It prints the texts on the screen and saves it as target/launcher.png,
 * then taps the student portal entry and does the same for target/portal.png, for
 * target/notices.png after tapping the notice tab, and for target/notice.png after tapping its first
 * notice.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("school server: " + TestSupport.serverUrl());
        TestSupport.installApp("com.android.calculator2", "计算器");
        TestSupport.installApp("com.android.camera2", "相机");
        TestSupport.installApp("com.example.game", "游戏");

        Activity launcher = Portal.open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        show("launcher", launcher);

        Activity portal = Portal.tapOpen(launcher, "学生端");
        show("portal", portal);

        TestSupport.tap(TestSupport.viewWithText(portal.getWindow().getDecorView(), "通知"));
        // The pager scrolls to the tab: let its animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show("notices", portal);

        show("notice", Portal.tapOpen(portal, "开学典礼通知"));
    }

    private static void show(String name, Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") ==");
        for (String text : TestSupport.texts(activity)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file.getAbsolutePath());
    }
}
