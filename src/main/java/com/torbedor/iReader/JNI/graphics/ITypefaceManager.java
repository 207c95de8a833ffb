/*
 * Answers the reader engine's font lookups: whether a named font is supported, its file path, and
 * its Typeface.
 */
package com.torbedor.iReader.JNI.graphics;

import android.graphics.Typeface;

/**
 * Called by the reader engine to find fonts.
 */
public interface ITypefaceManager {

    String getHyFontPath(String name);

    Typeface getTypeFace(String name, int style);

    boolean isHyFontSupport(String name);

    boolean isSystemFontSupport(String name);
}
