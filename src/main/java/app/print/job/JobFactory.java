/*
 * Factory that holds one static provider list shared by all its instances. Each provider says
 * whether it can handle a given printer and settings pair, and if it can, builds the PrintJobBase
 * for it.
 */
package app.print.job;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cache.print.PrintCapabilities;
import app.core.factory.FactoryBase;
import app.print.settings.PrintSettings;

/**
 * Creates print jobs through the registered providers; the first provider that supports the
 * printer and settings builds the job.
 */
public class JobFactory extends FactoryBase {

    /** Registered providers, in registration order. */
    public static final List<Provider> providers = new CopyOnWriteArrayList<>();

    public JobFactory(Context context) {
        super(context);
    }

    /**
     * Builds print jobs for the printers it supports.
     */
    public interface Provider {
        boolean supports(PrintCapabilities printer, PrintSettings settings);

        PrintJobBase create(Context context, int jobId, PrintCapabilities printer, PrintSettings settings,
                            JobItemList items);
    }
}
