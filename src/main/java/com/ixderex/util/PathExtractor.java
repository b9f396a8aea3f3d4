/*
 * Java bridge to the native fontdecode library, which is loaded when the class initialises.
 * loadFace opens a font file at a point size and returns a handle. getOutlinePathForCharacter uses
 * that handle to build a glyph Path, and releaseFace frees it.
 */
package com.ixderex.util;

import android.graphics.Path;

import androidx.annotation.Keep;

public class PathExtractor {

    static {
        System.loadLibrary("fontdecode");
    }

    @Keep
    public static class Metrics {
        public float ascender;
        public float descender;
        public float height;
    }

    public static native long loadFace(String ttfPath, int pointSize);

    public static native Path getOutlinePathForCharacter(long faceHandle, String ch);

    public static native void releaseFace(long faceHandle);

}
