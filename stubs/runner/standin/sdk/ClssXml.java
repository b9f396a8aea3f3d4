package standin.sdk;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The CLSS XML of the stand-ins (not the SDK's format, which is not known here): the envelope that
 * stubs/java's CLSSMakeCommand writes and CLSSResponseCommon reads,
 * {@code <cmd><contents><operation>…</operation><param_set servicetype="…">values</param_set></contents></cmd>},
 * with the values as elements: a single value as text ({@code <datetime>1</datetime>}), a list as
 * comma-separated numbers ({@code <format>2,3</format>}), a record as attributes
 * ({@code <papersize id="14" borderless_width="1417" …/>}). The stand-in printer (standin.CanonPrinter)
 * writes its answers in it and the stand-ins of the SDK's native parsers (the Shadow* classes here)
 * read them back.
 */
public final class ClssXml {
    /** The number the SDK uses for "not given". */
    public static final int NONE = 65535;
    private static final byte[] END = "</cmd>".getBytes(StandardCharsets.US_ASCII);

    private ClssXml() {
    }

    /** The param_set element of a command or answer. */
    public static Element params(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setExpandEntityReferences(false);
        javax.xml.parsers.DocumentBuilder builder = f.newDocumentBuilder();
        builder.setErrorHandler(new DefaultHandler());
        Element root = builder.parse(new InputSource(new StringReader(xml.trim()))).getDocumentElement();
        List<Element> set = entries(root, "param_set");
        if (set.isEmpty()) {
            throw new IllegalArgumentException("no param_set");
        }
        return set.get(0);
    }

    /** The operation (or ijoperation) named in a command or answer. */
    public static String operation(String xml) throws Exception {
        Element contents = (Element) params(xml).getParentNode();
        String op = text(contents, "operation");
        return op != null ? op : text(contents, "ijoperation");
    }

    /** The text of the first element of that name, or null. */
    public static String text(Element in, String name) {
        List<Element> found = entries(in, name);
        return found.isEmpty() ? null : found.get(0).getTextContent().trim();
    }

    public static int number(Element in, String name, int absent) {
        String s = text(in, name);
        return s == null || s.isEmpty() ? absent : Integer.parseInt(s);
    }

    /** The comma-separated numbers of the first element of that name, or null. */
    public static int[] numbers(Element in, String name) {
        return list(text(in, name));
    }

    public static int[] list(String csv) {
        if (csv == null || csv.isEmpty()) {
            return null;
        }
        String[] parts = csv.split(",");
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = Integer.parseInt(parts[i].trim());
        }
        return out;
    }

    public static boolean has(int[] list, int value) {
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i] == value) {
                return true;
            }
        }
        return false;
    }

    /** Every element of that name under in, in document order. */
    public static List<Element> entries(Element in, String name) {
        NodeList nodes = in.getElementsByTagName(name);
        List<Element> out = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            out.add((Element) nodes.item(i));
        }
        return out;
    }

    public static int attr(Element e, String name, int absent) {
        String s = e.getAttribute(name);
        return s.isEmpty() ? absent : Integer.parseInt(s);
    }

    /** The length of the first whole command or answer in data (up to and with its {@code </cmd>}), or -1. */
    public static int endOfCommand(byte[] data) {
        outer:
        for (int i = 0; i + END.length <= data.length; i++) {
            for (int k = 0; k < END.length; k++) {
                if (data[i + k] != END[k]) {
                    continue outer;
                }
            }
            return i + END.length;
        }
        return -1;
    }
}
