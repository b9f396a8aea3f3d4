/*
 * Defines the integer codes that the surrounding print-client code uses for size limits, return
 * values, connection options, copy and print settings, media types, paper sizes, job, status and
 * error codes, and request/response operation numbers. Every member is a public static final
 * primitive with a literal value, so the class holds no state and needs no call order. A value
 * only has meaning inside its own group: 4, for example, is CLSS_SELECT, CLSS_ADDRESS_BLUETOOTH,
 * CLSS_IVEC_SIZE_A4 and several more. Each field is a compile-time constant, so Java copies its
 * value into every class that reads it, and a change here reaches those callers only when they are
 * recompiled.
 */
package jp.co.fenrovex.bsd.ad.sdk.core.clss;

/**
 * All fields are compile-time int or long constants, so callers can use them as switch case
 * labels. Two constants with the same value cannot both label cases in one switch; CLSS_TCA_CE and
 * CLSS_SELECT are both 4, and that would be a duplicate-label compile error. This is one more
 * reason to switch over a single group at a time. The class declares no constructor, so Java
 * supplies a public no-argument one, but an instance carries no data because every field is
 * static.
 */
public class CLSS_Define {
    /*************************************/
    /*              サイズ               */
    /*************************************/
    public static final int            CLSS_2U_MAX          = 0xFFFF; // ２バイト符号なし 最大値
    /**
     * 0x7FFFFFFF is 2147483647, the same value as Integer.MAX_VALUE. Adding 1 to it in int
     * arithmetic wraps to -2147483648 without any error. A sum or product that may reach this
     * limit must therefore be checked first or computed in long.
     */
    public static final int            CLSS_4S_MAX          = 0x7FFFFFFF;// ４バイト符号付き 最大値
    /**
     * 0xFFFFFFFF with the L suffix is 4294967295, which is too large for a Java int; that is why
     * this constant is a long. Without the L, the same literal would be the int -1. An int read
     * from a 4-byte unsigned field must be widened with Integer.toUnsignedLong, or masked with &
     * 0xFFFFFFFFL, before it is compared with this bound. Otherwise every value above 0x7FFFFFFF
     * looks negative, and 0x80000000 would compare as -2147483648.
     */
    public static final long           CLSS_4U_MAX          = 0xFFFFFFFFL;// ４バイト符号なし 最大値
    /*************************************/
    /*              戻り値               */
    /*************************************/
    public static final int            CLSS_OK                                                      = 0;
    public static final int            CLSS_ERROR_OTHER                                             = -3;

    /*************************************/
    /*              その他               */
    /*************************************/
    public static final int            CLSS_NOT_SUPPORT                                             = 1;
    public static final int            CLSS_SUPPORT                                                 = 2;
    public static final int            CLSS_SELECT                                                  = 4;

    /*************************************/
    /*              接続用               */
    /*************************************/
    public static final int            CLSS_ADDRESS_BLUETOOTH                                       = 4; // BlueTooth ADDRES

    /**
     * Host environment codes run from 0 to 7 with no gaps. 0 marks an unsupported host and 7 is
     * the catch-all for any host without its own code. An int field that is never assigned
     * defaults to 0 in Java, so an unset host environment reads as not supported. Any value above
     * 7 matches no constant in this group.
     */
    public static final int            CLSS_HOSTENV_NOT_SUPPORT                                     = 0; //ホスト環境 非対応
    public static final int            CLSS_HOSTENV_WINDOWS                                         = 1; //ホスト環境 Windows
    public static final int            CLSS_HOSTENV_MAC                                             = 2; //ホスト環境 MAC
    public static final int            CLSS_HOSTENV_LINUX                                           = 3; //ホスト環境 Linux
    public static final int            CLSS_HOSTENV_WINDOWS_MOBILE                                  = 4; //ホスト環境 Windows Mobile
    public static final int            CLSS_HOSTENV_IOS                                             = 5; //ホスト環境 iOS
    public static final int            CLSS_HOSTENV_ANDROID                                         = 6; //ホスト環境 Android
    public static final int            CLSS_HOSTENV_OTHER                                           = 7; //ホスト環境 その他OS

    // アプリケーションID
    public static final int            CLSS_APPLICATION_ID_OTHER                                    = 0;
    public static final int            CLSS_APPLICATION_ID_CPIS_IOS                                 = 1000;
    public static final int            CLSS_APPLICATION_ID_MINP_IOS                                 = 1010;
    public static final int            CLSS_APPLICATION_ID_EPPE_IOS                                 = 1020;
    public static final int            CLSS_APPLICATION_ID_CP_IOS                                   = 1030;
    public static final int            CLSS_APPLICATION_ID_CPIS_ANDROID                             = 2000;
    public static final int            CLSS_APPLICATION_ID_MINP_ANDROID                             = 2010;
    public static final int            CLSS_APPLICATION_ID_EPPE_ANDROID                             = 2020;
    public static final int            CLSS_APPLICATION_ID_CP_ANDROID                               = 2030;
    public static final int            CLSS_APPLICATION_ID_CPS_ANDROID                              = 2040;

    // プロトコルセット種別
    public static final int            CLSS_PROTOCOL_SET_TYPE1                                      = 1;
    public static final int            CLSS_PROTOCOL_SET_TYPE2                                      = 2;

    /**
     * Connection confirmation has only two choices, none (0) and front-or-back (1), so a default
     * int field already means "no confirmation". The two detection groups that follow share one
     * three-value layout: 0 means the device lacks the switch, 1 forces it on and 2 forces it off.
     */
    public static final int            CLSS_CONFIRM_NONE                                            = 0; //接続先確認時なし
    public static final int            CLSS_CONFIRM_FRONT_OR_BACK                                   = 1; //フロント or バック確認
    public static final int            CLSS_FORCEPMDETECTION_NOT_SUPPORT                            = 0; // ランプ残量検出ON/OFF非対応
    public static final int            CLSS_FORCEPMDETECTION_ON                                     = 1; // 強制的にランプ残量検出ON
    public static final int            CLSS_FORCEPMDETECTION_OFF                                    = 2; // 強制的にランプ残量検出OFF
    /**
     * Switch misdetection follows the same 0/1/2 layout as forced lamp detection above: 0 not
     * supported, 1 enabled, 2 disabled. The values are not booleans, so testing such a field with
     * != 0 would treat "disabled" (2) the same as "enabled" (1).
     */
    public static final int            CLSS_KEYMISDETECTION_NOT_SUPPORT                             = 0; // スイッチ誤検出ON/OFF非対応
    public static final int            CLSS_KEYMISDETECTION_ON                                      = 1; // 有効
    public static final int            CLSS_KEYMISDETECTION_OFF                                     = 2; // 無効

    /**
     * The automatic-setting methods run from 0 to 3 with no gaps. Here 0 is a real method, setting
     * from the media, and not a not-supported marker. A zero-initialised int field therefore
     * already selects setting from the media, which differs from groups where 0 means the feature
     * is absent.
     */
    public static final int            CLSS_AUTOSETTINGMETHOD_MEDIA                                 = 0; //自動設定方法 メディアより自動設定
    public static final int            CLSS_AUTOSETTINGMETHOD_SIZE                                  = 1;
    public static final int            CLSS_AUTOSETTINGMETHOD_TARGET_IMAGE                          = 2; //自動設定方法 画像データより自動設定
    public static final int            CLSS_AUTOSETTINGMETHOD_TARGET_DOC                            = 3; //自動設定方法 ドキュメントデータより自動設定

    // NCC -> POD 間のEID URLタイプ
    public static final int            CLSS_EID_URL_TYPE_ERROR                                      = 0; // エラー
    public static final int            CLSS_EID_URL_TYPE_NONE                                       = 1; // URLなし
    public static final int            CLSS_EID_URL_TYPE_REDIRECT                                   = 2; // リダイレクト
    public static final int            CLSS_EID_URL_TYPE_USER_DEFINE                                = 3; // 個別定義

    /*************************************/
    /*              印刷情報             */
    /*************************************/
    public static final int            CLSS_TRAY_OTHERS                                             = 0; // ※その他
    public static final int            CLSS_TRAY_DVD                                                = 1; // DVD専用皿で印刷
    public static final int            CLSS_TRAY_MEDIA                                              = 2; // メディアトレイで印刷
    public static final int            CLSS_TRAY_MULTI                                              = 3; // マルチトレイで印刷

    /**
     * Media detection uses the same layout as the forced-detection groups above: 0 not supported,
     * 1 on, 2 off. As elsewhere, "off" is a non-zero value, so it must be tested by comparison
     * with the constant and not as a boolean.
     */
    public static final int            CLSS_MEDIA_DETECTION_NOTSUPPORT                              = 0;
    public static final int            CLSS_MEDIA_DETECTION_ON                                      = 1;
    public static final int            CLSS_MEDIA_DETECTION_OFF                                     = 2;

    /**
     * Side-guide codes put off at 1 and the three disc positions at 2, 3 and 4. This differs from
     * the detection groups, where off is 2. Disc guide N is stored as N + 1, so DISC3 is 4.
     */
    public static final int            CLSS_DEVICE_SIDE_GUIDE_NOTSUPPORT                            = 0;
    public static final int            CLSS_DEVICE_SIDE_GUIDE_OFF                                   = 1;
    public static final int            CLSS_DEVICE_SIDE_GUIDE_DISC1                                 = 2;
    public static final int            CLSS_DEVICE_SIDE_GUIDE_DISC2                                 = 3;
    public static final int            CLSS_DEVICE_SIDE_GUIDE_DISC3                                 = 4;

    /**
     * Request-version constants are zero-based: a version named N is stored as N − 1. VERSION_1 is
     * 0 and VERSION_4 is 3, and CLSS_EPPDT_REQUEST_VERSION_1 below follows the same rule with 0. A
     * version number parsed from a name or from text must have 1 subtracted before it is compared
     * with these constants.
     */
    public static final int            CLSS_ATELIER_REQUEST_VERSION_1                               = 0;
    public static final int            CLSS_ATELIER_REQUEST_VERSION_2                               = 1;
    public static final int            CLSS_ATELIER_REQUEST_VERSION_3                               = 2;
    public static final int            CLSS_ATELIER_REQUEST_VERSION_4                               = 3;

    public static final int            CLSS_EPPDT_REQUEST_VERSION_1                                 = 0;

    //印刷対象
    public static final int            CLSS_PRINTTARGET_IMAGE                                       = 0;// イメージを印刷対象とする
    public static final int            CLSS_PRINTTARGET_DOC                                         = 1;// ドキュメントを印刷の場合

