/*
 * Holds one print job's settings, page range and status, and cancels it through its device.
 * loadSettings fills the settings map from a supported device's primary settings, mapping codes it
 * does not recognise to 65535, which getSetting also returns for unset keys. cancel records the
 * request, moves the job to Canceling and notifies the device's status provider and job listener.
 * isDone treats every status declared after Canceling as finished.
 */
package jp.co.fenrovex.android.print.ij.sdk;

import android.content.Context;

import app.print.render.CodeMaps;
import app.download.core.DownloadTask;
import app.cache.print.PrintCapabilities;
import app.print.settings.PrintSettings;
import app.print.settings.PrintSettingsResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class CanonPrintJob
{
    /**
     * Incremented once by each constructor call, counting jobs created in the process.
     */
    public static final AtomicInteger jobCounter;
    public static final String[] extensions;
    public static final String[] mimeTypes;

    static
    {
        jobCounter = new AtomicInteger(0);
        // Both arrays hold six entries in matching positions, for example index 5 pairs .pdf with
        // application/x-pdf.
        extensions = new String[] { ".jpg", ".jpg", ".jpeg", ".jpe", ".pdf", ".pdf" };
        mimeTypes = new String[] { "image/jpeg", "image/jpg", "image/jpeg", "image/jpeg", "application/pdf", "application/x-pdf" };
    }

    public CanonPrintDevice device;
    /**
     * Setting values by key; a key never put reads back as 65535 through getSetting.
     */
    public Map<Configuration, Integer> settings;
    public ArrayList<Object> pages;
    public int pageFrom;
    public int pageTo;
    public int copies;
    public float scale;
    public File outputFile;
    public File file;
    public PrintJobStatus status;
    public boolean cancelRequested;
    public boolean autoSelect;
    public int sides;
    public int quality;
    public int progress;

    /**
     * A new job starts Idle, one-sided, at quality 1, with auto-select on and no cancel request.
     */
    public CanonPrintJob() {
        jobCounter.incrementAndGet();
        new HashMap<>();
        this.settings = new HashMap<Configuration, Integer>();
        this.pages = new ArrayList<Object>();
        this.status = PrintJobStatus.Idle;
        this.cancelRequested = false;
        this.autoSelect = true;
        this.sides = 1;
        this.quality = 1;
        this.progress = 0;
    }

    public void putSetting(final Configuration key, final int value) {
        this.settings.put(key, value);
    }

    public boolean isDone() {
        // True for Canceled, Succeeded and every Failed status; false while Idle, Preparing,
        // Printing or Canceling.
        return this.status != PrintJobStatus.Idle && this.status != PrintJobStatus.Preparing && this.status != PrintJobStatus.Printing && this.status != PrintJobStatus.Canceling;
    }

    public int getSetting(final Configuration key) {
        final Integer value = this.settings.get(key);

        return (value == null) ? 65535 : value;
    }

    public boolean loadSettings(final Context context, final CanonPrintDeviceBase device) {
        // Only a supported device whose info is a PrintSettingsResolver can seed settings;
        // otherwise nothing is written and false is returned.
        if (device == null || device.supported == false) {
            return false;
        }

        final PrintCapabilities deviceInfo = device.info;
        if (deviceInfo == null || deviceInfo instanceof PrintSettingsResolver == false) {
            return false;
        }

        deviceInfo.getCapabilityCount();
        final PrintSettings initialSettings = ((PrintSettingsResolver)deviceInfo).primarySettings;

        // Set the initial print settings primarily from the fetched printing capabilities of the selected printer.
        this.putSetting(Configuration.ColorMode, CodeMaps.toPageOrientation(initialSettings.colorMode));

        // Unknown paper sizes and media types fall back to 65535.
        final int paperSize = initialSettings.paperSize;
        // A paper size absent from sizeCodes stores 65535, the same value getSetting gives for a
        // missing key.
        this.putSetting(Configuration.PaperSize, CodeMaps.sizeCodes.containsKey(paperSize) ? (Integer) CodeMaps.sizeCodes.get(paperSize) : 65535);
        final int mediaType = initialSettings.mediaType;
        this.putSetting(Configuration.MediaType, CodeMaps.typeCodes.containsKey(mediaType) ? (Integer) CodeMaps.typeCodes.get(mediaType) : 65535);

        // Set the initial settings of borderless mode.
        int borderless;
        // Borderless codes 1 and 2 pass through unchanged; any other value, such as 0, becomes
        // 65535.
        switch (initialSettings.borderless) {
            case 1: {
                borderless = 1;
                break;
            }

            case 2: {
                borderless = 2;
                break;
            }

            default: {
                borderless = 65535;
                break;
            }
        }
        this.putSetting(Configuration.Borderless, borderless);

        // Set the initial setting of duplex mode.
        int duplex;
        // Duplex codes 1, 3 and 4 pass through; 2 or any other value becomes 65535.
        switch (initialSettings.duplex) {
            case 1: {
                duplex = 1;
                break;
            }

            case 3: {
                duplex = 3;
                break;
            }

            case 4: {
                duplex = 4;
                break;
            }

            default: {
                duplex = 65535;
                break;
            }
        }
        this.putSetting(Configuration.Duplex, duplex);

        // Set the initial setting of copies.
        this.putSetting(Configuration.Copies, 1);
        // All six settings have been written once execution reaches this return.
        return true;
    }

    public boolean cancel() {
        // The flag is set before the device check, so a job without a device still records the
        // request but returns false.
        this.cancelRequested = true;
        final CanonPrintDevice device = this.device;
        if (device == null) {
            // No device has been assigned to this job yet.
            return false;
        }

        // Cancel the operations running on the device.
        this.status = PrintJobStatus.Canceling;

        // Starts the device's status provider when one exists, then passes this job, now in
        // Canceling, to the job listener.
        final DownloadTask statusProvider = device.statusProvider;
        if (statusProvider != null) {
            statusProvider.begin();
        }

        if (device.jobListener != null) {
            device.jobListener.notifyJob(this);
        }
        return true;
    }

    public enum Configuration
    {
        MediaType,
        PaperSize,
        Borderless,
        ColorMode,
        Duplex,
        Copies;
    }

    public enum PrintJobStatus
    {
        Idle,
        Preparing,
        Printing,
        Canceling,
        Canceled,
        Succeeded,
        Failed_InvalidConfig,
        Failed_Rendering,
        Failed_PaperJam,
        Failed_Connection,
        Failed;
    }
}
