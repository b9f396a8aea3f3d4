/*
 * Wraps discovered network printers as shared device objects and drives printer discovery through
 * the SDK's native dispatcher. startDiscovery starts one worker thread whose looper backs a
 * DiscoveryHandler. The SDK scan posts messages to that handler, and each found printer passes
 * through createInstance. The finish message tears the thread down so discovery can start again.
 * createInstance and createFromAddress build devices from capability data, hashing tag and name
 * into an MD5 key under which supported devices are cached in the shared instances table, and
 * equality and hash codes rest on that same key.
 */
package jp.co.fenrovex.android.print.ij.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.print.control.ListenerAdapter;
import app.print.control.PrinterBase;
import app.print.control.PrinterStatusListener;
import app.print.render.PrintDispatcher;
import app.cache.print.CapabilityFilters;
import app.cache.print.PrintCapabilities;
import lib.printing.sdk.core.engine.printer.print.job.PrintJobFactory;
import app.print.settings.PrintSessionFactory;
import app.print.settings.PrintSettingsResolver;
import lib.printing.sdk.core.engine.printer.registry.ProviderRegistry;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;

public abstract class CanonPrintDeviceBase
{
    /**
     * Cache of supported devices keyed by the MD5 hex id of tag and name; createInstance locks on
     * it while reading and writing, and unsupported devices are never added.
     */
    public static final Hashtable<String, CanonPrintDeviceBase> instances;
    /**
     * Guards discoveryThread both in startDiscovery and in the handler's finish step.
     */
    public static final Object lock;
    /**
     * Non-null while a discovery run is active; a second startDiscovery returns false until the
     * finish message sets it back to null.
     */
    public static HandlerThread discoveryThread;
    public Context context;
    public String hostAddress;
    public PrintCapabilities info;
    /**
     * Set true only by createInstance, for devices whose capabilities parse into a
     * PrintSettingsResolver; CanonPrintJob.loadSettings refuses devices where it is false.
     */
    public boolean supported;

    static
    {
        // The native library is loaded before the registries are filled, so the capability
        // processor and job factory are in place before the first device is created.
        System.loadLibrary("sdk-core");
        CapabilityFilters.registry.add(PrintSessionFactory.instance);
        ProviderRegistry.providers.add(new PrintJobFactory());
        discoveryThread = null;
        lock = new Object();
        instances = new Hashtable<String, CanonPrintDeviceBase>();
    }

    public CanonPrintDeviceBase(final Context context, final PrintCapabilities parsedData) {
        this.context = context;
        this.info = parsedData;
    }

    public static boolean cancelDiscovery() {
        final Handler h = PrintDispatcher.handler;
        // Message 3 goes to the front of the dispatcher's queue so it is handled ahead of pending
        // work; the method returns true regardless.
        h.sendMessageAtFrontOfQueue(h.obtainMessage(3));
        return true;
    }

    public static boolean startDiscovery(final Context context, final PrinterBase listener) {
        // A null context or listener returns false without starting a thread.
        if (context == null || listener == null) {
            return false;
        }

        // Create worker thread to handle callback messages from internal search threads of SDK.
        synchronized (lock) {
            if (discoveryThread != null) {
                // Internal search thread is already running.
                return false;
            }

            // Start the worker thread and wait until its looper is available.
            final HandlerThread t = discoveryThread = new HandlerThread("CanonDeviceDiscovery");
            t.start();
            // HandlerThread creates its looper on its own thread after start, so getLooper can be
            // null at first; the loop retries until it is set, then starts the scan once and
            // breaks.
            while (true) {
                synchronized (lock) {
                    final Looper looper = discoveryThread.getLooper();
                    if (looper == null) {
                        continue;
                    }

                    // Register callback of discovered printers from SDK.
                    PrintDispatcher.startScan(context, new ListenerAdapter(new DiscoveryHandler(context, looper, listener)));
                }
                break;
            }
            return true;
        }
    }