    // データフォーマット
    public static final int            CLSS_FORMAT_RAW                                              = 1;
    public static final int            CLSS_FORMAT_JPEG                                             = 2;
    public static final int            CLSS_FORMAT_JPEGPAGE                                         = 3;
    public static final int            CLSS_FORMAT_PWGRASTER                                        = 4;
    public static final int            CLSS_FORMAT_TIFF                                             = 5;
    public static final int            CLSS_FORMAT_PING                                             = 6;
    public static final int            CLSS_FORMAT_SGRASTER                                         = 7;
    public static final int            CLSS_FORMAT_PDF                                              = 8;

    // 余白
    public static final int            CLSS_MARGIN_TOP                                              = 0;
    public static final int            CLSS_MARGIN_LEFT                                             = 1;
    public static final int            CLSS_MARGIN_BOTTOM                                           = 2;
    public static final int            CLSS_MARGIN_RIGHTM                                           = 3;
    public static final int            CLSS_MARGIN_BOERLESS_MAX                                     = 4;

    //テスト
    public static final int            CLSS_TCA_AC                                                  = 1;//AC電源異常
    public static final int            CLSS_TCA_DC                                                  = 2;//DC電源異常
    public static final int            CLSS_TCA_UD                                                  = 3;//UD未挿入時の電源OFF
    public static final int            CLSS_TCA_CE                                                  = 4;//CLOSE処理

    // .or_end_job値
    public static final int            CLSS_COPYOBJ_COPIES                                          = 0; // 部数
    public static final int            CLSS_COPYOBJ_SIZE                                            = 1; // 用紙サイズ
    public static final int            CLSS_COPYOBJ_MEDIA                                           = 2; // 給紙タイプ
    public static final int            CLSS_COPYOBJ_MAGNIFICATION                                   = 3; // 変倍タイプ
    public static final int            CLSS_COPYOBJ_MAGNIFICATION_FIXED                             = 4; // 定型変倍率
    public static final int            CLSS_COPYOBJ_MAGNIFICATION_VALUE                             = 5; // 倍率値
    public static final int            CLSS_COPYOBJ_THICKNESS                                       = 6; // 濃度タイプ
    public static final int            CLSS_COPYOBJ_THICKNESS_VALUE                                 = 7; // 濃度値
    public static final int            CLSS_COPYOBJ_QUALITY                                         = 8; // 印刷品位
    public static final int            CLSS_COPYOBJ_PRINTTYPE                                       = 9; // 印刷形態
    public static final int            CLSS_COPYOBJ_COLOR                                           = 10; // カラーモード
    public static final int            CLSS_COPYOBJ_MAX                                             = 11; // 要素数

    // .or_end_job 値：0(部数)
    public static final int            CLSS_COPY_COPIES_1_99                                        = 1; // １部〜９９部
    public static final int            CLSS_COPY_COPIES_1_20                                        = 3; // １部〜２０部
    public static final int            CLSS_COPY_COPIES_1_21                                        = 2; // １部〜２１部
    // .or_end_job 値：1(用紙サイズ)
    public static final int            CLSS_COPY_SIZE_LTR                                           = 1; // レター
    public static final int            CLSS_COPY_SIZE_A4                                            = 2; // Ａ４
    public static final int            CLSS_COPY_SIZE_4X6                                           = 3; // ４×６ｉｎ
    public static final int            CLSS_COPY_SIZE_L                                             = 4; // ３．５×５ｉｎ
    public static final int            CLSS_COPY_SIZE_B5                                            = 5; // Ｂ５
    public static final int            CLSS_COPY_SIZE_A5                                            = 6; // Ａ５
    public static final int            CLSS_COPY_SIZE_5X7                                           = 7; // ５×７ｉｎ / ４Ｌ
    public static final int            CLSS_COPY_SIZE_2L                                            = 8; // ４．７２×６．９２ｉｎ
    public static final int            CLSS_COPY_SIZE_HAGAKI                                        = 9; // はがき
    public static final int            CLSS_COPY_SIZE_KG                                            = 10; // Ｋ（Ｌサイズで背景黒）
    public static final int            CLSS_COPY_SIZE_BUSINESS_CARD                                 = 11; // 名刺
    public static final int            CLSS_COPY_SIZE_LEGAL                                         = 12; // リーガル
    public static final int            CLSS_COPY_SIZE_5X5                                           = 13; // ５×５ｉｎ / Ｌ２
    public static final int            CLSS_COPY_SIZE_B4                                            = 14; // Ｂ４
    public static final int            CLSS_COPY_SIZE_A3                                            = 15; // Ａ３
    public static final int            CLSS_COPY_SIZE_11X17                                         = 16; // １１×１７ｉｎ
    public static final int            CLSS_COPY_SIZE_EXECUTIVE                                     = 17; // エグゼクティブ
    public static final int            CLSS_COPY_SIZE_A6                                            = 18; // Ａ６
    public static final int            CLSS_COPY_SIZE_OFICIO                                        = 19; // オフィシオ
    public static final int            CLSS_COPY_SIZE_B_OFICIO                                      = 20; // Ｂオフィシオ
    public static final int            CLSS_COPY_SIZE_M_OFICIO                                      = 21; // Ｍオフィシオ
    public static final int            CLSS_COPY_SIZE_FOOLSCAP                                      = 22; // フールスキャップ
    public static final int            CLSS_COPY_SIZE_LEGAL_INDIA                                   = 23; // インド リーガル
    // .or_end_job 値：2(給紙タイプ)
    public static final int            CLSS_COPY_MEDIA_PLAIN                                        = 1; // 普通紙／再生紙
    public static final int            CLSS_COPY_MEDIA_GR                                           = 2; // 写真用再生紙
    public static final int            CLSS_COPY_MEDIA_PLATINUM                                     = 3; // Photo Paper Pro Platinum
    public static final int            CLSS_COPY_MEDIA_SEMI_SUPER                                   = 4; // PhotoPaper Plus Semi-gloss/PhotoPaper Pro/SuperPhoto Paper
    public static final int            CLSS_COPY_MEDIA_GLOSSY                                       = 5; // Glossy Photo Paper SG/GP/HG/GC
    public static final int            CLSS_COPY_MEDIA_MAT                                          = 6; // マット紙
    public static final int            CLSS_COPY_MEDIA_INKJET                                       = 7; // インクジェット普通紙
    public static final int            CLSS_COPY_MEDIA_HAGAKI_GLOSSY                                = 8; // Glossy Hagaki
    public static final int            CLSS_COPY_MEDIA_LUSTER                                       = 9; // PhotoPaper Pro Luster
    public static final int            CLSS_COPY_MEDIA_CRYSTAL                                      = 10; // Crystal
    public static final int            CLSS_COPY_MEDIA_IRON_SHEET_FOR_WHITE_CLOTH                   = 11; // 白布用アイロンシート
    public static final int            CLSS_COPY_MEDIA_IRON_SHEET_FOR_COLOR_CLOTH                   = 12; // 色布用アイロンシート
    // .or_end_job 値：3(変倍タイプ)
    public static final int            CLSS_COPY_MAGNIFICATION_ZOOM                                 = 1; // ズーム
    public static final int            CLSS_COPY_MAGNIFICATION_FIXED                                = 2; // 定型変倍
    public static final int            CLSS_COPY_MAGNIFICATION_AUTO                                 = 3; // 自動
    // .or_end_job 値：4(定型変倍率)
    public static final int            CLSS_COPY_MAGNIFICATION_FIXED_HAGAKI_TO_A4                   = 1; // はがき → Ａ４
    public static final int            CLSS_COPY_MAGNIFICATION_FIXED_A5_TO_A4                       = 2; // Ａ５ → Ａ４
    public static final int            CLSS_COPY_MAGNIFICATION_FIXED_B5_TO_A4                       = 3; // Ｂ５ → Ａ４
    public static final int            CLSS_COPY_MAGNIFICATION_FIXED_A4_TO_B5                       = 4; // Ａ４ → Ｂ５
    public static final int            CLSS_COPY_MAGNIFICATION_FIXED_A4_TO_A5                       = 5; // Ａ４ → Ａ５
    public static final int            CLSS_COPY_MAGNIFICATION_FIXED_A4_TO_HAGAKI                   = 6; // Ａ４ → はがき
    public static final int            CLSS_COPY_MAGNIFICATION_FIXED_ACTUAL_SIZE                    = 7; // 実寸印刷
    public static final int            CLSS_COPY_MAGNIFICATION_FIXED_4X6_TO_LTR                     = 8; // ４×６ｉｎ → Ｌｅｔｔｅｒ
    public static final int            CLSS_COPY_MAGNIFICATION_FIXED_5X7_TO_LTR                     = 9; // ５×７ｉｎ → Ｌｅｔｔｅｒ
    public static final int            CLSS_COPY_MAGNIFICATION_FIXED_A4_TO_LTR                      = 10; // Ａ４ → Ｌｅｔｔｅｒ
    public static final int            CLSS_COPY_MAGNIFICATION_FIXED_LTR_TO_11X17                   = 11; // Ｌｅｔｔｅｒ → １１×１７ｉｎ
    public static final int            CLSS_COPY_MAGNIFICATION_FIXED_A4_TO_A3                       = 12; // Ａ４　→ Ａ３
    public static final int            CLSS_COPY_MAGNIFICATION_FIXED_A5_TO_A3                       = 13; // Ａ５　→ Ａ３
    public static final int            CLSS_COPY_MAGNIFICATION_FIXED_B5_TO_B4                       = 14; // Ｂ５　→ Ｂ４
    // .or_end_job 値：5(倍率値)
    public static final int            CLSS_COPY_MAGNIFICATION_VALUE_25_400                         = 1; // ２５〜４００
    // .or_end_job 値：6(濃度タイプ)
    public static final int            CLSS_COPY_THICKNESS_MANUAL                                   = 1; // 手動
    public static final int            CLSS_COPY_THICKNESS_AUTO                                     = 2; // 自動
    // .or_end_job 値：7(濃度値)
    public static final int            CLSS_COPY_THICKNESS_VALUE_1_9                                = 1; // １〜９
    // .or_end_job 値：8(印刷品位)
    public static final int            CLSS_COPY_QUALITY_DRAFT                                      = 1; // 下書
    public static final int            CLSS_COPY_QUALITY_NORMAL                                     = 2; // 標準
    public static final int            CLSS_COPY_QUALITY_FINE                                       = 3; // 高画質
    public static final int            CLSS_COPY_QUALITY_ECONOMY                                    = 4; // エコノミー
    // .or_end_job 値：9(印刷形態)
    public static final int            CLSS_COPY_PRINTTYPE_NORMAL                                   = 1; // 通常
    public static final int            CLSS_COPY_PRINTTYPE_RIMLESS                                  = 2; // フチなし全面
    // .or_end_job 値：10(カラーモード)
    public static final int            CLSS_COPY_COLOR_COLOR                                        = 1; // カラー
    public static final int            CLSS_COPY_COLOR_MONOCHRO                                     = 2; // モノクロ

