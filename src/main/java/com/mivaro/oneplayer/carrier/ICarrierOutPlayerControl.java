package com.mivaro.oneplayer.carrier;

/**
 * What a carrier session may do with the player it confirms.
 */
public interface ICarrierOutPlayerControl {
    /** Whether a network change should start a new confirmation. */
    boolean netChangeResponse();

    /** The host turned the carrier check off. */
    boolean disableCarrierCheck();

    /** Play on with the bit stream the carrier allows. */
    void playCarrierFt(int ft);

    /** The carrier requires the playback to stop. */
    void stop();

    /** The confirmation is done; playback goes on. */
    void carrierComplete();
}
