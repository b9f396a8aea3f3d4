package jp.co.fenrovex.bsd.ad.sdk.core.clss;

import java.io.StringReader;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSResponseInfo;

/**
 * Stand-in for the printer SDK's CLSSResponseCommon (its native parser is not available): reads
 * the common header of a CLSS reply into the inherited CLSSResponseInfo fields.
 * <ul>
 * <li>operationID from &lt;operation&gt; (e.g. "GetCapabilityResponse" = 2, see
 * CLSS_Define.CLSS_OPERATION_*), ijoperationID from &lt;ijoperation&gt;;</li>
 * <li>serviceType from the servicetype attribute of &lt;param_set&gt; ("print" = 0, "device" = 1,
 * ..., "eis" = 10);</li>
 * <li>response from &lt;response&gt; ("OK" = 1, "NG" = 2), responseDetail from
 * &lt;response_detail&gt; (CLSS_RESPONSE_DETAIL_* names or numbers);</li>
 * <li>jobID from &lt;jobID&gt;.</li>
 * </ul>
 * Element names are matched without namespace prefix and case-insensitively; a number is accepted
 * wherever a name is. Values missing from the reply stay 65535 / null. A null or malformed reply
 * throws CLSS_Exception.
 */
public class CLSSResponseCommon extends CLSSResponseInfo {

    private static final String[] OPERATIONS = {
            null, "getcapability", "getcapabilityresponse", "getconfiguration",
            "getconfigurationresponse", "setconfiguration", "setconfigurationresponse", "startjob",
            "startjobresponse", "endjob", "endjobresponse", "senddata", "senddataresponse",
            "getstatus", "getstatusresponse", null, null, null, null, "poweroff", "poweroffresponse",
            "vendorcmd", "vendorcmdresponse", "setjobconfiguration", "setjobconfigurationresponse",
            "canceljob", "canceljobresponse"
    };
    private static final String[] IJ_OPERATIONS = {
            null, "modeshift", "modeshiftresponse", "fromupmode", "fromupmoderesponse",
            "setpageconfiguration", "setpageconfigurationresponse"
    };
    private static final String[] RESPONSES = {null, "ok", "ng"};
    private static final String[] DETAILS = {
            null, "deviceuseotherjob", "parametererror", "notsupportservice", "notsupportoperation",
            "notstart", "illegaljobid", "illegaloperation", "datasizeover", "initializing",
            "suspended", "shuttingdown"
    };

    public CLSSResponseCommon(String xml) throws CLSS_Exception {
        if (xml == null) {
            throw new CLSS_Exception("response is null", CLSS_Exception.CLSS_ERROR_OTHER);
        }
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(false);
            f.setExpandEntityReferences(false);
            DocumentBuilder builder = f.newDocumentBuilder();
            // Report malformed replies only through the exception, not on stderr.
            builder.setErrorHandler(new DefaultHandler());
            doc = builder.parse(new InputSource(new StringReader(xml.trim())));
        } catch (Exception e) {
            throw new CLSS_Exception(e.toString(), CLSS_Exception.CLSS_ERROR_OTHER);
        }
        walk(doc.getDocumentElement());
    }

    private void walk(Element e) {
        String name = localName(e.getNodeName());
        String text = e.getTextContent() == null ? "" : e.getTextContent().trim();
        switch (name) {
            case "operation":
                operationID = code(text, OPERATIONS);
                break;
            case "ijoperation":
                ijoperationID = code(text, IJ_OPERATIONS);
                break;
            case "response":
                response = code(text, RESPONSES);
                break;
            case "response_detail":
            case "responsedetail":
                responseDetail = code(text, DETAILS);
                break;
            case "jobid":
                jobID = text;
                break;
            case "param_set":
                for (int i = 0; i < e.getAttributes().getLength(); i++) {
                    Node a = e.getAttributes().item(i);
                    if ("servicetype".equals(localName(a.getNodeName()))) {
                        serviceType = code(a.getNodeValue(), CLSSMakeCommand.SERVICE_NAMES);
                    }
                }
                break;
            default:
                break;
        }
        NodeList children = e.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof Element) {
                walk((Element) children.item(i));
            }
        }
    }

    private static String localName(String qName) {
        int colon = qName.indexOf(':');
        return (colon < 0 ? qName : qName.substring(colon + 1)).toLowerCase(Locale.ENGLISH);
    }

    /** The index of the (normalised) name in the table, the number itself, or 65535. */
    private static int code(String value, String[] table) {
        String v = value.trim().toLowerCase(Locale.ENGLISH).replace("_", "").replace("-", "");
        for (int i = 0; i < table.length; i++) {
            if (table[i] != null && table[i].equals(v)) {
                return i;
            }
        }
        try {
            return v.startsWith("0x") ? Integer.parseInt(v.substring(2), 16) : Integer.parseInt(v);
        } catch (NumberFormatException ex) {
            return 65535;
        }
    }
}