    // 全要素をbit-OR
    public static final int            CLSS_COPY_ALL_ELEMENTS                                       = 0xFFFE; // 全要素

    // メディアトレイ給紙位置
    public static final int            CLSS_INPUTBINID_NOTSUPPORT                                   = 0x0000;
    public static final int            CLSS_INPUTBINID_MANUAL                                       = 0x0001; // 手差し給紙
    public static final int            CLSS_INPUTBINID_AUTO                                         = 0x0002; // 自動給紙
    public static final int            CLSS_INPUTBINID_TRACTOR                                      = 0x0003; // トラクター給紙
    public static final int            CLSS_INPUTBINID_CASSETTE                                     = 0x0004; // カセット給紙
    public static final int            CLSS_INPUTBINID_CASSETTE2                                    = 0x0005; // 第二カセット給紙
    public static final int            CLSS_INPUTBINID_SWITCH                                       = 0x0006; // スイッチトレイ給紙
    public static final int            CLSS_INPUTBINID_SWITCH2                                      = 0x0007; // 第二スイッチトレイ給紙
    public static final int            CLSS_INPUTBINID_AUTO2                                        = 0x0008; // 自動給紙機２段目
    public static final int            CLSS_INPUTBINID_CASSETTE0                                    = 0x0009; // 自動給紙機０段目
    public static final int            CLSS_INPUTBINID_TRAY                                         = 0x000A;
    public static final int            CLSS_INPUTBINID_DISCTRAY                                     = 0x000B;
    public static final int            CLSS_INPUTBINID_CASSETTE_01                                  = 0x000C; // カセット１給紙
    public static final int            CLSS_INPUTBINID_CASSETTE_02                                  = 0x000D; // カセット２給紙
    public static final int            CLSS_INPUTBINID_PRINTER_SW_SELECT                            = 0x000E; // 自動選択(プリンタ側と選択)
    public static final int            CLSS_INPUTBINID_AUTO_CONTINUOUS_FEED                         = 0x000F; // 自動・連続給紙
    public static final int            CLSS_INPUTBINID_CASSETTE_03                                  = 0x0010; // カセット３給紙
    public static final int            CLSS_INPUTBINID_FRONT_TRAY                                   = 0x0011;
    public static final int            CLSS_INPUTBINID_CASSETTE_04                                  = 0x0012; // カセット４給紙
    public static final int            CLSS_INPUTBINID_CASSETTE_05                                  = 0x0013; // カセット５給紙
    public static final int            CLSS_INPUTBINID_AUTO_SELECT                                  = 0x0014; // 自動選択
    public static final int            CLSS_INPUTBINID_MANUAL02                                     = 0x0015;
    public static final int            CLSS_INPUTBINID_MANUAL03                                     = 0x0016;
    public static final int            CLSS_INPUTBINID_CASSETTE_06                                  = 0x0017; // カセット６給紙
    public static final int            CLSS_INPUTBINID_CASSETTE_AUTO                                = 0x0018; // カセット自動給紙
    public static final int            CLSS_INPUTBINID_CASSETTE_UPPER                               = 0x0019; // カセット上段給紙
    public static final int            CLSS_INPUTBINID_CASSETTE_LOWER                               = 0x001A; // カセット下段給紙
    public static final int            CLSS_INPUTBINID_CASSETTE_07                                  = 0x001B; // カセット７給紙
    public static final int            CLSS_INPUTBINID_CASSETTE_08                                  = 0x001C; // カセット８給紙
    public static final int            CLSS_INPUTBINID_CASSETTE_09                                  = 0x001D; // カセット９給紙
    public static final int            CLSS_INPUTBINID_CASSETTE_AUTO2                               = 0x001E; // カセット自動給紙２
    public static final int            CLSS_INPUTBINID_CASSETTE_10                                  = 0x001F; // カセット１０給紙
    /**
     * CUT (0x0021) and CUT_PAPER (0x0025) are separate codes even though their trailing notes
     * describe the same cut-sheet feed. Whichever code the device expects must be sent, because
     * the values differ.
     */
    public static final int            CLSS_INPUTBINID_CUT                                          = 0x0021; // カット紙給紙
    public static final int            CLSS_INPUTBINID_ROL                                          = 0x0020; // ロール給紙
    public static final int            CLSS_INPUTBINID_AUTO_WIDE                                    = 0x0022; // 自動ワイド給紙
    public static final int            CLSS_INPUTBINID_AUTO_NARROW                                  = 0x0023; // 自動ナロー給紙
    public static final int            CLSS_INPUTBINID_CUT_PAPER                                    = 0x0025; // カット紙給紙
    public static final int            CLSS_INPUTBINID_FRONT_FOR_PLAINPAPER                         = 0x0024; // 普通紙用フロント給紙
    public static final int            CLSS_INPUTBINID_ROLL_AUTO                                    = 0x0026; // 自動ロール給紙
    public static final int            CLSS_INPUTBINID_ROLL_01                                      = 0x0027; // ロール１給紙
    public static final int            CLSS_INPUTBINID_ROLL_02                                      = 0x0028; // ロール２給紙
    public static final int            CLSS_INPUTBINID_MEDIATRAY                                    = 0x0029; // Media Tray給紙
    public static final int            CLSS_INPUTBINID_MULTITRAY                                    = 0x002A; // Multi Tray給紙

    // InputBinIDの機種判別用
    public static final int            CLSS_INPUTBIN_NOTSUPPORT                                     = 0x0000; // 指定なし
    public static final int            CLSS_INPUTBIN_AUTO                                           = 0x0001; // 自動選択
    public static final int            CLSS_INPUTBIN_ROLL_AUTO                                      = 0x0002; // ロール自動選択
    public static final int            CLSS_INPUTBIN_CASSETTE_AUTO                                  = 0x0003; // カセット自動選択
    public static final int            CLSS_INPUTBIN_MANUAL_AUTO                                    = 0x0004; // 手差し自動選択
    public static final int            CLSS_INPUTBIN_P1                                             = 0x0005; // P1
    public static final int            CLSS_INPUTBIN_P2                                             = 0x0006; // P2
    public static final int            CLSS_INPUTBIN_P3                                             = 0x0007; // P3
    public static final int            CLSS_INPUTBIN_P4                                             = 0x0008; // P4
    public static final int            CLSS_INPUTBIN_P5                                             = 0x0009; // P5

    //プリントプレパレーション
    public static final int            CLSS_PRINT_PREPARATION_NOTSUPPORT                            = 0x0000; // 非対応
    public static final int            CLSS_PRINT_PREPARATION_MANUALFEED                            = 0x0001; // マニュアルフィード
    public static final int            CLSS_PRINT_PREPARATION_DISC                                  = 0x0002; // Disc

    //マルチトレイ種別
    public static final int            CLSS_MULTITRAY_TYPE_NOT_SUPPORT                              = 0x0000; //非対応
    public static final int            CLSS_MULTITRAY_TYPE_NONE                                     = 0x0001; //マルチトレイなし
    public static final int            CLSS_MULTITRAY_TYPE_CARD                                     = 0x0002; //カード用
    public static final int            CLSS_MULTITRAY_TYPE_NAIL_SEAL                                = 0x0003; //ネイルシール用
    public static final int            CLSS_MULTITRAY_TYPE_OTHER                                    = 0x0004; //その他

    //マルチトレイ[カード用]位置
    public static final int            CLSS_MULTITRAY_POS_NOT_SUPPORT                               = 0x0000; //非対応
    public static final int            CLSS_MULTITRAY_POS_1                                         = 0x0001; //1枚目
    public static final int            CLSS_MULTITRAY_POS_2                                         = 0x0002; //2枚目
    public static final int            CLSS_MULTITRAY_POS_1_2                                       = 0x0003; //1〜2枚目

    //LoadMediaType
    public static final int            CLSS_LOADMEDIATYPE_NOTSUPPORT                                = 0x0000; // 非対応
    public static final int            CLSS_LOADMEDIATYPE_AUTO                                      = 0x0001; // 自動
    public static final int            CLSS_LOADMEDIATYPE_STATIONERY                                = 0x0002; // 普通紙
    public static final int            CLSS_LOADMEDIATYPE_PHOTO                                     = 0x0003; // 写真用紙

    // PrinterType
    public static final int            CLSS_PRINTER_TYPE_CONSUMER                                   = 0x0001; // コンシューマ機
    public static final int            CLSS_PRINTER_TYPE_LARGE_FORMAT                               = 0x0002; // 大判機
    public static final int            CLSS_PRINTER_TYPE_OTHER                                      = 0x0003; // その他

    // PaperGap
    public static final int            CLSS_PAPERGAP_NOTSUPPORT                                     = 0x0000; // 非対応
    public static final int            CLSS_PAPERGAP_AUTO                                           = 0x0001; // 自動
    public static final int            CLSS_PAPERGAP_NARROW                                         = 0x0002; // ナロー
    public static final int            CLSS_PAPERGAP_MIDDLE                                         = 0x0003; // ミドル

