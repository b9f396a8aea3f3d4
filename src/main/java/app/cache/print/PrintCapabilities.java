/*
 * Caches a printer's capability and configuration XML replies, with identity built from the
 * printer name and mode. fetchCapabilities asks hasCapability about each of four kinds. For every
 * kind still missing, it opens a SocketSession, sends one request, closes the session and keeps
 * the reply XML; a reply that fails isSuccessResponse is cleared and the fetch stops with -6.
 * Kinds already held are skipped, so a later call retries only what is still null. equals and
 * hashCode extend the name identity so that mode 2 never matches another mode.
 */
package app.cache.print;

import android.content.Context;

import app.cache.annotation.Persisted;
import app.cache.base.NameKey;
import app.power.TraceLog;

import java.util.List;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSCapabilityResponseDevice;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSCapabilityResponsePrint;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSConfigurationResponsePrint;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSResponseCommon;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSS_Exception;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSResponseInfo;

public class PrintCapabilities extends NameKey {

    /**
     * SocketSession accepts only 0 and 2 here when transport is 0, so fetching with this default
     * of -1 over transport 0 throws IllegalArgumentException.
     */
    @Persisted public int socketType = -1;
    /**
     * Set once the device capability XML parses; after that parseDeviceCapability never reparses,
     * even if capDeviceXml changes.
     */
    @Persisted public boolean deviceParsed = false;
    @Persisted public boolean eisParsed = false;
    /**
     * Not marked Persisted; fetchCapabilities passes it to SocketSession.open, which hands it to
     * the USB channel.
     */
    public Context context = null;
    /**
     * SocketSession accepts 0 or 1 here; 1 selects the USB channel, and socketType is then not
     * used to pick the channel.
     */
    @Persisted public int transport = 0x0;

    @Persisted public String printerInfo;
    @Persisted public int printerMode = -1;

    @Persisted public CLSSCapabilityResponsePrint capPrint;
    @Persisted public String capPrintXml;
    @Persisted public int capPrintState = -1;

    @Persisted public CLSSCapabilityResponseDevice capDevice;
    @Persisted public String capDeviceXml;
    @Persisted public int capDeviceState = -1;
    @Persisted public boolean capPrintParsed;

    @Persisted public CLSSConfigurationResponsePrint confPrint;
    @Persisted public String confPrintXml;
    @Persisted public int confPrintState = -1;
    @Persisted public boolean confPrintParsed;

    @Persisted public String confDeviceXml;
    @Persisted public int confDeviceState = -1;
    @Persisted public boolean confDeviceParsed;

    @Persisted public String configPrintXml;
    @Persisted public int eisState = -1;
    @Persisted public String eisXml;

    /**
     * Single-bit values; hasCapability and SocketSession.requestCapability each take exactly one,
     * so a combination such as 3 is rejected with IllegalArgumentException.
     */
    public static final int PRINT_CAPABILITY = 1;
    public static final int DEVICE_CAPABILITY = 2;
    public static final int EIS_CAPABILITY = 4;
    public static final int PRINT_CONFIGURATION = 8;
    public static final int DEVICE_CONFIGURATION = 16;
    public static final int PRINT_COMMON = 32;

    public PrintCapabilities(
    ) {
        super();
        this.type = 1;
    }

    /**
     * Parses the reply header and counts it as success when the response value is 1, or else when
     * responseDetail is 3 or 4. Any exception while parsing is logged and yields false.
     */
    public static boolean isSuccessResponse(String response) {
        try {
            CLSSResponseInfo result = new CLSSResponseCommon(response);
            if (result.response == 1) {
                return true;
            }
            if ((result.responseDetail == 3) || (result.responseDetail == 4)) {
                return true;
            }
        } catch (Exception e) {
            TraceLog.logCaller("");
        }
        return false;
    }

