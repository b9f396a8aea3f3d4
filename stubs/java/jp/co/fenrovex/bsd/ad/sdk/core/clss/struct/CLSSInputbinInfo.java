package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSInputbinInfo (the SDK's jar is not available): one paper
 * source of a print capability reply. inputbin is the code shown to the user, inputbinid the
 * code sent when printing (CLSSUtility converts between them); set() is called through
 * CLSSCapabilityResponsePrint.setInputbinInfo with the print-side id.
 */
public class CLSSInputbinInfo {
    public int inputbin = 65535;
    public int inputbinid = 65535;
    public int mediaType;
    public int flag;
    public long[] origin;
    public long[] printable;
    public int[] priority;
    public long[] size;
    public long[] style;

    public void set(int id, int mType, int flag, long[] origin, long[] printable, int[] priority,
                    long[] size, long[] style) {
        this.inputbinid = id;
        this.mediaType = mType;
        this.flag = flag;
        this.origin = origin;
        this.printable = printable;
        this.priority = priority;
        this.size = size;
        this.style = style;
    }
}