    // PrintSettings ProfileName
    public static final int            CLSS_PRINTSETTINGS_MEDIATYPE                                 = 0; // "MEDIATYPE"
    public static final int            CLSS_PRINTSETTINGS_PAPERSIZE                                 = 1; // "PAPERSIZE"
    public static final int            CLSS_PRINTSETTINGS_DUPLEX                                    = 2; // "DUPLEX"
    public static final int            CLSS_PRINTSETTINGS_BORDERLESS                                = 3; // "BORDERLESS"
    public static final int            CLSS_PRINTSETTINGS_COLOR                                     = 4; // "COLOR"
    public static final int            CLSS_PRINTSETTINGS_QUALITY                                   = 5; // "QUALITY"
    /**
     * Index 6 (INPUTBINID) and index 9 (InputBin) are separate settings. The notes beside them say
     * 6 is for models that feed from cassettes and similar sources, and 9 is for models without
     * InputBinID. Their names match the CLSS_INPUTBINID_* and CLSS_INPUTBIN_* value groups above.
     */
    public static final int            CLSS_PRINTSETTINGS_INPUTBINID                                = 6; // "INPUTBINID" カセットなどの給紙に対応した機種
    public static final int            CLSS_PRINTSETTINGS_PAPERGAP                                  = 7; // "PAPERGAP"
    public static final int            CLSS_PRINTSETTINGS_LOADMEDIATYPE                             = 8; // "LoadMediaType"
    public static final int            CLSS_PRINTSETTINGS_INPUTBIN                                  = 9; // "InputBin" InputBinID対応機以外用
    public static final int            CLSS_PRINTSETTINGS_MULTITRAY_TYPE                            = 10; // "MULTITRAY_TYPE"
    public static final int            CLSS_PRINTSETTINGS_MULTITRAY_OBJECT_POS                      = 11; // "MULTITRAY_OBJECT_POS"
    public static final int            CLSS_PRINTSETTINGS_QUALITY_DETAIL                            = 12; // "QUALITYDETAIL"
    public static final int            CLSS_PRINTSETTINGS_CUSTOM_PAPERTYPE                          = 13; // "CUSTOM_PAPERTYPE"
    public static final int            CLSS_PRINTSETTINGS_PRINT_PURPOSE                             = 14; // "PrintPurpose"
    public static final int            CLSS_PRINTSETTINGS_PRINTCOLORMODE_INTENT                     = 15; // "PrintColorModeIntent"
    public static final int            CLSS_PRINTSETTINGS_PAPER_ORIENT                              = 16; // "PAPER_ORIENT"
    public static final int            CLSS_PRINTSETTINGS_PRINTAREA_LEFT                            = 17; // "PRINTAREA_LEFT"
    public static final int            CLSS_PRINTSETTINGS_PRINTAREA_TOP                             = 18; // "PRINTAREA_TOP"
    public static final int            CLSS_PRINTSETTINGS_PRINTAREA_WIDTH                           = 19; // "PRINTAREA_WIDTH"
    public static final int            CLSS_PRINTSETTINGS_PRINTAREA_HEIGHT                          = 20; // "PRINTAREA_HEIGHT"
    public static final int            CLSS_PRINTSETTINGS_ROLLFIT                                   = 21; // "ROLLFIT"
    public static final int            CLSS_PRINTSETTINGS_PAPER_SAVE                                = 22; // "PAPER_SAVE"
    public static final int            CLSS_PRINTSETTINGS_GRAYSCALE_THROUGH_MODE                    = 23; // "GRAYSCALE_THROUGH_MODE"
    public static final int            CLSS_PRINTSETTINGS_ROTATE                                    = 24; // "ROTATE"
    public static final int            CLSS_PRINTSETTINGS_FIT_PAGE                                  = 25; // "FIT_PAGE"
    public static final int            CLSS_PRINTSETTINGS_RENDERING_RESOLUTION                      = 26; // "RENDERING_RESOLUTION"
    public static final int            CLSS_PRINTSETTINGS_PAPERSIZE_CUSTOM_WIDTH                    = 27; // "PAPERSIZE_CUSTOM_WIDTH"
    public static final int            CLSS_PRINTSETTINGS_PAPERSIZE_CUSTOM_HEIGHT                   = 28; // "PAPERSIZE_CUSTOM_HEIGHT"
    public static final int            CLSS_PRINTSETTINGS_PHOTO_IMAGECORRECTION                     = 29; // "PHOTO_IMAGECORRECTION"
    public static final int            CLSS_PRINTSETTINGS_PHOTO_SHARPNESS                           = 30; // "PHOTO_SHARPNESS"
    public static final int            CLSS_PRINTSETTINGS_PRINTSCALING                              = 31; // "PRINTSCALING"
    public static final int            CLSS_PRINTSETTINGS_BORDERLESSEXTENSION                       = 32; // "BORDERLESSEXTENSION"

    // Qolat
    public static final int            CLSS_PRINT_QUALITY_NOTSUPPORT                                = 0; // 非対応
    public static final int            CLSS_PRINT_QUALITY_AUTO                                      = 1; // 自動
    public static final int            CLSS_PRINT_QUALITY_BEST                                      = 2; // ベスト
    public static final int            CLSS_PRINT_QUALITY_NORMAL                                    = 3; // ノーマル
    public static final int            CLSS_PRINT_QUALITY_DRAFT                                     = 4; // ラフ

    // QolatDetail
    public static final int            CLSS_PRINT_QUALITY_DETAIL_NOTSUPPORT                         = 0; // 非対応
    public static final int            CLSS_PRINT_QUALITY_DETAIL_AUTO                               = 1; // 自動
    public static final int            CLSS_PRINT_QUALITY_DETAIL_1                                  = 2; // 品位パターン1
    public static final int            CLSS_PRINT_QUALITY_DETAIL_2                                  = 3; // 品位パターン2
    public static final int            CLSS_PRINT_QUALITY_DETAIL_3                                  = 4; // 品位パターン3
    public static final int            CLSS_PRINT_QUALITY_DETAIL_4                                  = 5; // 品位パターン4
    public static final int            CLSS_PRINT_QUALITY_DETAIL_5                                  = 6; // 品位パターン5

    // PrintPurpose
    public static final int            CLSS_PRINT_PURPOS_NOT_SUPPORT                                = 0; // 非対応
    public static final int            CLSS_PRINT_PURPOS_AUTO                                       = 1; // 自動
    public static final int            CLSS_PRINT_PURPOS_PHOTO                                      = 2; // 写真
    public static final int            CLSS_PRINT_PURPOS_PROOF                                      = 3; // 校正
    public static final int            CLSS_PRINT_PURPOS_CAD                                        = 4; // CAD

    /*************************************/
    /*                Job等              */
    /*************************************/
    // JobExecutionMode
    public static final int            CLSS_JOB_EXECUTION_MODE_NOT_SUPPORT                          = 0; // 非対応
    public static final int            CLSS_JOB_EXECUTION_MODE_NOT_STORE                            = 1; // 保存しない
    public static final int            CLSS_JOB_EXECUTION_MODE_WITH_STORE                           = 2; // 印刷＋保存
    public static final int            CLSS_JOB_EXECUTION_MODE_STORE                                = 3; // 保存のみ

    // JobExecutionTiming
    public static final int            CLSS_JOB_EXECUTION_TIMING_NOT_SURPORT                        = 0; //非対応
    public static final int            CLSS_JOB_EXECUTION_TIMING_IMMEDIATE                          = 1; //即時実行
    public static final int            CLSS_JOB_EXECUTION_TIMING_WAIT_SCRIPT_END                    = 2; //スクリプト終了待ち

    // StartJob時の引数
    public static final int            CLSS_STARTJOB_NORMAL                                         = 0; // 通常実行
    public static final int            CLSS_STARTJOB_KEYMIS                                         = 1; // スイッチ誤検出
    public static final int            CLSS_STARTJOB_FORCEPMDETECTION                               = 2; // ランプ残量検出 OFF
    // SendData時の引数
    public static final int            CLSS_SENDDATA_CONTINUE_NOT_SUPPORT                           = 0; // 非対応
    public static final int            CLSS_SENDDATA_CONTINUE_ON                                    = 1; // 連続送信 ON
    public static final int            CLSS_SENDDATA_CONTINUE_OFF                                   = 2; // 連続送信 OFF

    // 見開き印刷
    public static final int            CLSS_IJOPERATION_MODESHIFT                                   = 0x0001;
    public static final int            CLSS_IJOPERATION_MODESHIFT_RESPONSE                          = 0x0002;
    public static final int            CLSS_IJOPERATION_FROMUPMODE                                  = 0x0003;
    public static final int            CLSS_IJOPERATION_FROMUPMODE_RESPONSE                         = 0x0004;
    public static final int            CLSS_IJOPERATION_SET_PAGECONFIGURATION                       = 0x0005;
    public static final int            CLSS_IJOPERATION_SET_PAGECONFIGURATION_RESPONSE              = 0x0006;

    // ミスマッチ種別
    public static final int            CLSS_MISMATCH_MODE_NOT_SUPPORT                               = 0; // 非対応
    public static final int            CLSS_MISMATCH_MODE_AUTO                                      = 1; // 自動変更
    public static final int            CLSS_MISMATCH_MODE_NONE                                      = 2; // ミスマッチ検出無し
    public static final int            CLSS_MISMATCH_MODE_PAUSE                                     = 3; // 一旦停止
    public static final int            CLSS_MISMATCH_MODE_WARNING                                   = 4; // 用紙不一致の警告
    public static final int            CLSS_MISMATCH_MODE_HOLD                                      = 5; // 一旦停止

