/*
 * Turns a cached capabilities record into a PrintSettingsResolver by copying its identity fields
 * and state, setting two state codes from the protocol found in configPrintXml, and then parsing
 * the stored printer XML responses into SDK objects. Each successful parse raises one flag, and a
 * parse failure is swallowed and leaves its flag false. The resolver is returned only if the four
 * flags checked at the end are all set and no offered input bin equals 39; otherwise the result is
 * null.
 */
package app.print.settings;

import androidx.annotation.Nullable;

import app.cache.print.CapabilityFilters;
import app.cache.print.PrintCapabilities;

import app.base.common.util.NetUtil;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSCapabilityResponsePrint;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSConfigurationResponseDevice;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSConfigurationResponsePrint;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSS_Exception;

/**
 * Builds a {@link PrintSettingsResolver} from given capabilities, or null if the printer
 * responses cannot be used.
 */
@SuppressWarnings("WeakerAccess")
public final class PrintSessionFactory implements CapabilityFilters.CapabilityProcessor {

    /**
     * Created when the class loads; the factory keeps no fields, so this one instance can serve
     * every call.
     */
    public static PrintSessionFactory instance = new PrintSessionFactory();

    @Nullable
    @Override
    public final PrintCapabilities process(PrintCapabilities capabilities) {
        PrintSettingsResolver settingsResolver = new PrintSettingsResolver();
        // capability parts
        settingsResolver.name = capabilities.name;
        settingsResolver.tag = capabilities.tag;
        settingsResolver.type = capabilities.type;
        settingsResolver.label = capabilities.label;
        // print state
        NetUtil.copyState(capabilities, settingsResolver);
        // configPrintXml is read after copyState, so the protocol comes from the copied state.
        // Protocol 1 also runs checkRequestType(2) and gives capDeviceState 0, protocol 2 gives 3,
        // and any other value throws instead of returning null.
        int protocol = NetUtil.getProtocol(settingsResolver.configPrintXml);
        if (protocol != 1) {
            if (protocol != 2) {
                throw new IllegalArgumentException("unknown protocol");
            }
            settingsResolver.capDeviceState = 3;
        } else {
            NetUtil.checkRequestType(2);
            settingsResolver.capDeviceState = 0;
        }
        // The same protocol read drives the configuration state: 1 runs checkRequestType(3) and
        // gives confPrintState 0, and 2 gives 2.
        int protocol2 = NetUtil.getProtocol(settingsResolver.configPrintXml);
        if (protocol2 != 1) {
            if (protocol2 != 2) {
                throw new IllegalArgumentException("unknown protocol");
            }
            settingsResolver.confPrintState = 2;
        } else {
            NetUtil.checkRequestType(3);
            settingsResolver.confPrintState = 0;
        }
        // resolve
        settingsResolver.confPrintParsed = false;
        // Flags start false so that each one can only be set by a parse that succeeds in this
        // call; deviceParsed is not set anywhere in this method.
        settingsResolver.confDeviceParsed = false;
        settingsResolver.deviceParsed = false;
        settingsResolver.capPrintParsed = false;
        settingsResolver.eisParsed = false;
        int status = 0;
        if (settingsResolver.capPrintXml != null) {
            try {
                // A CLSS_Exception leaves capPrint null and eisParsed false, which ends in a null
                // result.
                settingsResolver.capPrint = new CLSSCapabilityResponsePrint(settingsResolver.capPrintXml, 1);
                settingsResolver.eisParsed = true;
            } catch (CLSS_Exception clssE) {
            }
        }
        settingsResolver.parseDeviceCapability();
        // Needs both the configuration and capability XML; if either is missing, capPrintParsed
        // stays false and the result is null.
        if (!(settingsResolver.confPrintXml == null || settingsResolver.capPrintXml == null || settingsResolver.capPrintParsed)) {
            try {
                settingsResolver.confPrint = new CLSSConfigurationResponsePrint(settingsResolver.confPrintXml, settingsResolver.capPrintXml, 1);
                settingsResolver.capPrintParsed = true;
            } catch (CLSS_Exception clssE2) {
            }
        }
        if (!(settingsResolver.confDeviceXml == null || settingsResolver.confDeviceParsed)) {
            try {
                // The parsed object is discarded, and only the success flag is kept.
                new CLSSConfigurationResponseDevice(settingsResolver.confDeviceXml);
                settingsResolver.confDeviceParsed = true;
            } catch (CLSS_Exception clssE3) {
            }
        }
        CLSSCapabilityResponsePrint printCapabilities = settingsResolver.capPrint;
        boolean hasBlack = false;
        if (printCapabilities != null) {
            if (settingsResolver.capPrint.availableInputBinSettings != null) {
                for (int bin : settingsResolver.capPrint.availableInputBinSettings) {
                    if (bin == 39) {
                        hasBlack = true;
                    }
                }
            }
        }
        // input bin 39 or any unparsed response makes the session unusable
        if (hasBlack || !settingsResolver.eisParsed || !settingsResolver.capPrintParsed || !settingsResolver.deviceParsed || !settingsResolver.confDeviceParsed) {
            status = -5;
        }
        // status is only ever 0 or -5, so a printer offering bins {1, 39} yields null.
        return status == 0 ? settingsResolver : null;
    }
}
