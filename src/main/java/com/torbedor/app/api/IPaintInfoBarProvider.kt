/*
 * Paint colour and text size are set apart from drawing. Every drawToCanvas argument is nullable,
 * and clear is a separate flag.
 */
package com.torbedor.app.api

import android.graphics.Canvas
import com.torbedor.iReader.JNI.ui.JNIInformation
import com.torbedor.iReader.JNI.ui.JNIInformationbarArea

/**
 * Draws the reader's information bar (time, battery, progress).
 */
interface IPaintInfoBarProvider {

    fun setPaintParam(color: Int, textSize: Float)

    fun drawToCanvas(info: JNIInformation?, canvas: Canvas?, area: JNIInformationbarArea?, clear: Boolean)
}
