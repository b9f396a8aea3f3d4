/*
 * Holds the paper size, margins and DPI for fixed-size printing as public fields. The constructor
 * builds its own margin object and then gives every field a preset value through init. set later
 * overwrites those values by copying them in.
 */
package jp.co.fenrovex.bsd.ad.sdk.core.util.struct;

/**
 * Function:<br>
 * 固定サイズ印刷情報クラス<br>
 */
public class CNLFFixedSizePrintInformation {

    /** 用紙サイズ */
    public int paperSize;
    /** 余白量 */
    public CNLFMargin margin;
    /** 解像度(DPI) */
    public long dpi;

    /**
     * コンストラクタ<br>
     * メンバの初期化を行う<br>
     *
     */
    public CNLFFixedSizePrintInformation() {
        // The margin must exist before init runs, because init writes straight into its fields.
        // init then replaces the 4294967295 values that CNLFMargin gives itself with 65535.
        margin = new CNLFMargin();
        init();
    }

    /**
     * メンバの初期化<br>
     *
     */
    public void init(){
        this.paperSize = 65535;
        this.margin.leftMargin = 65535L;
        this.margin.rightMargin = 65535L;
        this.margin.topMargin = 65535L;
        this.margin.bottomMargin = 65535L;
        this.dpi = 4294967295L;
    }

    /**
     * メンバ設定<br>
     * 引数で渡されたデータ群をメンバに設定<br>
     *
     * @param paperSize PaperSize
     * @param margin Margin
     * @param dpi DPI
     */
    public void set(int paperSize, CNLFMargin margin, long dpi) {
        this.paperSize = paperSize;
        // Margins are copied value by value into this object's own margin, so the caller's object
        // is not kept. A null margin argument makes this line throw NullPointerException.
        this.margin.leftMargin = margin.leftMargin;
        this.margin.rightMargin = margin.rightMargin;
        this.margin.topMargin = margin.topMargin;
        this.margin.bottomMargin = margin.bottomMargin;
        this.dpi = dpi;
    }
}
