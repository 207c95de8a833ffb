/*
 * Each request ends in either onSuccess, with the stream data and play string, or onError, with
 * the vid and a failure code.
 */
package com.mivaro.oneplayer.control.bridge;

import com.mivaro.oneplayer.control.bridge.model.SreamModel.MipStreamData;

/**
 * Answer of PlayerSDK.getPlayUrlDirectly / getSwitchedFtPlayUrl.
 */
public interface IGettingPlayUrlCallback {
    /** extra: the extra stream info of a switched stream, else null. */
    void onSuccess(MipStreamData streamData, String playStr, String extra);

    void onError(String vid, int code);
}
