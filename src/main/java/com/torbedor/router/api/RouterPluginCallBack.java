package com.torbedor.router.api;

/**
 * Host hooks the router needs for plugin pages.
 */
public interface RouterPluginCallBack {

    /** Class loader of the named plugin, or null when it cannot be loaded. */
    ClassLoader fetchClassLoaderByName(String pluginName);

    /** A plugin fragment was handed out: its class name and route path. */
    void onSavePluginPage(String className, String path);
}
