// Stand-in for Glide 4's com.bumptech.glide.load.resource.bitmap.DownsampleStrategy: how far a decoded
// picture is scaled toward the target size. The scale factor is applied by the stand-in's Engine.
package com.bumptech.glide.load.resource.bitmap;

import com.bumptech.glide.load.Option;

public abstract class DownsampleStrategy {
    /** Scales so the picture fits inside the target, keeping the aspect ratio (may upscale). */
    public static final DownsampleStrategy FIT_CENTER = new DownsampleStrategy() {
        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            return Math.min((float) requestedWidth / sourceWidth, (float) requestedHeight / sourceHeight);
        }
    };
    /** Like FIT_CENTER but never upscales. */
    public static final DownsampleStrategy CENTER_INSIDE = new DownsampleStrategy() {
        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            return Math.min(1f, FIT_CENTER.getScaleFactor(sourceWidth, sourceHeight, requestedWidth, requestedHeight));
        }
    };
    /** Scales so the picture covers the target, keeping the aspect ratio. */
    public static final DownsampleStrategy CENTER_OUTSIDE = new DownsampleStrategy() {
        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            return Math.max((float) requestedWidth / sourceWidth, (float) requestedHeight / sourceHeight);
        }
    };
    /** Power-of-two sampling that keeps the picture at least the target size. */
    public static final DownsampleStrategy AT_LEAST = new DownsampleStrategy() {
        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            float exact = CENTER_OUTSIDE.getScaleFactor(sourceWidth, sourceHeight, requestedWidth, requestedHeight);
            return exact >= 1f ? 1f : 1f / Integer.highestOneBit((int) (1f / exact));
        }
    };
    /** Power-of-two sampling that keeps the picture at most the target size. */
    public static final DownsampleStrategy AT_MOST = new DownsampleStrategy() {
        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            float exact = FIT_CENTER.getScaleFactor(sourceWidth, sourceHeight, requestedWidth, requestedHeight);
            if (exact >= 1f) {
                return 1f;
            }
            int inverse = (int) Math.ceil(1f / exact);
            int sample = Integer.highestOneBit(inverse);
            return 1f / (sample < inverse ? sample << 1 : sample);
        }
    };
    public static final DownsampleStrategy NONE = new DownsampleStrategy() {
        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            return 1f;
        }
    };
    public static final DownsampleStrategy DEFAULT = CENTER_OUTSIDE;

    public static final Option<DownsampleStrategy> OPTION =
            Option.memory("com.bumptech.glide.load.resource.bitmap.Downsampler.DownsampleStrategy", DEFAULT);

    /**
     * Glide's class also declares getSampleSizeRounding, which returns QUALITY or MEMORY for each
     * strategy; this stub has only the scale factor.
     */
    public abstract float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight);
}
