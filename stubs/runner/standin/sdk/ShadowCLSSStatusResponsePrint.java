package standin.sdk;

import static standin.sdk.ClssXml.NONE;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.w3c.dom.Element;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSStatusResponsePrint;

/**
 * Stand-in for the native part ("sdk-core") of the printer SDK's CLSSStatusResponsePrint, as a
 * Robolectric shadow: reads a printer's answer in the stand-ins' CLSS XML (see ClssXml) into the
 * status fields: the job ({@code <jobID>}), the printer status and its detail ({@code <status>},
 * {@code <status_detail>}, the numbers StatusPollThread and PrintJob read) and the support code
 * ({@code <support_code>}). An answer without them (e.g. a SendData answer) leaves them NONE.
 */
@Implements(CLSSStatusResponsePrint.class)
public class ShadowCLSSStatusResponsePrint {

    @RealObject
    private CLSSStatusResponsePrint real;

    @Implementation
    protected int WrapperCLSSParseStatusResponsePrint(String xml, String jobId, int printArea) throws Exception {
        Element p = ClssXml.params(xml);
        real.jobID = ClssXml.text(p, "jobID");
        real.status = ClssXml.number(p, "status", NONE);
        real.statusDetail = ClssXml.number(p, "status_detail", NONE);
        real.support_codeID = ClssXml.text(p, "support_code");
        return 0;
    }
}
