/*
 * Checks that when the server announces a newer, forced version but gives no download url, the
 * main activity opens no upgrade dialog. The test copies the stub school.json and replaces its
 * version entry. It serves the copy from a second SchoolServer and points sts.base_url at it just
 * long enough for URL.BASE_URL to be read. It then puts the shared server's url back.
 */
package com.telrenor.sts.module.update;

import android.content.Intent;

import com.telrenor.sts.TestSupport;
import com.telrenor.sts.constdata.URL;
import com.telrenor.sts.module.MainActivity;
import com.telrenor.sts.stubserver.SchoolServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A newer version the server names without a download url; the class has a sandbox of its own so URL.BASE_URL can name a second server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.telrenor.sts.module.update")
public class UpdateNoUrlTest {

    @Test
    public void newerVersionWithoutUrlOpensNothing() throws Exception {
        // The shared url is saved first so the finally block can restore it for every later test
        // class.
        String shared = TestSupport.serverUrl();
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/resources/school.json")), StandardCharsets.UTF_8));
        // The new version entry sets versionCode, the forced flag and an explanation, and leaves
        // out the url field.
        data.put("version", new JSONObject("{\"android\":{\"versionCode\":2,\"isForcedUpdate\":1,\"explain\":\"新版本\"}}"));
        File file = File.createTempFile("school", ".json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        SchoolServer noUrl = SchoolServer.start(file.getPath());
        System.setProperty("sts.base_url", noUrl.baseUrl());
        // Reading URL.BASE_URL while the property names the second server is what ties this
        // sandbox to it. The assertion both triggers that read and proves it took effect.
        try {
            assertEquals(noUrl.baseUrl(), URL.BASE_URL);
        } finally {
            System.setProperty("sts.base_url", shared);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("equipmentId", "1001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        TestSupport.settle();
        // The update dialog is looked up by the same tag UpdateTest uses; its absence shows that a
        // missing url stops the flow before any dialog.
        assertNull(main.get().getFragmentManager().findFragmentByTag("upgradeDialogNew"));
        // The activity is torn down before the second server stops, and the temporary json is
        // removed last.
        main.pause().stop().destroy();
        noUrl.stop();
        file.delete();
    }
}
