package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSMediaInfo (the SDK's jar is not available): one media (paper)
 * type of a print capability reply. The native parser passes the type's basic values through
 * CLSSCapabilityResponsePrint.setMediaInfo to set(), and writes the rest directly: whether
 * borderless and bordered printing are available, and the colour-mode and duplex codes the type
 * allows (65535 in the first entry = not supported).
 */
public class CLSSMediaInfo {
    public int papertypeID = 65535;
    public boolean gray;
    public boolean lbp;
    public int[] sizeId;
    public int[] print;
    public boolean borderlessprintAvailable;
    public boolean borderprintAvailable;
    public int[] colormodeID;
    public int[] duplexID;

    public void set(int kind, boolean gray, boolean lbp, int[] sizeId, int[] print) {
        this.papertypeID = kind;
        this.gray = gray;
        this.lbp = lbp;
        this.sizeId = sizeId;
        this.print = print;
    }
}
