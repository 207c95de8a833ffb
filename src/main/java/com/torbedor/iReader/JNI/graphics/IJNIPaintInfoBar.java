/*
 * Callback through which the reader engine draws its information bar onto a canvas and sets the
 * bar's text color and size.
 */
package com.torbedor.iReader.JNI.graphics;

import android.graphics.Canvas;

import com.torbedor.iReader.JNI.ui.JNIInformation;
import com.torbedor.iReader.JNI.ui.JNIInformationbarArea;

/**
 * Called by the reader engine to paint its information bar.
 */
public interface IJNIPaintInfoBar {

    void drawToCanvas(JNIInformation information, Canvas canvas, JNIInformationbarArea area, boolean clear);

    void setPaintParam(int color, float textSize);
}
