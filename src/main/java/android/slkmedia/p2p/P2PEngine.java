/*
 * Loads two native libraries and sets up a process-wide engine whose native open and close calls
 * are serialized by a lock. Each library is loaded from the given directory when the file there
 * exists and is executable or can be made so; otherwise it is loaded by name from the default
 * library path. A native crash listener is then registered and native_init runs. The native
 * methods resolve only after the loading step, so it must come before Open or Close.
 */
package android.slkmedia.p2p;

import android.slkmedia.mediaplayer.nativehandler.NativeCrashHandler;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class P2PEngine {

    public static final String TAG = "P2PEngine";
    public static P2PEngine instance;

    public Lock                mP2PEngineLock = null;
    public int                 mNativeContext;

    public static final int     P2PENGINETYPE_PPTV  = 0;

    public P2PEngine() {
        mP2PEngineLock = new ReentrantLock();
    }

    /**
     * Lazily creates one shared instance using a null check outside and inside a class-level lock.
     */
    public static P2PEngine getInstance() {
        if (instance == null) {
            synchronized (P2PEngine.class) {
                if (instance == null) {
                    instance = new P2PEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Only type 0 is handled; any other type loads nothing and does not run native_init.
     */
    public static void loadP2PEngineLibrary(int type, String libPath, OnNativeCrashListener listener) {
        if(type == P2PENGINETYPE_PPTV) {
            loadPPBoxLibrary(libPath, listener);
        }
    }

    public static void loadPPBoxLibrary(String libPath, OnNativeCrashListener listener) {
        boolean accessable;
        String ppBoxJniFilePath;
        String sLKPPBoxFilePath;
        // A null or empty libPath skips the directory lookup and loads both libraries by name.
        // Otherwise, "libs" and "libs/" both give "libs/libppbox_jni.so" and
        // "libs/libSLKPPBox.so".
        if((libPath != null) && !libPath.isEmpty()) {
            if(libPath.substring(libPath.length() - 1).equals("/")) {
                ppBoxJniFilePath = libPath + "libppbox_jni.so";
                sLKPPBoxFilePath = libPath + "libSLKPPBox.so";
            }
            else {
                ppBoxJniFilePath = libPath + "/libppbox_jni.so";
                sLKPPBoxFilePath = libPath + "/libSLKPPBox.so";
            }

            File file = new File(ppBoxJniFilePath);
            accessable = false;
            // Each library is checked on its own, so one can come from the directory while the
            // other falls back to the default path.
            if(file.exists() && file.isFile())
            {
                if(file.canExecute())
                {
                    accessable = true;
                }
                else
                {
                    if(file.setExecutable(true))
                    {
                        accessable = true;
                    }
                }
            }
            if(accessable)
            {
                System.load(ppBoxJniFilePath);
            }
            else
            {
                System.loadLibrary("ppbox_jni");
            }
            file = new File(sLKPPBoxFilePath);
            accessable = false;
            if (file.exists() && file.isFile()) {
                if (file.canExecute()) {
                    accessable = true;
                } else {
                    if (file.setExecutable(true)) {
                        accessable = true;
                    }
                }
            }
            if (accessable) {
                System.load(sLKPPBoxFilePath);
            } else {
                System.loadLibrary("SLKPPBox");
            }
        }
        else {
            System.loadLibrary("ppbox_jni");
            System.loadLibrary("SLKPPBox");
        }
        // The crash listener is set before registration, and native_init runs last, once both
        // libraries and the crash handler are in place.
        NativeCrashHandler.getInstance().setOnNativeCrashListener(listener);
        NativeCrashHandler.getInstance().unregisterForNativeCrash();
        NativeCrashHandler.getInstance().registerForNativeCrash();
        native_init();
    }

    /**
     * The shared lock makes Open and Close calls on this instance run one at a time across
     * threads.
     */
    public void Open(int nUrlMode, String mainUrl, String backupUrl, String tmpCacheDir, boolean useThunder) {
        mP2PEngineLock.lock();
        native_open(nUrlMode, mainUrl, backupUrl, tmpCacheDir, useThunder);
        mP2PEngineLock.unlock();
    }

    public void Close(int nPlayType) {
        mP2PEngineLock.lock();
        native_close(nPlayType);
        mP2PEngineLock.unlock();
    }

    public static final native void native_init();
    private native void native_open(int nUrlMode, String mainUrl, String backupUrl, String tmpCacheDir, boolean useThunder);
    private native void native_close(int nPlayType);
}
