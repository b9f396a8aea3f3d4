/*
 * Wraps the native genie library behind a Java object that gathers render options and starts a PDF
 * render. The constructors check every collaborator for null and keep them in fields; startRender
 * then calls renderPDF for PDF targets only. renderPDF flattens the print size, finishing, n-up
 * and trimming settings into one long argument list for jniStartRenderPDF. The three nested Util
 * classes turn option enums into the IDX_ integer codes carried in that list. The int array
 * returned by the native call is kept in errorCodes_, its first element becomes startRender's
 * result, and getErrorCodes exposes the whole array afterwards.
 */
package jp.co.fenrovex.android.genie;

import android.content.Context;
import android.content.res.AssetManager;

import java.nio.ByteBuffer;
import java.util.EnumMap;

// Java wrapper Genie Render
public class GenieRender {
    public NotifyCallback notifyCallback_;
    public RenderTarget renderTarget_;
    public RenderSettings renderSettings_;
    public ResourceInAssets resourceInAssets_;
    public Context appContext_;
    public UserSettings userSettings_;
    /**
     * Status array of the latest render attempt: null until renderPDF first runs, preset before
     * each native call, then replaced by whatever the native call returns, null included.
     */
    public int[] errorCodes_;

    /**
     * Integer codes handed to the native renderer as-is; the Util maps below tie each option enum
     * to one of these values.
     */
    public static final int IDX_ORIENTATION_PORTRAIT = 0;
    public static final int IDX_ORIENTATION_LANDSCAPE = 1;
    public static final int IDX_ORIENTATION_SAME_AS_INPUT = 2;
    public static final int IDX_ORDER_2UP_TOP_TO_BOTTOM = 0;
    public static final int IDX_ORDER_2UP_BOTTOM_TO_TOP = 1;
    public static final int IDX_ORDER_2UP_RIGHT_TO_LEFT = 2;
    public static final int IDX_ORDER_2UP_LEFT_TO_RIGHT = 3;
    public static final int IDX_ORDER_NUP_LEFTTOP_TO_RIGHT = 4;
    public static final int IDX_ORDER_NUP_LEFTTOP_TO_BOTTOM = 5;
    public static final int IDX_ORDER_NUP_RIGHTTOP_TO_LEFT = 6;
    public static final int IDX_ORDER_NUP_RIGHTTOP_TO_BOTTOM = 7;
    public static final int IDX_ROTATION_180_NONE = 0;
    public static final int IDX_ROTATION_180_EVEN_PAGE = 1;
    public static final int IDX_ROTATION_180_ODD_PAGE = 2;
    public static final int IDX_ROTATION_180_ALL_PAGE = 3;
    // load the native Genie library
    static {
        // Runs once when the class is initialised, so the library is loaded before any
        // jniStartRenderPDF call; if it cannot be found, class initialisation fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("genie");
    }

    public GenieRender(Context appContext, NotifyCallback notifyCallback,
                       RenderTarget renderTarget, RenderSettings renderSettings,
                       ResourceInAssets resourceInAssets) {
        // Supplies a default UserSettings built with 0, whose memory limit and progress interval
        // renderPDF later reads.
        this(appContext, notifyCallback, renderTarget, renderSettings, resourceInAssets, new UserSettings(0));
    }

    public GenieRender(Context appContext, NotifyCallback notifyCallback,
                       RenderTarget renderTarget, RenderSettings renderSettings,
                       ResourceInAssets resourceInAssets, UserSettings userSettings) {
        // A null for any of the six arguments is rejected before anything is stored, so every
        // constructed instance has all fields except errorCodes_ set; renderPDF dereferences
        // renderTarget_, renderSettings_ and userSettings_ without checks of its own.
        if (appContext == null) {
            throw new IllegalArgumentException("Invalid application context");
        }

        if (notifyCallback == null) {
            throw new IllegalArgumentException("Invalid notify callback");
        }

        if (renderTarget == null) {
            throw new IllegalArgumentException("Invalid render target");
        }

        if (renderSettings == null) {
            throw new IllegalArgumentException("Invalid render settings");
        }

        if (resourceInAssets == null) {
            throw new IllegalArgumentException("Invalid resource in assets");
        }

        if (userSettings == null) {
            throw new IllegalArgumentException("Invalid User settings");
        }

        appContext_ = appContext;
        notifyCallback_ = notifyCallback;
        renderTarget_ = renderTarget;
        renderSettings_ = renderSettings;
        resourceInAssets_ = resourceInAssets;
        userSettings_ = userSettings;
    }

    private boolean renderNotifyCallback(int notifyCode, int input, int output, ByteBuffer bandBuffer, Object data) {
        // The callback's Boolean result is unboxed into the primitive return value.
        return notifyCallback_.renderNotifyCallback(notifyCode, input, output, bandBuffer, data);
    }

