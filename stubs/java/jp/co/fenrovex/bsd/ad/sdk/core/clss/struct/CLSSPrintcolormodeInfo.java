package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSPrintcolormodeInfo (the SDK's jar is not available): one
 * colour mode of a print capability reply, filled through
 * CLSSCapabilityResponsePrint.setPrintColormodeInfo.
 */
public class CLSSPrintcolormodeInfo {
    public int id = 65535;
    public int monocolor;
    public int[] percentage;

    public void set(int id, int monocolor, int[] percentage) {
        this.id = id;
        this.monocolor = monocolor;
        this.percentage = percentage;
    }
}
