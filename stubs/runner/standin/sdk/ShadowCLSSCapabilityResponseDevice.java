package standin.sdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSCapabilityResponseDevice;

/**
 * Stand-in for the native part ("sdk-core") of the printer SDK's CLSSCapabilityResponseDevice, as a
 * Robolectric shadow: reads a device capability answer in the stand-ins' CLSS XML (see ClssXml) into
 * the object, i.e. the printer's PDR id ({@code <pdr>}), the one field the app reads.
 */
@Implements(CLSSCapabilityResponseDevice.class)
public class ShadowCLSSCapabilityResponseDevice {

    @RealObject
    private CLSSCapabilityResponseDevice real;

    @Implementation
    protected int WrapperCLSSParseCapabilityResponseDevice(String capa) throws Exception {
        real.pdrID = ClssXml.text(ClssXml.params(capa), "pdr");
        return 0;
    }
}
