/*
 * Holds the paper size, the custom paper dimensions, the printable area and the fit, rotation,
 * roll-fit and orientation selections as public fields. The constructor and init both go through
 * set, so set is the one method that writes the fields. init can be called at any time to restore
 * the preset values.
 */
package jp.co.fenrovex.bsd.ad.sdk.core.util.struct;

/**
 * レイアウト印刷情報クラス
 */
public class CNLFLayoutInformation {

    /** 用紙サイズ */
    public int paperSize;
    /**カスタムサイズ指定したときの幅*/
    public long customPaperWidth;
    /**カスタムサイズ指定したときの高さ*/
    public long customPaperHeight;

    /**印刷可能範囲の左端座標*/
    public int printAreaLeft;
    /**印刷可能範囲の上端座標*/
    public int printAreaTop;
    /**印刷可能範囲の幅*/
    public long printAreaWidth;
    /**印刷可能範囲の高さ*/
    public long printAreaHeight;

    /**
     * フィットページ指定
     */
    public int fitpage;
    /**
     * 画像の回転指定
     */
    public int rotate;

    /**
     * ロールフィットの種類
     */
    public int rollfit;

    /**
     * 用紙の方向を表す
     */
    public int paperOrient;
    
    /**
     * コンストラクタ<br>
     * メンバの初期化を行う<br>
     *
     */
    public CNLFLayoutInformation() {
        init();
    }

    /**
     * メンバの初期化<br>
     *
     */
    public void init() {
        // Arguments are matched by position to set's parameters: paperSize 65535, custom width and
        // height 4294967295, area left and top Integer.MAX_VALUE, and area width and height
        // 2147483647L, which is the same number as a long. The last four, fitpage, rotate, rollfit
        // and paperOrient, each get 65535.
        this.set(65535, 4294967295L, 4294967295L, Integer.MAX_VALUE,
                Integer.MAX_VALUE, 2147483647L, 2147483647L, 65535, 65535,
                65535, 65535);
    }

    /**
     * メンバ設定<br>
     * 引数で渡されたデータ群をメンバに設定<br>
     *
     */
    public void set(
            int paperSize,
            long customPaperWidth,
            long customPaperHeight,
            int printAreaLeft,
            int printAreaTop,
            long printAreaWidth,
            long printAreaHeight,
            int fitpage,
            int rotate,
            int rollfit,
            int paperOrient) {

        this.paperSize = paperSize;
        this.customPaperWidth = customPaperWidth;
        this.customPaperHeight = customPaperHeight;
        this.printAreaLeft = printAreaLeft;
        this.printAreaTop = printAreaTop;
        this.printAreaWidth = printAreaWidth;
        this.printAreaHeight = printAreaHeight;
        this.fitpage = fitpage;
        this.rotate = rotate;
        this.rollfit = rollfit;
        this.paperOrient = paperOrient;
    }
}
