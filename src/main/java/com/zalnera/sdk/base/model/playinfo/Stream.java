/*
 * Serializable map from a protocol name to its list of channel items; the map starts empty, never
 * null.
 */
package com.zalnera.sdk.base.model.playinfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Live streams of a play info, by protocol ("live2", "rtmp").
 */
public class Stream implements Serializable {
    public static final long serialVersionUID = 1L;

    public Map<String, List<ChannelItem>> streams = new HashMap<String, List<ChannelItem>>();
}