    /**
     * Returns -1 when there is no device capability XML or it fails to parse, else 0;
     * fetchCapabilities ignores this result, so a parse failure does not fail the fetch.
     */
    public final int parseDeviceCapability() {
        if (this.capDeviceXml == null) {
            return -1;
        }
        if (!this.deviceParsed) {
            try {
                this.capDevice = new CLSSCapabilityResponseDevice(this.capDeviceXml);
                this.deviceParsed = true;
            }
            catch(CLSS_Exception e) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Unlike NameKey.equals, instanceof admits subclasses. Names must match ignoring case, and
     * differing modes matter only when one of them is 2: with the same name, modes 1 and 3 are
     * equal, 1 and 2 are not, and 2 and 2 are.
     */
    @Override
    public boolean equals(Object lhs) {
        if ((lhs == null) || !(lhs instanceof PrintCapabilities)) {
            return false;
        }
        boolean b = this.name.equalsIgnoreCase(((NameKey) lhs).name);
        if (!b) {
            return false;
        }
        PrintCapabilities post = ((PrintCapabilities) lhs);
        if (post.printerMode != this.printerMode) {
            if ((this.printerMode == 2) || (post.printerMode == 2)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Adds 1 only for mode 2, which keeps it consistent with equals: any two non-2 modes with
        // the same name hash alike, and mode 2 hashes apart.
        return super.hashCode() + ((this.printerMode == 2) ? 1 : 0);
    }

    /**
     * Always throws here; only a subclass that overrides these three methods can answer them.
     */
    public int getCapabilityFlags() {
        throw new UnsupportedOperationException("Should not use this method as an instance of this class.");
    }

    public int getCapabilityCount() {
        throw new UnsupportedOperationException("Should not use this method as an instance of this class.");
    }

    public List getCapabilityList() {
        throw new UnsupportedOperationException("Should not use this method as an instance of this class.");
    }

    /**
     * Presence means only that the XML string is non-null, not that it parsed; EIS and
     * PRINT_COMMON always report false.
     */
    public final boolean hasCapability(int flag) {
        switch (flag) {
            case PRINT_CAPABILITY:
                return (this.capPrintXml != null);

            case DEVICE_CAPABILITY:
                return (this.capDeviceXml != null);

            case EIS_CAPABILITY:
                return false;

            case PRINT_CONFIGURATION:
                return (this.confPrintXml != null);

            case DEVICE_CONFIGURATION:
                return (this.confDeviceXml != null);

            case PRINT_COMMON:
                return false;

            default:
                throw new IllegalArgumentException("unknown type was specified.");
        }
    }

    public final int fetchCapabilities() {
        // Built before the early return, so an invalid transport and socketType pair throws even
        // when every kind is already cached.
        SocketSession session = new SocketSession(this.transport, this.socketType);
        int code;
        int capPrintCode;
        int capDeviceCode;
        int confPrintCode;
        int confDeviceCode;

        if (hasCapability(PRINT_CAPABILITY) &&
                hasCapability(DEVICE_CAPABILITY) &&
                hasCapability(PRINT_CONFIGURATION) &&
                hasCapability(DEVICE_CONFIGURATION)) {
            return 0;
        }

        // Each missing kind opens, requests and closes the same session in turn. An open failure,
        // such as -1 after the open timeout, is returned at once, while kinds fetched earlier stay
        // stored, so the next call resumes from the first kind still null.
        capPrintCode = 0;
        if (!hasCapability(PRINT_CAPABILITY)) {
            code = session.open(this.context, this.label);
            if (code != 0) {
                return code;
            }
            // The request code is held for the final report, while the stored XML is judged
            // separately by isSuccessResponse; a rejected reply clears the field and stops with -6
            // before any later kind is tried.
            capPrintCode = session.requestCapability(PRINT_CAPABILITY);
            session.close();
            this.capPrintXml = session.capPrintResponse;
            if (!isSuccessResponse(this.capPrintXml)) {
                TraceLog.logWarn("failure fetch mXmlCapPrint");
                this.capPrintXml = null;
                return -6;
            }
        }

        capDeviceCode = 0;
        if (!hasCapability(DEVICE_CAPABILITY)) {
            code = session.open(this.context, this.label);
            if (code != 0) {
                return code;
            }
            capDeviceCode = session.requestCapability(DEVICE_CAPABILITY);
            session.close();
            this.capDeviceXml = session.capDeviceResponse;
            if (!isSuccessResponse(this.capDeviceXml)) {
                TraceLog.logWarn("failure fetch mXmlCapDevice");
                this.capDeviceXml = null;
                return -6;
            }
            // Tries to parse as soon as the XML is stored; its failure code is dropped.
            parseDeviceCapability();
        }

        confPrintCode = 0;
        if (!hasCapability(PRINT_CONFIGURATION)) {
            code = session.open(this.context, this.label);
            if (code != 0) {
                return code;
            }
            confPrintCode = session.requestCapability(PRINT_CONFIGURATION);
            session.close();
            this.confPrintXml = session.confPrintResponse;
            if (!isSuccessResponse(this.confPrintXml)) {
                TraceLog.logWarn("failure fetch mXmlConfPrint");
                this.confPrintXml = null;
                return -6;
            }
        }

        confDeviceCode = 0;
        if (!hasCapability(DEVICE_CONFIGURATION)) {
            code = session.open(this.context, this.label);
            if (code != 0) {
                return code;
            }
            confDeviceCode = session.requestCapability(DEVICE_CONFIGURATION);
            session.close();
            this.confDeviceXml = session.confDeviceResponse;
            if (!isSuccessResponse(this.confDeviceXml)) {
                TraceLog.logWarn("failure fetch mXmlConfDevice");
                this.confDeviceXml = null;
                return -6;
            }
        }

        // report the first failed request, in request order
        if (capPrintCode != 0) {
            return capPrintCode;
        }
        if (capDeviceCode != 0) {
            return capDeviceCode;
        }
        if (confPrintCode != 0) {
            return confPrintCode;
        }
        if (confDeviceCode != 0) {
            return confDeviceCode;
        }
        TraceLog.logInfo("all print and device capabilities were fetched.");
        return 0;
    }

}
