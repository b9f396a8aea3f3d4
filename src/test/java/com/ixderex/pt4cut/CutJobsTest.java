package com.ixderex.pt4cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import com.ixderex.data.MembraneDataCutInfo;
import com.ixderex.data.PltDataPoint;
import com.ixderex.data.SpClassPoint;
import com.ixderex.view.DrawPltView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ui.dialog.TinyInputDialog;
import testutil.Stage;

/**
 * Cutting jobs: the catalogue leads to a film and the film is cut on the cutter linked over Wi-Fi
 * (with no uses left nothing is cut), a custom rectangle and a drop shape are cut, a template is
 * edited and saved, and a favourite opens the cut screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CutJobsTest {
    private Stage stage;

    @Before
    public void setUp() throws Exception {
        stage = new Stage();
        stage.server.credit(Stage.USER, 5);
        stage.signIn();
    }

    @After
    public void tearDown() {
        stage.stop();
    }

    @Test
    public void clearingTheModelSearchAtOnceListsTheModelsAgain() {
        Activity home = stage.launch(ClassifyActivity.class);
        stage.tapItem((AdapterView<?>) home.findViewById(R.id.cat_gridview), 0);
        stage.tapRow(stage.await(BrandImageActivity.class, 5000).gridView, "演示", "Demo");
        ModelListViewActivity models = stage.await(ModelListViewActivity.class, 5000);
        assertTrue(stage.idleUntil(() -> models.modelGv.getAdapter() != null && models.modelGv.getAdapter().getCount() == 1, 10000));
        models.searchEt.setText("zz");
        stage.idle(100);
        assertEquals(0, models.modelGv.getAdapter().getCount());

        models.searchEt.setText("");   // the whole query deleted in one step
        stage.idle(100);
        assertEquals(1, models.modelGv.getAdapter().getCount());
    }

    /** The film X1 back film-A from the catalogue, at 90*170. */
    private Activity openFilmFromCatalogue() {
        return stage.openFilmFromCatalogue(0, "X1 背膜-A", "X1 back film-A");
    }

    @Test
    public void theCatalogueOpensTheCutScreenWithTheChosenFilm() {
        Activity cut = openFilmFromCatalogue();
        MembraneDataCutInfo film = (MembraneDataCutInfo) cut.getIntent().getSerializableExtra("MEMBRANE_CUT_DATA");
        assertNotNull(film);
        assertEquals(1001, film.getModelMemBraneId());
        assertEquals("X1 背膜-A", film.getMembraneName());
        assertEquals("75", film.getModelX());
        assertEquals("155", film.getModelY());
    }

    @Test
    public void cuttingAFilmSendsItsPlotToTheCutterAndUsesOneCut() {
        stage.launch(ClassifyActivity.class);
        stage.linkCutterOverWifi();
        OtherFilmCuttingActivity cut = (OtherFilmCuttingActivity) openFilmFromCatalogue();
        int before = stage.server.usesLeft(Stage.USER);
        stage.idleUntil(() -> cut.canSend, 5000); // the screen's wait after setting the force
        stage.click(cut, R.id.bt_cut);
        assertTrue("cut job received; cutter got " + stage.cutter.commands(),
                stage.idleUntil(() -> stage.cutter.lastJob() != null, 15000));
        assertEquals(before - 1, stage.server.usesLeft(Stage.USER));
        // the model (3000 x 6200 dots) turned a quarter onto the 90 x 170 mm paper (6800 x 3600 dots), one shift for all points
        Set<String> model = turned(penDown(read("stubs/runner/data/plt/x1_back_a.plt")));
        Set<String> job = penDown(stage.cutter.lastJob());
        int[] m = box(model);
        int[] j = box(job);
        assertEquals(shift(model, j[0] - m[0], j[1] - m[1]), job);
        assertTrue("on the paper: " + Arrays.toString(j), j[0] >= 0 && j[1] >= 0 && j[2] <= 6800 && j[3] <= 3600);
    }

    @Test
    public void afterConnectingFromTheCutScreensPromptTheCutReachesTheCutter() {
        android.bluetooth.BluetoothDevice device = stage.pairCutter();
        OtherFilmCuttingActivity cut = (OtherFilmCuttingActivity) openFilmFromCatalogue();
        stage.click(cut, R.id.bt_cut);
        stage.tap(stage.dialog().getWindow().getDecorView(), cut.getString(R.string.ok_confirm));   // "Connect now?"
        stage.linkOnBluetoothScreen(stage.await(SearchBleActivity.class, 5000), device);
        stage.idleUntil(() -> cut.canSend, 5000);
        stage.click(cut, R.id.bt_cut);
        assertTrue("cut job received; cutter got " + stage.cutter.commands(),
                stage.idleUntil(() -> stage.cutter.lastJob() != null, 15000));
    }

    @Test
    public void aCutWithNoUsesLeftSendsNothingToTheCutter() throws Exception {
        stage.stop();
        stage = new Stage();   // as seeded: unpaid
        stage.signIn();
        stage.launch(ClassifyActivity.class);
        stage.linkCutterOverWifi();
        OtherFilmCuttingActivity cut = (OtherFilmCuttingActivity) openFilmFromCatalogue();
        stage.idleUntil(() -> cut.canSend, 5000);
        stage.click(cut, R.id.bt_cut);
        String refused = cut.getString(R.string.error_insufficient_downloads);
        assertTrue("the server's code 18 is shown",
                stage.idleUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 10000));
        stage.idle(1000);
        assertTrue(stage.cutter.commands().contains("GETVER;"));
        assertFalse(stage.cutter.commands().stream().anyMatch(c -> c.startsWith("DSZ:")));
        assertEquals(0, stage.cutter.jobCount());
    }

    @Test
    public void aCustomRectangleIsCutAtFortyUnitsPerMillimetre() {
        Activity home = stage.launch(ClassifyActivity.class);
        stage.linkCutterOverWifi();
        stage.tapRow((AdapterView<?>) home.findViewById(R.id.cat_gridview), home.getString(R.string.custom));
        CustomPLT1Activity shapes = stage.await(CustomPLT1Activity.class, 5000);
        stage.click(shapes, R.id.layout_rectangle);
        chooseFirstSize();
        RectangleActivity rect = stage.await(RectangleActivity.class, 5000);
        ((EditText) rect.findViewById(R.id.ed_width)).setText("50");
        ((EditText) rect.findViewById(R.id.ed_height)).setText("80");
        stage.idleUntil(() -> rect.ready, 5000);
        int before = stage.server.usesLeft(Stage.USER);
        stage.click(rect, R.id.bt_cut);
        assertTrue("cut job received; cutter got " + stage.cutter.commands(),
                stage.idleUntil(() -> stage.cutter.lastJob() != null, 15000));
        assertEquals(before - 1, stage.server.usesLeft(Stage.USER)); // membrane 35142 is known to the server
        assertTrue("a 2000 x 3200 dot rectangle: " + stage.cutter.lastJob(), hasRectangle(penDown(stage.cutter.lastJob()), 2000, 3200));
    }

    @Test
    public void aDropShapeIsCutToItsSizesWithTheNotchInside() {
        Activity home = stage.launch(ClassifyActivity.class);
        stage.linkCutterOverWifi();
        stage.tapRow((AdapterView<?>) home.findViewById(R.id.cat_gridview), home.getString(R.string.custom));
        CustomPLT1Activity shapes = stage.await(CustomPLT1Activity.class, 5000);
        stage.click(shapes, R.id.layout_drop_shape);
        chooseFirstSize();
        DropShapeActivity drop = stage.await(DropShapeActivity.class, 5000);
        ((EditText) drop.findViewById(R.id.ed_radius)).setText("5");     // R first: it presets H2
        ((EditText) drop.findViewById(R.id.ed_width)).setText("60");     // W2
        ((EditText) drop.findViewById(R.id.ed_height)).setText("90");    // H2
        ((EditText) drop.findViewById(R.id.ed_notch_width)).setText("20");  // W1
        ((EditText) drop.findViewById(R.id.ed_notch_height)).setText("10"); // H1
        stage.idleUntil(() -> drop.sendReady, 5000);
        stage.click(drop, R.id.bt_cut);
        assertTrue("cut job received; cutter got " + stage.cutter.commands(),
                stage.idleUntil(() -> stage.cutter.lastJob() != null, 15000));
        // turned a quarter onto the paper as in the film test: W2 runs along y, H2 along x, the notched edge at max x
        Set<String> job = penDown(stage.cutter.lastJob());
        int[] b = box(job);
        assertEquals("W2", 60 * 40, b[3] - b[1], 2);
        assertEquals("H2, and the closing stroke's 1 mm past the notched edge", 90 * 40 + 40, b[2] - b[0], 2);
        int edge = b[0] + 90 * 40;
        // the notch: the points 6 mm (R + 1 mm) to 45 mm in from the notched edge
        Set<String> notch = new HashSet<>(job);
        notch.removeIf(p -> {
            int x = Integer.parseInt(p.split(",")[0]);
            return x > edge - 6 * 40 || x < edge - 45 * 40;
        });
        int[] n = box(notch);
        assertEquals("centred, W1 wide", b[1] + 20 * 40, n[1], 2);
        assertEquals("centred, W1 wide", b[1] + 40 * 40, n[3], 2);
        assertEquals("H1 deep", edge - 10 * 40, n[0], 2);
    }

    @Test
    public void theDropShapesRTakesADecimalPointAsTypedAndPresetsH2ThatParsesInAnyLanguage() {
        LoginActivity login = stage.start(new Intent(stage.app, LoginActivity.class)); // as after Log out
        stage.click(login, R.id.bt_language);
        stage.tapItem((ListView) stage.dialog().findViewById(R.id.list_lg), 21); // German: a decimal comma
        stage.idleUntil(login::isFinishing, 5000);
        Activity home = stage.launch(ClassifyActivity.class);
        stage.tapRow((AdapterView<?>) home.findViewById(R.id.cat_gridview), home.getString(R.string.custom));
        stage.click(stage.await(CustomPLT1Activity.class, 5000), R.id.layout_drop_shape);
        chooseFirstSize();
        DropShapeActivity drop = stage.await(DropShapeActivity.class, 5000);
        EditText r = drop.findViewById(R.id.ed_radius);
        r.setText(".");   // the point of ".5" typed first
        r.setText("10");
        assertEquals("12.9", drop.heightValue); // R 10 gives H2 12.9, which the cut parses
    }

    @Test
    public void theTemplatesZoomOkScalesTheSelectedPartsByTheTypedMillimetresAlongTheChosenAxes() {
        stage.launch(ClassifyActivity.class);
        OtherFilmCuttingActivity cut = (OtherFilmCuttingActivity) openFilmFromCatalogue();
        stage.click(cut, R.id.iv_modified);
        PltEditActivity edit = stage.await(PltEditActivity.class, 5000);
        assertTrue("template downloaded", stage.idleUntil(() -> edit.pointClasses != null && edit.pointClasses.size() == 2, 10000));
        stage.click(edit, R.id.cb_all);
        int[] before = box(edit.pltView.spClassPoints.get(0));

        zoomIn(edit, R.id.bt_all, "10"); // both ways by 10 mm, 400 units
        int[] both = box(edit.pltView.spClassPoints.get(0));
        assertEquals("width", before[2] - before[0] + 400, both[2] - both[0], 2);
        assertEquals("height", before[3] - before[1] + 400, both[3] - both[1], 2);

        zoomIn(edit, R.id.bt_up_down, "10"); // then only up and down
        int[] upDown = box(edit.pltView.spClassPoints.get(0));
        assertEquals("width", both[2] - both[0], upDown[2] - upDown[0], 2);
        assertEquals("height", both[3] - both[1] + 400, upDown[3] - upDown[1], 2);
    }

    /** The editor's zoom-in button, the direction, the amount, then OK. */
    private void zoomIn(PltEditActivity edit, int direction, String mm) {
        tapDrawn(edit.pltView, edit.pltView.zoomLeftRightRect);
        stage.dialog().findViewById(direction).performClick();
        stage.idle(100);
        TinyInputDialog amount = (TinyInputDialog) stage.dialog();
        amount.editText.setText(mm);
        amount.positiveButton.performClick();
        stage.idle(100);
    }

    @Test
    public void anEditedTemplateIsSavedWithoutTheDeletedSegmentAndCutSo() throws Exception {
        stage.launch(ClassifyActivity.class);
        stage.linkCutterOverWifi();
        OtherFilmCuttingActivity cut = (OtherFilmCuttingActivity) openFilmFromCatalogue();
        stage.click(cut, R.id.iv_modified);
        PltEditActivity edit = stage.await(PltEditActivity.class, 5000);
        assertTrue("template downloaded", stage.idleUntil(() -> edit.pointClasses != null && edit.pointClasses.size() == 2, 10000));
        stage.tapItem(edit.gridView, 1);  // select the second segment (the camera hole)
        tapDrawn(edit.pltView, edit.pltView.deleteRect);
        buttonLabelled(stage.dialog(), edit.getString(R.string.ok_confirm)).performClick();
        stage.idle(100);
        assertEquals(1, edit.pointClasses.size());
        stage.click(edit, R.id.layout_save);
        assertTrue("saved", stage.idleUntil(edit::isFinishing, 10000));
        File saved = new File(edit.modelPath);
        String info = Files.readString(new File(stage.app.getFilesDir(), "modified_info").toPath());
        assertTrue(info, info.contains(edit.modelPath));
        String plt = Files.readString(saved.toPath());
        assertEquals(plt, 1, plt.split("SP[1-9];", -1).length - 1);

        // the film's next cut shows and sends the edited outline
        OtherFilmCuttingActivity again = (OtherFilmCuttingActivity) openFilmFromCatalogue();
        assertTrue(again.isSavedDesign);
        stage.idleUntil(() -> again.canSend, 5000);
        stage.click(again, R.id.bt_cut);
        assertTrue("cut job received; cutter got " + stage.cutter.commands(),
                stage.idleUntil(() -> stage.cutter.lastJob() != null, 15000));
        assertEquals(penDown(plt).size(), penDown(stage.cutter.lastJob()).size());
    }

    @Test
    public void aFavouriteOpensTheCutScreen() throws Exception {
        MembraneDataCutInfo fav = new MembraneDataCutInfo();
        fav.setBrandName("演示");
        fav.setMembraneName("X1 镜头膜-K");
        fav.setModelMemBraneId(1003);
        fav.setModelX("26");
        fav.setModelY("27");
        fav.setModelFileMore("{\"files\":[{\"name\":\"X1 镜头膜-K\",\"url\":\"plt/x1_lens_k.plt\"}]}");
        Files.writeString(new File(stage.app.getFilesDir(), "collection").toPath(), JSON.toJSONString(fav) + "\n");
        Activity home = stage.launch(ClassifyActivity.class);
        stage.tapRow((AdapterView<?>) home.findViewById(R.id.cat_gridview), home.getString(R.string.collection));
        CollectionActivity favourites = stage.await(CollectionActivity.class, 5000);
        stage.click(favourites, R.id.bt_k);
        assertTrue("favourite listed", stage.idleUntil(() -> favourites.recyclerView.getChildCount() == 1, 5000));
        View item = favourites.recyclerView.getChildAt(0);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        favourites.recyclerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        favourites.recyclerView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        stage.idle(100);
        chooseFirstSize();
        Activity cut = stage.await(OtherFilmCuttingActivity.class, 5000);
        MembraneDataCutInfo opened = (MembraneDataCutInfo) cut.getIntent().getSerializableExtra("MEMBRANE_CUT_DATA");
        assertEquals(1003, opened.getModelMemBraneId());
    }

    private static View buttonLabelled(Dialog dialog, String label) {
        for (int id : new int[] {R.id.positiveButton, R.id.negativeButton}) {
            TextView b = dialog.findViewById(id);
            if (label.contentEquals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** In the size dialog: the first size (90*170), OK. */
    private void chooseFirstSize() {
        Dialog sizes = stage.dialog();
        assertTrue("size dialog", sizes != null && sizes.isShowing());
        AdapterView<?> list = sizes.findViewById(R.id.dialog_list);
        stage.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000);
        list.getAdapter().getView(0, null, list).performClick();
        sizes.findViewById(R.id.btn_positive).performClick();
        stage.idle(100);
    }

    /** Pen-down points ("PD x y" or "D x,y") as "x,y". */
    private static Set<String> penDown(String plt) {
        Set<String> points = new HashSet<>();
        Matcher m = Pattern.compile("(?:^|[;\\s])P?D\\s*(-?\\d+)[ ,](-?\\d+)").matcher(plt);
        while (m.find()) {
            points.add(m.group(1) + "," + m.group(2));
        }
        return points;
    }

    /** Whether the points hold the four corners of a w x h rectangle, either way up. */
    private static boolean hasRectangle(Set<String> points, int w, int h) {
        for (String p : points) {
            String[] xy = p.split(",");
            int x = Integer.parseInt(xy[0]);
            int y = Integer.parseInt(xy[1]);
            for (int[] s : new int[][] {{w, h}, {h, w}}) {
                if (points.containsAll(Set.of((x + s[0]) + "," + y, (x + s[0]) + "," + (y + s[1]), x + "," + (y + s[1])))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A quarter turn: (x, y) to (y, -x). */
    private static Set<String> turned(Set<String> points) {
        Set<String> out = new HashSet<>();
        for (String p : points) {
            String[] xy = p.split(",");
            out.add(xy[1] + "," + (-Integer.parseInt(xy[0])));
        }
        return out;
    }

    private static Set<String> shift(Set<String> points, int dx, int dy) {
        Set<String> out = new HashSet<>();
        for (String p : points) {
            String[] xy = p.split(",");
            out.add((Integer.parseInt(xy[0]) + dx) + "," + (Integer.parseInt(xy[1]) + dy));
        }
        return out;
    }

    /** A tap on a button that the editor's view draws inside itself. */
    private void tapDrawn(DrawPltView view, RectF button) {
        float x = button.centerX();
        float y = button.centerY();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        stage.idle(100);
    }

    private static int[] box(SpClassPoint part) {
        Set<String> points = new HashSet<>();
        for (PltDataPoint p : part.getPointList()) {
            points.add(p.getX() + "," + p.getY());
        }
        return box(points);
    }

    /** {minX, minY, maxX, maxY}. */
    private static int[] box(Set<String> points) {
        int[] b = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
        for (String p : points) {
            String[] xy = p.split(",");
            int x = Integer.parseInt(xy[0]);
            int y = Integer.parseInt(xy[1]);
            b[0] = Math.min(b[0], x);
            b[1] = Math.min(b[1], y);
            b[2] = Math.max(b[2], x);
            b[3] = Math.max(b[3], y);
        }
        return b;
    }

    private static String read(String path) {
        try {
            return Files.readString(new File(path).toPath());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
