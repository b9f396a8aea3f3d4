package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSSendDataCapabilityInfo (the SDK's jar is not available): SendData options of a print capability reply that the native parser fills; no Java code reads its fields, so none are declared.
 */
public class CLSSSendDataCapabilityInfo {
}
