/*
 * Mutable holder of one print job's inputs. PrintJobBase fills it and the job engine reads it. It
 * also carries a back-reference to the engine, which JobBase's constructor sets, so either side
 * can reach the other.
 */
package app.print.job;

import android.content.Context;

import java.util.List;

import app.print.api.JobControl;
import app.print.settings.PrintSettings;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSPrintSettingsInfo;

/**
 * Everything a print job engine needs to run one job: where to send it, the pages, the print
 * settings and the printer's job options, plus the engine itself once it exists ({@link #job}).
 */
public class JobConfig implements JobControl {
    /** The running job engine, set when the engine is created. */
    public JobBase job;

    public Context context;
    /** Printer address (IPv4 text). */
    public String address;
    /** Pages to print ({@link JobItem}s), in print order. */
    public List pages;
    /**
     * Copied from the page list's size by PrintJobBase at construction; it is not updated if pages
     * changes afterwards.
     */
    public int pageCount;
    /** Print from the first page to the last (true) or the reverse. */
    public boolean forwardOrder = true;
    public PrintSettings settings;
    /** Page data format: 2 = JPEG per job, 3 = JPEG per page (see PrintSettingsResolver). */
    public int dataFormat = 2;
    /** StartJob detection bits: 1 = key misdetection, 2 = force PM detection. */
    public int detectionFlags;
    /**
     * Copied from the capability's host_environment by PrintJobBase, and 0 when the printer gives
     * no capability data.
     */
    public int hostEnvId;
    /** The printer takes its clock in SetJobConfiguration (otherwise a separate job sets it). */
    public boolean jobConfigurationSupported;
    /** The printer's mode, sent with the configuration commands. */
    public int printerInfo;

    /**
     * @return the print settings in CLSS form, for SetConfiguration
     */
    public CLSSPrintSettingsInfo getPrintSettings() {
        // A new info object is built on every call, so callers may change it freely. When settings
        // is null all of its fields keep their defaults.
        CLSSPrintSettingsInfo info = new CLSSPrintSettingsInfo();
        PrintSettings s = this.settings;
        if (s != null) {
            // Field-by-field copy: a setting added to PrintSettings reaches SetConfiguration only
            // if it is also copied here.
            info.papersize = s.paperSize;
            info.mediatype = s.mediaType;
            info.borderlessprint = s.borderless;
            info.colormode = s.colorMode;
            info.duplexprint = s.duplex;
            info.quality = s.quality;
            info.inputbin = s.inputBin;
            info.papergap = s.paperGap;
            info.loadmediatype = s.loadMediaType;
            info.multitraytype = s.multiTrayType;
            info.multitraypos = s.multiTrayPos;
        }
        return info;
    }
}
