package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSCorrespondPaperSize (the SDK's jar is not available): the output paper size the native CLSSUtility.WrapperCLSSGetCorrespondSize writes into; no Java code reads its fields, so none are declared.
 */
public class CLSSCorrespondPaperSize {
}
