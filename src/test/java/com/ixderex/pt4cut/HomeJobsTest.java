/*
 * Checks the home-screen jobs: reopening a film from the cut history, clearing the image cache,
 * restoring default settings, and switching the cutter model. Each test signs in on a fresh Stage,
 * so no cutter is linked unless a test links one. Files and preferences are seeded before the home
 * screen launches, because the screens read them at start-up. The model test replaces the stage
 * partway through with one built from an edited copy of the seed data.
 */
package com.ixderex.pt4cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixderex.data.MembraneDataCutInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.plot.AppSettings;
import testutil.Stage;

/**
 * Jobs of the home screen around the cuts: the cut history of the brand screen reopens a film, the
 * Me tab clears the image cache and restores the default cutter settings, and the About screen
 * switches between the PT4 and PT3 models (the PT3 has no tablet films).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Stage stage;

    @Before
    public void setUp() throws Exception {
        stage = new Stage();   // a fresh process: no cutter link yet
        stage.signIn();
    }

    @After
    public void tearDown() {
        stage.stop();
    }

    @Test
    public void aFilmPickedFromTheCutHistoryOpensTheCutScreen() throws Exception {
        // the history the cut screen keeps: "name<brand>", "en name<en brand>" and the film's data, a line each
        File files = stage.app.getFilesDir();
        // The three history files are parallel: line i of each describes the same film, and lines
        // end in CRLF. The second line is the back film, id 1001.
        Files.writeString(new File(files, "history_info").toPath(), "X1 镜头膜-K<演示>\r\nX1 背膜-A<演示>\r\n");
        Files.writeString(new File(files, "en_history_info").toPath(), "X1 lens film-K<Demo>\r\nX1 back film-A<Demo>\r\n");
        Files.writeString(new File(files, "product_info").toPath(),
                film(1003, "26", "27", "X1 镜头膜-K", "plt/x1_lens_k.plt") + "\r\n"
                        + film(1001, "75", "155", "X1 背膜-A", "plt/x1_back_a.plt") + "\r\n");
        Activity home = stage.launch(ClassifyActivity.class);
        // The first category tile opens the brand screen, whose record button shows the history
        // list.
        stage.tapItem((AdapterView<?>) home.findViewById(R.id.cat_gridview), 0);
        BrandImageActivity brands = stage.await(BrandImageActivity.class, 5000);
        stage.click(brands, R.id.bt_record);

        ListView history = ((AlertDialog) stage.dialog()).getListView();
        assertEquals(2, history.getAdapter().getCount());
        // The list shows either the local or the English history line depending on the locale, so
        // either form is accepted for item 1.
        assertTrue(List.of("X1 背膜-A<演示>", "X1 back film-A<Demo>").contains(history.getAdapter().getItem(1)));
        stage.tapItem(history, 1);
        Dialog sizes = stage.dialog();
        AdapterView<?> list = sizes.findViewById(R.id.dialog_list);
        // The size choices load asynchronously, so the test waits for the adapter before clicking
        // the first row's view and confirming.
        stage.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000);
        list.getAdapter().getView(0, null, list).performClick();
        sizes.findViewById(R.id.btn_positive).performClick();

        Activity cut = stage.await(OtherFilmCuttingActivity.class, 5000);
        MembraneDataCutInfo film = (MembraneDataCutInfo) cut.getIntent().getSerializableExtra("MEMBRANE_CUT_DATA");
        assertEquals(1001, film.getModelMemBraneId());
        assertEquals("X1 背膜-A", film.getMembraneName());
        // The English brand comes from en_history_info while the name and X size come from
        // product_info, which shows that the cut screen joins the files by line.
        assertEquals("Demo", film.getBrandEnName());
        assertEquals("75", film.getModelX());
    }

    @Test
    public void clearingTheImageCacheEmptiesItAndReopensTheMeTab() throws Exception {
        File cache = new File(stage.app.getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        // A picture written into the image disk cache gives the clear action something it must
        // delete.
        Files.write(new File(cache, "picture.0").toPath(), Stage.jpeg(20, 20));
        ClassifyActivity home = stage.launch(ClassifyActivity.class);
        stage.click(home, R.id.tv_me);
        stage.tap(home.getWindow().getDecorView(), home.getString(R.string.clear_cache));
        stage.tap(stage.dialog().getWindow().getDecorView(), home.getString(R.string.ok_confirm));

        // Clearing finishes the current home screen and starts a new one. Both conditions are
        // polled together because the new activity appears only after the old one finishes.
        assertTrue("the home screen reopens", stage.idleUntil(
                () -> home.isFinishing() && stage.find(ClassifyActivity.class) != null, 10000));
        assertEquals(2, stage.find(ClassifyActivity.class).currentTab);
        assertFalse("the cached picture is deleted", new File(cache, "picture.0").exists());
    }

    @Test
    public void restoringDefaultsResetsTheSavedSettingsAndTheCuttersForceAndSpeed() {
        // Non-zero values are stored first, so the zeros asserted afterwards can only come from
        // the restore.
        stage.put("a_force", "250");
        stage.put("xmirror", "1");
        stage.put("center_cut", "1");
        ClassifyActivity home = stage.launch(ClassifyActivity.class);
        stage.linkCutterOverWifi();
        stage.click(home, R.id.tv_me);
        stage.tap(home.getWindow().getDecorView(), home.getString(R.string.restore_default));
        stage.tap(stage.dialog().getWindow().getDecorView(), home.getString(R.string.ok_confirm));

        assertTrue("the home screen reopens", stage.idleUntil(
                () -> home.isFinishing() && stage.find(ClassifyActivity.class) != null, 10000));
        assertEquals(2, stage.find(ClassifyActivity.class).currentTab);
        assertEquals("0", stage.get("a_force"));
        assertEquals("0", stage.get("xmirror"));
        assertEquals("0", stage.get("center_cut"));
        List<String> sent = stage.cutter.commands();
        // After resetting the stored settings, restore sends the cutter force and speed as its
        // last two commands, in that order.
        assertEquals(List.of("THCF300;", "THCV50;"), sent.subList(sent.size() - 2, sent.size()));
    }

    @Test
    public void switchingToThePt4ModelShowsTheTabletCategory() throws Exception {
        // The default stage is stopped so a new one can start from a seed with an extra tablet
        // category.
        stage.stop();
        File seed = tmp.newFolder("seed");
        Stage.copy(new File("stubs/runner/data").toPath(), seed.toPath());
        File catalogue = new File(seed, "catalogue.json");
        // The category is inserted by text replacement right after the array's opening bracket, so
        // it becomes the first entry; this relies on the seed file containing that exact text.
        Files.writeString(catalogue.toPath(), Files.readString(catalogue.toPath()).replace("\"categories\": [",
                "\"categories\": [\n    {\"id\": 3, \"name\": \"平板\", \"en_name\": \"Tablet\", \"img\": \"img/cat_phone.png\"},"));
        stage = new Stage(seed);
        stage.signIn();
        ClassifyActivity home = stage.launch(ClassifyActivity.class);
        String tablet = home.getString(R.string.ipad);
        // Waiting for the phone tile first proves the catalogue has loaded, so the zero-wait check
        // for the tablet tile that follows is a real absence rather than a load in progress.
        assertTrue(shows(home, 5000, home.getString(R.string.phone))); // the catalogue is in
        assertFalse("the PT3 (the default) has no tablet films", shows(home, 0, tablet));

        stage.click(home, R.id.tv_me);
        stage.tap(home.getWindow().getDecorView(), home.getString(R.string.about));
        AboutActivity about = stage.await(AboutActivity.class, 5000);
        // Tapping the model row on the About screen stores model_pt4 as "1" and clears
        // AppSettings.isCompact, which the relaunched home screen then reads.
        stage.click(about, R.id.layout_show_model);
        assertEquals("1", stage.get("model_pt4"));
        assertFalse(AppSettings.isCompact);

        // back out of the app and open it again
        stage.click(about, R.id.layout_back);
        home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        ClassifyActivity again = stage.launch(ClassifyActivity.class);
        assertTrue(shows(again, 5000, tablet));
    }

    /** A film's data line of product_info, as the cut screen writes it. */
    private static String film(int id, String x, String y, String name, String plt) {
        // Each film file entry holds a name and a plt path.
        JSONObject file = new JSONObject().fluentPut("name", name).fluentPut("url", plt);
        JSONObject more = new JSONObject().fluentPut("files", List.of(file));
        // The file list is embedded as a JSON string inside file_more, not as a nested object, and
        // size is written as x*y, for example "75*155".
        return new JSONObject().fluentPut("size", x + "*" + y).fluentPut("x", x).fluentPut("y", y)
                .fluentPut("url", "img/film.png").fluentPut("file_more", more.toJSONString())
                .fluentPut("brand_id", 10).fluentPut("model_id", 100).fluentPut("membrane_id", id).toJSONString();
    }

    /** Whether the Category grid shows a tile so labelled, waiting up to timeoutMs. */
    private boolean shows(ClassifyActivity home, long timeoutMs, String label) {
        AdapterView<?> grid = home.findViewById(R.id.cat_gridview);
        return stage.idleUntil(() -> {
            // A null adapter just makes this pass find nothing, so idleUntil polls again until the
            // grid is filled or the timeout runs out.
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                // getView is called with no view to recycle, so each tile is built fresh and
                // searched for the label.
                if (hasText(grid.getAdapter().getView(i, null, grid), label)) {
                    return true;
                }
            }
            return false;
        }, timeoutMs);
    }

    /**
     * Searches depth first: a TextView matches only on exactly equal text, a ViewGroup matches if
     * any child does, and any other view never matches.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView) {
            return text.contentEquals(((TextView) v).getText());
        }
        for (int k = 0; v instanceof android.view.ViewGroup && k < ((android.view.ViewGroup) v).getChildCount(); k++) {
            if (hasText(((android.view.ViewGroup) v).getChildAt(k), text)) {
                return true;
            }
        }
        return false;
    }
}