    public static CanonPrintDeviceBase createFromAddress(final Context context, final InetAddress address) {
        // A null address also fails instanceof, so both null and IPv6 addresses throw.
        if ((address instanceof Inet4Address) == false) {
            throw new IllegalArgumentException("Only IPv4 address is supported.");
        }

        final String hostAddress = address.getHostAddress();
        if (hostAddress == null) {
            return null;
        }

        // When the dispatcher knows no device at that address the result is null rather than an
        // exception.
        final PrintCapabilities deviceInfo = PrintDispatcher.findDevice(hostAddress);
        if (deviceInfo == null) {
            return null;
        }

        final CanonPrintDeviceBase device = createInstance(context, deviceInfo);
        // The returned object may be a cached instance, so this address is written onto the shared
        // device.
        device.hostAddress = hostAddress;
        return device;
    }

    /**
     * Hashes tag, an underscore and name with MD5 into 32 lowercase hex characters; returns null
     * if MD5 is unavailable.
     */
    public String getUniqueId() {
        final String src = this.info.tag + "_" + this.info.name;

        final StringBuilder sb;
        final String md5sum;
        MessageDigest md;
        // The labelled block is left by break once MD5 is found, so only the failure path reaches
        // the return of null.
        lookup: {
            sb = new StringBuilder();
            try {
                md = MessageDigest.getInstance("MD5");
                break lookup;
            }
            catch (NoSuchAlgorithmException ex) {
                md5sum = null;
            }
            return md5sum;
        }
        md.update(src.getBytes());
        byte[] digest;

        for (int length = (digest = md.digest()).length, i = 0; i < length; ++i) {
            // Masking with 0xFF makes the byte unsigned before formatting, so byte -1 becomes 255
            // and prints as ff, keeping every byte at two digits.
            sb.append(String.format("%1$02x", digest[i] & 0xFF));
        }
        return sb.toString();
    }

    public boolean equals(final Object o) {
        // Only CanonPrintDevice arguments can be equal, and only when both ids are non-null and
        // match, so two devices with the same tag and name compare equal.
        if (o instanceof CanonPrintDevice) {
            final CanonPrintDevice device = (CanonPrintDevice)o;

            final String thisUniqueId = this.getUniqueId();
            final String deviceUniqueId = device.getUniqueId();

            if (thisUniqueId != null && deviceUniqueId != null && thisUniqueId.equals(deviceUniqueId) == true) {
                return true;
            }
        }

        return false;
    }

    @NonNull
    public static CanonPrintDeviceBase createInstance(final Context context, final PrintCapabilities deviceInfo) {
        // A null context throws IllegalArgumentException before any hashing or lookup.
        if (context == null) {
            throw new IllegalArgumentException();
        }

        // Uses the same tag_name MD5 recipe as getUniqueId so the lookup key has the form of
        // stored ids.
        final String src = deviceInfo.tag + "_" + deviceInfo.name;

        final StringBuilder sb;
        String md5sum;
        MessageDigest md;
        hashing: {
            sb = new StringBuilder();
            md5sum = null;
            try {
                md = MessageDigest.getInstance("MD5");
            }
            catch (NoSuchAlgorithmException ex) {
                // On failure md5sum stays null and the block is left before hashing.
                break hashing;
            }
            md.update(src.getBytes());
            byte[] digest;

            for (int length = (digest = md.digest()).length, i = 0; i < length; ++i) {
                sb.append(String.format("%1$02x", digest[i] & 0xFF));
            }
            md5sum = sb.toString();
        }

        final CanonPrintDeviceBase device;

        synchronized (CanonPrintDeviceBase.instances) {
            // A cached device is reused and refreshed with the caller's context and the newly
            // reported label, so rediscovering one printer returns the same object.
            if (CanonPrintDeviceBase.instances.containsKey(md5sum)) {
                // Reuse the existing instance.
                device = CanonPrintDeviceBase.instances.get(md5sum);

                device.context = context;
                device.info.label = deviceInfo.label;
            }
            else {
                // Try to fetch the printing capabilities and settings of the printer and check support.
                if (deviceInfo.fetchCapabilities() != 0) {
                    // Discover unsupported printer.
                    return new CanonPrintDevice(context, deviceInfo);
                }

                PrintCapabilities parseResult = null;

                // Processors are tried in registry order and the first non-null result wins; if
                // none returns one, parseResult stays null.
                for (final CapabilityFilters.CapabilityProcessor processor: (List<CapabilityFilters.CapabilityProcessor>) CapabilityFilters.registry) {
                    PrintCapabilities r = processor.process(deviceInfo);
                    if (r != null) {
                        parseResult = r;
                        break;
                    }
                }

                // Only a PrintSettingsResolver result counts as supported; any other result, null
                // included, falls to the else branch with the unparsed deviceInfo.
                if (parseResult instanceof PrintSettingsResolver == true) {
                    new StringBuilder("Succeed in getting and parsing ").append(deviceInfo.tag);

                    parseResult.getCapabilityFlags();
                    parseResult.getCapabilityCount();

                    // Create a new instance for supported printer.
                    device = new CanonPrintDevice(context, parseResult);
                    device.supported = true;
                    // Only supported devices are stored, under the id computed from the parsed
                    // result's tag and name.
                    CanonPrintDeviceBase.instances.put(device.getUniqueId(), device);
                }
                else {
                    new StringBuilder("Unsupported printer: ").append(deviceInfo.tag);

                    // Create a new instance for unsupported printer.
                    device = new CanonPrintDevice(context, deviceInfo);
                }
            }
        }
        return device;
    }

