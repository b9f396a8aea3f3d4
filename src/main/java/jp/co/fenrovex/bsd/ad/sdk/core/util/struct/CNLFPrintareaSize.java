/*
 * Holds the width and height of the printable area in pixels. Construction and init both store
 * 4294967295 in each field through set, which simply assigns the two values.
 */
package jp.co.fenrovex.bsd.ad.sdk.core.util.struct;

/**
 * 印刷可能領域の画素サイズ情報<br>
 * レイアウト用中間データの印刷可能領域画素サイズ情報を保持するクラスです。<br>
 */
public class CNLFPrintareaSize {
    /** 印刷可能領域の画素の幅 */
    public long printAreaPixelWidth;
    /** 印刷可能領域の画素の高さ */
    public long printAreaPixelHeight;


    /**
     * コンストラクタ<br>
     * メンバの初期化を行う<br>
     *
     */
    public CNLFPrintareaSize() {
        init();
    }

    /**
     * メンバの初期化<br>
     *
     */
    public void init(){
        // 4294967295 is larger than any int can hold, which is why both fields are long rather
        // than int.
        this.set(4294967295L, 4294967295L);
    }

    /**
     * メンバ設定<br>
     * 引数で渡されたデータ群をメンバに設定<br>
     *
     * @param printAreaPixelWidth 印刷可能領域の画素の幅<br>
     * @param printAreaPixelHeight 印刷可能領域の画素の高さ<br>
     */
    public void set(long printAreaPixelWidth, long printAreaPixelHeight) {
        this.printAreaPixelWidth = printAreaPixelWidth;
        this.printAreaPixelHeight = printAreaPixelHeight;
    }
}
