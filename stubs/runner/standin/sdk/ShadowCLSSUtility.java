package standin.sdk;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSUtility;

/**
 * Stand-in for the native part ("sdk-core") of the printer SDK's CLSSUtility, as a Robolectric shadow:
 * of its natives the app's code calls only WrapperCLSSGetProtocol (through NetUtil.getProtocol), with a
 * printer's IEEE 1284 device ID ("MFG:Canon;CMD:…;MDL:…;"). A printer whose command list (CMD) names
 * CHMP is reached through ChmpSocket (2); any other through BJNP (1), the numbers NetUtil maps.
 */
@Implements(CLSSUtility.class)
public class ShadowCLSSUtility {

    @Implementation
    protected static int WrapperCLSSGetProtocol(String deviceId) {
        for (String field : deviceId.split(";")) {
            if (field.startsWith("CMD:") && Arrays.asList(field.substring(4).split(",")).contains("CHMP")) {
                return 2;
            }
        }
        return 1;
    }
}