    // MediaType 値
    public static final int            CLSS_IVEC_MEDIA_PLAIN                                        = 0x0001; // 普通紙
    public static final int            CLSS_IVEC_MEDIA_PHOTO_PAPER_PLUS_GLOSSY_II                   = 0x0002; // PhotoPaper Plus Glossy II
    public static final int            CLSS_IVEC_MEDIA_PHOTO_PAPER_PRO_II                           = 0x0003; // PhotoPaper Pro II
    /**
     * PLATINUM_N (4) and PLATINUM (5) are separate codes with the same trailing description. The
     * one the device expects must be sent, because the values differ.
     */
    public static final int            CLSS_IVEC_MEDIA_PHOTO_PAPER_PRO_PLATINUM_N                   = 0x0004; // PhotoPaper Pro Platinum
    public static final int            CLSS_IVEC_MEDIA_PHOTO_PAPER_PRO_PLATINUM                     = 0x0005; // PhotoPaper Pro Platinum
    public static final int            CLSS_IVEC_MEDIA_PROPHOTO                                     = 0x0006; // ProPhoto paper
    public static final int            CLSS_IVEC_MEDIA_SUPER_PHOTO_PAPER                            = 0x0007; // Super photo Paper
    public static final int            CLSS_IVEC_MEDIA_PHOTO_PAPER_PRO_LUSTER                       = 0x0008; // Photopaper Pro Luster
    public static final int            CLSS_IVEC_MEDIA_PHOTO_PAPER_SG                               = 0x0009; // PhotoPaper Plus Semi-Glossy
    public static final int            CLSS_IVEC_MEDIA_GLOSSY_PAPER                                 = 0x000A; // 光沢紙
    public static final int            CLSS_IVEC_MEDIA_MATTE_PAPER                                  = 0x000B; // マット紙
    public static final int            CLSS_IVEC_MEDIA_PHOTOPAPER                                   = 0x000C; // 写真用普通紙2
    public static final int            CLSS_IVEC_MEDIA_INKJET_HAGAKI                                = 0x000D; // 年賀はがき
    public static final int            CLSS_IVEC_MEDIA_HAGAKI                                       = 0x000E; // はがき
    public static final int            CLSS_IVEC_MEDIA_HIGHRES                                      = 0x000F; // プレミアムフォトラグ
    public static final int            CLSS_IVEC_MEDIA_OTHER_PHOTO_PAPER                            = 0x0010; // はがき以外の写真用紙
    public static final int            CLSS_IVEC_MEDIA_ENVELOPE                                     = 0x0011; // 封筒
    public static final int            CLSS_IVEC_MEDIA_LABEL                                        = 0x0012; // ラベル
    public static final int            CLSS_IVEC_MEDIA_PRINTABLE_DISC_RECOMMENDED                   = 0x0013; // 推奨メディア
    public static final int            CLSS_IVEC_MEDIA_PRINTABLE_DISC_OTHERS                        = 0x0014; // その他のメディア
    public static final int            CLSS_IVEC_MEDIA_TRAY_MEDIA                                   = 0x0015; // マルチトレイ給紙時の設定メディア
    public static final int            CLSS_IVEC_MEDIA_MULTITRAY_OTHER                              = 0x0016; // マルチトレイ給紙時の設定その他
    public static final int            CLSS_IVEC_MEDIA_MULTITRAY_CARD                               = 0x0017; // マルチトレイ給紙時の設定カード用
    public static final int            CLSS_IVEC_MEDIA_MULTITRAY_NAIL_SEAL                          = 0x0018; // マルチトレイ給紙時の設定ネイルシール
    /**
     * GREETING_CARD (0x0019) and CARDSTOCK (0x001A) have the same descriptions as INKJET_HAGAKI
     * (0x000D) and HAGAKI (0x000E), but all four values are distinct. Matching on the description
     * would merge codes that the device treats as different.
     */
    public static final int            CLSS_IVEC_MEDIA_GREETING_CARD                                = 0x0019; // 年賀はがき
    public static final int            CLSS_IVEC_MEDIA_CARDSTOCK                                    = 0x001A; // はがき
    /**
     * Automatic media is 0x001B (27), in the middle of the sequence and not at 0 or at the end. A
     * range test such as value >= 1 && value <= 0x001A would therefore leave it out.
     */
    public static final int            CLSS_IVEC_MEDIA_AUTO                                         = 0x001B; // 自動
    public static final int            CLSS_IVEC_MEDIA_CUSTOM_MEDIA_TYPE_CANON_CUSTOM               = 0x001C; // Canon Custom
    /**
     * CLSS_IVEC_PHOTO_PAPER_PRO_CRYSTAL_GRADE has no MEDIA_ in its name but belongs to this media
     * sequence at 0x001D. It is the last value before the gap that starts at 0x001E.
     */
    public static final int            CLSS_IVEC_PHOTO_PAPER_PRO_CRYSTAL_GRADE                      = 0x001D; // MediaType:PhotoPaperProCrystalGrade
    public static final int            CLSS_IVEC_MEDIA_IRON_SHEET_FOR_WHITE_CLOTH                   = 0x0023; // 白布用アイロンシート
    public static final int            CLSS_IVEC_MEDIA_IRON_SHEET_FOR_COLOR_CLOTH                   = 0x0024; // 色布用アイロンシート
    public static final int            CLSS_IVEC_MEDIA_WASHI                                        = 0x0025; // 和紙
    public static final int            CLSS_IVEC_MEDIA_OTHER_HIGH_QUALITY_PHOTO_PAPER               = 0x0026; // MediaType:Other High Quality Photo Paper
    public static final int            CLSS_IVEC_MEDIA_GLOSSY_HAGAKI                                = 0x0027; // MediaType:Glossy Hagaki

    // カスタムメディア
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_NOTSUPPORT                            = 0;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_1                                = 1;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2                                = 2;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_3                                = 3;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_4                                = 4;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_5                                = 5;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_6                                = 6;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_7                                = 7;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_8                                = 8;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_9                                = 9;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_10                               = 0x000a;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_11                               = 0x000b;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_12                               = 0x000c;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_13                               = 0x000d;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_14                               = 0x000e;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_15                               = 0x000f;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_16                               = 0x0010;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_17                               = 0x0011;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_18                               = 0x0012;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_19                               = 0x0013;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_20                               = 0x0014;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_21                               = 0x0015;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_22                               = 0x0016;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_23                               = 0x0017;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_24                               = 0x0018;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_25                               = 0x0019;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_26                               = 0x001a;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_27                               = 0x001b;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_28                               = 0x001c;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_29                               = 0x001d;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_30                               = 0x001e;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_31                               = 0x001f;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_32                               = 0x0020;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_33                               = 0x0021;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_34                               = 0x0022;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_35                               = 0x0023;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_36                               = 0x0024;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_37                               = 0x0025;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_38                               = 0x0026;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_39                               = 0x0027;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_40                               = 0x0028;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_41                               = 0x0029;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_42                               = 0x002a;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_43                               = 0x002b;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_44                               = 0x002c;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_45                               = 0x002d;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_46                               = 0x002e;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_47                               = 0x002f;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_48                               = 0x0030;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_49                               = 0x0031;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_50                               = 0x0032;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_51                               = 0x0033;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_52                               = 0x0034;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_53                               = 0x0035;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_54                               = 0x0036;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_55                               = 0x0037;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_56                               = 0x0038;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_57                               = 0x0039;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_58                               = 0x003a;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_59                               = 0x003b;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_60                               = 0x003c;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_61                               = 0x003d;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_62                               = 0x003e;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_63                               = 0x003f;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_64                               = 0x0040;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_65                               = 0x0041;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_66                               = 0x0042;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_67                               = 0x0043;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_68                               = 0x0044;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_69                               = 0x0045;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_70                               = 0x0046;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_71                               = 0x0047;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_72                               = 0x0048;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_73                               = 0x0049;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_74                               = 0x004a;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_75                               = 0x004b;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_76                               = 0x004c;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_77                               = 0x004d;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_78                               = 0x004e;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_79                               = 0x004f;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_80                               = 0x0050;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_81                               = 0x0051;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_82                               = 0x0052;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_83                               = 0x0053;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_84                               = 0x0054;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_85                               = 0x0055;
    /**
     * From here on, the number in the name no longer equals the value. The values simply carry on
     * after TYPE_85, so TYPE_2001 is 0x0056 (86) and TYPE_2026 is 0x006f (111). A name number such
     * as 2001 therefore cannot be used as the code.
     */
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2001                             = 0x0056;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2002                             = 0x0057;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2003                             = 0x0058;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2004                             = 0x0059;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2005                             = 0x005a;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2006                             = 0x005b;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2007                             = 0x005c;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2008                             = 0x005d;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2009                             = 0x005e;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2010                             = 0x005f;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2011                             = 0x0060;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2012                             = 0x0061;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2013                             = 0x0062;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2014                             = 0x0063;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2015                             = 0x0064;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2016                             = 0x0065;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2017                             = 0x0066;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2018                             = 0x0067;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2019                             = 0x0068;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2020                             = 0x0069;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2021                             = 0x006a;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2022                             = 0x006b;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2023                             = 0x006c;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2024                             = 0x006d;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2025                             = 0x006e;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_2026                             = 0x006f;
    /**
     * TYPE_3001 starts at 0x0070 (112) and TYPE_3010 ends at 0x0079 (121). TYPE_9001 (0x007a, 122)
     * and TYPE_9002 (0x007b, 123) follow and close the group. Every value from 0 to 123 is used
     * exactly once, so a new custom type would take 0x007c.
     */
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_3001                             = 0x0070;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_3002                             = 0x0071;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_3003                             = 0x0072;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_3004                             = 0x0073;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_3005                             = 0x0074;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_3006                             = 0x0075;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_3007                             = 0x0076;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_3008                             = 0x0077;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_3009                             = 0x0078;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_3010                             = 0x0079;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_9001                             = 0x007a;
    public static final int            CLSS_IVEC_CUSTOM_MEDIA_TYPE_9002                             = 0x007b;

