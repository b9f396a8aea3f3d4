package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSPaperSizeInfo (the SDK's jar is not available): one paper
 * size of a print capability reply. The native parser fills it through
 * CLSSCapabilityResponsePrint.setPaperSizeInfo, which calls set(); the printable-area fields
 * (border / borderless / duplex width and length) are written by the parser directly.
 */
public class CLSSPaperSizeInfo {
    public int papersizeID = 65535;
    public int media;
    public int unit;
    public int width;
    public int length;
    public int paper_window;
    public int n_up_count;
    public int[] print_method;
    public int[] imposition_manner;
    public int[] sizetype;
    public int[] toner_save;
    public int borderlessprintWidth;
    public int borderlessprintLength;
    public int borderprintWidth;
    public int borderprintLength;
    public int duplexprintWidth;
    public int duplexprintLength;

    public void set(int id, int media, int unit, int width, int length, int paper_window, int n_up_count,
                    int[] print_method, int[] imposition_manner, int[] sizetype, int[] toner_save) {
        this.papersizeID = id;
        this.media = media;
        this.unit = unit;
        this.width = width;
        this.length = length;
        this.paper_window = paper_window;
        this.n_up_count = n_up_count;
        this.print_method = print_method;
        this.imposition_manner = imposition_manner;
        this.sizetype = sizetype;
        this.toner_save = toner_save;
    }
}
