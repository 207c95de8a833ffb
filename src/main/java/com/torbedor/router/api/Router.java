/*
 * Route tables filled by the generated mapping classes through addProvider, addFragment and
 * addPath answer all lookups. init stores the application and plugin callback, then runs the
 * generated init class. Without a callback no plugin is ever loaded. On a miss, getProvider,
 * createProvider and getFragment call loadPlugin, which registers the routes of the plugin named
 * in the path, and then look once more. getProvider caches one instance per path, while
 * createProvider and getFragment build a new object on every call.
 */
package com.torbedor.router.api;

import android.app.Application;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Path based lookup of providers (one shared instance per path) and fragments (a new instance per
 * call). Routes come from the generated TorbedorRouterMapping_* classes; paths under
 * "/plugin/<name>/" are loaded from that plugin's mapping when the plugin is present.
 */
public final class Router {

    private static final String TAG = "Router";
    private static final String ROUTER_INIT = "com.torbedor.router.stub.TorbedorRouterInit";
    private static final String PLUGIN_MAPPING = "com.torbedor.router.stub.TorbedorRouterMapping_";
    private static final String PLUGIN_PREFIX = "/plugin/";

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built Router.
     */
    private static volatile Router sInstance;

    private final Map<String, Class<?>> mProviders = new ConcurrentHashMap<>();
    private final Map<String, Class<?>> mFragments = new ConcurrentHashMap<>();
    /**
     * Reverse table from class name to route path, filled by addPath.
     */
    private final Map<String, String> mPaths = new ConcurrentHashMap<>();
    private final Map<String, Object> mProviderInstances = new ConcurrentHashMap<>();
    /**
     * Plain HashSet, touched only inside synchronized(mLoadedPlugins) in loadPlugin.
     */
    private final Set<String> mLoadedPlugins = new HashSet<>();

    private Application mApplication;
    private RouterPluginCallBack mCallBack;

    private Router() {
    }

    public static Router getInstance() {
        if (sInstance == null) {
            synchronized (Router.class) {
                if (sInstance == null) {
                    sInstance = new Router();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keeps the plugin callback and registers the host's routes through the generated
     * TorbedorRouterInit.
     */
    public void init(Application application, RouterPluginCallBack callBack) {
        mApplication = application;
        mCallBack = callBack;
        try {
            // The call is reflective so the router works when the generated init class is absent.
            // Any failure is only logged, and the callback stored above still enables plugin
            // loading.
            Class.forName(ROUTER_INIT).getMethod("init").invoke(null);
        } catch (Throwable e) {
            Log.e(TAG, "route registration failed", e);
        }
    }

    public Application getApplication() {
        return mApplication;
    }

    public void addProvider(String path, Class<?> clazz) {
        mProviders.put(path, clazz);
        // Dropping the cached instance makes the next getProvider build the newly registered
        // class.
        mProviderInstances.remove(path);
    }

    public void addFragment(String path, Class<?> clazz) {
        mFragments.put(path, clazz);
    }

    public void addPath(String path, String className) {
        mPaths.put(className, path);
    }

    public String getPathByClassName(String className) {
        return className == null ? null : mPaths.get(className);
    }

    /**
     * The provider registered at path (created once), or null when nothing is registered there or
     * it cannot be created.
     */
    public Object getProvider(String path) {
        if (path == null) {
            return null;
        }
        Object instance = mProviderInstances.get(path);
        if (instance != null) {
            return instance;
        }
        Class<?> clazz = mProviders.get(path);
        // A plugin load is tried only on a miss. loadPlugin is true just once per plugin, so a
        // route the plugin lacks stays null without reloading it.
        if (clazz == null && loadPlugin(path)) {
            clazz = mProviders.get(path);
        }
        if (clazz == null) {
            return null;
        }
        // The second check under the lock makes concurrent first calls create a single instance. A
        // failed creation is not cached and is retried on the next call.
        synchronized (mProviderInstances) {
            instance = mProviderInstances.get(path);
            if (instance == null) {
                instance = newInstance(clazz);
                if (instance != null) {
                    mProviderInstances.put(path, instance);
                }
            }
        }
        return instance;
    }

    /**
     * A new instance of the provider class registered at path (for stateful providers such as
     * request builders), or null.
     */
    public Object createProvider(String path) {
        Class<?> clazz = path == null ? null : mProviders.get(path);
        // A null path reaches loadPlugin, which rejects it.
        if (clazz == null && loadPlugin(path)) {
            clazz = mProviders.get(path);
        }
        return clazz == null ? null : newInstance(clazz);
    }

    /**
     * A new fragment of the class registered at path, or null when there is none (for example
     * the plugin that provides it is absent).
     */
    public Fragment getFragment(String path) {
        if (path == null) {
            return null;
        }
        Class<?> clazz = mFragments.get(path);
        if (clazz == null && loadPlugin(path)) {
            clazz = mFragments.get(path);
        }
        if (clazz == null || !Fragment.class.isAssignableFrom(clazz)) {
            return null;
        }
        Object fragment = newInstance(clazz);
        // The callback hears only about fragments actually created from plugin paths.
        if (fragment != null && path.startsWith(PLUGIN_PREFIX) && mCallBack != null) {
            mCallBack.onSavePluginPage(clazz.getName(), path);
        }
        return (Fragment) fragment;
    }

    private Object newInstance(Class<?> clazz) {
        try {
            java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
            // Needs a no-argument constructor; setAccessible also allows a private one.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Throwable e) {
            Log.e(TAG, "cannot create " + clazz.getName(), e);
            return null;
        }
    }

    /**
     * Registers the routes of the plugin named in a "/plugin/<name>/..." path; false when the path
     * is not a plugin path, or the plugin or its mapping cannot be loaded.
     */
    private boolean loadPlugin(String path) {
        if (path == null || !path.startsWith(PLUGIN_PREFIX) || mCallBack == null) {
            return false;
        }
        // The plugin name is the segment after the prefix: "/plugin/video/detail" gives "video",
        // and "/plugin/video" with no further slash also gives "video".
        int end = path.indexOf('/', PLUGIN_PREFIX.length());
        String pluginName = end < 0 ? path.substring(PLUGIN_PREFIX.length())
                : path.substring(PLUGIN_PREFIX.length(), end);
        synchronized (mLoadedPlugins) {
            if (mLoadedPlugins.contains(pluginName)) {
                return false;
            }
            ClassLoader classLoader = mCallBack.fetchClassLoaderByName(pluginName);
            if (classLoader == null) {
                return false;
            }
            try {
                // The mapping class is named after the plugin and loaded through the plugin's own
                // loader, and its map() registers routes on this Router. A plugin is marked loaded
                // only after map() succeeds, so a failure is retried on the next miss.
                Object binder = classLoader.loadClass(PLUGIN_MAPPING + pluginName).newInstance();
                ((IBinder) binder).map();
                mLoadedPlugins.add(pluginName);
                return true;
            } catch (Throwable e) {
                Log.e(TAG, "cannot load routes of plugin " + pluginName, e);
                return false;
            }
        }
    }
}
