package com.zalnera.sdk.carrieroperator.status;

/**
 * Playback may continue.
 */
public class ConfirmContinueStatus extends ConfirmStatus {
}
