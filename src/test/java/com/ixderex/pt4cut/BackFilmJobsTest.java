/*
 * Drives the two back-film editors under Robolectric. One test hands MoveBackFilmActivity a film
 * whose file list names one template, loads an agent's back picture by its code and saves the
 * film. The other adds a typed text outline in CustomBackFilmActivity and saves it. It then cuts
 * and reopens that film to check that the cutter gets the extra parts and that the force control
 * talks to the cutter.
 */
package com.ixderex.pt4cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import app.ui.dialog.CheckableInputDialog;

import com.ixderex.data.MembraneDataCutInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testutil.Stage;

/** Personalised back film: a back picture chosen by its code, or a typed text's outline, is placed on the film and saved. */
@RunWith(RobolectricTestRunner.class)
public class BackFilmJobsTest {
    private Stage stage;

    @Before
    public void setUp() throws Exception {
        stage = new Stage();
        stage.put("user", Stage.USER); // signed in; the stand-in's demo user belongs to agent "demoagent"
        stage.launch(LoginActivity.class); // the app has loaded its settings
    }

    @After
    public void tearDown() {
        stage.stop();
    }

    @Test
    public void backPictureCodeLoadsTheAgentsPictureAndSaveWritesTheModifiedFilm() throws Exception {
        // Only the brand and a one-file list are set; selectId 0 below picks that first file.
        MembraneDataCutInfo film = new MembraneDataCutInfo();
        film.setBrandName("Demo");
        film.setModelFileMore("{\"files\":[{\"name\":\"X1 back film-A\",\"url\":\"plt/x1_back_a.plt\"}]}");
        MoveBackFilmActivity a = stage.start(new Intent(stage.app, MoveBackFilmActivity.class)
                .putExtra("MEMBRANE_CUT_DATA", film).putExtra("selectId", 0));
        // Nothing is typed until the template download has set fileReady.
        assertTrue("film template downloaded", stage.idleUntil(() -> a.fileReady, 20000));

        ((EditText) a.findViewById(R.id.ed_pic_code)).setText("1001");
        a.findViewById(R.id.bt_ok).performClick();
        assertTrue("back picture shown", stage.idleUntil(() -> a.moveView.backgroundBitmap != null, 20000));
        assertEquals("demoagent", a.agentName);
        // The picture is also expected as a file named by its code, under the app's external
        // download folder.
        assertTrue(new File(a.getExternalFilesDir(null), "download/1001.jpg").length() > 0);

        a.findViewById(R.id.layout_save).performClick();
        File modifiedInfo = new File(a.getFilesDir(), "modified_info");
        assertTrue("modified film saved", stage.idleUntil(() -> modifiedInfo.length() > 0, 20000));
        // modified_info holds the saved film's path, which must equal the screen's modelPath. The
        // film at that path must be plot text starting with IN; and containing pen-down moves.
        String saved = Files.readString(modifiedInfo.toPath()).trim();
        assertEquals(a.modelPath, saved);
        String plt = Files.readString(new File(saved).toPath());
        assertTrue(plt, plt.startsWith("IN;") && plt.contains("PD"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen samples the outline with PathMeasure, which only native graphics measure
    public void typedTextOutlineIsAddedToTheBackFilmAndSaved() throws Exception {
        stage.signIn();
        CustomBackFilmActivity custom = stage.openBackFilmEditor();
        // Parts already in the template are counted before the text is added, so the saved file
        // can be checked for exactly the sum.
        int templateParts = custom.customView.points.size();

        custom.findViewById(R.id.layout_text).performClick();
        CheckableInputDialog input = (CheckableInputDialog) stage.dialog();
        input.editText.setText("AB");
        input.okButton.performClick();
        // The whole text becomes a single entry in rects, and the size of its sourcePoints counts
        // the contours.
        assertTrue("outline shown", stage.idleUntil(() -> custom.customView.rects.size() == 1, 20000));
        int outlineParts = custom.customView.rects.get(0).sourcePoints.size();
        assertEquals(5, outlineParts); // the outer and inner contours of "A" (2) and "B" (3)

        custom.findViewById(R.id.layout_save).performClick();
        assertTrue("film saved", stage.idleUntil(custom::isFinishing, 20000));
        String plt = Files.readString(new File(custom.filePath).toPath());
        assertEquals(plt, templateParts + outlineParts, plt.split("PU").length - 1); // each part starts pen up

        // the film's next cut sends it with the outline
        stage.server.credit(Stage.USER, 1);
        stage.linkCutterOverWifi();
        BackFilmCuttingActivity again = (BackFilmCuttingActivity) stage.openFilmFromCatalogue(R.id.bt_b, "X1 双孔背膜-B", "X1 two-hole back film-B");
        stage.idleUntil(() -> again.ready, 5000);
        stage.click(again, R.id.bt_cut);
        assertTrue("cut job received; cutter got " + stage.cutter.commands(), stage.idleUntil(() -> stage.cutter.lastJob() != null, 15000));
        String job = stage.cutter.lastJob();
        // The regex finds each pen-up coordinate followed at once by a pen-down, and the -1 limit
        // keeps trailing pieces, so pieces minus one is the number of parts. With, say, 7 template
        // parts and 5 outline parts, the job must hold 12.
        assertEquals(job, templateParts + outlineParts, job.split("U-?\\d+,-?\\d+;D", -1).length - 1); // pen up, then down: a part

        // reopened in the same mode, the screen asks the cutter (GETVF;) and shows the force of its V<speed>;F<force>; reply
        android.app.Activity third = stage.openFilmFromCatalogue(R.id.bt_b, "X1 双孔背膜-B", "X1 two-hole back film-B");
        // A fixed second lets the cutter's reply fill the force field before the field is read.
        stage.idle(1000);
        int force = Integer.parseInt(((EditText) third.findViewById(R.id.ed_force)).getText().toString());
        stage.click(third, R.id.bt_force_add);
        // One press of the add button must leave THCF with the force raised by 10 as the newest
        // command sent.
        assertEquals("THCF" + (force + 10) + ";", stage.cutter.commands().get(stage.cutter.commands().size() - 1));
    }
}