    public int hashCode() {
        // Hashes the unique id so equal devices share a hash code; a null id hashes to 31.
        return Objects.hash(new Object[] { this.getUniqueId() });
    }

    public String toString() {
        return this.getName();
    }

    public String getName() {
        // Returns the tag, or an empty string when info is null.
        return (this.info == null) ? "" : this.info.tag;
    }

    public abstract boolean execute(final PrinterStatusListener p0);

    public enum ControlResult
    {
        Succeeded,
        Failed;
    }

    public enum ControlCommand
    {
        PowerOff,
        Reset;
    }

    /**
     * Runs on the discovery thread's looper and turns SDK scan messages into listener callbacks.
     */
    public static final class DiscoveryHandler extends Handler
    {
        public static final String tag;
        public final Context context;
        public final PrinterBase listener;

        static {
            tag = DiscoveryHandler.class.getSimpleName();
        }

        public DiscoveryHandler(final Context context, final Looper looper, final PrinterBase listener) {
            super(looper);
            this.context = context;
            this.listener = listener;
        }

        public final void handleMessage(final Message msg) {
            // With no listener every message is dropped.
            if (this.listener == null) {
                return;
            }

            final int what = msg.what;
            switch (what) {
                case 0: {
                    // Message 0 carries one discovered printer's PrintCapabilities in obj.
                    final PrintCapabilities deviceInfo = (PrintCapabilities)msg.obj;

                    // Create an instance of CanonPrintDevice for the discovered printer.
                    final CanonPrintDeviceBase device = createInstance(this.context, deviceInfo);

                    new StringBuilder("#createInstance: ").append(device.getName()).append(" = succeeded");

                    this.listener.notifyAdd(device);
                    break;
                }

                case 1: {
                    // Message 1 carries a Boolean in obj, passed straight to
                    // notifyDiscoveryFinished.
                    final boolean finished = (boolean)msg.obj;

                    // Stop internal search thread of SDK, and clean up.
                    this.removeMessages(0);
                    this.removeMessages(1);
                    // Pending 0 and 1 messages were removed just before, so no printer and no
                    // second finish is reported after this callback.
                    this.listener.notifyDiscoveryFinished(finished);

                    synchronized (CanonPrintDeviceBase.lock) {
                        // The thread is quit and cleared under lock, which lets the next
                        // startDiscovery create a new one.
                        discoveryThread.quit();
                        CanonPrintDeviceBase.discoveryThread = null;
                    }
                    break;
                }
            }
        }
    }
}