    // 用紙サイズ
    public static final int            CLSS_IVEC_SIZE_LETTER                                        = 1;
    public static final int            CLSS_IVEC_SIZE_LEGAL                                         = 2;
    public static final int            CLSS_IVEC_SIZE_A5                                            = 3;
    public static final int            CLSS_IVEC_SIZE_A4                                            = 4;
    public static final int            CLSS_IVEC_SIZE_A3                                            = 5;
    public static final int            CLSS_IVEC_SIZE_A3_PLUS                                       = 6;
    public static final int            CLSS_IVEC_SIZE_B5                                            = 7;
    public static final int            CLSS_IVEC_SIZE_B4                                            = 8;
    public static final int            CLSS_IVEC_SIZE_4X6                                           = 9;
    public static final int            CLSS_IVEC_SIZE_5X7                                           = 10;
    public static final int            CLSS_IVEC_SIZE_6GIRI                                         = 11;
    public static final int            CLSS_IVEC_SIZE_4GIRI                                         = 12;
    public static final int            CLSS_IVEC_SIZE_HANSETSU                                      = 13;
    public static final int            CLSS_IVEC_SIZE_L                                             = 14;
    public static final int            CLSS_IVEC_SIZE_2L                                            = 15;
    public static final int            CLSS_IVEC_SIZE_POST                                          = 16;
    public static final int            CLSS_IVEC_SIZE_CREDITCARD                                    = 17;
    public static final int            CLSS_IVEC_SIZE_BUSINESSCARD                                  = 18;
    public static final int            CLSS_IVEC_SIZE_HIVISION                                      = 19;
    public static final int            CLSS_IVEC_SIZE_ENV_10                                        = 20;
    public static final int            CLSS_IVEC_SIZE_ENV_DL                                        = 21;
    public static final int            CLSS_IVEC_SIZE_EXECUTIVE                                     = 22;
    public static final int            CLSS_IVEC_SIZE_A6                                            = 23;
    public static final int            CLSS_IVEC_SIZE_OFICIO                                        = 24;
    public static final int            CLSS_IVEC_SIZE_B_OFICIO                                      = 25;
    public static final int            CLSS_IVEC_SIZE_M_OFICIO                                      = 26;
    public static final int            CLSS_IVEC_SIZE_FOOLSCAP                                      = 27;
    public static final int            CLSS_IVEC_SIZE_LEGAL_INDIA                                   = 28;
    public static final int            CLSS_IVEC_SIZE_SQUARE_127                                    = 29;
    /**
     * DVD_120 (30) is one of the print sizes; it comes just after SQUARE_127 and before the ISO A0
     * entry.
     */
    public static final int            CLSS_IVEC_SIZE_DVD_120                                       = 30;
    public static final int            CLSS_IVEC_SIZE_ISO_A0                                        = 31;
    public static final int            CLSS_IVEC_SIZE_ISO_A1                                        = 32;
    public static final int            CLSS_IVEC_SIZE_17X24                                         = 33;
    public static final int            CLSS_IVEC_SIZE_ISO_A2                                        = 34;
    public static final int            CLSS_IVEC_SIZE_ISO_B0                                        = 35;
    public static final int            CLSS_IVEC_SIZE_ISO_B1                                        = 36;
    public static final int            CLSS_IVEC_SIZE_ISO_B2                                        = 37;
    public static final int            CLSS_IVEC_SIZE_ISO_B3                                        = 38;
    public static final int            CLSS_IVEC_SIZE_ISO_B4                                        = 39;
    public static final int            CLSS_IVEC_SIZE_B0                                            = 40;
    public static final int            CLSS_IVEC_SIZE_B1                                            = 41;
    public static final int            CLSS_IVEC_SIZE_B2                                            = 42;
    public static final int            CLSS_IVEC_SIZE_B3                                            = 43;
    public static final int            CLSS_IVEC_SIZE_34X44                                         = 44;
    public static final int            CLSS_IVEC_SIZE_28X40                                         = 45;
    public static final int            CLSS_IVEC_SIZE_22X34                                         = 46;
    public static final int            CLSS_IVEC_SIZE_17X22                                         = 47;
    public static final int            CLSS_IVEC_SIZE_13X19                                         = 48;
    public static final int            CLSS_IVEC_SIZE_LEDGER                                        = 49;
    public static final int            CLSS_IVEC_SIZE_36X48                                         = 50;
    public static final int            CLSS_IVEC_SIZE_30X42                                         = 51;
    public static final int            CLSS_IVEC_SIZE_26X38                                         = 52;
    public static final int            CLSS_IVEC_SIZE_27X39                                         = 53;
    public static final int            CLSS_IVEC_SIZE_24X36                                         = 54;
    public static final int            CLSS_IVEC_SIZE_18X24                                         = 55;
    public static final int            CLSS_IVEC_SIZE_12X18                                         = 56;
    public static final int            CLSS_IVEC_SIZE_9X12                                          = 57;
    public static final int            CLSS_IVEC_SIZE_ISO_C0                                        = 58;
    public static final int            CLSS_IVEC_SIZE_ISO_C1                                        = 59;
    public static final int            CLSS_IVEC_SIZE_ISO_C2                                        = 60;
    public static final int            CLSS_IVEC_SIZE_ISO_C3                                        = 61;
    public static final int            CLSS_IVEC_SIZE_ISO_C4                                        = 62;
    public static final int            CLSS_IVEC_SIZE_20X24                                         = 63;
    public static final int            CLSS_IVEC_SIZE_18X22                                         = 64;
    public static final int            CLSS_IVEC_SIZE_14X17                                         = 65;
    public static final int            CLSS_IVEC_SIZE_12X16                                         = 66;
    public static final int            CLSS_IVEC_SIZE_10X15                                         = 67;
    public static final int            CLSS_IVEC_SIZE_16X20                                         = 68;
    public static final int            CLSS_IVEC_SIZE_60X84                                         = 69;
    public static final int            CLSS_IVEC_SIZE_54X76                                         = 70;
    public static final int            CLSS_IVEC_SIZE_50X70                                         = 71;
    public static final int            CLSS_IVEC_SIZE_44X62                                         = 72;
    public static final int            CLSS_IVEC_SIZE_42X60                                         = 73;
    public static final int            CLSS_IVEC_SIZE_30X40                                         = 74;
    public static final int            CLSS_IVEC_SIZE_20X30                                         = 75;
    public static final int            CLSS_IVEC_SIZE_300X900MM                                     = 76;
    public static final int            CLSS_IVEC_SIZE_13X22                                         = 77;
    public static final int            CLSS_IVEC_SIZE_7X10                                          = 78;
    public static final int            CLSS_IVEC_SIZE_SQUARE_4IN                                    = 79;
    public static final int            CLSS_IVEC_SIZE_SQUARE_12IN                                   = 80;
    /**
     * USER_DEFINITION (81) is the size code for a user-defined size. In the profile list above,
     * the custom width and height are separate settings (27 and 28).
     */
    public static final int            CLSS_IVEC_SIZE_USER_DEFINITION                               = 81;
    public static final int            CLSS_IVEC_SIZE_SQUARE_89                                     = 82;

    //ジェスチャーパネルメディアタイプ
    public static final int            CLSS_IVEC_PANELMEDIA_INKJET_HAGAKI                           = 0x0001;
    public static final int            CLSS_IVEC_PANELMEDIA_GLOSSY_HAGAKI                           = 0x0002;
    public static final int            CLSS_IVEC_PANELMEDIA_HAGAKI                                  = 0x0003;

    // WidthType・AttributePlus時のインクワーニング
    public static final int            CLSS_INKSTATUS_NONE                                          = 0;
    public static final int            CLSS_INKSTATUS_WARNING                                       = 1;
    public static final int            CLSS_INKSTATUS_QUESTION                                      = 2;
    public static final int            CLSS_INKSTATUS_ERROR                                         = 3;

    // 印刷ステータス
    public static final int            CLSS_PRINTSTATUS_ERROR_NONE                                  = 0;
    public static final int            CLSS_PRINTSTATUS_ERROR_INKLOW                                = 1;
    public static final int            CLSS_PRINTSTATUS_ERROR_OTHER                                 = 2;
    public static final int            CLSS_PRINTSTATUS_WARNING_INKLOW                              = 3;
    public static final int            CLSS_PRINTSTATUS_ERROR_MAINTENANCE_FULL                      = 4;
    public static final int            CLSS_PRINTSTATUS_WARNING_MAINTENANCE_FULL                    = 5;

    // ロール紙フィットオプション
    public static final int            CLSS_IVEC_ROLL_FIT_NOTSUPPORT                                = 0x0000;
    public static final int            CLSS_IVEC_ROLL_FIT_ON                                        = 0x0001;
    public static final int            CLSS_IVEC_ROLL_FIT_OFF                                       = 0x0002;

    /**
     * Paper orientation is 0 when not supported, 1 for short-edge feed, 2 for long-edge feed and 3
     * for unknown. The short-edge constant is spelled SHROTEDGE.
     */
    public static final int            CLSS_IVEC_PAPER_ORIENT_NOTSUPPORT                            = 0x0000; //非対応
    public static final int            CLSS_IVEC_PAPER_ORIENT_SHROTEDGE                             = 0x0001; //短辺送り
    public static final int            CLSS_IVEC_PAPER_ORIENT_LONGEDGE                              = 0x0002; //長辺送り
    public static final int            CLSS_IVEC_PAPER_ORIENT_UNKNOWN                               = 0x0003; //不明

    /**
     * Grayscale through mode uses the same layout as roll fit: 0 not supported, 1 on, 2 off. The
     * GRAYSCALL spelling is part of every name in this group.
     */
    public static final int            CLSS_IVEC_GRAYSCALL_THROUGH_MODE_NOTSUPPORT                  = 0x0000;
    public static final int            CLSS_IVEC_GRAYSCALL_THROUGH_MODE_ON                          = 0x0001;
    public static final int            CLSS_IVEC_GRAYSCALL_THROUGH_MODE_OFF                         = 0x0002;

    /**
     * For next page, OFF is 1 and ON is 2, the reverse of roll fit and grayscale just above. Which
     * of 1 and 2 means "on" changes from group to group, so always use the named constant and
     * never an assumed 1 or 2.
     */
    public static final int            CLSS_IVEC_NEXTPAGE_NOTSUPPORT                                = 0x0000;
    public static final int            CLSS_IVEC_NEXTPAGE_ON                                        = 0x0002;
    public static final int            CLSS_IVEC_NEXTPAGE_OFF                                       = 0x0001;

    /**
     * The MQTT connection follows the OFF = 1, ON = 2 order of next page, with 0 when not
     * supported.
     */
    public static final int            CLSS_IVEC_MQTTCONNECTION_NOTSUPPORT                          = 0x0000;
    public static final int            CLSS_IVEC_MQTTCONNECTION_OFF                                 = 0x0001;
    public static final int            CLSS_IVEC_MQTTCONNECTION_ON                                  = 0x0002;

    /**
     * Questionnaire states are 1 not answered, 2 answered and 3 rejected. No constant uses 0, so
     * an unset field matches none of them.
     */
    public static final int            CLSS_IVEC_QUESTIONNAIRE_STATE_NOTANSWER                      = 0x0001;
    public static final int            CLSS_IVEC_QUESTIONNAIRE_STATE_ANSWER                         = 0x0002;
    public static final int            CLSS_IVEC_QUESTIONNAIRE_STATE_REJECT                         = 0x0003;

    /**
     * Web-service agreement is 1 unknown, 2 disagree and 3 agree, with no 0. This is the same
     * layout as the CLSS_IVEC_PLIAGR_* group below.
     */
    public static final int            CLSS_IVEC_WEBSERVICE_AGREEMENT_UNKNOWN                       = 0x0001;
    public static final int            CLSS_IVEC_WEBSERVICE_AGREEMENT_DISAGREE                      = 0x0002;
    public static final int            CLSS_IVEC_WEBSERVICE_AGREEMENT_AGREE                         = 0x0003;

    /**
     * The not-supported rotation is named CLSS_IVEC_ROTETA_NOTSUPPORT (0). The value is not the
     * angle: 0 degrees is stored as 2 and 90 degrees as 3. A rotation angle must be mapped to
     * these codes and not written directly.
     */
    public static final int            CLSS_IVEC_ROTETA_NOTSUPPORT                                  = 0x0000;//非対応
    public static final int            CLSS_IVEC_ROTATE_AUTO                                        = 0x0001;//自動
    public static final int            CLSS_IVEC_ROTATE_0                                           = 0x0002;//0
    public static final int            CLSS_IVEC_ROTATE_90                                          = 0x0003;//90度

    /**
     * Fit page uses 0 not supported, 1 automatic, 2 on and 3 off. Paper save below uses the same
     * four values.
     */
    public static final int            CLSS_IVEC_FIT_PAGE_NOTSUPPORT                                = 0x0000;//非対応
    public static final int            CLSS_IVEC_FIT_PAGE_AUTO                                      = 0x0001;//自動
    public static final int            CLSS_IVEC_FIT_PAGE_ON                                        = 0x0002;//ON
    public static final int            CLSS_IVEC_FIT_PAGE_OFF                                       = 0x0003;//OFF

