/*
 * Runnable that hands its stored URL to JsDecoder.dispatch on whatever thread executes it.
 */
package com.mivaro.newstatistics.tools;

import com.mivaro.newstatistics.h5parse.JsDecoder;

/**
 * H5的交互
 */
public final class H5ParseTask implements Runnable {

    public final String url;
    public final StatisticsManager tracker;

    public H5ParseTask(StatisticsManager manager, String cUrl){
        tracker = manager;
        url = cUrl;
    }


    @Override
    public void run() {
        JsDecoder.dispatch(url);
    }
}
