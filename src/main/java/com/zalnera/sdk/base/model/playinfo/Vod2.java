/*
 * Serializable list of channel items for on-demand play, created empty so callers can add to it
 * without a null check.
 */
package com.zalnera.sdk.base.model.playinfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * On-demand files of a play info, one item per resolution.
 */
public class Vod2 implements Serializable {
    public static final long serialVersionUID = 1L;

    public List<ChannelItem> mts = new ArrayList<ChannelItem>();
}
