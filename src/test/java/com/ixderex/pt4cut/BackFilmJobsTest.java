package com.ixderex.pt4cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ixderex.data.MembraneDataCutInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Stage;

/** Personalised back film: a back picture chosen by its code is placed on the film and saved. */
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
        MembraneDataCutInfo film = new MembraneDataCutInfo();
        film.setBrandName("Demo");
        film.setModelFileMore("{\"files\":[{\"name\":\"X1 back film-A\",\"url\":\"plt/x1_back_a.plt\"}]}");
        MoveBackFilmActivity a = stage.start(new Intent(stage.app, MoveBackFilmActivity.class)
                .putExtra("MEMBRANE_CUT_DATA", film).putExtra("selectId", 0));
        assertTrue("film template downloaded", stage.idleUntil(() -> a.fileReady, 20000));

        ((EditText) a.findViewById(R.id.ed_pic_code)).setText("1001");
        a.findViewById(R.id.bt_ok).performClick();
        assertTrue("back picture shown", stage.idleUntil(() -> a.moveView.backgroundBitmap != null, 20000));
        assertEquals("demoagent", a.agentName);
        assertTrue(new File(a.getExternalFilesDir(null), "download/1001.jpg").length() > 0);

        a.findViewById(R.id.layout_save).performClick();
        File modifiedInfo = new File(a.getFilesDir(), "modified_info");
        assertTrue("modified film saved", stage.idleUntil(() -> modifiedInfo.length() > 0, 20000));
        String saved = Files.readString(modifiedInfo.toPath()).trim();
        assertEquals(a.modelPath, saved);
        String plt = Files.readString(new File(saved).toPath());
        assertTrue(plt, plt.startsWith("IN;") && plt.contains("PD"));
    }
}
