package jp.co.fenrovex.bsd.ad.sdk.core.clss;

/**
 *    CLSS Exceptionクラス要素
 *
 */
public class CLSS_Exception extends Exception {
  /* クラス定数定義 */
  public static final int CLSS_OK = 0;
  /**
   * CLSS_NOTHING means "no matching entry" and is not treated as an error by
   * getCorrespondPaperSize, even though it is negative.
   */
  public static final int CLSS_NOTHING = -7;
  public static final int CLSS_ERROR_CANTFIX = -17;
  public static final int CLSS_ERROR_OTHER = -3;
  public static final int CLSS_ERROR_NOTSUPPORT = -1000;

  /** デフォルトコンストラクタ */
  public CLSS_Exception() {
    super("");
    // Every constructor without an explicit code sets rtn to CLSS_ERROR_OTHER (-3).
    rtn = CLSS_ERROR_OTHER;
  }

  /**
   * メッセージ指定コンストラクタ
   *
   * @param s メッセージ
   */
  public CLSS_Exception(String s) {
    super(s);
    rtn = CLSS_ERROR_OTHER;
  }

  /**
   * メッセージ・戻り値指定コンストラクタ
   *
   * @param s メッセージ
   * @param rtn 戻り値コード
   */
  public CLSS_Exception(String s, int rtn) {
    super(s);
    this.rtn = rtn;
  }

  /**
   * rtn is public and can be reassigned after construction.
   */
  public int rtn;
}
