/*
 * Gives callers the URL and POST building of Base64LogUrlGenerator, bound to one DataLogSource.
 */
package com.zalnera.dac.logclient;

import java.util.Map;

public class DataLog {
    /**
     * A fresh generator is made on every call; it holds only the source, so nothing carries over
     * between calls.
     */
    private LogUrlGenerator CreateLogUrlGenerator() {
        return new Base64LogUrlGenerator(this._logSource);
    }

    public final DataLogSource _logSource;

    public DataLog(DataLogSource dataLogSource) {
        this._logSource = dataLogSource;
    }

    public DataLogSource getDataLogSource() {
        return this._logSource;
    }

    public String getLogUrl(Map.Entry<String, String>[] params, Map.Entry<String, String>[] specialParams, Object... urlFormatArgs) {
        return CreateLogUrlGenerator().getLogUrl(params, specialParams, urlFormatArgs);
    }

    public PostResult getPostResult(Map.Entry<String, String>[] params, Map.Entry<String, String>[] specialParams, boolean compress, Object... urlFormatArgs) {
        return CreateLogUrlGenerator().getPostResult(params, specialParams, compress, urlFormatArgs);
    }
}
