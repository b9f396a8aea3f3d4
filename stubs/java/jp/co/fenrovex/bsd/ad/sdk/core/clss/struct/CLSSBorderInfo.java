package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSBorderInfo (the SDK's jar is not available): one
 * borderless-extension entry of a print capability reply, filled by the native parser
 * (65535 = not supported).
 */
public class CLSSBorderInfo {
    public int extension = 65535;
}
