package jp.co.fenrovex.bsd.ad.sdk.core.util.struct;

/**
 * 定義クラス<br>
 */
public class CNLF_Define {

    /** 印刷スケーリング種類 */
    public static int CNLF_PAPERSIZE_TYPE_NONE = 0;
    /** 印刷スケーリング種類 固定サイズ印刷*/
    public static int CNLF_PAPERSIZE_TYPE_FIXED = 1;

    /** 印刷スケーリング種類 ロールフィットな印刷*/
    public static int CNLF_PAPERSIZE_TYPE_ROLLFIT  = 2;
    /** 印刷スケーリング種類 等倍印刷*/
    public static int CNLF_PAPERSIZE_TYPE_ACTUAL = 3;
    /** 印刷スケーリング種類の上限値 */
    public static int CNLF_PAPERSIZE_TYPE_MAX = 4;

    // 入力トレイの種類
    /** なにも選択されていない */
    public static int CNLF_INPUTBIN_TYPE_NONE = 0;
    /** カットシートの印刷 */
    public static int CNLF_INPUTBIN_TYPE_CUT = 1;
    /** ロール紙の印刷 */
    public static int CNLF_INPUTBIN_TYPE_ROLL = 2;

}
