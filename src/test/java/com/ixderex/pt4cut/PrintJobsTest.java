/*
 * Drives each picture-printing screen against simulated printers and a simulated server that the
 * stage starts before sign-in. Most screens are reached from the two-hole back film's cut screen,
 * either through its Custom dialog or by starting the print activity with that screen's intent
 * extras, so the film's data travels with them. A typical test binds or finds a printer, uploads a
 * 300 by 500 JPEG to the phone, and waits for the screen to load it. It then sends the print job
 * and checks what the simulated receiver got. All waits go through waitFor, which allows 20
 * seconds and reports the last toast on failure.
 */
package com.ixderex.pt4cut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import app.plot.AppSettings;

import com.epson.isv.eprinterdriver.Ctrl.EPrintManager;
import com.ixderex.data.MembraneDataCutInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.CanonPrinter;
import testutil.Stage;

/** The picture-printing jobs: UV printer, LAN print server, cloud print box, Canon and Epson printers, online gallery. */
@RunWith(RobolectricTestRunner.class)
public class PrintJobsTest {
    private Stage stage;

    @Before
    public void setUp() throws Exception {
        stage = new Stage();
        // The printers must be running before sign-in so the screens can reach them as soon as
        // they open.
        stage.startPrinters();
        stage.signIn();
    }

    @After
    public void tearDown() {
        stage.stop();
    }

    /** The two-hole back film (step B) from the catalogue: its cut screen. */
    private BackFilmCuttingActivity backFilm() {
        // The catalogue step button and the film's local and English names pick the film; the
        // stage returns the cut screen it opens.
        return (BackFilmCuttingActivity) stage.openFilmFromCatalogue(R.id.bt_b, "X1 双孔背膜-B", "X1 two-hole back film-B");
    }

    /** Custom on the back film's cut screen, then the print choice: the print screen it opens, with the film. */
    private <T extends Activity> T printFromBackFilm(int choice, Class<T> screen) {
        stage.click(backFilm(), R.id.bt_custom);
        // The choice is the id of a button in the Custom dialog, and each button opens a different
        // print screen.
        stage.dialog().findViewById(choice).performClick();
        T print = stage.await(screen, 5000);
        MembraneDataCutInfo film = (MembraneDataCutInfo) print.getIntent().getSerializableExtra("MEMBRANE_CUT_DATA");
        // Every print screen must receive the back film, id 1002, in its MEMBRANE_CUT_DATA extra.
        assertEquals(1002, film.getModelMemBraneId());
        return print;
    }

    private void waitFor(String what, BooleanSupplier cond) {
        // Network and printing work is asynchronous, so each step is polled; the last toast in the
        // failure message usually tells why the step stalled.
        assertTrue("timed out waiting for " + what + "; last toast: " + Stage.toast(), stage.idleUntil(cond, 20000));
    }

