package app.plot;

import app.util.TextHelper;
import com.ixderex.data.CustomDataTypeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds settings as public static fields, so every caller shares one set of values whether or not
 * it goes through getInstance. Numeric settings are kept as strings and must be parsed by whoever
 * reads them.
 */
public class AppSettings {
    public static AppSettings instance;
    public static String leftMargin = "0";
    public static String topMargin = "0";
    public static String rightMargin = "0";
    public static String bottomMargin = "0";

    public static String pageWidth = "300";
    public static String pageHeight = "200";

    public static String plotSize = "380";
    public static String penSpeed = "0";
    public static String penDownDelay = "0";
    public static String penUpDelay = "0";

    public static String labelHeight = "0";
    public static String labelWidth = "0";
    public static String labelSpacing = "0";
    public static String labelRotation = "0";
    public static String labelOffset = "0";
    public static String labelPrefix = "";

    public static String serverHost = "";
    public static boolean isReady = false;
    public static boolean isDebug = true;
    public static boolean isConnected = false;
    public static boolean isEnabled = true;
    public static boolean isWifiConnected = false;
    public static boolean isBluetoothConnected = false;

    public static boolean isCentreCut = true;
    public static boolean isBluetoothMode = true;
    public static boolean isPathSort = false;
    public static boolean isXMirror = false;
    public static boolean isYMirror = true;
    public static boolean isBusy = false;
    public static boolean isSelected = false;
    public static boolean isLocked = false;
    public static boolean isDirty = false;
    public static boolean isEnglish = false;
    public static boolean isReversed = false;
    public static boolean isAutoScale = true;

    public static boolean isMachineMatched = true;
    public static boolean isRunning = true;
    public static boolean isError = false;
    public static boolean isFirstRun = false;
    public static boolean isSaved = false;
    public static boolean isDefaultSet = false;
    public static boolean isCompact = true;

    public static String defaultText = "0";
    public static Double agValue;
    /**
     * The chained assignment sets both agValue and zeroValue to 0.0 when the class loads, so
     * neither is null at first.
     */
    public static Double zeroValue = agValue = 0.0;

    public static int serverLine = 0;
    public static int pageIndex = 0;
    public static int filmType = 1;
    public static int errorCount = 0;
    public static int cutSizeIndex = 0;

    public static List<String> pendingItems = new ArrayList<>();
    public static List<String> queuedItems = new ArrayList<>();
    public static List<String> completedItems = new ArrayList<>();
    public static List<String> failedItems = new ArrayList<>();
    public static List<String> skippedItems = new ArrayList<>();
    public static List<String> historyItems = new ArrayList<>();
    public static List<CustomDataTypeInfo> dataTypeInfos =
                new ArrayList<CustomDataTypeInfo>();
    public static ArrayList<HashMap<String, String>> recordMaps =
                new ArrayList<HashMap<String, String>>();
    public static List<String> selectedItems = new ArrayList<>();

    /**
     * Creates the instance lazily. It is synchronized so that concurrent first calls get the same
     * object. The field is public, so it can still be replaced directly.
     */
    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /**
     * Builds the base URL for HTTP requests.
     */
    public String buildBaseUrl() {
        // With serverHost left at its default empty value, this returns just the scheme prefix.
        // Adds no port, path or trailing slash.
        return TextHelper.startBuilder("http://").append(serverHost).toString();
    }

    /*
     * The members below are read by callers that the fields above did not cover. Where screens
     * spell one setting differently, they were pointed at the one field that holds it.
     */

    /** Wi-Fi cutter address and port typed on the Wi-Fi screen (prefs "ip", "port"; unset reads "0"). */
    public static String ip = "0";
    public static String port = "0";

    /** Cloud print box device id and key (prefs "deviceID", "deviceKey") and printer name (pref "printName"). */
    public static String deviceId = "0";
    public static String deviceKey = "0";
    public static String printerName = "0";

    /** Traceless film and positioning film switched on (prefs "open_auto", "open_positioning_film"). */
    public static boolean openAuto = false;
    public static boolean openPositioningFilm = false;

    /** Cleared on the cutter's VER: reply, set on FAIL; or on the first OK; of a cut (which shows the usage note once). */
    public static boolean cutReported = false;

    /*
     * State of the cutting screens. app.core.util.DeviceStatus extends this class, so DeviceStatus.x
     * and AppSettings.x are one field. The film type (1 A, 2 B, 3 K, 4 C) is filmType and its forces
     * pageWidth/pageHeight/plotSize (prefs a_force/b_force/c_force); the chosen cut size is
     * cutSizeIndex (0 and 1 fixed, 2+ recordMaps[i - 2]); the VF reply is topMargin (V) and
     * leftMargin (F).
     */
    /** Film type whose force was last sent to the cutter; 0 before the first send. */
    public static int lastCutMode = 0;
    /** Model size in mm of the chosen membrane as text from the server ("x", "y"). */
    public static String sizeX;
    public static String sizeY;
    public static String sizeText;
    /** The chosen membrane's file JSON ("more"). */
    public static String fileMore;
    public static String imageUrl;
    public static String modelName;
    public static int brandId;
    public static int modelId;
    public static int membraneId;
    /** History entry parts, "title<detail>" in Chinese and English. */
    public static String historyTitle;
    public static String historyDetail;
    public static String enHistoryTitle;
    public static String enHistoryDetail;
    /** Set when the cutting screen was opened from the brand page, so Back returns there. */
    public static boolean fromBrand = false;
    /** Account token (pref token) sent with each cut request. */
    public static String userToken;
    /** Remaining uses (pref now_usable) as text. */
    public static String consumableCount;
    public static String receivedText = "";

}
