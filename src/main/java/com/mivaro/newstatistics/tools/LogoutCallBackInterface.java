package com.mivaro.newstatistics.tools;

/**
 * Handed to StatisticsTools.setAppLogout by the app; the SDK calls nothing on it.
 */
public interface LogoutCallBackInterface {
}
