package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSImageProcess (the SDK's jar is not available): the photo
 * image-processing options of a print capability reply, filled by the native parser: the
 * image-correction and sharpness codes the printer accepts (65535 in the first entry = not
 * supported).
 */
public class CLSSImageProcess {
    public int[] imagecorrection;
    public int[] sharpness;
}
