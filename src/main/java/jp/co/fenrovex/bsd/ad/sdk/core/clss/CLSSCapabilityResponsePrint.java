/*
 * Builds a Java record of a printer's print capability response by passing the response string to
 * native parsing methods and storing what they return in public, @Persisted fields. The parsing
 * constructor runs a fixed sequence: for each array-backed section it gets or derives a count,
 * pre-allocates that many empty info objects, then calls the matching native fill and treats a
 * negative result as failure. Scalar flags and int[] setting lists are copied as returned, and the
 * input bin and colour-mode counts come from the lengths of setting lists read earlier, so the
 * order of steps matters. The public set* methods write into those pre-allocated elements by index
 * and do nothing until the arrays exist. Any Exception in the sequence resets the fields through
 * init and is rethrown as CLSS_Exception; a native method with no loaded implementation is
 * reported as CLSS_Exception carrying str_error.
 */
package jp.co.fenrovex.bsd.ad.sdk.core.clss;

import app.cache.annotation.Persisted;
import app.power.TraceLog;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSBorderInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSEndJobCapabilityInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSImageProcess;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSInputbinInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSMediaInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSPaperSizeInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSPrintSettingsInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSPrintcolormodeInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSSendDataCapabilityInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSSetJobCapabilityInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSStartJobCapabilityInfo;

/**
 * Plain holder with public fields; besides the parsing constructor, nothing here recomputes a
 * field, so a reader sees whatever the last constructor or set* call left.
 */
public class CLSSCapabilityResponsePrint {

