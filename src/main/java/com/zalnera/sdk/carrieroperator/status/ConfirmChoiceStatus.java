package com.zalnera.sdk.carrieroperator.status;

/**
 * The user is asked to choose (join the carrier plan or watch on).
 */
public class ConfirmChoiceStatus extends ConfirmStatus {
}
