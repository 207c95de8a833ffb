package com.torbedor.iReader.JNI.ui;

/**
 * Area of the reader's information bar, filled by the reader engine.
 */
public class JNIInformationbarArea {
}