    /**
     * String keys, one per capability field, all sharing the _clsscrp_ prefix; no method in this
     * class reads them, so a key can be renamed here only together with its users elsewhere.
     */
    static final public String PREF_CLSSCRP_JPEG = "_clsscrp_jpeg";
    static final public String PREF_CLSSCRP_JPEG_PAGE = "_clsscrp_jpeg_page";
    static final public String PREF_CLSSCRP_RAW = "_clsscrp_raw";
    static final public String PREF_CLSSCRP_NEXT_PAGE = "_clsscrp_next_page2";
    static final public String PREF_CLSSCRP_SIZE_INFO = "_clsscrp_size_info";
    static final public String PREF_CLSSCRP_MEDIA_INFO = "_clsscrp_media_info";
    static final public String PREF_CLSSCRP_SUPPORT_DATE_TIME = "_clsscrp_support_date_time";
    static final public String PREF_CLSSCRP_DVD_PRINT_PREPARATION = "_clsscrp_dvd_print_preparation";
    static final public String PREF_CLSSCRP_DVD_DEVICE_SIDE_GUIDE = "_clsscrp_dvd_device_side_guide";
    static final public String PREF_CLSSCRP_MEDIA_DETECTION = "_clsscrp_media_detection";
    static final public String PREF_CLSSCRP_JOB_QUEUE = "_clsscrp_dvd_job_queue";
    static final public String PREF_CLSSCRP_HOST_ENVIRONMENT = "_clsscrp_host_environment";
    static final public String PREF_CLSSCRP_AVAILABLE_SIZE_SETTINGS = "_clsscrp_available_size_settings";
    static final public String PREF_CLSSCRP_AVAILABLE_MEDIA_SETTINGS = "_clsscrp_available_media_settings";
    static final public String PREF_CLSSCRP_AVAILABLE_BORDER_SETTINGS = "_clsscrp_available_border_settings";
    static final public String PREF_CLSSCRP_AVAILABLE_COLOR_SETTINGS = "_clsscrp_available_color_settings";
    static final public String PREF_CLSSCRP_AVAILABLE_DUPLEX_SETTINGS = "_clsscrp_available_duplex_settings";
    static final public String PREF_CLSSCRP_AVAILABLE_QUALITY_SETTINGS = "_clsscrp_available_quality_settings";
    static final public String PREF_CLSSCRP_AVAILABLE_INPUT_BIN_SETTINGS = "_clsscrp_available_input_bin_settings";
    static final public String PREF_CLSSCRP_AVAILABLE_PAPER_GAP_SETTINGS =
            "_clsscrp_available_paper_gap_settings";
    static final public String PREF_CLSSCRP_AVAILABLE_LOAD_MEDIA_TYPE_SETTINGS =
            "_clsscrp_available_load_media_type_settings";
    static final public String PREF_CLSSCRP_AVAILABLE_MULTI_TRAY_TYPE_SETTINGS =
            "_clsscrp_available_multi_tray_type_settings";
    static final public String PREF_CLSSCRP_AVAILABLE_MULTI_TRAY_POS_SETTINGS =
            "_clsscrp_available_multi_tray_pos_settings";
    static final public String PREF_CLSSCRP_AVAILABLE_QUALITY_DETAIL_SETTINGS =
            "_clsscrp_available_quality_detail";
    static final public String PREF_CLSSCRP_AVAILABLE_CUSTOM_PAPERTYPE_SETTINGS =
            "_clsscrp_available_custom_papertype";
    static final public String PREF_CLSSCRP_AVAILABLE_PRINT_PURPOSE_SETTINGS =
            "_clsscrp_available_print_purpose";
    static final public String PREF_CLSSCRP_AVAILABLE_PRINTCOLORMODE_INTENT_SETTINGS =
            "_clsscrp_available_printcolormode_intent";
    static final public String PREF_CLSSCRP_AVAILABLE_PAPER_ORIENT_SETTINGS =
            "_clsscrp_available_paper_orient";
    static final public String PREF_CLSSCRP_AVAILABLE_PRINTAREA_LEFT_SETTINGS =
            "_clsscrp_available_printarea_left";
    static final public String PREF_CLSSCRP_AVAILABLE_PRINTAREA_TOP_SETTINGS =
            "_clsscrp_available_printarea_top";
    static final public String PREF_CLSSCRP_AVAILABLE_PRINTAREA_WIDTH_SETTINGS =
            "_clsscrp_available_printarea_width";
    static final public String PREF_CLSSCRP_AVAILABLE_PRINTAREA_HEIGHT_SETTINGS =
            "_clsscrp_available_printarea_height";
    static final public String PREF_CLSSCRP_AVAILABLE_RENDERING_RESOLUTION_SETTINGS =
            "_clsscrp_available_rendering_resolution";
    static final public String PREF_CLSSCRP_AVAILABLE_FIT_PAGE_SETTINGS =
            "_clsscrp_available_fit_page";
    static final public String PREF_CLSSCRP_AVAILABLE_ROTATE_SETTINGS  =
            "_clsscrp_available_rotate";
    static final public String PREF_CLSSCRP_AVAILABLE_GRAYSCALE_THROUGH_MODE_SETTINGS =
            "_clsscrp_available_grayscale_through_mode";
    static final public String PREF_CLSSCRP_AVAILABLE_PAPER_SAVE_SETTINGS  =
            "_clsscrp_available_paper_save";
    static final public String PREF_CLSSCRP_AVAILABLE_ROLLFIT_SETTINGS  =
            "_clsscrp_available_rollfit";
    static final public String PREF_CLSSCRP_AVAILABLE_FITTOPAPER           =
            "_clsscrp_available_fittopaper";
    static final public String PREF_CLSSCRP_AVAILABLE_PHOTO_IMAGECORRECTION =
            "_clsscrp_available_photo_imagecorrection";
    static final public String PREF_CLSSCRP_AVAILABLE_PHOTO_SHARPNESS      =
            "_clsscrp_available_photo_sharpness";
    static final public String PREF_CLSSCRP_AVAILABLE_PRINTSCALING      =
            "_clsscrp_available_printscaling ";
    static final public String PREF_CLSSCRP_AVAILABLE_BORDERLESSEXTENSION =
            "_clsscrp_available_borderlessextension";
    static final public String PREF_CLSSCRP_INPUTBIN_INFO = "_clsscrp_inputbin_info";
    static final public String PREF_CLSSCRP_PRINTCOLORMODE_INFO = "_clsscrp_printcolormode_info";
    static final public String PREF_CLSSCRP_SETJOB_CAPABILITY_INFO = "_clsscrp_setjob_capability_info";
    static final public String PREF_CLSSCRP_SENDDATA_CAPABILITY_INFO = "_clsscrp_senddata_capability_info";
    static final public String PREF_CLSSCRP_ENDJOB_CAPABILITY_INFO = "_clsscrp_endjob_capability_info";
    static final public String PREF_CLSSCRP_STARTJOB_CAPABILITY_INFO = "_clsscrp_startjob_capability_info";
    static final public String PREF_CLSSCRP_IMAGE_PROCESS = "_clsscrp_image_process";
    static final public String PREF_CLSSCRP_BORDER_INFO = "_clsscrp_border_info";
    static final public String PREF_CLSSCRP_DISC_LABEL_PRINT = "_clsscrp_disc_label_print";
    static final public String PREF_CLSSCRP_MARGIN_WIDE_RECOMMEND_PAPERTYPE =
            "_clsscrp_margin_wide_recommend_papertype";