    public static final int            CLSS_IVEC_PAPER_SAVE_NOTSUPPORT                              = 0x0000;//非対応
    public static final int            CLSS_IVEC_PAPER_SAVE_AUTO                                    = 0x0001;//自動
    public static final int            CLSS_IVEC_PAPER_SAVE_ON                                      = 0x0002;//ON
    public static final int            CLSS_IVEC_PAPER_SAVE_OFF                                     = 0x0003;//OFF

    /**
     * Print scaling is 0 when not supported, 1 to fit the printable area and 2 to fit the paper.
     */
    public static final int            CLSS_IVEC_PRINTSCALING_NOTSUPPORT                            = 0x0000;//非対応
    public static final int            CLSS_IVEC_PRINTSCALING_FITTOPRINTAREA                        = 0x0001;
    public static final int            CLSS_IVEC_PRINTSCALING_FITTOPAPER                            = 0x0002;

    // フチなし
    public static final int            CLSS_IVEC_BORDERLESS_OFF                                     = 0x0001;//OFF
    public static final int            CLSS_IVEC_BORDERLESS_ON                                      = 0x0002;//ON

    // フチなしはみ出し量
    public static final int            CLSS_IVEC_BORDERLESSEXTENSION_NOTSUPPORT                     = 0x0000;//非対応
    public static final int            CLSS_IVEC_BORDERLESSEXTENSION_0                              = 0x0001;
    public static final int            CLSS_IVEC_BORDERLESSEXTENSION_1                              = 0x0002;
    public static final int            CLSS_IVEC_BORDERLESSEXTENSION_2                              = 0x0003;
    public static final int            CLSS_IVEC_BORDERLESSEXTENSION_3                              = 0x0004;
    public static final int            CLSS_IVEC_BORDERLESSEXTENSION_MAX                            = 0x0005;

    // 両面印刷
    public static final int            CLSS_IVEC_DUPLEX_OFF                                         = 0x0001;
    public static final int            CLSS_IVEC_DUPLEX_ON                                          = 0x0002;
    public static final int            CLSS_IVEC_DUPLEX_LONGSIDE                                    = 0x0003;
    public static final int            CLSS_IVEC_DUPLEX_SHORTSIDE                                   = 0x0004;

    // カラーモード
    public static final int            CLSS_IVEC_COLORMODE_COLOR                                    = 0x0001;
    public static final int            CLSS_IVEC_COLORMODE_MONO                                     = 0x0002;
    public static final int            CLSS_IVEC_COLORMODE_WARMBLK                                  = 0x0003;
    public static final int            CLSS_IVEC_COLORMODE_COLDBLK                                  = 0x0004;
    public static final int            CLSS_IVEC_COLORMODE_AUTO                                     = 0x0005;

    // PrintColorModeIntent
    public static final int            CLSS_IVEC_COLORMODE_INTENT_NOTSUPPORT                        = 0x0000;//非対応
    public static final int            CLSS_IVEC_COLORMODE_INTENT_AUTO                              = 0x0001;
    public static final int            CLSS_IVEC_COLORMODE_INTENT_NONE                              = 0x0002;
    public static final int            CLSS_IVEC_COLORMODE_INTENT_PRO                               = 0x0003;
    public static final int            CLSS_IVEC_COLORMODE_INTENT_POSTER                            = 0x0004;
    public static final int            CLSS_IVEC_COLORMODE_INTENT_MONO                              = 0x0005;
    public static final int            CLSS_IVEC_COLORMODE_INTENT_MONO_BILEVEL                      = 0x0006;
    public static final int            CLSS_IVEC_COLORMODE_INTENT_CORRECT                           = 0x0007;

    /**
     * The rendering-resolution value is not the resolution itself: 300 is stored as 1 and 600 as
     * 2. Code that holds 300 or 600 as a number must map it to these codes.
     */
    public static final int            CLSS_IVEC_RENDERING_RESOLUTION_NOTSUPPORT                    = 0x0000;//非対応
    public static final int            CLSS_IVEC_RENDERING_RESOLUTION_300                           = 0x0001;//300
    public static final int            CLSS_IVEC_RENDERING_RESOLUTION_600                           = 0x0002;//600

    /**
     * Image correction uses 0 not supported, 1 off, 2 on and 3 automatic, with MAX 4 one past the
     * last value. Sharpness below uses the same layout, so a valid code v in either group
     * satisfies v < its MAX.
     */
    public static final int            CLSS_IVEC_IMAGECORRECTION_NOTSUPPORT                         = 0x0000;//非対応
    public static final int            CLSS_IVEC_IMAGECORRECTION_OFF                                = 0x0001;//OFF
    public static final int            CLSS_IVEC_IMAGECORRECTION_ON                                 = 0x0002;//ON
    public static final int            CLSS_IVEC_IMAGECORRECTION_AUTO                               = 0x0003;//AUTO
    public static final int            CLSS_IVEC_IMAGECORRECTION_MAX                                = 0x0004;

    public static final int            CLSS_IVEC_SHARPNESS_NOTSUPPORT                               = 0x0000;//非対応
    public static final int            CLSS_IVEC_SHARPNESS_OFF                                      = 0x0001;//OFF
    public static final int            CLSS_IVEC_SHARPNESS_ON                                       = 0x0002;//ON
    public static final int            CLSS_IVEC_SHARPNESS_AUTO                                     = 0x0003;//AUTO
    public static final int            CLSS_IVEC_SHARPNESS_MAX                                      = 0x0004;

    /**
     * Print use is 0 when not supported, 1 for photo and 2 for documents.
     */
    public static final int            CLSS_IVEC_PRINT_USE_NOTSUPPORT                               = 0x0000;//非対応
    public static final int            CLSS_IVEC_PRINT_USE_PHOTO                                    = 0x0001;//写真用
    public static final int            CLSS_IVEC_PRINT_USE_DOCUMENT                                 = 0x0002;//書類用

    /**
     * The agreement codes for this group are 1 unselected, 2 disagree and 3 agree, matching the
     * web-service agreement values above.
     */
    public static final int            CLSS_IVEC_PLIAGR_UNKNOWN                                     = 0x0001;//未選択
    public static final int            CLSS_IVEC_PLIAGR_DISAGREE                                    = 0x0002;//不同意
    public static final int            CLSS_IVEC_PLIAGR_AGREE                                       = 0x0003;//同意

    /**
     * 0xFFFF is 65535, the same value as CLSS_2U_MAX and the largest unsigned 16-bit value. It
     * cannot collide with the small item codes used by the other groups in this class.
     */
    public static final int            CLSS_IVEC_ITEM_NONE                                          = 0xFFFF;

    // PDFパスワード
    public static final int            CLSS_IVEC_PW_SKIP_WIFI__NOT_SUPPORT                          = 0x0000;//非対応
    public static final int            CLSS_IVEC_PW_SKIP_WIFI_TYPEA                                 = 0x0001;//タイプＡ
    public static final int            CLSS_IVEC_PW_SKIP_WIFI_TYPEB                                 = 0x0002;//タイプＢ

    //用紙詰まり等エラー詳細
    public static final int            CLSS_IVEC_PARAM_ERROR_SUMMARY_NOTSUPPORT                     = 0;
    public static final int            CLSS_IVEC_PARAM_ERROR_SUMMARY_PAPER_EMPTY                    = 1;
    public static final int            CLSS_IVEC_PARAM_ERROR_SUMMARY_PAPER_JAM                      = 2;
    public static final int            CLSS_IVEC_PARAM_ERROR_SUMMARY_BATTERY_LOW                    = 3;
    public static final int            CLSS_IVEC_PARAM_ERROR_SUMMARY_INK_EMPTY                      = 4;
    public static final int            CLSS_IVEC_PARAM_ERROR_SUMMARY_INK_LOW                        = 5;
    public static final int            CLSS_IVEC_PARAM_ERROR_SUMMARY_INK_OUT                        = 6;
    public static final int            CLSS_IVEC_PARAM_ERROR_SUMMARY_INK_OUT_WARNING                = 7;
    public static final int            CLSS_IVEC_PARAM_ERROR_SUMMARY_INK_UNKNOWN                    = 8;
    public static final int            CLSS_IVEC_PARAM_ERROR_SUMMARY_MAINTENANCE_CARTRIDGE_ALMOST_FULL   = 9;
    public static final int            CLSS_IVEC_PARAM_ERROR_SUMMARY_MAINTENANCE_CARTRIDGE_FULL     = 10;
    public static final int            CLSS_IVEC_PARAM_ERROR_SUMMARY_OTHER                          = 11;
    public static final int            CLSS_IVEC_PARAM_ERROR_SUMMARY_HDD                            = 12;
    public static final int            CLSS_IVEC_PARAM_ERROR_SUMMARY_INK_LEVEL                      = 13;

    //エラー詳細対処方法
    public static final int            CLSS_IVEC_PARAM_ERROR_SEVERITY_NOTSUPPORT                    = 0;
    public static final int            CLSS_IVEC_PARAM_ERROR_SEVERITY_SERVICEMAN_CALL               = 1;
    public static final int            CLSS_IVEC_PARAM_ERROR_SEVERITY_OPERATOR_CALL                 = 2;
    public static final int            CLSS_IVEC_PARAM_ERROR_SEVERITY_WARNING                       = 3;
    public static final int            CLSS_IVEC_PARAM_ERROR_SEVERITY_BUSY                          = 4;
    public static final int            CLSS_IVEC_PARAM_ERROR_SEVERITY_GUIDE                         = 5;
    public static final int            CLSS_IVEC_PARAM_ERROR_SEVERITY_INFORMATION                   = 6;