    /**
     * Renders the target's PDF in one native call and returns the first status code; exceptions
     * raised while gathering arguments or inside the call are caught and turned into a status
     * instead of propagating.
     */
    private int renderPDF() {
        // initialize
        errorCodes_ = new int[3];

        // Preset status values: if anything throws before the native call returns, errorCodes_
        // still holds this array and the catch block returns its first element.
        errorCodes_[0] = 134217728;
        errorCodes_[1] = 1;
        errorCodes_[2] = 218103808;

        // Kept separate from errorCodes_ so the field is replaced only after the native call
        // returns normally.
        int[] errorCodes = null;

        try {
            // Print size and finishing are optional; when absent, fixed defaults are sent instead,
            // e.g. media edges 0, orientation same as input, auto-rotate and paper fitting on, nup
            // 1 with order -1, zero centre margins and zero trimming offsets.
            PrintSize printSize = renderSettings_.getPrintSize();
            Finishing finishing = renderSettings_.getFinishing();
            NupLayout nupLayout = null;
            TrimmingBox trimmingBox = null;

            // N-up layout and trimming box are reached only through the print size, so without one
            // both stay null and take the defaults.
            if (printSize != null) {
                nupLayout = printSize.getNupLayout();
                trimmingBox = printSize.getTrimmingBox();
            }

            // call native
            errorCodes = jniStartRenderPDF(renderTarget_.getPdfDocument().getFile().getAbsolutePath(),
                    renderTarget_.getPdfDocument().getPassword(),
                    GenieDefine.OutputFormatUtil.get(renderSettings_.getOutputFormat()),
                    (printSize != null) ? printSize.getMediaShortEdge() : 0,
                    (printSize != null) ? printSize.getMediaLongEdge() : 0,
                    OutputOrientationUtil.get((printSize != null) ? printSize.getOrientation() : GenieDefine.OutputOrientation.ORIENTATION_SAME_AS_INPUT),
                    (printSize != null) ? printSize.isAutoRotate() : true,
                    (printSize != null) ? printSize.isPaperFitting() : true,
                    renderSettings_.getDpiOfPrintSize(),
                    renderSettings_.getPageRange(),
                    renderSettings_.getBandWidth(),
                    (printSize != null) ? printSize.getRollPaperWidthPixel() : 0,
                    (printSize != null) ? printSize.isPaperSaving() : false,
                    OutputRotation180Util.get((finishing != null) ? finishing.getOutputRotation180() : GenieDefine.OutputRotation180.ROTATION_180_NONE),
                    (finishing != null) ? finishing.isReverse() : false,
                    renderTarget_.getPdfDocument().getNumPages(),
                    (resourceInAssets_ != null) ? resourceInAssets_.getFontFileNames() : null,
                    (resourceInAssets_ != null) ? resourceInAssets_.getAssetManager() : null,
                    userSettings_.getMemoryLimit(),
                    resourceInAssets_.getIccRgb(),
                    resourceInAssets_.getIccCmyk(),
                    userSettings_.getIntervalOfUpdateProgress(),
                    (nupLayout != null) ? nupLayout.getNup() : 1,
                    (nupLayout != null) ? NupOrderUtil.get(nupLayout.getOrder()) : -1,
                    (nupLayout != null) ? nupLayout.getCenterMargin().getCenterMarginX() : 0.0,
                    (nupLayout != null) ? nupLayout.getCenterMargin().getCenterMarginY() : 0.0,
                    (trimmingBox != null) ? trimmingBox.getOffsetTop() : 0,
                    (trimmingBox != null) ? trimmingBox.getOffsetBottom() : 0,
                    (trimmingBox != null) ? trimmingBox.getOffsetLeft() : 0,
                    (trimmingBox != null) ? trimmingBox.getOffsetRight() : 0);

            // Also stores a null result, so getErrorCodes can then return null while this method
            // reports the fallback code.
            errorCodes_ = errorCodes;
        }
        catch (Exception e) {
            // The field still holds the preset array here, because the assignment above is skipped
            // when an exception occurs.
            if ((errorCodes_ == null) || (errorCodes_.length == 0)) {
                return 83886080;
            }
            return errorCodes_[0];
        }

        // A missing or empty native result is reported as a fixed fallback status instead of being
        // indexed.
        if ((errorCodes == null) || (errorCodes.length == 0)) {
            return 83886080;
        }

        // Only the first element is returned; the rest stays reachable through getErrorCodes.
        return errorCodes[0];
    }

    /**
     * Returns the field itself; it is null before the first PDF render and startRender leaves it
     * untouched for non-PDF targets.
     */
    public int[] getErrorCodes() {
        return errorCodes_;
    }

    /**
     * Implemented in the genie library and fed its arguments by position, so any change to this
     * parameter list needs the matching change on the native side; bandHeight receives the render
     * settings' band width.
     */
    private native int[] jniStartRenderPDF(String inputFilename,
                                           String inputFilePassword,
                                           int outputImageFormat,
                                           int mediaShortEdge,
                                           int mediaLongEdge,
                                           int orientation,
                                           boolean isAutoRotate,
                                           boolean isPaperFitting,
                                           int dpiOfPrintSize,
                                           String pageRange,
                                           int bandHeight,
                                           int rollPaperWidthPixel,
                                           boolean isPaperSaving,
                                           int outputRotation180,
                                           boolean isReverse,
                                           int pageCount,
                                           String[] fontFileNames,
                                           AssetManager assetManager,
                                           int memoryLimit,
                                           String iccRgb,
                                           String iccCmyk,
                                           int intervalOfUpdateProgress,
                                           int nup,
                                           int nupOrder,
                                           double centerMarginX,
                                           double centerMarginY,
                                           int offsetTop,
                                           int offsetBottom,
                                           int offsetLeft,
                                           int offsetRight);