    /**
     * True when the format-type query with selector 2 returns true; jpegpage uses selector 3 and
     * raw uses selector 1.
     */
    @Persisted public boolean  jpeg;
    @Persisted public boolean  jpegpage;
    @Persisted public boolean  raw;
    /**
     * Copied as returned from the next-page query called with the fixed argument 2; it stays 0
     * when only the no-argument constructor ran.
     */
    @Persisted
    public int nextpage;
    /**
     * Length equals the paper-size count from the response and is never 0 after a successful
     * parse, because a count of 0 or less aborts the constructor.
     */
    @Persisted public CLSSPaperSizeInfo[]   sizeinfo;
    /**
     * Like sizeinfo, sized by the media-type count, which must be positive, and filled element by
     * element through setMediaInfo.
     */
    @Persisted
    public CLSSMediaInfo[] mediainfo;
    /**
     * Unparsed default is 0x0000ffff rather than 0, so an object that was never parsed can be told
     * apart from one whose parse returned 0.
     */
    @Persisted
    public int support_datetime;
    @Persisted
    public int dvd_print_preparation;
    @Persisted public int device_side_guide;
    /**
     * Stored as a boolean, but the native query returns an int: any nonzero value becomes true,
     * for example 1 or -1, and only 0 becomes false.
     */
    @Persisted
                public boolean media_detection;
    @Persisted
    public boolean job_queue;
    @Persisted  public int host_environment;
    /**
     * Each of the four print-area flags is true only when the first element of its native int[]
     * equals 2; a first element of 0 or 1 gives false.
     */
    @Persisted
    public boolean availablePrintareaLeftSettings;
    @Persisted
    public boolean availablePrintareaTopSettings;
    @Persisted
    public boolean availablePrintareaWidthSettings;
    @Persisted
    public boolean availablePrintareaHeightSettings;
    /**
     * Copied from the native boolean query; init does not assign it, so it keeps Java's default
     * false until a parse sets it.
     */
    @Persisted
    public boolean isDiscLabelPrint;
    /**
     * Copied from the print-scaling query called with the fixed argument 2; init does not assign
     * it either.
     */
    @Persisted
    public boolean availableFitToPaper;

    public String str_error = "load library Error( nothing code \" System.loadLibrary();\" or nothing JNI folder)";
    @Persisted
    public CLSSInputbinInfo[] inputbininfo;
    @Persisted
    public CLSSPrintcolormodeInfo[] printcolormodeInfo;
    /**
     * The four job-phase capability objects are each allocated fresh by the constructor and handed
     * to one native fill call, which must return a non-negative result.
     */
    @Persisted
    public CLSSStartJobCapabilityInfo  startJobCapabilityInfo;
    @Persisted
    public CLSSSetJobCapabilityInfo    setJobCapabilityInfo;
    @Persisted
    public CLSSSendDataCapabilityInfo  sendDataCapabilityInfo;
    @Persisted
    public CLSSEndJobCapabilityInfo    endJobCapabilityInfo;
    @Persisted
    public CLSSImageProcess            imageProcessPhoto;
    /**
     * Always exactly five elements after a successful parse, whatever the response holds; the
     * length is fixed in the constructor, not read from the data.
     */
    @Persisted
    public CLSSBorderInfo[]            borderInfo;
    /**
     * Each int[] setting list holds exactly what its native getter returned, with no copying or
     * validation, and may be null.
     */
    @Persisted
    public int[] availableSizeSettings;
    @Persisted
    public int[] availableMediaSettings;
    @Persisted
    public int[] availableBorderSettings;
    @Persisted
    public int[] availableColorSettings;
    @Persisted
    public int[] availableDuplexSettings;
    @Persisted
    public int[] availableQualitySettings;
    @Persisted
    public int[] availableInputBinSettings;
    @Persisted
    public int[] availablePaperGapSettings;
    @Persisted
    public int[] availableLoadMediaTypeSettings;
    @Persisted
    public int[] availableMultiTrayTypeSettings;
    @Persisted
    public int[] availableMultiTrayPosSettings;
    @Persisted
    public int[] availableQualityDetailSettings;
    @Persisted
    public int[] availableCustomPapertypeSettings;
    @Persisted
    public int[] availablePrintPurposeSettings;
    @Persisted
    public int[] availablePrintColorModeIntentSettings;
    @Persisted
    public int[] availablePaperOrientSettings;
    @Persisted
    public int[] availableRollfitSettings;
    @Persisted
    public int[] availablePaperSaveSettings;
    @Persisted
    public int[] availableGrayscaleThroughModeSettings;
    @Persisted
    public int[] availableRotateSettings;
    @Persisted
    public int[] availableFitPageSettings;
    @Persisted
    public int[] availableRenderingResolutionSettings;
    @Persisted
    public int[] availablePhotoImagecorrectionSettings;
    @Persisted
    public int[] availablePhotoSharpnessSettings;
    @Persisted
    public int[] availablePrintscalingSettings;
    @Persisted
    public int[] availableBorderlessextensionSettings;
    @Persisted
    public int[] marginWideRecommendPapertype;

