package lib.printing.sdk.core.engine.printer.print.job;

import android.content.Context;

import app.cache.print.PrintCapabilities;
import app.print.job.JobFactory;
import app.print.job.JobItemList;
import app.print.job.PrintJobBase;
import app.print.settings.PrintSettings;
import app.print.settings.PrintSettingsResolver;

/**
 * Stand-in for the print SDK's PrintJobFactory (the SDK's jar is not available): the provider
 * that builds print jobs for printers whose capabilities were fetched and resolved
 * (PrintSettingsResolver) and that take JPEG data.
 */
public class PrintJobFactory implements JobFactory.Provider {

    @Override
    public boolean supports(PrintCapabilities printer, PrintSettings settings) {
        if (!(printer instanceof PrintSettingsResolver) || settings == null) {
            return false;
        }
        PrintSettingsResolver resolver = (PrintSettingsResolver) printer;
        return resolver.capPrint != null && (resolver.capPrint.jpeg || resolver.capPrint.jpegpage);
    }

    @Override
    public PrintJobBase create(Context context, int jobId, PrintCapabilities printer, PrintSettings settings,
                               JobItemList items) {
        return new PrintJobBase(context, jobId, printer, settings, items);
    }
}
