/*
 * Holds the print settings: image pixel size, scaling type, paper, borderless flag, maximum
 * margin, DPI, roll width, input bin, manual rotation and the auto-rotate flag. Construction calls
 * init, which passes preset values through set, and set is the only method that assigns the
 * fields.
 */
package jp.co.fenrovex.bsd.ad.sdk.core.util.struct;

public class CNLFPrintsettings {
    public long imagePixelWidth;
    public long imagePixelHeight;
    public int paperSizeType;
    public int paperSize;
    public int borderless;
    public long maxMargin;
    public long dpi;
    public long rollPaperWidth;
    public int inputbinType;
    public int rotateManual;
    public boolean autoRotateSet;


    /**
     * コンストラクタ<br>
     * メンバの初期化を行う<br>
     *
     */
    public CNLFPrintsettings() {
        init();
    }

    /**
     * メンバの初期化<br>
     *
     */
    public void init() {

        // paperSizeType starts at CNLF_PAPERSIZE_TYPE_MAX, the upper bound, rather than a real
        // scaling type, and inputbinType starts at CNLF_INPUTBIN_TYPE_NONE. Those constants are
        // non-final statics, so their values are read again at each init call. The remaining
        // values follow set's parameter order.
        this.set(
                4294967295L,
                4294967295L,
                CNLF_Define.CNLF_PAPERSIZE_TYPE_MAX,
                65535,
                65535,
                4294967295L,
                4294967295L,
                4294967295L,
                CNLF_Define.CNLF_INPUTBIN_TYPE_NONE,
                65535,
                false);
    }


    /**
     * メンバ設定<br>
     * 引数で渡されたデータ群をメンバに設定<br>
     *
     */
    public void set(long imagePixelWidth,
            long imagePixelHeight,
            int paperSizeType,
            int paperSize,
            int borderless,
            long maxMargin,
            long dpi,
            long rollPaperWidth,
            int inputbinType,
            int rotateManual,
            boolean autoRotateSet) {

        this.imagePixelWidth = imagePixelWidth;
        this.imagePixelHeight = imagePixelHeight;
        this.paperSizeType = paperSizeType;
        this.paperSize = paperSize;
        this.borderless = borderless;
        this.maxMargin = maxMargin;
        this.dpi = dpi;
        this.rollPaperWidth = rollPaperWidth;
        this.inputbinType = inputbinType;
        this.rotateManual = rotateManual;
        this.autoRotateSet = autoRotateSet;
    }
}