    /**
     * Gives an unparsed object holding init's defaults without touching any native method, so it
     * works even when the native library is not loaded.
     */
    public CLSSCapabilityResponsePrint() {
        this.init();
    }

    /**
     * Gives each listed field its unparsed default: false for flags, 0 for ints, null for arrays
     * and info objects, except support_datetime, which gets 0x0000ffff; the constructor runs it
     * before parsing and again after a failure.
     */
    private void init() {
        jpeg = false;
        jpegpage = false;
        raw = false;
        nextpage = 0;
        sizeinfo = null;
        mediainfo = null;
        support_datetime = 0x0000ffff;
        dvd_print_preparation = 0x00000000;
        device_side_guide = 0x00000000;
        media_detection = false;
        job_queue = false;
        host_environment = 0x00000000;
        availableSizeSettings = null;
        availableMediaSettings = null;
        availableBorderSettings = null;
        availableColorSettings = null;
        availableDuplexSettings = null;
        availableQualitySettings = null;
        availableInputBinSettings = null;
        availablePaperGapSettings = null;
        availableLoadMediaTypeSettings = null;
        availableMultiTrayTypeSettings = null;
        availableMultiTrayPosSettings = null;
        availableQualityDetailSettings = null;
        availableCustomPapertypeSettings = null;
        availablePrintPurposeSettings = null;
        availablePrintColorModeIntentSettings = null;
        availablePaperOrientSettings = null;
        availablePrintareaLeftSettings = false;
        availablePrintareaTopSettings = false;
        availablePrintareaWidthSettings = false;
        availablePrintareaHeightSettings = false;
        availableRollfitSettings = null;
        availablePaperSaveSettings = null;
        availableGrayscaleThroughModeSettings = null;
        availableRotateSettings = null;
        availableFitPageSettings = null;
        availableRenderingResolutionSettings = null;
        availablePhotoImagecorrectionSettings = null;
        availablePhotoSharpnessSettings = null;
        availablePrintscalingSettings = null;
        availableBorderlessextensionSettings = null;
        inputbininfo = null;
        printcolormodeInfo = null;
        startJobCapabilityInfo  = null;
        setJobCapabilityInfo    = null;
        sendDataCapabilityInfo  = null;
        endJobCapabilityInfo    = null;
        imageProcessPhoto       = null;
        borderInfo              = null;
        marginWideRecommendPapertype = null;
    }

