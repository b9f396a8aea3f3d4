package standin.sdk;

import static standin.sdk.ClssXml.NONE;
import static standin.sdk.ClssXml.attr;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.w3c.dom.Element;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSCapabilityResponsePrint;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSImageProcess;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSMediaInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSPaperSizeInfo;

/**
 * Stand-in for the native part ("sdk-core") of the printer SDK's CLSSCapabilityResponsePrint, as a
 * Robolectric shadow: reads a print capability answer in the stand-ins' CLSS XML (see ClssXml) into
 * the object the constructor builds: the data formats ({@code <format>}), the paper sizes
 * ({@code <papersize id width length border_width border_length borderless_width borderless_length/>}),
 * the media types ({@code <mediatype id border borderless colormode duplex/>}), the date/time support
 * ({@code <datetime>}), the print area items ({@code <printarea_left>} …) and the photo image
 * processing ({@code <imagecorrection>}, {@code <sharpness>}). The constructor's other natives ask
 * for items the app never reads again; unshadowed, they answer "not offered" (0, false or null).
 */
@Implements(CLSSCapabilityResponsePrint.class)
public class ShadowCLSSCapabilityResponsePrint {

    @RealObject
    private CLSSCapabilityResponsePrint real;

    @Implementation
    protected int WrapperParseCapabilityResponsePrintPaperSizeNum(String data, int cmd) throws Exception {
        return ClssXml.entries(ClssXml.params(data), "papersize").size();
    }

    @Implementation
    protected int WrapperParseCapabilityResponsePrintPaperSize(String data, int num, int cmd) throws Exception {
        List<Element> sizes = ClssXml.entries(ClssXml.params(data), "papersize");
        for (int i = 0; i < num && i < sizes.size(); i++) {
            Element e = sizes.get(i);
            real.setPaperSizeInfo(i, attr(e, "id", NONE), NONE, NONE, attr(e, "width", 0), attr(e, "length", 0),
                    NONE, NONE, null, null, null, null);
            CLSSPaperSizeInfo size = real.sizeinfo[i];
            size.borderprintWidth = attr(e, "border_width", 0);
            size.borderprintLength = attr(e, "border_length", 0);
            size.borderlessprintWidth = attr(e, "borderless_width", 0);
            size.borderlessprintLength = attr(e, "borderless_length", 0);
            size.duplexprintWidth = attr(e, "duplex_width", 0);
            size.duplexprintLength = attr(e, "duplex_length", 0);
        }
        return 0;
    }

    /** Whether the printer takes data of that format (CLSS_FORMAT_*). */
    @Implementation
    protected boolean WrapperParseCapabilityResponsePrintFormatType(String data, int format) throws Exception {
        return ClssXml.has(ClssXml.numbers(ClssXml.params(data), "format"), format);
    }

    @Implementation
    protected int WrapperCLSSParseCapabilityResponsePrintMediaTypeNum(String data) throws Exception {
        return ClssXml.entries(ClssXml.params(data), "mediatype").size();
    }

    @Implementation
    protected int WrapperCLSSParseCapabilityResponsePrintMediaType(String data, int num) throws Exception {
        List<Element> types = ClssXml.entries(ClssXml.params(data), "mediatype");
        for (int i = 0; i < num && i < types.size(); i++) {
            Element e = types.get(i);
            real.setMediaInfo(i, attr(e, "id", NONE), false, false, null, null);
            CLSSMediaInfo media = real.mediainfo[i];
            media.borderprintAvailable = attr(e, "border", 0) == 1;
            media.borderlessprintAvailable = attr(e, "borderless", 0) == 1;
            media.colormodeID = ClssXml.list(e.getAttribute("colormode"));
            media.duplexID = ClssXml.list(e.getAttribute("duplex"));
        }
        return 0;
    }

    /** The date/time setting the printer takes in SetJobConfiguration, 0xffff when it takes none. */
    @Implementation
    protected int WrapperCLSSParseCapabilityResponsePrintDateTime(String data) throws Exception {
        return ClssXml.number(ClssXml.params(data), "datetime", NONE);
    }

    @Implementation
    protected int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintareaLeft(String data, int cmd) throws Exception {
        return printArea(data, "printarea_left");
    }

    @Implementation
    protected int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintareaTop(String data, int cmd) throws Exception {
        return printArea(data, "printarea_top");
    }

    @Implementation
    protected int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintareaWidth(String data, int cmd) throws Exception {
        return printArea(data, "printarea_width");
    }

    @Implementation
    protected int[] WrapperCLSSParseCapabilityResponsePrintGetAvailablePrintareaHeight(String data, int cmd) throws Exception {
        return printArea(data, "printarea_height");
    }

    /** The values offered for a print area item; {NONE} when it is not offered. */
    private static int[] printArea(String data, String name) throws Exception {
        int[] values = ClssXml.numbers(ClssXml.params(data), name);
        return values != null ? values : new int[] {NONE};
    }

    /** The photo image correction and sharpness values; {NONE} for one not offered. */
    @Implementation
    protected int WrapperParseCapabilityResponsePrintImageProcess(String data, int cmd, CLSSImageProcess info)
            throws Exception {
        Element p = ClssXml.params(data);
        int[] correction = ClssXml.numbers(p, "imagecorrection");
        int[] sharpness = ClssXml.numbers(p, "sharpness");
        info.imagecorrection = correction != null ? correction : new int[] {NONE};
        info.sharpness = sharpness != null ? sharpness : new int[] {NONE};
        return 0;
    }
}
