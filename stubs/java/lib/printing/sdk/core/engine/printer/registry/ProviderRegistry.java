package lib.printing.sdk.core.engine.printer.registry;

import java.util.List;

import app.print.job.JobFactory;

/**
 * Stand-in for the print SDK's ProviderRegistry (the SDK's jar is not available): the list the
 * print-job providers register in. It is the list JobFactory consults
 * ({@link JobFactory#providers}), so a provider registered here builds the jobs.
 */
public final class ProviderRegistry {
    public static final List<JobFactory.Provider> providers = JobFactory.providers;

    private ProviderRegistry() {
    }
}