    /**
     * Parses in a fixed order, and the first negative result or non-positive count aborts the
     * whole parse, so sections after the failing one are never read.
     */
    public CLSSCapabilityResponsePrint(String data, int cmd) throws CLSS_Exception {
        this.init();
        // Only 1 or 2 is accepted for cmd; the check sits outside the try, so a bad value surfaces
        // as IllegalArgumentException, not CLSS_Exception, and no native method is called.
        if (cmd != 1 && cmd != 2) {
            throw new IllegalArgumentException("invalid type");
        }
        int num;
        String strLog;
        try {
            // PaperSize ++++++++++++++++++++++++++++++++++
            num = this.WrapperParseCapabilityResponsePrintPaperSizeNum(data, cmd);
            // A paper-size count of zero or less is a failure: the bare Exception thrown here
            // lands in the catch below, which resets the fields and wraps it.
            if (num <= 0) {
                TraceLog.logCaller(""+"");
            throw new Exception();
            }

            // The array is filled with fresh objects before the native fill call, so each slot
            // already holds an object that setPaperSizeInfo can call set on by index.
            this.sizeinfo  = new CLSSPaperSizeInfo[num];
            for (int count = 0; count < num; ++count) {
                this.sizeinfo[count] = new CLSSPaperSizeInfo();
            }
            // The same num used for allocation is passed to the fill call; only a negative result
            // aborts, so 0 or any positive value is accepted as success.
            int result = this.WrapperParseCapabilityResponsePrintPaperSize(data, num, cmd);
            if (result < 0) {
                TraceLog.logCaller(""+result);
            throw new Exception();
            }
            // Body Format check
            boolean flag = this.WrapperParseCapabilityResponsePrintFormatType(data, 2);
            // Three separate format-type queries share one flag variable; selectors 2, 3 and 1 map
            // to jpeg, jpegpage and raw in that order, and none of them can fail the parse.
            this.jpeg = flag;
            flag = this.WrapperParseCapabilityResponsePrintFormatType(data, 3);
            this.jpegpage = flag;
            flag = this.WrapperParseCapabilityResponsePrintFormatType(data, 1);
            this.raw = flag;

            this.nextpage = this.WrapperCLSSParseCapabilityResponsePrintNextPage(data, 2);

            // Media information++++++++++++++++++++++++++++++++++
            num = this.WrapperCLSSParseCapabilityResponsePrintMediaTypeNum(data);
            // Same rule as the paper sizes: a response reporting no media types fails the whole
            // parse instead of leaving mediainfo empty.
            if (num <= 0) {
                TraceLog.logCaller(""+"");
            throw new Exception();
            }

            // Pre-allocation mirrors sizeinfo, so setMediaInfo only has valid targets for indices
            // 0 to num - 1; for example, with num 4, index 4 is logged and ignored.
            this.mediainfo  = new CLSSMediaInfo[num];
            for (int count = 0; count < num; ++count) {
                this.mediainfo[count] = new CLSSMediaInfo();
            }

            result = this.WrapperCLSSParseCapabilityResponsePrintMediaType(data, num);
            if (result < 0) {
                TraceLog.logCaller(""+result);
            throw new Exception();
            }
            // These scalar capabilities are stored without any error check, so whatever value the
            // native side returns, including a negative one, becomes the field value.
            this.support_datetime = this.WrapperCLSSParseCapabilityResponsePrintDateTime(data);
            this.dvd_print_preparation = this.WrapperCLSSParseCapabilityResponsePrintPrintPreparation(data
                                                    , 2);
            this.device_side_guide = this.WrapperCLSSParseCapabilityResponsePrintDVDDeviceSideGuide(data
                    , 2);
            this.media_detection = (this.WrapperCLSSParseCapabilityResponsePrintMediaDetection(data, 1) != 0);
            this.job_queue = this.WrapperCLSSParseCapabilityResponsePrintJobQueue(data);
            this.host_environment = this.WrapperCLSSParseCapabilityResponsePrintHostEnvironment(data, 6);
            this.isDiscLabelPrint = this.WrapperCLSSParseCapabilityResponsePrintIsDiscLabelPrint(data);
            {
                // None of these list results is checked; a null return simply leaves that field
                // null and the parse continues.
                this.availableSizeSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintSizeSettings(data, cmd);

                this.availableMediaSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintMediaSettings(data, cmd);

                this.availableBorderSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintBorderSettings(data, cmd);

                this.availableColorSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintColorSettings(data, cmd);

                this.availableDuplexSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintDuplexSettings(data, cmd);

                this.availableQualitySettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintQualitySettings(data, cmd);

                // availableInputBinSettings must be read before the input bin section further
                // down, because its length decides how many CLSSInputbinInfo objects are created.
                this.availableInputBinSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintInputBinSettings(data, cmd);
                this.availablePaperGapSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintPaperGapSettings(data, cmd);
                this.availableLoadMediaTypeSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintLoadMediaTypeSettings(data, cmd);
                this.availableMultiTrayTypeSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintMultiTrayType(data, cmd);
                this.availableMultiTrayPosSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintMultiTrayPos(data, cmd);
            }
            {
                this.availableQualityDetailSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailableQualityDetail(data, cmd);

                this.availableCustomPapertypeSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailableCustomPapertype(data, cmd);

                this.availablePrintPurposeSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintPurpose(data, cmd);

                this.availablePrintColorModeIntentSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintColorModeIntent(data, cmd);

                this.availablePaperOrientSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailablePaperOrient(data, cmd);

                // a first element of 2 marks the print area value as supported
                result = this.WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintareaLeft(data, cmd)[0];
                // Only the first element is inspected: a returned array {2, 0} gives true, while
                // {1, 2} gives false.
                if (result == 2)
                    this.availablePrintareaLeftSettings = true;
                else
                    this.availablePrintareaLeftSettings = false;

                // Indexing [0] on a null or empty return throws inside the try, so it ends in the
                // generic catch: fields reset and CLSS_Exception is thrown.
                result = this.WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintareaTop(data, cmd)[0];
                if (result == 2)
                    this.availablePrintareaTopSettings = true;
                else
                    this.availablePrintareaTopSettings = false;

                result = this.WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintareaWidth(data, cmd)[0];
                if (result == 2)
                    this.availablePrintareaWidthSettings = true;
                else
                    this.availablePrintareaWidthSettings = false;

                result = this.WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintareaHeight(data, cmd)[0];
                if (result == 2)
                    this.availablePrintareaHeightSettings = true;
                else
                    this.availablePrintareaHeightSettings = false;

                this.availableRollfitSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailableRollfit(data, cmd);

                this.availablePaperSaveSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailablePaperSave(data, cmd);

                this.availableGrayscaleThroughModeSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailableGrayscaleThroughMode(data, cmd);

                this.availableRotateSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailableRotate(data, cmd);

                this.availableFitPageSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailableFitPage(data, cmd);

                this.availableRenderingResolutionSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailableRenderingResolution(data, cmd);
            }
            {
                // The boolean from the print-scaling query is copied as is; no other print-scaling
                // selector is consulted here.
                flag = this.WrapperParseCapabilityResponsePrintPrintScaling(data, 2);
                if (flag == true)
                    this.availableFitToPaper = true;
                else
                    this.availableFitToPaper = false;

                // These four lists come from the general settings getter, selected by the literal
                // indices 29, 30, 31 and 32; each result is stored unchecked like the other lists.
                this.availablePhotoImagecorrectionSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintSettings(data, cmd, 29);

                this.availablePhotoSharpnessSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintSettings(data, cmd, 30);

                this.availablePrintscalingSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintSettings(data, cmd, 31);

                this.availableBorderlessextensionSettings = this.WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintSettings(data, cmd, 32);
            }
            // The count is derived rather than parsed: with an input bin list of length 3, three
            // CLSSInputbinInfo objects are created and 3 is passed to the native fill; a null or
            // empty list skips the section.
            if (availableInputBinSettings != null)
                num = this.availableInputBinSettings.length;
            else
                num = 0;
            if (num > 0) {
                this.inputbininfo  = new CLSSInputbinInfo[num];
                for (int count = 0; count < num; ++count) {
                    this.inputbininfo[count] = new CLSSInputbinInfo();
                }
                // num is passed as the second argument, the one declared as cmd, and a negative
                // result aborts like the other fill calls.
                result = this.WrapperParseCapabilityResponsePrintInputbin(data, num);
                if (result < 0) {
                    TraceLog.logCaller(""+result);
                throw new Exception();
                }
            }
            // Both lists must be non-null, but only the colour list's length is used as the count;
            // the intent list only decides whether the section runs.
            if (availablePrintColorModeIntentSettings != null && availableColorSettings != null) {
                num = this.availableColorSettings.length;
                // The debug message is built whenever the section runs but is written only when
                // TraceLog.enabled is true.
                strLog = " Colormode " + availableColorSettings.length;
                if (TraceLog.enabled && strLog != null) {
                    TraceLog.logDebug(strLog);
                }
            }
            else {
                num = 0;
            }
            // For example, a colour list of length 2 with a non-null intent list allocates two
            // CLSSPrintcolormodeInfo objects and passes 2 to the native fill; otherwise
            // printcolormodeInfo stays null.
            if (num > 0) {
                this.printcolormodeInfo  = new CLSSPrintcolormodeInfo[num];
                for (int count = 0; count < num; ++count) {
                    this.printcolormodeInfo[count] = new CLSSPrintcolormodeInfo();
                }
                result = this.WrapperParseCapabilityResponsePrintColormode(data, num);
                if (result < 0) {
                    TraceLog.logCaller(""+result);
                throw new Exception();
                }
            }
            //----- StartJob --------------------------------
            this.startJobCapabilityInfo  = new CLSSStartJobCapabilityInfo();
            // Each job-phase section allocates its object first and passes it in, so the native
            // call fills an existing instance; a failure here means SetJob, SendData, EndJob and
            // the later sections are never parsed.
            result = this.WrapperParseCapabilityResponsePrintStartJobCapabilityInfo(data, this.startJobCapabilityInfo);
            if (result < 0) {
                TraceLog.logCaller(""+result);
                throw new Exception();
            }
            //----- SetJob --------------------------------
            this.setJobCapabilityInfo = new CLSSSetJobCapabilityInfo();
            result = this.WrapperParseCapabilityResponsePrintSetJobCapabilityInfo(data, this.setJobCapabilityInfo);
            if (result < 0) {
                TraceLog.logCaller(""+result);
            throw new Exception();
            }
            //----- SndData --------------------------------
            this.sendDataCapabilityInfo = new CLSSSendDataCapabilityInfo();
            result = this.WrapperParseCapabilityResponsePrintSndDataCapabilityInfo(data, this.sendDataCapabilityInfo);
            if (result < 0) {
                TraceLog.logCaller(""+result);
            throw new Exception();
            }
            //----- EndJob --------------------------------
            this.endJobCapabilityInfo = new CLSSEndJobCapabilityInfo();
            result = this.WrapperParseCapabilityResponsePrintEndJobCapabilityInfo(data, this.endJobCapabilityInfo);
            if (result < 0) {
                TraceLog.logCaller(""+result);
            throw new Exception();
            }
            //----- Image Process --------------------------------
            this.imageProcessPhoto = new CLSSImageProcess();
            // The image-process query uses the fixed argument 1 and fills imageProcessPhoto in
            // place; a negative result aborts as before.
            result = this.WrapperParseCapabilityResponsePrintImageProcess(data, 1, this.imageProcessPhoto);
            if (result < 0) {
                TraceLog.logCaller(""+result);
            throw new Exception();
            }
            //----- Borderless --------------------------------
            this.borderInfo = new CLSSBorderInfo[5];
            for (int count = 0; count < this.borderInfo.length; ++count) {
                this.borderInfo[count] = new CLSSBorderInfo();
            }
            result = this.WrapperParseCapabilityResponsePrintBorderlessInfo(data, this.borderInfo);
            if (result < 0) {
                TraceLog.logCaller(""+result);
            throw new Exception();
            }
            //-----marginWideRecommendPapertype information----------
            this.marginWideRecommendPapertype = this.WrapperParseCapabilityPrintGetMarginWideRecommendPapertype(data);
        }
        catch (Exception e) {
            // Besides the explicit bare throws, this catch also gets runtime exceptions such as
            // the one from indexing a null print-area array.
            this.init();                // Initialization in case of exception occurs
            // e.toString() gives the exception class name plus any message, so the bare Exception
            // thrown above is reported as just java.lang.Exception.
            throw new CLSS_Exception(e.toString());
        }
        catch (UnsatisfiedLinkError e) {
            // UnsatisfiedLinkError is an Error, not an Exception, so the catch above does not take
            // it; it is raised when a native method here has no loaded implementation.
            throw new CLSS_Exception(str_error);
        }
    }