    /**
     * PDF targets go through renderPDF and yield its status; any other target returns 0 without
     * rendering or touching errorCodes_.
     */
    public int startRender () {
        if (renderTarget_.isPDFTarget()) {
            return renderPDF();
        }
        else {
            return 0;
        }
    }

    /**
     * Maps each output orientation to its IDX_ORIENTATION_ code, e.g. ORIENTATION_LANDSCAPE to 1.
     */
    public static class OutputOrientationUtil {
        public static EnumMap<GenieDefine.OutputOrientation, Integer> outputOrientationMap = new EnumMap<GenieDefine.OutputOrientation, Integer>(GenieDefine.OutputOrientation.class);

        static {
            outputOrientationMap.put(GenieDefine.OutputOrientation.ORIENTATION_PORTRAIT, IDX_ORIENTATION_PORTRAIT);
            outputOrientationMap.put(GenieDefine.OutputOrientation.ORIENTATION_LANDSCAPE, IDX_ORIENTATION_LANDSCAPE);
            outputOrientationMap.put(GenieDefine.OutputOrientation.ORIENTATION_SAME_AS_INPUT, IDX_ORIENTATION_SAME_AS_INPUT);
        }

        /**
         * EnumMap returns null for a null key; renderPDF unboxes the result into an int argument,
         * so a null here throws inside its try block and ends as the preset status.
         */
        public static Integer get(GenieDefine.OutputOrientation key) {
            return outputOrientationMap.get(key);
        }
    }

    /**
     * Maps the four 2-up and four n-up orders to codes 0 to 7; renderPDF consults it only when an
     * NupLayout exists and sends -1 otherwise.
     */
    public static class NupOrderUtil {
        public static EnumMap<GenieDefine.NupOrder, Integer> nupOrderMap = new EnumMap<GenieDefine.NupOrder, Integer>(GenieDefine.NupOrder.class);

        static {
            nupOrderMap.put(GenieDefine.NupOrder.ORDER_2UP_TOP_TO_BOTTOM, IDX_ORDER_2UP_TOP_TO_BOTTOM);
            nupOrderMap.put(GenieDefine.NupOrder.ORDER_2UP_BOTTOM_TO_TOP, IDX_ORDER_2UP_BOTTOM_TO_TOP);
            nupOrderMap.put(GenieDefine.NupOrder.ORDER_2UP_RIGHT_TO_LEFT, IDX_ORDER_2UP_RIGHT_TO_LEFT);
            nupOrderMap.put(GenieDefine.NupOrder.ORDER_2UP_LEFT_TO_RIGHT, IDX_ORDER_2UP_LEFT_TO_RIGHT);
            nupOrderMap.put(GenieDefine.NupOrder.ORDER_NUP_LEFTTOP_TO_RIGHT, IDX_ORDER_NUP_LEFTTOP_TO_RIGHT);
            nupOrderMap.put(GenieDefine.NupOrder.ORDER_NUP_LEFTTOP_TO_BOTTOM, IDX_ORDER_NUP_LEFTTOP_TO_BOTTOM);
            nupOrderMap.put(GenieDefine.NupOrder.ORDER_NUP_RIGHTTOP_TO_LEFT, IDX_ORDER_NUP_RIGHTTOP_TO_LEFT);
            nupOrderMap.put(GenieDefine.NupOrder.ORDER_NUP_RIGHTTOP_TO_BOTTOM, IDX_ORDER_NUP_RIGHTTOP_TO_BOTTOM);
        }

        public static Integer get(GenieDefine.NupOrder key) {
            return nupOrderMap.get(key);
        }
    }

    /**
     * Maps the four 180-degree rotation choices to codes 0 to 3; without finishing, renderPDF
     * looks up ROTATION_180_NONE, which yields 0.
     */
    public static class OutputRotation180Util {
        public static EnumMap<GenieDefine.OutputRotation180, Integer> outputRotation180Map = new EnumMap<GenieDefine.OutputRotation180, Integer>(GenieDefine.OutputRotation180.class);

        static {
            outputRotation180Map.put(GenieDefine.OutputRotation180.ROTATION_180_NONE, IDX_ROTATION_180_NONE);
            outputRotation180Map.put(GenieDefine.OutputRotation180.ROTATION_180_EVEN_PAGE, IDX_ROTATION_180_EVEN_PAGE);
            outputRotation180Map.put(GenieDefine.OutputRotation180.ROTATION_180_ODD_PAGE, IDX_ROTATION_180_ODD_PAGE);
            outputRotation180Map.put(GenieDefine.OutputRotation180.ROTATION_180_ALL_PAGE, IDX_ROTATION_180_ALL_PAGE);
        }

        public static Integer get(GenieDefine.OutputRotation180 key) {
            return outputRotation180Map.get(key);
        }
    }
}
