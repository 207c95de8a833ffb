/*
 * Lists each log destination with its base URL, the key whose bytes encodeUrlParams adds to the
 * payload, and its kind. Every URL ends in '?' so that encoded parameters can be appended
 * directly. Only ZalneraVAS has a %s slot, which the generators fill from urlFormatArgs through
 * String.format.
 */
package com.zalnera.dac.logclient;

import java.io.UnsupportedEncodingException;

public enum DataLogSource {
    AndroidApp("http://stats-a.example/1.html?", "KEY_PLACEHOLDER_1", DataLogSourceKind.Normal),
    AndroidShortVideoApp("http://stats-b.example/1.html?", "KEY_PLACEHOLDER_2", DataLogSourceKind.Normal),
    ZalneraVAS("http://stats-c.example/%s/1.html?", "KEY_PLACEHOLDER_3", DataLogSourceKind.Normal),
    Box("http://stats-d.example/1.html?", "KEY_PLACEHOLDER_4", DataLogSourceKind.Normal),
    LivePlatform("http://stats-e.example/1.html?", "KEY_PLACEHOLDER_5", DataLogSourceKind.Normal),
    CloudPlay("http://stats-f.example/1.html?", "KEY_PLACEHOLDER_6", DataLogSourceKind.Normal),
    ATN_AndroidApp("http://stats-g.example/1.html?", "KEY_PLACEHOLDER_7", DataLogSourceKind.Normal),
    UserAction("http://stats-h.example/event/1.html?", "KEY_PLACEHOLDER_8", DataLogSourceKind.Normal);

    public final String _baseUrl;
    public final String _key;
    public final byte[] _keyBytes;
    public final DataLogSourceKind _kind;

    private DataLogSource(String baseUrl, String key, DataLogSourceKind kind) {
        this._baseUrl = baseUrl;
        this._kind = kind;
        this._key = key;
        byte[] keyBytes;
        try {
            // ISO-8859-1 maps each character up to U+00FF to one byte, so the array has as many
            // entries as the key has characters; the platform default charset is the fallback.
            keyBytes = key.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException ex) {
            keyBytes = key.getBytes();
        }
        this._keyBytes = keyBytes;
    }

    /** With the system property server.url set, it takes the place of the scheme and host. */
    public String getBaseUrl() {
        String server = System.getProperty("server.url");
        if (server == null || server.isEmpty()) {
            return this._baseUrl;
        }
        // Trailing slashes are stripped from server.url, then everything from the first '/' after
        // "://" in _baseUrl is appended; for ZalneraVAS that keeps "/%s/1.html?", placeholder
        // included.
        return server.replaceAll("/+$", "") + this._baseUrl.substring(this._baseUrl.indexOf('/', this._baseUrl.indexOf("://") + 3));
    }

    public String getKey() {
        return this._key;
    }

    public byte[] getKeyBytes() {
        return this._keyBytes;
    }

    public DataLogSourceKind getKind() {
        return this._kind;
    }

    public boolean isSourceKindNormal() {
        return this._kind == DataLogSourceKind.Normal;
    }

    public boolean isSourceKindRealtimeOnline() {
        return this._kind == DataLogSourceKind.RealtimeOnline;
    }
}