    /**
     * Pure delegation; note the argument order is swapped, so offset is passed as the native
     * method's second parameter and data as its first.
     */
    public boolean hasHostApplication(int offset, String data) {
        return this.WrapperParseCapabilityResponsePrintHasHostApplication(data, offset);
    }

    /**
     * Forwards data, info and index to the native check; index goes into the parameter named cmd,
     * and the result is not cached in any field.
     */
    public boolean isPrintableSettings(CLSSPrintSettingsInfo info
                                        , int index, String data) {
      return this.WrapperCLSSParseCapabilityResponsePrintIsPrintableSettings(data, info, index);
    }

    /**
     * Writes one input bin entry into the element the constructor pre-allocated; it has no effect
     * on an object built with the no-argument constructor.
     */
    public void setInputbinInfo(int index, int id, int mType, int flag
                              , long[] origin, long[] printable
                              , int[] priority, long[] size, long[] style) {
        // A null array means the input bin section was skipped or never parsed; the call is logged
        // and ignored, not treated as an error.
        if (this.inputbininfo == null) {
            TraceLog.logCaller("");
            return;
        }
        // Guards only the upper bound: with length 3, index 3 is logged and ignored, but a
        // negative index passes this check and the array access below throws
        // ArrayIndexOutOfBoundsException.
        if (this.inputbininfo.length <= index) {
            TraceLog.logCaller("");
            return;
        }
        this.inputbininfo[index].set(id, mType, flag, origin, printable
                , priority, size, style);
    }

