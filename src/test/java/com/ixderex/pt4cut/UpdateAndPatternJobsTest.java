package com.ixderex.pt4cut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixderex.data.CustomDataTypeInfo;

import app.plot.AppSettings;
import testutil.Stage;

/** The app update offered by the account server, and the pattern library of the custom back film. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndPatternJobsTest {
    private static final File SEED = new File("stubs/runner/data");
    private Stage stage;

    @After
    public void tearDown() {
        if (stage != null) {
            stage.stop();
        }
    }

    /** A stage whose server offers version 2 of the app (the manifest's versionCode is 1) to the demo account. */
    private static Stage stageOfferingVersion2() throws Exception {
        File seed = Files.createTempDirectory("seed").toFile();
        Stage.copy(SEED.toPath(), seed.toPath());
        File catalogue = new File(seed, "catalogue.json");
        JSONObject cat = JSON.parseObject(Files.readString(catalogue.toPath()));
        JSONObject apk = cat.getJSONObject("apk");
        apk.put("targets", List.of(Stage.USER));
        apk.getJSONObject("info").put("apk_version", "2");
        apk.getJSONObject("info").put("apk_version_name", "2.0");
        Files.writeString(catalogue.toPath(), cat.toJSONString());
        Stage stage = new Stage(seed);   // works on its own copy
        try (var files = Files.walk(seed.toPath())) {
            files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        return stage;
    }

    @Test
    public void anOfferedNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        stage = stageOfferingVersion2();
        stage.put("user", Stage.USER);   // a saved user without a session: the app opens at login and checks
        LoginActivity login = stage.launch(LoginActivity.class);

        assertTrue("update offered", stage.idleUntil(() -> stage.dialog() instanceof AlertDialog && stage.dialog().isShowing(), 10000));
        assertTrue(String.valueOf(shadowOf(stage.dialog()).getTitle()).endsWith(" V:2.0"));
        ((AlertDialog) stage.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue("installer started", stage.idleUntil(() -> installIntent() != null, 10000));
        Intent install = installIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] served = Files.readAllBytes(new File(SEED, "apk/PT4Cut.apk").toPath());
        assertArrayEquals(served, Files.readAllBytes(new File(login.getFilesDir(), "Apk/PT4Cut.apk").toPath()));
        assertEquals("content://com.ixderex.pt4cut.fileprovider/files/Apk/PT4Cut.apk", String.valueOf(install.getData()));
    }

    /** The ACTION_VIEW the app started, or null. */
    private Intent installIntent() {
        return stage.intents.stream().filter(i -> Intent.ACTION_VIEW.equals(i.getAction())).findFirst().orElse(null);
    }

    @Test
    public void pickingAPatternFromTheLibraryQueuesItsFileAndCloses() throws Exception {
        stage = new Stage();
        stage.signIn();
        stage.launch(ClassifyActivity.class);
        List<CustomDataTypeInfo> queued = AppSettings.getInstance().dataTypeInfos;
        int before = queued.size();
        CustomTypeNameActivity series = stage.start(new Intent(stage.app, CustomTypeNameActivity.class));

        stage.tapItem(series.modelListView, 0);   // "Shapes", the one series of brand 519
        CustomTypePictureActivity patterns = stage.await(CustomTypePictureActivity.class, 5000);
        assertTrue(series.isFinishing());
        stage.tapItem(patterns.gridView, 0);   // "Custom shape-C", file plt/shape_rect.plt

        assertTrue(patterns.isFinishing());
        assertEquals(before + 1, queued.size());
        CustomDataTypeInfo pattern = queued.get(before);
        assertEquals(patterns.getFilesDir() + "/data/plt/shape_rect.plt", pattern.getLocalPath());
        assertEquals("http://127.0.0.1:" + stage.serverPort + "/upload/plt/shape_rect.plt", pattern.getUrlPath());
    }
}
