/*
 * Describes one output image: its format, width, height, bytes per line, depth, bit count and the
 * start and end rows. The constructor takes the format as a raw int and rejects it unless
 * GenieDefine.OutputFormatUtil knows the value, then stores it as the enum. Every other value is
 * range-checked before anything is assigned, and the getters return the stored fields unchanged.
 */
package jp.co.fenrovex.android.genie;

public class OutputImage {
    public GenieDefine.OutputFormat outputImageFormat;
    public int outputImageWidth;
    public int outputImageHeight;
    public int outputImageBytesPerLine;
    public int outputImageDepth;
    public int outputImageBitCount;
    public int outputImageStartY;
    public int outputImageEndY;

    public OutputImage(int outputImageFormat, int outputImageWidth, int outputImageHeight, int outputImageBytesPerLine, int outputImageDepth, int outputImageBitCount, int outputImageStartY, int outputImageEndY) {
        // Membership is checked first, so enumOf below only ever sees a known code.
        if (!GenieDefine.OutputFormatUtil.containsValue(outputImageFormat)) {
            throw new IllegalArgumentException("Invalid outputImageFormat");
        }

        // Width, height, bytes per line, depth and bit count must each be at least 1.
        if (outputImageWidth <= 0) {
            throw new IllegalArgumentException("Invalid outputImageWidth");
        }

        if (outputImageHeight <= 0) {
            throw new IllegalArgumentException("Invalid outputImageHeight");
        }

        if (outputImageBytesPerLine <= 0) {
            throw new IllegalArgumentException("Invalid outputImageBytesPerLine");
        }

        if (outputImageDepth <= 0) {
            throw new IllegalArgumentException("Invalid outputImageDepth");
        }

        if (outputImageBitCount <= 0) {
            throw new IllegalArgumentException("Invalid outputImageBitCount");
        }

        // The start and end rows may be 0, and each is checked on its own, with no order required
        // between them.
        if (outputImageStartY < 0) {
            throw new IllegalArgumentException("Invalid outputImageStartY");
        }

        if (outputImageEndY < 0) {
            throw new IllegalArgumentException("Invalid outputImageEndY");
        }

        // Stored as the enum, so getOutputFormat returns GenieDefine.OutputFormat even though the
        // constructor takes an int.
        this.outputImageFormat = GenieDefine.OutputFormatUtil.enumOf(outputImageFormat);
        this.outputImageWidth = outputImageWidth;
        this.outputImageHeight = outputImageHeight;
        this.outputImageBytesPerLine = outputImageBytesPerLine;
        this.outputImageDepth = outputImageDepth;
        this.outputImageBitCount = outputImageBitCount;
        this.outputImageStartY = outputImageStartY;
        this.outputImageEndY = outputImageEndY;
    }

    public GenieDefine.OutputFormat getOutputFormat() {
        return this.outputImageFormat;
    }

    public int getOutputImageWidth() {
        return this.outputImageWidth;
    }

    public int getOutputImageHeight() {
        return this.outputImageHeight;
    }

    public int getOutputImageBytesPerLine() {
        return this.outputImageBytesPerLine;
    }

    public int getOutputImageDepth() {
        return this.outputImageDepth;
    }

    public int getOutputImageBitCount() {
        return this.outputImageBitCount;
    }

    public int getOutputImageStartY() {
        return this.outputImageStartY;
    }

    public int getOutputImageEndY() {
        return this.outputImageEndY;
    }
}