    /**
     * Same null and upper-bound guards as setInputbinInfo, applied to mediainfo, which exists only
     * after a successful media-type count.
     */
    public void setMediaInfo(int index, int kind, boolean Gray, boolean LBP, int[] sizeId
                                       , int[] print) {
        if (this.mediainfo == null) {
            TraceLog.logCaller("");
            return;
        }
        if (this.mediainfo.length <= index) {
            TraceLog.logCaller("");
            return;
        }
        this.mediainfo[index].set(kind, Gray, LBP, sizeId, print);
    }

    /**
     * Same guards, applied to sizeinfo; all arguments after index are forwarded unchanged to the
     * element's set method.
     */
    public void setPaperSizeInfo(int index,
                                      int id,
                                      int media,
                                      int unit,
                                      int width,
                                      int length,
                                      int paper_window,
                                      int n_up_count,
                                      int[] print_method,
                                      int[] imposition_manner,
                                      int[] sizetype,
                                      int[] toner_save
                                      ) {
        if (this.sizeinfo == null) {
            TraceLog.logCaller("");
            return;
        }
        if (this.sizeinfo.length <= index) {
            TraceLog.logCaller("");
            return;
        }
        this.sizeinfo[index].set(id, media, unit, width, length, paper_window, n_up_count
                                      , print_method, imposition_manner, sizetype, toner_save);
    }

    /**
     * Same guards, applied to printcolormodeInfo, which is null unless both the colour and
     * colour-mode intent lists were present.
     */
    public void setPrintColormodeInfo(int index, int id, int monocolor, int[] percentage) {
        if (this.printcolormodeInfo == null) {
            TraceLog.logCaller("");
            return;
        }
        if (this.printcolormodeInfo.length <= index) {
            TraceLog.logCaller("");
            return;
        }
        this.printcolormodeInfo[index].set(id, monocolor, percentage);
    }

