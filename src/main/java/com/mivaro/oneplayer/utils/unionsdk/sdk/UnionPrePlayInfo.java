/*
 * A plain holder of two public longs, both zero until a caller sets them.
 */
package com.mivaro.oneplayer.utils.unionsdk.sdk;

/**
 * P2P start-up times of a play url.
 */
public class UnionPrePlayInfo {
    public long p2pBeginTime;
    public long p2pEndTime;
}
