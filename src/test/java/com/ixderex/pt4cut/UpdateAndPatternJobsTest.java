/*
 * End-to-end checks of two background jobs. The first edits a private copy of the seed's
 * catalogue.json so the server offers app version 2 to the demo user, then launches with only a
 * saved user. It accepts the update dialog and checks that the downloaded APK equals the served
 * file and that an ACTION_VIEW intent reaches it through the FileProvider. The second signs in,
 * opens the back film editor, adds the first pattern of the first series with all its parts,
 * saves, and counts pen-up commands in the written plot file. The shared stage field exists so
 * @After stops whichever stage a test built.
 */
package com.ixderex.pt4cut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.ui.dialog.SelectPartDialog;
import testutil.Stage;

/** The app update offered by the account server, and the pattern library of the custom back film. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndPatternJobsTest {
    /**
     * The seed folder relative to the working directory. The update test also reads the served APK
     * straight from it to compare bytes.
     */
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
        // A temporary copy, so the catalogue edits below never touch the shared seed that other
        // tests start from.
        File seed = Files.createTempDirectory("seed").toFile();
        Stage.copy(SEED.toPath(), seed.toPath());
        File catalogue = new File(seed, "catalogue.json");
        JSONObject cat = JSON.parseObject(Files.readString(catalogue.toPath()));
        JSONObject apk = cat.getJSONObject("apk");
        apk.put("targets", List.of(Stage.USER));
        apk.getJSONObject("info").put("apk_version", "2");
        apk.getJSONObject("info").put("apk_version_name", "2.0");
        Files.writeString(catalogue.toPath(), cat.toJSONString());
        // The Stage constructor copies the edited seed again into its own folder, which is why the
        // temporary copy can be deleted right after.
        Stage stage = new Stage(seed);   // works on its own copy
        try (var files = Files.walk(seed.toPath())) {
            // Reverse path order deletes children before their folders, since File.delete fails on
            // a non-empty directory.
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
        // The dialog title carries the apk_version_name written into the catalogue above.
        assertTrue(String.valueOf(shadowOf(stage.dialog()).getTitle()).endsWith(" V:2.0"));
        ((AlertDialog) stage.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue("installer started", stage.idleUntil(() -> installIntent() != null, 10000));
        Intent install = installIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] served = Files.readAllBytes(new File(SEED, "apk/PT4Cut.apk").toPath());
        // A byte-for-byte comparison, so a truncated or partial download fails here rather than at
        // install.
        assertArrayEquals(served, Files.readAllBytes(new File(login.getFilesDir(), "Apk/PT4Cut.apk").toPath()));
        assertEquals("content://com.ixderex.pt4cut.fileprovider/files/Apk/PT4Cut.apk", String.valueOf(install.getData()));
    }

    /** The ACTION_VIEW the app started, or null. */
    private Intent installIntent() {
        // Stage records every intent the app started, including those without a component. The
        // install intent is picked by action alone, and the first match wins.
        return stage.intents.stream().filter(i -> Intent.ACTION_VIEW.equals(i.getAction())).findFirst().orElse(null);
    }

    @Test
    public void aLibraryPatternChosenInThePartPickerIsAddedToTheBackFilmAndSaved() throws Exception {
        stage = new Stage();
        stage.signIn();
        CustomBackFilmActivity custom = stage.openBackFilmEditor();
        // The template's part count is taken before the pattern is added, so the final count can
        // separate template parts from pattern parts.
        int templateParts = custom.customView.points.size();

        stage.click(custom, R.id.layout_photo_gallery);   // Picture
        CustomTypeNameActivity series = stage.await(CustomTypeNameActivity.class, 5000);
        stage.tapItem(series.modelListView, 0);   // "Shapes", the one series of brand 519
        CustomTypePictureActivity patterns = stage.await(CustomTypePictureActivity.class, 5000);
        stage.tapItem(patterns.gridView, 0);   // "Custom shape-C", file plt/shape_rect.plt
        assertTrue(patterns.isFinishing());

        assertTrue("part picker shown", stage.idleUntil(() -> stage.dialog() instanceof SelectPartDialog
                && stage.dialog().isShowing(), 20000));
        View picker = stage.dialog().getWindow().getDecorView();
        picker.findViewById(R.id.cb_all_select).performClick();   // Select all
        stage.tap(picker, custom.getString(R.string.ok_confirm));
        // Select all then OK adds the pattern as one rect, whatever number of parts it has.
        assertEquals("pattern added", 1, custom.customView.rects.size());

        stage.click(custom, R.id.layout_save);
        assertTrue("film saved", stage.idleUntil(custom::isFinishing, 20000));
        String plt = Files.readString(new File(custom.filePath).toPath());
        int patternParts = custom.customView.rects.get(0).sourcePoints.size();
        // Splitting on "PU" gives one more piece than there are occurrences. For example, 4
        // template parts and 2 pattern parts write 6 "PU", the split yields 7 pieces, and minus
        // one gives 6.
        assertEquals(plt, templateParts + patternParts, plt.split("PU").length - 1); // each part starts pen up
    }
}