    /**
     * Count query for the paper-size section; the constructor treats any value of zero or less as
     * failure.
     */
    public native int WrapperParseCapabilityResponsePrintPaperSizeNum(String data, int cmd);
    /**
     * Integer-returning fill and parse methods signal failure with a negative result; the
     * constructor accepts 0 and above.
     */
    public native int WrapperParseCapabilityResponsePrintPaperSize(String data, int num, int cmd);
    public native int WrapperParseCapabilityResponsePrintInputbin(String data, int cmd);
    public native int WrapperParseCapabilityResponsePrintColormode(String data, int cmd);
    /**
     * Boolean queries are never checked for failure; their result is used directly.
     */
    public native boolean WrapperParseCapabilityResponsePrintHasHostApplication(String data, int cmd);
    public native int WrapperParseCapabilityResponsePrintStartJobCapabilityInfo(String data, CLSSStartJobCapabilityInfo info);
    public native int WrapperParseCapabilityResponsePrintSetJobCapabilityInfo(String data, CLSSSetJobCapabilityInfo info);
    public native int WrapperParseCapabilityResponsePrintSndDataCapabilityInfo(String data, CLSSSendDataCapabilityInfo info);
    public native int WrapperParseCapabilityResponsePrintEndJobCapabilityInfo(String data, CLSSEndJobCapabilityInfo info);
    public native int WrapperParseCapabilityResponsePrintImageProcess(String data, int cmd, CLSSImageProcess info);
    public native int WrapperParseCapabilityResponsePrintBorderlessInfo(String data, CLSSBorderInfo[] info);
    /**
     * Private and reachable only through isPrintableSettings.
     */
    private native boolean WrapperCLSSParseCapabilityResponsePrintIsPrintableSettings(String data, CLSSPrintSettingsInfo info, int cmd);
    public native boolean WrapperParseCapabilityResponsePrintFormatType(String data, int cmd);
    public native boolean WrapperParseCapabilityResponsePrintPrintScaling(String data, int cmd);
    /**
     * General list getter whose third argument selects the setting; the constructor uses it with
     * 29 to 32.
     */
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintSettings(String data, int cmd, int index);

    /**
     * Result is stored as marginWideRecommendPapertype without any check, so it may be null.
     */
    private native int[] WrapperParseCapabilityPrintGetMarginWideRecommendPapertype(String data);

    private void setPixels(int width, int height, int pixelStride, int rowPadding) {
    }
    /**
     * The constructor calls this with the fixed argument 2 and stores the result unchecked.
     */
    public native int WrapperCLSSParseCapabilityResponsePrintNextPage(String data, int cmd);
    /**
     * Its result must be positive, because the constructor sizes mediainfo with it and aborts on
     * zero or less.
     */
    public native int WrapperCLSSParseCapabilityResponsePrintMediaTypeNum(String data);
    public native int WrapperCLSSParseCapabilityResponsePrintMediaType(String data, int cmd);
    public native int WrapperCLSSParseCapabilityResponsePrintDateTime(String data);
    public native int WrapperCLSSParseCapabilityResponsePrintPrintPreparation(String data, int cmd);
    public native int WrapperCLSSParseCapabilityResponsePrintDVDDeviceSideGuide(String data, int cmd);
    /**
     * Returns an int; the constructor turns it into a boolean by comparing it with 0.
     */
    public native int WrapperCLSSParseCapabilityResponsePrintMediaDetection(String data, int cmd);


    public native boolean WrapperCLSSParseCapabilityResponsePrintJobQueue(String data);
    public native int     WrapperCLSSParseCapabilityResponsePrintHostEnvironment(String data, int cmd);

    public native boolean WrapperCLSSParseCapabilityResponsePrintIsDiscLabelPrint(String data);

    /**
     * Each list getter returns an int[] that is stored unchanged; the caller has to handle a null
     * result.
     */
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintSizeSettings(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintMediaSettings(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintBorderSettings(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintColorSettings(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintDuplexSettings(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintQualitySettings(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintInputBinSettings(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintPaperGapSettings(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintLoadMediaTypeSettings(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintMultiTrayType(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintMultiTrayPos(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailableQualityDetail(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailableCustomPapertype(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintPurpose(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintColorModeIntent(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePaperOrient(String data, int cmd);
    /**
     * The four print-area getters are read only at element 0, so each must return at least one
     * element or the parse fails.
     */
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintareaLeft(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintareaTop(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintareaWidth(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintareaHeight(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailableRollfit(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePaperSave(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailableGrayscaleThroughMode(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailableRotate(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailableFitPage(String data, int cmd);
    private native int[] WrapperCLSSParseCapabilityResponsePrintGetAvailableRenderingResolution(String data, int cmd);
}
