package jp.co.fenrovex.bsd.ad.sdk.core.clss;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSCorrespondPaperSize;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSEidInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSInputbinInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSPrintSettingsInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSStatusDeviceInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSStatusPrintInfo;

/**
 * CLSS ライブラリ ユーティリティ
 *
 */
public final class CLSSUtility {
  // エラーメッセージ
  public static final String STR_ERROR =
      "load library Error( nothing code \" System.loadLibrary();\" or nothing JNI folder)";

  // EID Base URL DataHolder
  public static class EidBaseUrlDataHolder {
    /**
     * EID Base URL
     */
    public String baseUrl = null;

    /**
     * URL タイプ
     */
    public int urlType = 0xffff;

    /**
     * デフォルトコンストラクタ
     */
    public EidBaseUrlDataHolder() {
      // The holder starts with baseUrl null and urlType 0xffff, the same value the lookup methods
      // below return for "not found".
      super();
    }

    /**
     * EID Base URL 取得
     *
     * @return EID Base URL
     */
    public String getBaseUrl() {
      return this.baseUrl;
    }

    /**
     * URL タイプ 取得
     *
     * @return URL タイプ
     */
    public int getUrlType() {
      return this.urlType;
    }

    /**
     * EID Base URL 設定
     *
     * @param value EID Base URL
     */
    public void setBaseUrl(String value) {
      this.baseUrl = value;
    }

    /**
     * URL タイプ 設定
     *
     * @param value URL タイプ
     */
    public void setUrlType(int value) {
      this.urlType = value;
    }
  }

