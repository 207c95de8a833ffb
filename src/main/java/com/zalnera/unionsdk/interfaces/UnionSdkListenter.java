package com.zalnera.unionsdk.interfaces;

/**
 * Listener handed to the DRM controller with a play request.
 */
public interface UnionSdkListenter {
}