    //汎用コード
    public static final int            CLSS_IVEC_PARAM_JOBPROGRESS_PROCESSING                       = 1;
    public static final int            CLSS_IVEC_PARAM_JOBPROGRESS_STOPPED                          = 2;
    public static final int            CLSS_IVEC_PARAM_JOBPROGRESS_CANCELING                        = 3;
    public static final int            CLSS_IVEC_PARAM_JOBPROGRESS_BUSYING                          = 4;
    /**
     * The job-state codes are declared as 4, 3, 2, 1 and then 5 to 8. Each value from 1 to 8 is
     * used exactly once, but the declaration order is not the numeric order.
     */
    public static final int            CLSS_IVEC_PARAM_STATE_PRINTING                               = 4;
    public static final int            CLSS_IVEC_PARAM_STATE_WAITINGPRINT                           = 3;
    public static final int            CLSS_IVEC_PARAM_STATE_RENDERING                              = 2;
    public static final int            CLSS_IVEC_PARAM_STATE_WAITINGRENDER                          = 1;
    public static final int            CLSS_IVEC_PARAM_STATE_HELD                                   = 5;
    public static final int            CLSS_IVEC_PARAM_STATE_STORING                                = 6;
    public static final int            CLSS_IVEC_PARAM_STATE_PREPARING                              = 7;
    public static final int            CLSS_IVEC_PARAM_STATE_BUSYING                                = 8;
    public static final int            CLSS_IVEC_PARAM_STATUS_IDLE                                  = 1;
    public static final int            CLSS_IVEC_PARAM_STATUS_PROCESSING                            = 2;
    public static final int            CLSS_IVEC_PARAM_STATUS_STOPPED                               = 3;
    public static final int            CLSS_IVEC_PARAM_STATUS_NOTREADY                              = 4;
    public static final int            CLSS_IVEC_PARAM_STATUS_BUSYING                               = 5;
    public static final int            CLSS_IVEC_PARAM_STATUS_CANCELING                             = 6;
    public static final int            CLSS_IVEC_PARAM_STATUS_SHUTTINGDOWN                          = 7;
    public static final int            CLSS_IVEC_PARAM_STATUS_SLEEP                                 = 8;

    /**
     * STATUS_INTERACTION (9) ends the device-status group. The STATUS_DETAIL codes that follow
     * start a new group at 1 and run to 7, so a detail value of 1 has nothing to do with
     * STATUS_IDLE.
     */
    public static final int            CLSS_IVEC_PARAM_STATUS_INTERACTION                           = 9;
    public static final int            CLSS_IVEC_PARAM_STATUS_DETAIL_ATTENTION_REQUIRED             = 1;
    public static final int            CLSS_IVEC_PARAM_STATUS_DETAIL_MEDIA_JAM                      = 2;
    public static final int            CLSS_IVEC_PARAM_STATUS_DETAIL_DOOR_OPEN                      = 3;
    public static final int            CLSS_IVEC_PARAM_STATUS_DETAIL_MEDIA_EMPTY                   = 4;
    public static final int            CLSS_IVEC_PARAM_STATUS_DETAIL_MARKER_SUPPLY_ATTENTION        = 5;
    public static final int            CLSS_IVEC_PARAM_STATUS_DETAIL_DEVICE_BUSY                   = 6;
    public static final int            CLSS_IVEC_PARAM_STATUS_DETAIL_CUSTOM_MISMATCH               = 7;
    /**
     * Submodel codes are 1 and 2. The first is spelled CLSS_IVEC_SUBMODEL_TYEP1, and that exact
     * spelling must be used to refer to it.
     */
    public static final int            CLSS_IVEC_SUBMODEL_TYEP1                                     = 0x0001;
    public static final int            CLSS_IVEC_SUBMODEL_TYPE2                                     = 0x0002;

    // MACアドレス種別
    public static final int            CLSS_MACADDRESS_WIRED        = 0x0000;     // 有線接続の場合のMACアドレス
    public static final int            CLSS_MACADDRESS_WIRELESS     = 0x0001;     // 無線接続の場合のMACアドレス
    public static final int            CLSS_MACADDRESS_APMODE       = 0x0002;     // APモードのMACアドレス
    public static final int            CLSS_MACADDRESS_WFD          = 0x0003;     // Miracastで接続する場合のMACアドレス

    // CPS サービス種別
    public static final int            CLSS_SERVICETYPE_EIS_NOTSUPPORT                     = 0;
    public static final int            CLSS_SERVICETYPE_EIS_IKKYU                          = 1;
    public static final int            CLSS_SERVICETYPE_EIS_IIP                            = 2;
    public static final int            CLSS_SERVICETYPE_EIS_REPLENISHMENT                  = 3;
    public static final int            CLSS_SERVICETYPE_EIS_IKKYU_SKY                      = 4;

    // CPSサービス種別
    public static final int            CLSS_SERVICETYPE_PRINT                              = 0;
    public static final int            CLSS_SERVICETYPE_DEVICE                             = 1;
    public static final int            CLSS_SERVICETYPE_SCAN                               = 2;
    public static final int            CLSS_SERVICETYPE_MAINTENANCE                        = 3;
    public static final int            CLSS_SERVICETYPE_MEDIA                              = 4;
    public static final int            CLSS_SERVICETYPE_COUNTER                            = 6;
    public static final int            CLSS_SERVICETYPE_JOBLOG                             = 5;
    public static final int            CLSS_SERVICETYPE_PLI                                = 7;
    public static final int            CLSS_SERVICETYPE_REMOTESETUP                        = 8;
    public static final int            CLSS_SERVICETYPE_FAX                                = 9;
    public static final int            CLSS_SERVICETYPE_EIS                                = 10;

    // Remote UI対応時に利用
    public static final int            CLSS_REMOTEUI_GUIDE_CERTIFICATION                   = 1;
    public static final int            CLSS_REMOTEUI_MAINTENANCE                           = 1;
    public static final int            CLSS_REMOTEUI_JOBLOG                                = 2;
    public static final int            CLSS_REMOTEUI_JOBLIST                               = 3;
    public static final int            CLSS_REMOTEUI_HDDINFO                               = 4;
    public static final int            CLSS_REMOTEUI_EIDINFO                               = 5;
    public static final int            CLSS_REMOTEUI_SSEREGIST                             = 6;
    public static final int            CLSS_REMOTEUI_DOWNLOADCERTIFICATE                   = 7;
    public static final int            CLSS_REMOTEUI_INKINFO_SMARTPC                       = 8;
    public static final int            CLSS_REMOTEUI_PRINTER_STATUS                        = 9;

    /**
     * -1 marks "no value" for battery level, ink order and ink level. Because it differs from 0, a
     * real reading of 0 can still be told apart from a missing reading.
     */
    public static final int            CLSS_BATTERY_INFO_LEVEL_NONE                        = -1;
    public static final int            CLSS_INKINFO_ORDER_NONE                             = -1;
    public static final int            CLSS_INKINFO_LEVEL_NONE                             = -1;


    /**
     * The WPA encryption codes are 1 for TKIP, 2 for CCMP and 3 for WRAP. TKIP and CCMP are the
     * cipher suites defined for WPA and WPA2.
     */
    public static final int            NCCPARSER_WPA_ENCRYPT_TKIP                             = 1;
    public static final int            NCCPARSER_WPA_ENCRYPT_CCMP                             = 2;
    public static final int            NCCPARSER_WPA_ENCRYPT_WRAP                             = 3;

    /**
     * The operation codes pair each odd request with the even response that follows it. START_JOB
     * is 0x0007 and START_JOB_RESPONSE is 0x0008, so a response code is always request + 1. No
     * constant here uses 0x000F to 0x0012; POWEROFF continues the pairs at 0x0013, and
     * CANCELJOB_RESPONSE (0x001A) is the highest value.
     */
    public static final int            CLSS_OPERATION_GET_CAPABILITY                          = 0x0001;
    public static final int            CLSS_OPERATION_GET_CAPABILITY_RESPONSE                 = 0x0002;
    public static final int            CLSS_OPERATION_GET_CONFIGURATION                       = 0x0003;
    public static final int            CLSS_OPERATION_GET_CONFIGURATION_RESPONSE              = 0x0004;
    public static final int            CLSS_OPERATION_SET_CONFIGURATION                       = 0x0005;
    public static final int            CLSS_OPERATION_SET_CONFIGURATION_RESPONSE              = 0x0006;
    public static final int            CLSS_OPERATION_START_JOB                               = 0x0007;
    public static final int            CLSS_OPERATION_START_JOB_RESPONSE                      = 0x0008;
    public static final int            CLSS_OPERATION_END_JOB                                 = 0x0009;
    public static final int            CLSS_OPERATION_END_JOB_RESPONSE                        = 0x000A;
    public static final int            CLSS_OPERATION_SEND_DATA                               = 0x000B;
    public static final int            CLSS_OPERATION_SEND_DATA_RESPONSE                      = 0x000C;
    public static final int            CLSS_OPERATION_GET_STATUS                              = 0x000D;
    public static final int            CLSS_OPERATION_GET_STATUS_RESPONSE                     = 0x000E;
    public static final int            CLSS_OPERATION_POWEROFF                                = 0x0013;
    public static final int            CLSS_OPERATION_POWEROFF_RESPONSE                       = 0x0014;
    public static final int            CLSS_OPERATION_VENDORCMD                               = 0x0015;
    public static final int            CLSS_OPERATION_VENDORCMD_RESPONSE                      = 0x0016;
    public static final int            CLSS_OPERATION_JOBCONFIGURATION                        = 0x0017;
    public static final int            CLSS_OPERATION_JOBCONFIGURATION_RESPONSE               = 0x0018;
    public static final int            CLSS_OPERATION_CANCELJOB                               = 0x0019;
    public static final int            CLSS_OPERATION_CANCELJOB_RESPONSE                      = 0x001A;

    // オペレーション応答結果
    public static final int            CLSS_OPERATION_RESPONSE_OK                             = 1;
    public static final int            CLSS_OPERATION_RESPONSE_NG                             = 2;

    // オペレーション応答詳細
    public static final int            CLSS_RESPONSE_DETAIL_DEVICE_USE_OTHER_JOB              = 1;
    public static final int            CLSS_RESPONSE_DETAIL_PARAMETER_ERROR                   = 2;
    public static final int            CLSS_RESPONSE_DETAIL_NOT_SUPPORT_SERVICE               = 3;
    public static final int            CLSS_RESPONSE_DETAIL_NOT_SUPPORT_OPERATION             = 4;
    public static final int            CLSS_RESPONSE_DETAIL_NOT_START                         = 5;
    public static final int            CLSS_RESPONSE_DETAIL_ILLEGAL_JOB_ID                    = 6;
    public static final int            CLSS_RESPONSE_DETAIL_ILLEGAL_OPERATION                 = 7;
    public static final int            CLSS_RESPONSE_DETAIL_DATA_SIZE_OVER                    = 8;
    public static final int            CLSS_RESPONSE_DETAIL_INITIALIZING                      = 9;
    public static final int            CLSS_RESPONSE_DETAIL_SUSPENDED                         = 10;
    public static final int            CLSS_RESPONSE_DETAIL_SHUTTINGDOWN                      = 11;

}
