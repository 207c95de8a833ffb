package com.torbedor.drama.player

import android.os.Bundle
import com.torbedor.router.api.IProvider

/**
 * Provider of the player plugin (route /plugin/pluginwebdiff_tv_player/player/provider).
 */
interface IPlayerProvider : IProvider {

    /**
     * Opens the play page of a drama series at an episode; extras carry the launch data.
     */
    fun gotoPlayPage(seriesId: String?, episodeNo: String?, extras: Bundle?)
}
