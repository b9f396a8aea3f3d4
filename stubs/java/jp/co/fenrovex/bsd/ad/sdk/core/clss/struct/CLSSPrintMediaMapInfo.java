package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSPrintMediaMapInfo (the SDK's jar is not available): base of CLSSCapabilityResponsePrintMediaMap, whose native parser fills it; Java code only resets it, so it declares no fields.
 */
public class CLSSPrintMediaMapInfo {

    /** Resets the parsed values before a new parse (there are none on the Java side). */
    public void init() {
    }
}
