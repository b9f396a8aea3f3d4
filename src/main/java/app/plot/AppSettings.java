package app.plot;

import app.core.util.text.TextHelper;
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
    public static boolean isPaused = false;
    public static boolean isCancelled = false;

    public static boolean isVisible = true;
    public static boolean isActive = true;
    public static boolean isLoading = false;
    public static boolean isFinished = false;
    public static boolean isValid = true;
    public static boolean isBusy = false;
    public static boolean isSelected = false;
    public static boolean isLocked = false;
    public static boolean isDirty = false;
    public static boolean isHidden = false;
    public static boolean isReversed = false;
    public static boolean isAutoScale = true;

    public static boolean isClosed = true;
    public static boolean isRunning = true;
    public static boolean isError = false;
    public static boolean isFirstRun = false;
    public static boolean isSaved = false;
    public static boolean isDefaultSet = false;
    public static boolean isCompact = true;

    public static String defaultText = "0";
    public static Double zeroDouble;
    /**
     * The chained assignment sets both zeroDouble and zeroValue to 0.0 when the class loads, so
     * neither is null at first.
     */
    public static Double zeroValue = zeroDouble = 0.0;

    public static int retryCount = 0;
    public static int pageIndex = 0;
    public static int stepCount = 1;
    public static int errorCount = 0;
    public static int itemCount = 0;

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

}