  /**
   * JNIメソッド呼び出し
   *
   * 監視カートリッジエラーコード取得
   *
   * @param printInfo 印刷ステータス情報
   * @return 監視カートリッジエラーコード
   * @throws CLSS_Exception load library exception
   */
  public static int CLSSCheckCartridgeErrCode(CLSSStatusPrintInfo printInfo)
      throws CLSS_Exception {
    // A null printInfo throws NullPointerException inside the try and comes back as CLSS_Exception
    // with CLSS_ERROR_OTHER.
    int index;

    // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch; without it a
    // missing native library would escape as an unchecked Error instead of CLSS_Exception.
    try {
      index = WrapperCLSSCheckCartridgeErrCode(printInfo.support_codeID, printInfo.listNum,
          printInfo.errorCode);
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), CLSS_Exception.CLSS_ERROR_OTHER);
    }

    return index;
  }

  /**
   * JNIメソッド呼び出し
   *
   * 監視カートリッジエラーコード取得
   *
   * @param support_codeID サポートコードＩＤ
   * @param  listNum 設置カートリッジ枚数
   * @param  errorCode 監視カートリッジエラーコード格納配列
   * @return 監視カートリッジエラーコード
   * @throws CLSS_Exception load library exception
   */
  public static int CLSSCheckCartridgeErrCode(String support_codeID, int listNum, String[] errorCode)
      throws CLSS_Exception {
    // The fields are passed to the native side exactly as given; listNum is not checked against
    // errorCode.length here.
    int index;

    try {
      index = WrapperCLSSCheckCartridgeErrCode(support_codeID, listNum, errorCode);
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), CLSS_Exception.CLSS_ERROR_OTHER);
    }

    return index;
  }

  /**
   * InputBin（表示用）に対応したInputBinＩＤを返す
   *
   * @param binTable オープンアプリ非対応給紙ユニットテーブル
   * @param inputbin InputBin(表示用に使用)
   * @return InputBinＩＤ (to印刷）、見つからない場合は0xffff
   */
  public static int CLSSConvertInputbin2InputbinId(CLSSInputbinInfo[] binTable,
      int inputbin) {
    // Returns the inputbinid of the first entry whose inputbin matches. Duplicate inputbin values
    // after that entry are never reached. A null or empty table, or no match, gives 0xffff. A null
    // element in the array throws NullPointerException.
    int binSize;
    int i;
    int val;

    if (binTable == null) {
      // 0xffff (65535) is the "not found" value, so callers cannot tell it apart from a real
      // inputbinid of 65535.
      return 0xffff;
    }

    binSize = binTable.length;

    val = 0xffff; // 失敗時

    for (i = 0; i < binSize; i++) {

      if (binTable[i].inputbin == inputbin) {
        val = binTable[i].inputbinid;
        break;
      }
    }
    return val;
  }

  /**
   * InputBinＩＤ（to印刷）に対応したInputBin（表示用）を返す
   *
   * @param binTable オープンアプリ非対応給紙ユニットテーブル
   * @param inputbinId InputBinＩＤ(to印刷）
   * @return InputBin(表示用に使用)、見つからない場合は0xffff
   */
  public static int CLSSConvertInputbinId2Inputbin(CLSSInputbinInfo[] binTable,
      int inputbinId) {
    // This is the reverse of CLSSConvertInputbin2InputbinId. It returns the inputbin of the first
    // entry whose inputbinid matches, or 0xffff when binTable is null, empty or has no match.
    int binSize;
    int i;
    int val;

    if (binTable == null) {
      return 0xffff;
    }

    binSize = binTable.length;

    val = 0xffff; // 失敗時

    for (i = 0; i < binSize; i++) {

      if (binTable[i].inputbinid == inputbinId) {
        val = binTable[i].inputbin;
        break;
      }
    }
    return val;
  }

  /**
   * Device情報の文字列よりEID Base URLとURLタイプを生成する
   *
   * @param deviceResponse デバイス情報のステータスレスポンス
   * @return EID Base URLとURLタイプ、失敗時はnull
   */
  public static EidBaseUrlDataHolder CLSSGetEidBaseUrl(String deviceResponse) {
    // Any failure returns null and no exception: a null response, a response that
    // CLSSStatusResponseDevice cannot parse, or a failed EID conversion.
    if (deviceResponse == null) {
      return null;
    }

    CLSSStatusDeviceInfo device;
    try {
      device = new CLSSStatusResponseDevice(deviceResponse);
    } catch (Exception e) {
      return null;
    }
    return CLSSGetEidBaseUrl(device.getEidInfo());
  }

  /**
   * JNIメソッド呼び出し
   *
   * EID情報よりEID Base URLとURLタイプを生成する
   *
   * @param eid ＣＬＳＳのEID情報オブジェクト
   * @return EID Base URLとURLタイプ、失敗時はnull
   */
  public static EidBaseUrlDataHolder CLSSGetEidBaseUrl(CLSSEidInfo eid) {
    // Every failure returns null, including a null or short array from the native call and a
    // non-numeric rtn[1], which makes Integer.valueOf throw NumberFormatException.
    // UnsatisfiedLinkError is not an Exception, so it is not caught here and propagates to the
    // caller.
    if (eid == null) {
      return null;
    }

    EidBaseUrlDataHolder holder = new EidBaseUrlDataHolder();
    try {
      String[] rtn;
      // The native result is read by position: [0] is the base URL and [1] is the URL type as a
      // decimal string, for example "2" becomes 2.
      rtn = WrapperCLSSGetEidBaseUrl(eid.url_id, eid.url, eid.redirect_url);
      holder.setBaseUrl(rtn[0]);
      // The holder is returned only after both setters succeed. On failure the partly filled
      // holder is dropped and null is returned.
      holder.setUrlType(Integer.valueOf(rtn[1]));
    } catch (Exception e) {
      return null;
    }
    return holder;
  }

  /**
   * JNIメソッド呼び出し
   *
   * CLSS ライブラリ によるInputBinIdをbin幅に変換する API
   *
   * @param binTable オープンアプリ非対応給紙ユニットテーブル
   * @param binTableNum オープンアプリ非対応給紙ユニットテーブルに登録されているbin数
   * @param printerInfo 印刷ステータス情報
   * @param fConvertCurrent 変換方法の指定
   * @return bin幅
   * @throws CLSS_Exception load library exception
   */
  public static long CLSSInputBinIdToBinWidth(CLSSInputbinInfo[] binTable, int binTableNum,
      CLSSStatusPrintInfo printerInfo, int fConvertCurrent) throws CLSS_Exception {
    // binTableNum sets how many entries are copied and must not exceed binTable.length. This copy
    // runs outside the try, so an out-of-range count or a null binTable or entry throws a raw
    // runtime exception rather than CLSS_Exception.
    int[] inputbin = new int[binTableNum];
    int[] inputbinid = new int[binTableNum];

    // The entries are split into two parallel arrays so that inputbin[i] and inputbinid[i] still
    // describe the same table entry i.
    for (int i = 0; i < binTableNum; i++) {
      inputbin[i] = binTable[i].inputbin;
      inputbinid[i] = binTable[i].inputbinid;
    }

    long index;
    try {
      // The count passed for the current bin info is the length of bininfo_number, so
      // bininfo_current_papersize_width is expected to have at least that many elements.
      index = WrapperCLSSInputBinIdToBinWidth(inputbin, inputbinid, binTableNum,
          printerInfo.bininfo_number, printerInfo.bininfo_current_papersize_width,
          printerInfo.bininfo_number.length, fConvertCurrent);
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), CLSS_Exception.CLSS_ERROR_OTHER);
    }
    return index;
  }

  /**
   * InputBinに対応したテーブルのindexを取得
   *
   * @param binTable オープンアプリ非対応給紙ユニットテーブル
   * @param inputbin インプットビン情報
   * @return テーブルのindex、見つからない場合は0xffff
   */
  public static int CLSSSearchInputbinInfoIndexByInputbin(CLSSInputbinInfo[] binTable,
      int inputbin) {
    // Unlike the two convert methods, this returns the array position of the first entry whose
    // inputbin matches, not a field value. It returns 0xffff when binTable is null, empty or has
    // no match.
    int binSize;
    int i;
    int val;

    if (binTable == null) {
      return 0xffff;
    }

    binSize = binTable.length;

    val = 0xffff; // 失敗時

    for (i = 0; i < binSize; i++) {

      if (binTable[i].inputbin == inputbin) {
        val = i;
        break;
      }
    }
    return val;
  }

  /**
   * InputBinIDに対応したテーブルのindexを取得
   *
   * @param binTable オープンアプリ非対応給紙ユニットテーブル
   * @param inputbinID インプットビンID情報
   * @return テーブルのindex、見つからない場合は0xffff
   */
  public static int CLSSSearchInputbinInfoIndexByInputbinId(CLSSInputbinInfo[] binTable,
      int inputbinID) {
    // This returns the array position of the first entry whose inputbinid matches, or 0xffff when
    // binTable is null, empty or has no match.
    int binSize;
    int i;
    int val;

    if (binTable == null) {
      return 0xffff;
    }

    binSize = binTable.length;

    val = 0xffff; // 失敗時

    for (i = 0; i < binSize; i++) {

      if (binTable[i].inputbinid == inputbinID) {
        val = i;
        break;
      }
    }
    return val;
  }

  /**
   * JNIメソッド呼び出し
   *
   * Canon IDナビゲーション対応判定
   *
   * @param printerName プリンタ種類
   * @return TRUE:対応 / FALSE:非対応
   * @throws CLSS_Exception JNIがない場合
   */
  public static boolean IsCanonIdNavigationSupportPrinter(String printerName)
      throws CLSS_Exception {
    try {
      boolean ret = WrapperCLSSIsCanonIdNavigationSupportPrinter(printerName);
      return ret;
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), CLSS_Exception.CLSS_ERROR_OTHER);
    }
  }

  /**
   * JNIメソッド呼び出し
   *
   * 必要な ATELIER バージョン を取得する
   *
   * @param version バージョン
   * @param postOldMinorVersion マイナーバージョン
   * @return ATELIER リクエストバージョン
   * @throws CLSS_Exception JNIがない場合
   */
  public static int getAtelierRequestVersionInfo(String version, int postOldMinorVersion)
      throws CLSS_Exception {
    int retVersionCode;

    try {
      retVersionCode = WrapperCLSSGetAtelierRequestVersionInfo(version, postOldMinorVersion);
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), CLSS_Exception.CLSS_ERROR_OTHER);
    }
    return retVersionCode;
  }

  /**
   * JNIメソッド呼び出し
   *
   * 印刷設定を自動生成し、パラメーターとして渡された構造体に格納して返す。
   *
   * @param lang プリンタの言語
   * @param printerName プリンタの名前
   * @param option 追加情報
   * @param PrintInfo CLSSの印刷設定構造体
   * @return 印刷設定
   * @throws CLSS_Exception JNIがない場合、または生成に失敗した場合
   */
  public static CLSSPrintSettingsInfo getAutoPrintSettings(int lang, String printerName,
      String option, CLSSPrintSettingsInfo PrintInfo) throws CLSS_Exception {
    // ret starts at CLSS_ERROR_OTHER (-3). If the native call throws before assigning, the
    // CLSS_Exception therefore still carries -3.
    int ret = -3;

    try {
      // The native call fills the caller's PrintInfo in place, and the same object is returned.
      // Any fields the native side writes before a failure remain in the caller's object.
      ret = WrapperCLSSAutoMakePrintSettings(lang, printerName, option, PrintInfo);
      if (ret < 0) {
        // A negative native result is rethrown so that the catch below wraps it, carrying the
        // native code in rtn.
        throw new Exception("WrapperCLSSAutoMakePrintSettings error");
      }
      return PrintInfo;
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), ret);
    }
  }

  /**
   * JNIメソッド呼び出し
   *
   * 印刷設定を自動生成して返す。
   *
   * @param lang プリンタの言語
   * @param printerName プリンタの名前
   * @param option 追加情報
   * @return 印刷設定
   * @throws CLSS_Exception JNIがない場合、または生成に失敗した場合
   */
  public static CLSSPrintSettingsInfo getAutoPrintSettings(int lang, String printerName,
      String option) throws CLSS_Exception {
    // This does the same as the overload above, but into a new CLSSPrintSettingsInfo. A failure
    // leaves no partly filled object with the caller.
    int ret = -3;

    try {
      CLSSPrintSettingsInfo PrintInfo = new CLSSPrintSettingsInfo();
      ret = WrapperCLSSAutoMakePrintSettings(lang, printerName, option, PrintInfo);
      if (ret < 0) {
        throw new Exception("WrapperCLSSAutoMakePrintSettings error");
      }
      return PrintInfo;
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), ret);
    }
  }

  /**
   * JNIメソッド呼び出し
   *
   * MediaType、PaperSize及びBorderless print を指定して印刷設定を自動生成して返す。
   *
   * @param lang プリンタの言語
   * @param mediaType 媒体の種類
   * @param paperSize 用紙サイズ
   * @param borderlessprint フチなし印刷の設定
   * @param printerName プリンタの名前
   * @return 印刷設定
   * @throws CLSS_Exception JNIがない場合、または生成に失敗した場合
   */
  public static CLSSPrintSettingsInfo getAutoPrintSettings(int lang, int mediaType,
      int paperSize, int borderlessprint, String printerName) throws CLSS_Exception {
    int ret = -3;

    try {
      // Only mediatype, papersize and borderlessprint are preset; the native call fills in the
      // rest.
      CLSSPrintSettingsInfo PrintInfo = new CLSSPrintSettingsInfo();
      PrintInfo.mediatype = mediaType;
      PrintInfo.papersize = paperSize;
      PrintInfo.borderlessprint = borderlessprint;

      // option is passed as null because the three preset fields take its place.
      ret = WrapperCLSSAutoMakePrintSettings(lang, printerName, null, PrintInfo);
      if (ret < 0) {
        throw new Exception("WrapperCLSSAutoMakePrintSettings error");
      }
      return PrintInfo;
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), ret);
    }
  }

  /**
   * JNIメソッド呼び出し
   *
   * 給紙ユニットとMediaTypeの組み合わせで対応する出力サイズを返す。
   *
   * @param inbin 入力ビン
   * @param system_service サービス
   * @param borderlessPrint フチなし印刷の設定
   * @return 対応サイズ、該当なしの場合はnull
   * @throws CLSS_Exception JNIがない場合、または取得に失敗した場合
   */
  public static CLSSCorrespondPaperSize getCorrespondPaperSize(int inbin, int system_service,
      int borderlessPrint) throws CLSS_Exception {
    // ret starts at -3 so that an exception thrown before the native call returns is reported as
    // CLSS_ERROR_OTHER.
    int ret = -3;

    // MediaType及び給紙ユニット別出力サイズ
    // 初期化
    CLSSCorrespondPaperSize correspondPaperSize = new CLSSCorrespondPaperSize();

    try {
      ret = WrapperCLSSGetCorrespondSize(inbin, system_service, borderlessPrint,
          correspondPaperSize);

      // CLSS_NOTHING is -7, which is negative, so it must be checked before the general ret < 0
      // test. Otherwise "no matching size" would be thrown as an error instead of returning null.
      if (ret == CLSS_Exception.CLSS_NOTHING) {
        return null;
      }

      if (ret < 0) {
        throw new Exception("WrapperCLSSGetCorrespondSize error");
      }
      return correspondPaperSize;
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), ret);
    }
  }

  /**
   * JNIメソッド呼び出し
   *
   * 用紙の高さを返す
   *
   * @param papersize 用紙サイズ
   * @return 用紙の高さ
   * @throws CLSS_Exception JNIがない場合
   */
  public static int getPaperOutwardSizeHeight(int papersize) throws CLSS_Exception {
    // The value is returned as given by the native side; no check is made for zero or negative
    // sizes.
    int height = 0;
    try {
      height = WrapperCLSSGetPaperOutwardSizeHeight(papersize);
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), CLSS_Exception.CLSS_ERROR_OTHER);
    }
    return height;
  }

  /**
   * JNIメソッド呼び出し
   *
   * 用紙の幅を返す
   *
   * @param papersize 用紙サイズ
   * @return 用紙の幅
   * @throws CLSS_Exception JNIがない場合
   */
  public static int getPaperOutwardSizeWidth(int papersize) throws CLSS_Exception {
    int width = 0;
    try {
      width = WrapperCLSSGetPaperOutwardSizeWidth(papersize);
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), CLSS_Exception.CLSS_ERROR_OTHER);
    }
    return width;
  }

  /**
   * JNIメソッド呼び出し
   *
   * プリンタ種類を渡すことで、BJNP/LIPの判断をして返す
   *
   * @param printerName プリンタの種類
   * @return プロトコル
   * @throws CLSS_Exception JNIがない場合
   */
  public static int getProtocol(String printerName) throws CLSS_Exception {
    int prot = 0;
    try {
      prot = WrapperCLSSGetProtocol(printerName);
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), CLSS_Exception.CLSS_ERROR_OTHER);
    }
    return prot;
  }

  /**
   * JNIメソッド呼び出し
   *
   * トレイタイプを返す
   *
   * @param printerSettings 印刷設定
   * @return トレイタイプ
   * @throws CLSS_Exception JNIがない場合
   */
  public static int getTray(CLSSPrintSettingsInfo printerSettings) throws CLSS_Exception {
    int tray = 0;
    try {
      // The one-argument constructor is used here, but rtn is still CLSS_ERROR_OTHER, as in the
      // other methods.
      tray = WrapperCLSSGetTrayType(printerSettings);
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString());
    }
    return tray;
  }

  /**
   * JNIメソッド呼び出し
   *
   * IVEC対応の有無を返す
   *
   * @param printerName プリンタ種類
   * @return IVEC対応の有無
   * @throws CLSS_Exception JNIがない場合
   */
  public static int hasIVEC(String printerName) throws CLSS_Exception {
    try {
      int has = WrapperCLSSHasIVEC(printerName);
      return has;
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), CLSS_Exception.CLSS_ERROR_OTHER);
    }
  }

  /**
   * JNIメソッド呼び出し
   *
   * PLI対応の有無を返す
   *
   * @param printerName プリンタ種類
   * @return PLI対応の有無
   * @throws CLSS_Exception JNIがない場合
   */
  public static int hasPLI(String printerName) throws CLSS_Exception {
    try {
      int ret = WrapperCLSSHasPLI(printerName);
      return ret;
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), CLSS_Exception.CLSS_ERROR_OTHER);
    }
  }

  /**
   * JNIメソッド呼び出し
   *
   * imagePROGRAF対応判定
   *
   * @param printerName プリンタ種類
   * @return TRUE:imagePROGRAF対応 / FALSE:imagePROGRAF非対応
   * @throws CLSS_Exception JNIがない場合
   */
  public static boolean isImagePrografPrinter(String printerName) throws CLSS_Exception {
    try {
      boolean ret = WrapperCLSSIsImagePrografPrinter(printerName);
      return ret;
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), CLSS_Exception.CLSS_ERROR_OTHER);
    }
  }

  /**
   * JNIメソッド呼び出し
   *
   * 同一サイズ設定対応判定
   *
   * @param printerName プリンタ種類
   * @return TRUE:同一サイズ対応 / FALSE:同一サイズ対応以外
   */
  public static boolean isSamesizeConfigSupportPrinter(String printerName) {
    // There is no catch here, so a missing native library surfaces as an unchecked
    // UnsatisfiedLinkError, not CLSS_Exception.
    return (WrapperCLSSIsSamesizeConfigSupportPrinter(printerName));
  }

  /**
   * JNIメソッド呼び出し
   *
   * Atelier連携対応判定
   *
   * @param printerName プリンタ種類
   * @param version ATELIER リクエストバージョン
   * @return TRUE:ATELIERで連携を対応 / FALSE:ATELIERで連携を対応していません
   * @throws CLSS_Exception JNIがない場合
   */
  public static boolean isSupportAtelier(String printerName, int version) throws CLSS_Exception {
    try {
      boolean ret = WrapperCLSSIsSupportAtelier(printerName, version);
      return ret;
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), CLSS_Exception.CLSS_ERROR_OTHER);
    }
  }

  /**
   * JNIメソッド呼び出し
   *
   * LIP/BJNP(14 Autumn以降)判定
   *
   * @param printerName プリンタ種類
   * @return TRUE:LIP/BJNP(14 Autumn以降)対応 / FALSE:LIP/BJNP(14 Autumn以降)以外
   * @throws CLSS_Exception JNIがない場合
   */
  public static boolean isSupportBJNPFrom14Autumn(String printerName) throws CLSS_Exception {
    try {
      boolean ret = WrapperCLSSIsSupportBJNPFrom14Autumn(printerName);
      return ret;
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), CLSS_Exception.CLSS_ERROR_OTHER);
    }
  }

  /**
   * JNIメソッド呼び出し
   *
   * ケーブルレスセットアップ対応有無判定
   *
   * @param printerName プリンタ種類
   * @return TRUE:ケーブルレスセットアップ対応 / FALSE:ケーブルレスセットアップ非対応
   * @throws CLSS_Exception JNIがない場合
   */
  public static boolean isSupportCablelessSetup(String printerName) throws CLSS_Exception {
    try {
      boolean ret = WrapperCLSSIsSupportCablelessSetup(printerName);
      return ret;
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), CLSS_Exception.CLSS_ERROR_OTHER);
    }
  }

  /**
   * JNIメソッド呼び出し
   *
   * Creative Park連携対応判定
   *
   * @param printerName プリンタ種類
   * @return TRUE:Creative Parkを対応 / FALSE:Creative Parkを対応していません
   * @throws CLSS_Exception JNIがない場合
   */
  public static boolean isSupportCreativePark(String printerName) throws CLSS_Exception {
    try {
      boolean ret = WrapperCLSSIsSupportCreativePark(printerName);
      return ret;
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), CLSS_Exception.CLSS_ERROR_OTHER);
    }
  }

  /**
   * JNIメソッド呼び出し
   *
   * ダイレクトケーブルレスセットアップ対応有無判定
   *
   * @param printerName プリンタ種類
   * @return TRUE:対応 / FALSE:非対応
   * @throws CLSS_Exception JNIがない場合
   */
  public static boolean isSupportDirectCablelessSetup(String printerName) throws CLSS_Exception {
    try {
      boolean ret = WrapperCLSSIsSupportDirectCablelessSetup(printerName);
      return ret;
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), CLSS_Exception.CLSS_ERROR_OTHER);
    }
  }

  /**
   * JNIメソッド呼び出し
   *
   * EppE対応判定
   *
   * @param printerName プリンタ種類
   * @return TRUE:対応 / FALSE:非対応
   * @throws CLSS_Exception JNIがない場合
   */
  public static boolean isSupportEppE(String printerName) throws CLSS_Exception {
    try {
      boolean ret = WrapperCLSSIsSupportEppE(printerName);
      return ret;
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), CLSS_Exception.CLSS_ERROR_OTHER);
    }
  }

  /**
   * JNIメソッド呼び出し
   *
   * Jpeg Direct対応有無判定
   *
   * @param printerName プリンタ種類
   * @return TRUE:Jpeg Direct対応 / FALSE:Jpeg Direct非対応
   * @throws CLSS_Exception JNIがない場合
   */
  public static boolean isSupportJpegDirect(String printerName) throws CLSS_Exception {
    try {
      boolean ret = WrapperCLSSIsSupportJpegDirect(printerName);
      return ret;
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), CLSS_Exception.CLSS_ERROR_OTHER);
    }
  }

  /**
   * JNIメソッド呼び出し
   *
   * MinP対応判定
   *
   * @param printerName プリンタ種類
   * @return TRUE:MinP対応 / FALSE:MinP非対応
   * @throws CLSS_Exception JNIがない場合
   */
  public static boolean isSupportMinP(String printerName) throws CLSS_Exception {
    try {
      boolean ret = WrapperCLSSIsSupportMinP(printerName);
      return ret;
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), CLSS_Exception.CLSS_ERROR_OTHER);
    }
  }

  /**
   * Dlp support check. Like the other checks, a missing native library is reported as
   * CLSS_Exception carrying STR_ERROR.
   */
  public static boolean isSupportSupportDlp(String printerName) throws CLSS_Exception {
    try {
      boolean ret = WrapperCLSSIsSupportDlp(printerName);
      return ret;
    } catch (UnsatisfiedLinkError e) {
      throw new CLSS_Exception(STR_ERROR);
    } catch (Exception e) {
      throw new CLSS_Exception(e.toString(), CLSS_Exception.CLSS_ERROR_OTHER);
    }
  }

  /**
   * JNIメソッド
   *
   * IVEC対応の有無
   */
  public static native int WrapperCLSSHasIVEC(String printerName);

  /**
   * JNIメソッド
   *
   * PLI対応の有無
   */
  public static native int WrapperCLSSHasPLI(String printerName);

  /**
   * JNIメソッド
   *
   * Canon IDナビゲーション対応判定
   */
  public static native boolean WrapperCLSSIsCanonIdNavigationSupportPrinter(String printerName);

  /**
   * JNIメソッド
   *
   * imagePROGRAF対応判定
   *
   * @return TRUE : imagePROGRAF対応
   * @return FALSE : imagePROGRAF非対応
   */
  public static native boolean WrapperCLSSIsImagePrografPrinter(String printerName);

  /**
   * JNIメソッド
   *
   * 同一サイズ対応有無判定
   *
   * @return TRUE : 同一サイズ対応
   * @return FALSE : 同一サイズ対応以外
   */
  public static native boolean WrapperCLSSIsSamesizeConfigSupportPrinter(String printerName);

  /**
   * JNIメソッド
   *
   * Atelier有無判定
   *
   * @return TRUE : Atelier対応
   * @return FALSE : Atelier非対応
   */
  public static native boolean WrapperCLSSIsSupportAtelier(String printerName, int atelier_req_version);

  /**
   * JNIメソッド
   *
   * LIP/BJNP(14 Autumn以降)有無判定
   *
   * @return TRUE : LIP/BJNP(14 Autumn以降)対応
   * @return FALSE : LIP/BJNP(14 Autumn以降)以外
   */
  public static native boolean WrapperCLSSIsSupportBJNPFrom14Autumn(String printerName);

  /**
   * JNIメソッド
   *
   * ケーブルレスセットアップ対応有無判定
   *
   * @return TRUE : ケーブルレスセットアップ対応
   * @return FALSE : ケーブルレスセットアップ非対応
   *
   */
  public static native boolean WrapperCLSSIsSupportCablelessSetup(String printerName);

  /**
   * JNIメソッド
   *
   * Creative Parkアプリ対応有無判定
   *
   * @return TRUE : Creative Park対応
   * @return FALSE : Creative Park非対応
   *
   */
  public static native boolean WrapperCLSSIsSupportCreativePark(String printerName);

  /**
   * JNIメソッド
   *
   * ダイレクトケーブルレスセットアップ対応有無判定
   *
   * @return TRUE : 対応
   * @return FALSE : 非対応
   *
   */
  public static native boolean WrapperCLSSIsSupportDirectCablelessSetup(String printerName);

  /**
   * JNIメソッド
   *
   * Dlp対応判定
   */
  public static native boolean WrapperCLSSIsSupportDlp(String printerName);

  /**
   * JNIメソッド
   *
   * EppE対応有無判定
   *
   * @return TRUE : EppE対応
   * @return FALSE : EppE非対応
   *
   */
  public static native boolean WrapperCLSSIsSupportEppE(String printerName);

  /**
   * JNIメソッド
   *
   * JPEGダイレクト対応有無判定
   *
   * @return TRUE : JPEGダイレクト対応
   * @return FALSE : JPEGダイレクト非対応
   *
   */
  public static native boolean WrapperCLSSIsSupportJpegDirect(String printerName);

  /**
   * JNIメソッド
   *
   * MinP対応判定
   */
  public static native boolean WrapperCLSSIsSupportMinP(String printerName);

  /**
   * JNIメソッド
   *
   * プリンタ種類からプロトコル判別(LIP / BJNP)
   */
  public static native int WrapperCLSSGetProtocol(String printerName);

  /**
   * JNIメソッド
   *
   * 監視カートリッジエラーコード取得
   *
   * @param support_codeID サポートコードＩＤ
   * @param listNum 設置カートリッジ枚数
   * @param errorCode 監視カートリッジエラーコード格納配列
   */
  public static native int WrapperCLSSCheckCartridgeErrCode(String support_codeID, int listNum,
      String[] errorCode);

  /**
   * JNIメソッド
   *
   * URLタイプとURLを指定して EID から Base URLを生成する
   *
   * @param urlType ＥｉＤ内のURLタイプ
   * @param url URL
   * @param redirectUrl ﾘﾀﾞｲﾚｸﾄURL
   * @return [0]:EID Base URL、[1]:URLタイプ
   */
  public static native String[] WrapperCLSSGetEidBaseUrl(String urlType, String url, String redirectUrl);

  /**
   * JNIメソッド
   *
   * CLSS ライブラリ によるInputBinIdをbin幅に変換する API
   *
   * @param binTable オープンアプリ非対応給紙ユニットテーブルのInputBin
   * @param inInputBinId オープンアプリ非対応給紙ユニットテーブルのInputBinID
   * @param binTableNum オープンアプリ非対応給紙ユニットテーブルに登録されているbin数
   * @param fConvertCurrent 変換方法の指定
   * @return bin幅
   */
  public static native long WrapperCLSSInputBinIdToBinWidth(int[] binTable, int[] inInputBinId,
      int binTableNum, int[] inRepresentInputBin, long[] inCurrentBinWidth, int binCount,
      int fConvertCurrent);

  /**
   * JNIメソッド
   *
   * 必要な ATELIER バージョン を取得する
   */
  public static native int WrapperCLSSGetAtelierRequestVersionInfo(String version,
      int postOldMinorVersion);

  /**
   * JNIメソッド
   *
   * 印刷設定を自動生成し、パラメーターとして渡された構造体に格納する。
   *
   * @param pPrintInfo CLSSの印刷設定構造体
   * @return 0以上:正常終了
   */
  public static native int WrapperCLSSAutoMakePrintSettings(int lang, String printerName,
      String option, CLSSPrintSettingsInfo pPrintInfo);

  /**
   * JNIメソッド
   *
   * 給紙ユニットとMediaTypeの組み合わせで対応する出力サイズを取得する。
   *
   * @param binId 給紙ユニットID
   * @param pOut 対応サイズの格納先
   * @return CLSS_NOTHING:該当なし / 0未満:エラー
   */
  public static native int WrapperCLSSGetCorrespondSize(int binId, int service,
      int borderlessPrint, CLSSCorrespondPaperSize pOut);

  /**
   * JNIメソッド
   *
   * 用紙の高さを返す
   *
   * @param papersize 用紙サイズ
   * @return 用紙の高さ
   */
  public static native int WrapperCLSSGetPaperOutwardSizeHeight(int papersize);

  /**
   * JNIメソッド
   *
   * 用紙の幅を返す
   *
   * @param papersize 用紙サイズ
   * @return 用紙の幅
   */
  public static native int WrapperCLSSGetPaperOutwardSizeWidth(int papersize);

  /**
   * JNIメソッド
   *
   * トレイタイプを返す
   *
   * @param pPrintSettings 印刷設定
   * @return トレイタイプ
   */
  public static native int WrapperCLSSGetTrayType(CLSSPrintSettingsInfo pPrintSettings);

}
