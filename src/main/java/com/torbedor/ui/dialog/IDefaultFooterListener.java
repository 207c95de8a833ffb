/*
 * Single callback receiving a footer button's event code and its payload.
 */
package com.torbedor.ui.dialog;

/**
 * Result of a dialog's footer buttons: an event code (e.g. 11 agree, 12 disagree) and its data.
 */
public interface IDefaultFooterListener {
    void onEvent(int code, Object data);
}