    @Test
    public void uvPrinterPrintsTheUploadedPictureAndRunsItsTools() throws Exception {
        // nothing in this version starts the UV screen: it is opened over the back film's cut screen with its extras
        CustomPicUvActivity uv = stage.start(new Intent(stage.app, CustomPicUvActivity.class).putExtras(backFilm().getIntent()));
        uv.findViewById(R.id.layout_add).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext)).setText("127.0.0.1");
        // Confirming the address dialog stores the printer IP under printIp right away.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals("127.0.0.1", stage.get("printIp"));

        uv.findViewById(R.id.bt_print_test).performClick();
        waitFor("test print", () -> stage.printers.tools().size() == 1);
        uv.findViewById(R.id.bt_clear_ink).performClick();
        waitFor("ink cleaning", () -> stage.printers.tools().size() == 2);
        // The printer records each tool command in arrival order: the test print first, then the
        // ink cleaning.
        assertEquals(List.of("2", "1"), stage.printers.tools());

        Stage.uploadToPhone(Stage.jpeg(300, 500));
        // The upload reaches the screen asynchronously; the send button needs the loaded bitmap.
        waitFor("uploaded picture shown", () -> uv.sourceBitmap != null);
        uv.findViewById(R.id.bt_send_file).performClick();
        waitFor("order printed", () -> stage.printers.printed().size() == 1);
        waitFor("success tip", () -> Stage.toast().equals(uv.getString(R.string.tip_successful_operation)));
    }

    @Test
    public void printServerIsFoundOnTheLanAndGetsTheComposedPictureThroughItsPage() throws Exception {
        CustomPicPrintServerActivity ps = printFromBackFilm(R.id.bt_print_pc, CustomPicPrintServerActivity.class);
        ps.findViewById(R.id.bt_auto_get).performClick();
        // Discovery on the LAN finds the print server and stores its address as printIp.
        waitFor("print server found", () -> "127.0.0.1".equals(stage.get("printIp")));

        Stage.uploadToPhone(Stage.jpeg(300, 500));
        waitFor("uploaded picture shown", () -> ps.scaledBitmap != null);
        ps.findViewById(R.id.bt_send_file).performClick();
        UploadPictureWebActivity web = stage.await(UploadPictureWebActivity.class, 20000);
        // The composed picture is first written to svae_img.jpg in the cache, and then the upload
        // page opens.
        assertTrue(new File(ps.getCachePath(ps), "svae_img.jpg").length() > 0);

        String page = shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl();
        // The page must be served from the discovered address on port 8081.
        assertTrue(page, page.startsWith("http://127.0.0.1:8081"));
    }

    @Test
    public void cloudBoxIsBoundFromItsQrCodeAndPrintsTheUploadedPicture() throws Exception {
        CustomPicCloudBoxActivity box = printFromBackFilm(R.id.bt_print_box, CustomPicCloudBoxActivity.class);
        box.findViewById(R.id.layout_add).performClick();
        // Adding a box starts a QR scan activity, so the scan result is fed straight back to the
        // screen as if a code had been scanned.
        Intent scan = shadowOf(box).getNextStartedActivity();
        assertEquals(com.google.zxing.activity.CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The token is Base64 of GBK-encoded text without line breaks, passed in the token query
        // parameter of the scanned URL.
        String token = Base64.encodeToString("CB20260001:k7Q2mX9p".getBytes("GBK"), Base64.NO_WRAP);
        shadowOf(box).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://box/?token=" + token));
        waitFor("printer chosen", () -> "Demo Photo Printer".equals(stage.get("printName")));

        Stage.uploadToPhone(Stage.jpeg(300, 500));
        waitFor("uploaded picture shown", () -> box.sourceBitmap != null);
        box.findViewById(R.id.bt_send_file).performClick();
        // A non-empty task id means the server accepted the job; the server must then hold exactly
        // one non-empty printed file.
        waitFor("print task queued", () -> box.taskId.length() > 0);
        assertEquals(1, stage.server.printedFiles().size());
        assertTrue(stage.server.printedFiles().get(0).length() > 0);
    }

    @Test
    public void canonPrinterAtTheTypedIpPrintsTheComposedPicture() throws Exception {
        stage.startCanonPrinter();
        CustomPicCanonActivity canon = printFromBackFilm(R.id.bt_print_canon, CustomPicCanonActivity.class);
        canon.findViewById(R.id.layout_add).performClick();
        ((EditText) stage.dialog().findViewById(R.id.edittext)).setText("127.0.0.1");
        stage.dialog().findViewById(R.id.positiveButton).performClick();
        waitFor("printer bound", () -> canon.getString(R.string.bind_succ).equals(Stage.toast()));
        // The bound printer is shown as its model followed by the paper size 120mm*180mm.
        assertEquals(CanonPrinter.MODEL + "   120mm*180mm", canon.ipTextView.getText().toString());

        Stage.uploadToPhone(Stage.jpeg(300, 500));
        waitFor("uploaded picture shown", () -> canon.sourceBitmap != null);
        canon.findViewById(R.id.bt_send_file).performClick();
        waitFor("picture printed", () -> stage.canon.printed().size() == 1);
        // The printer must receive the composed file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(canon.getCachePath(canon), "svae_img.jpg").toPath()),
                Files.readAllBytes(stage.canon.printed().get(0).toPath()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the composed page is checked by its pixels, which only native graphics draw
    public void epsonPrinterIsFoundChosenAndPrintsTheComposedPicture() throws Exception {
        // nothing in this version starts the Epson screen: it is opened over the back film's cut screen with its extras
        CustomPicEsponActivity epson = stage.start(new Intent(stage.app, CustomPicEsponActivity.class).putExtras(backFilm().getIntent()));
        epson.findViewById(R.id.bt_refresh).performClick();
        // The refresh search must find exactly one printer before the selection dialog is used.
        waitFor("printer found", () -> epson.foundPrinters.size() == 1);
        epson.findViewById(R.id.bt_select_print).performClick();
        shadowOf((AlertDialog) stage.dialog()).clickOnItem(0);
        // This screen shows the paper size as 180mm*120mm, the reverse of the other printer
        // screen, which fits the half turn made for the printer.
        assertEquals(EPrintManager.MODEL + " 180mm*120mm", epson.sizeText.getText().toString());

        Stage.uploadToPhone(Stage.jpeg(300, 500));
        waitFor("uploaded picture shown", () -> epson.sourceBitmap != null);
        epson.findViewById(R.id.bt_send_file).performClick();
        waitFor("printed tip", () -> epson.getString(R.string.show_result_tip2).equals(Stage.toast()));
        // Printed jobs land in the stage directory under names that start with "epson-"; exactly
        // one must be there.
        File[] printed = new File(stage.dir, "printed").listFiles((dir, name) -> name.startsWith("epson-"));
        assertEquals(1, printed.length);
        assertArrayEquals(Files.readAllBytes(new File(epson.savePath).toPath()), Files.readAllBytes(printed[0].toPath()));
        // the page (turned half round for the printer) holds the picture filling its frame, as the screen shows it
        java.awt.image.BufferedImage page = javax.imageio.ImageIO.read(printed[0]);
        // Both sample points must be strongly blue, one near a corner and one far across the page,
        // so the picture fills the frame; the page must be at least 1001 by 1901 pixels or getRGB
        // throws.
        for (int[] at : new int[][] {{300, 300}, {1000, 1900}}) {
            java.awt.Color c = new java.awt.Color(page.getRGB(at[0], at[1]));
            assertTrue("picture blue at " + at[0] + "," + at[1] + ": " + c, c.getBlue() > 150 && c.getRed() < 80);
        }
    }

    @Test
    public void galleryPictureIsPickedForPrinting() throws Exception {
        PhotoGalleryActivity gallery = stage.start(new Intent(stage.app, PhotoGalleryActivity.class));
        ListView categories = gallery.findViewById(R.id.model_list);
        waitFor("categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
        // Clicking the first category starts the series screen, which Robolectric does not create,
        // so its intent is taken and started by hand.
        categories.performItemClick(null, 0, 0);
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SeriesImagesActivity.class.getName(), next.getComponent().getClassName());

        SeriesImagesActivity s = stage.start(next);
        GridView pictures = s.findViewById(R.id.series_gridview);
        waitFor("pictures", () -> pictures.getAdapter() != null && pictures.getAdapter().getCount() > 0);
        pictures.performItemClick(null, 0, 0);
        // Picking a picture stores its full URL in AppSettings.labelPrefix and closes the series
        // screen.
        assertEquals("http://www.photo-server.example:9012/upload/img/pic1.png", AppSettings.labelPrefix);
        assertTrue(s.isFinishing());
    }
}
