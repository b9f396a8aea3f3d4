/*
 * Loads the saved cutter settings, the token and the consumable count into the shared settings
 * fields. It also copies a chosen membrane into them and has small helpers that save one setting
 * and read a file. restore must run before screens read these values. select can run any time
 * after that and overwrites only the size, model and history fields. Every string pref is read
 * through DataStore, and its unset value "0" serves both as the trigger for defaults and as the
 * off value of the flags.
 */
package app.core.util;

import android.content.Context;

import app.plot.AppSettings;
import app.plot.CacheLoader;
import app.plot.DataStore;
import app.plot.PrefsStore;
import com.ixderex.data.MembraneDataCutInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * State of the cutting and shape screens. It extends the settings singleton, so the statics they
 * share (links, film type and forces, mirror/centre flags, sizes, model and history values) are one
 * set of fields seen as DeviceStatus.x and AppSettings.x. Declared here are only the few values
 * that have no home in AppSettings.
 */
public class DeviceStatus extends AppSettings {
    /** Cut data of the chosen size; cleared with fileMore when the scale screen opens its size list. */
    public static String selectedCutData;

    /**
     * Reads the saved settings and the history files into the statics, as the splash screen does.
     * Prefs read "0" when unset.
     */
    public void restore(Context context) {
        DataStore store = new DataStore();
        // Called with run() directly, so the loading finishes on this thread before any pref below
        // is read.
        new CacheLoader(store, context.getFilesDir().toString()).run();
        String line = store.readStringPref(context, "line");
        // Only a single digit from 0 to 3 is taken, so parseInt cannot throw. Any other text,
        // including an empty value, keeps the current serverLine.
        if (line.matches("[0-3]")) {
            serverLine = Integer.parseInt(line);
        }
        // Example: a stored a_force of "0", or none, gives "300", while "250" stays "250".
        pageWidth = orDefault(store.readStringPref(context, "a_force"), "300");
        pageHeight = orDefault(store.readStringPref(context, "b_force"), "280");
        plotSize = orDefault(store.readStringPref(context, "c_force"), "310");
        // center_cut and ymirror are saved inverted: "0" means on.
        isCentreCut = store.readStringPref(context, "center_cut").equals("0");
        // Because unset reads as "0", both inverted flags are on by default.
        isYMirror = store.readStringPref(context, "ymirror").equals("0");
        // The remaining flags are stored plainly: any value but "0" turns them on, so an unset
        // pref reads as off.
        isXMirror = !store.readStringPref(context, "xmirror").equals("0");
        isPathSort = !store.readStringPref(context, "sort").equals("0");
        isBusy = !store.readStringPref(context, "auto").equals("0");
        isLocked = !store.readStringPref(context, "positioning_film").equals("0");
        openAuto = !store.readStringPref(context, "open_auto").equals("0");
        openPositioningFilm = !store.readStringPref(context, "open_positioning_film").equals("0");
        // Token and consumable count come from PrefsStore, not DataStore.
        PrefsStore prefs = new PrefsStore();
        userToken = prefs.getToken(context);
        consumableCount = prefs.getUsable(context);
    }

    /**
     * Makes the membrane a cutting screen was opened with (extra MEMBRANE_CUT_DATA) the one it
     * shows, cuts (server "cut" membrane_id) and records in the cut history ("name<brand>").
     */
    public static void select(MembraneDataCutInfo info) {
        // A null info leaves every field as it was.
        if (info == null) {
            return;
        }
        sizeText = info.getModelSize();
        sizeX = info.getModelX();
        sizeY = info.getModelY();
        fileMore = info.getModelFileMore();
        imageUrl = info.getModelUrl();
        brandId = info.getModelBrandId();
        modelId = info.getModelModelId();
        membraneId = info.getModelMemBraneId();
        historyTitle = info.getMembraneName();
        historyDetail = info.getBrandName();
        enHistoryTitle = info.getMembraneEnName();
        enHistoryDetail = info.getBrandEnName();
        // The display name follows isEnglish at the time of this call; changing the language later
        // does not update modelName.
        modelName = isEnglish ? enHistoryTitle : historyTitle;
    }

    /** Saves one value; the key is also the preferences file name. */
    public void putSetting(Context context, String key, String value) {
        new PrefsStore().putString(context, key, value);
    }

    /** Returns the whole file as UTF-8 text, or null when it does not exist or cannot be read. */
    public String readFile(String path) {
        File file = new File(path);
        // A missing file and a read error both give null, so callers cannot tell them apart.
        if (!file.exists()) {
            return null;
        }
        try {
            // Malformed UTF-8 bytes are replaced during decoding rather than raising an error.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String orDefault(String value, String defaultValue) {
        // Only the exact string "0" is replaced; any other value, empty included, is returned as
        // is.
        return value.equals("0") ? defaultValue : value;
    }
}
