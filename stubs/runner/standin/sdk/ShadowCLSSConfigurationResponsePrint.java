package standin.sdk;

import static standin.sdk.ClssXml.NONE;
import static standin.sdk.ClssXml.number;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.w3c.dom.Element;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSConfigurationResponsePrint;

/**
 * Stand-in for the native part ("sdk-core") of the printer SDK's CLSSConfigurationResponsePrint, as a
 * Robolectric shadow: reads the print settings the printer is set to from its print configuration
 * answer in the stand-ins' CLSS XML (see ClssXml; one element per setting, named as the fields) into
 * the object. A setting the answer leaves out stays NONE.
 */
@Implements(CLSSConfigurationResponsePrint.class)
public class ShadowCLSSConfigurationResponsePrint {

    @RealObject
    private CLSSConfigurationResponsePrint real;

    @Implementation
    protected int WrapperCLSSParseConfigurationResponsePrint(String configuration, String capability, int pageSize)
            throws Exception {
        Element p = ClssXml.params(configuration);
        real.papersize = number(p, "papersize", NONE);
        real.mediatype = number(p, "mediatype", NONE);
        real.borderlessprint = number(p, "borderlessprint", NONE);
        real.colormode = number(p, "colormode", NONE);
        real.duplexprint = number(p, "duplexprint", NONE);
        real.quality = number(p, "quality", NONE);
        real.inputbin = number(p, "inputbin", NONE);
        real.papergap = number(p, "papergap", NONE);
        real.loadmediatype = number(p, "loadmediatype", NONE);
        real.multitraytype = number(p, "multitraytype", NONE);
        real.multitraypos = number(p, "multitraypos", NONE);
        return 0;
    }
}
