package com.torbedor.iReader.JNI.ui;

/**
 * Content of the reader's information bar, filled by the reader engine.
 */
public class JNIInformation {
}
