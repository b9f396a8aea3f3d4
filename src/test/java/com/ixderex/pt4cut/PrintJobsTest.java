package com.ixderex.pt4cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import app.plot.AppSettings;

import com.ixderex.data.MembraneDataCutInfo;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testutil.Stage;

/** The picture-printing jobs: UV printer, LAN print server, cloud print box, online gallery. */
@RunWith(RobolectricTestRunner.class)
public class PrintJobsTest {
    private Stage stage;

    @Before
    public void setUp() throws Exception {
        stage = new Stage();
        stage.startPrinters();
        stage.launch(LoginActivity.class); // the app has loaded its settings
    }

    @After
    public void tearDown() {
        stage.stop();
    }

    /** A print screen opened for a film template, as the back-film print dialog opens it. */
    private <T extends Activity> T open(Class<T> screen) {
        MembraneDataCutInfo film = new MembraneDataCutInfo();
        film.setModelUrl("http://www.photo-server.example:9012/upload/img/film_a.png");
        film.setModelX("70");
        film.setModelY("150");
        return stage.start(new Intent(stage.app, screen).putExtra("MEMBRANE_CUT_DATA", film));
    }

    private void waitFor(String what, BooleanSupplier cond) {
        assertTrue("timed out waiting for " + what + "; last toast: " + Stage.toast(), stage.idleUntil(cond, 20000));
    }

    @Test
    public void uvPrinterPrintsTheUploadedPictureAndRunsItsTools() throws Exception {
        CustomPicUvActivity uv = open(CustomPicUvActivity.class);
        uv.findViewById(R.id.layout_add).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext)).setText("127.0.0.1");
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals("127.0.0.1", stage.get("printIp"));

        uv.findViewById(R.id.bt_print_test).performClick();
        waitFor("test print", () -> stage.printers.tools().size() == 1);
        uv.findViewById(R.id.bt_clear_ink).performClick();
        waitFor("ink cleaning", () -> stage.printers.tools().size() == 2);
        assertEquals(List.of("2", "1"), stage.printers.tools());

        Stage.uploadToPhone(Stage.jpeg(300, 500));
        waitFor("uploaded picture shown", () -> uv.sourceBitmap != null);
        uv.findViewById(R.id.bt_send_file).performClick();
        waitFor("order printed", () -> stage.printers.printed().size() == 1);
        waitFor("success tip", () -> Stage.toast().equals(uv.getString(R.string.tip_successful_operation)));
    }

    @Test
    public void printServerIsFoundOnTheLanAndGetsTheComposedPictureThroughItsPage() throws Exception {
        CustomPicPrintServerActivity ps = open(CustomPicPrintServerActivity.class);
        ps.findViewById(R.id.bt_auto_get).performClick();
        waitFor("print server found", () -> "127.0.0.1".equals(stage.get("printIp")));

        Stage.uploadToPhone(Stage.jpeg(300, 500));
        waitFor("uploaded picture shown", () -> ps.scaledBitmap != null);
        ps.findViewById(R.id.bt_send_file).performClick();
        UploadPictureWebActivity web = stage.await(UploadPictureWebActivity.class, 20000);
        assertTrue(new File(ps.getCachePath(ps), "svae_img.jpg").length() > 0);

        String page = shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl();
        assertTrue(page, page.startsWith("http://127.0.0.1:8081"));
    }

    @Test
    public void cloudBoxIsBoundFromItsQrCodeAndPrintsTheUploadedPicture() throws Exception {
        CustomPicCloudBoxActivity box = open(CustomPicCloudBoxActivity.class);
        box.findViewById(R.id.layout_add).performClick();
        Intent scan = shadowOf(box).getNextStartedActivity();
        assertEquals(com.google.zxing.activity.CaptureActivity.class.getName(), scan.getComponent().getClassName());
        String token = Base64.encodeToString("CB20260001:k7Q2mX9p".getBytes("GBK"), Base64.NO_WRAP);
        shadowOf(box).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://box/?token=" + token));
        waitFor("printer chosen", () -> "Demo Photo Printer".equals(stage.get("printName")));

        Stage.uploadToPhone(Stage.jpeg(300, 500));
        waitFor("uploaded picture shown", () -> box.sourceBitmap != null);
        box.findViewById(R.id.bt_send_file).performClick();
        waitFor("print task queued", () -> box.taskId.length() > 0);
        assertEquals(1, stage.server.printedFiles().size());
        assertTrue(stage.server.printedFiles().get(0).length() > 0);
    }

    @Test
    public void galleryPictureIsPickedForPrinting() throws Exception {
        PhotoGalleryActivity gallery = stage.start(new Intent(stage.app, PhotoGalleryActivity.class));
        ListView categories = gallery.findViewById(R.id.model_list);
        waitFor("categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
        categories.performItemClick(null, 0, 0);
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SeriesImagesActivity.class.getName(), next.getComponent().getClassName());

        SeriesImagesActivity s = stage.start(next);
        GridView pictures = s.findViewById(R.id.series_gridview);
        waitFor("pictures", () -> pictures.getAdapter() != null && pictures.getAdapter().getCount() > 0);
        pictures.performItemClick(null, 0, 0);
        assertEquals("http://www.photo-server.example:9012/upload/img/pic1.png", AppSettings.labelPrefix);
        assertTrue(s.isFinishing());
    }
}
