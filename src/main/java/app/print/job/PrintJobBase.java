/*
 * Builds a ready session from a printer's capabilities, the chosen settings and a page list by
 * copying values into the inherited JobConfig and PrintSession fields. Data format and capability
 * values are read only when the printer object is also a PrintSettingsResolver.
 */
package app.print.job;

import android.content.Context;

import app.cache.print.PrintCapabilities;
import app.print.session.PrintSession;
import app.print.settings.PrintSettings;
import app.print.settings.PrintSettingsResolver;

/**
 * A print job built by a {@link JobFactory.Provider}: the pages and settings for one printer,
 * as a session ready to be sent.
 */
public class PrintJobBase extends PrintSession {
    public final int jobId;

    public PrintJobBase(Context context, int jobId, PrintCapabilities printer, PrintSettings settings,
                        JobItemList items) {
        this.jobId = jobId;
        this.context = context;
        // The printer's label is used as the address that the engine connects to.
        this.address = printer.label;
        // transport chooses network or USB; AltProtocolSender only starts mode 0 together with
        // protocol 0.
        this.mode = printer.transport;
        // The SDK numbers BJNP 0 and the raw port 3; CHMP printers (socket type 2) take the raw port.
        this.protocol = (printer.socketType == 2) ? 3 : 0;
        this.printerInfo = printer.printerMode;
        this.settings = settings;
        this.pages = items;
        this.pageCount = items.size();
        if (printer instanceof PrintSettingsResolver) {
            PrintSettingsResolver resolver = (PrintSettingsResolver) printer;
            // getCapabilityFlags() left the JPEG mode in confDeviceState (2 or 3).
            if (resolver.confDeviceState == 2 || resolver.confDeviceState == 3) {
                this.dataFormat = resolver.confDeviceState;
            }
            // Without capability data, hostEnvId stays 0 and jobConfigurationSupported stays
            // false.
            if (resolver.capPrint != null) {
                this.hostEnvId = resolver.capPrint.host_environment;
                // 0xffff is the parser's "no date/time support" value.
                this.jobConfigurationSupported = resolver.capPrint.support_datetime != 0xffff;
            }
        }
    }
}
