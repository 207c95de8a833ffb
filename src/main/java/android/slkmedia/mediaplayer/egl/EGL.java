/*
 * Sets up a display, an 8-bit RGBA ES2 config, a context and a window surface over the
 * SurfaceTexture, then makes them current on the calling thread. Egl_Initialize must come before
 * Egl_SwapBuffers, and drawing and swapping must happen on the thread that initialized.
 * Egl_Terminate undoes everything and can follow a failure at any step. Each handle goes back to
 * its EGL14 "no" value when torn down, and that is how the methods tell what exists.
 */
package android.slkmedia.mediaplayer.egl;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * An OpenGL ES 2 context on the calling thread that renders into a SurfaceTexture (a TextureView's
 * output).
 */
public class EGL {
    private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mSurface = EGL14.EGL_NO_SURFACE;

    /** Creates the context and window surface and makes them current; false on failure. */
    public boolean Egl_Initialize(SurfaceTexture surfaceTexture) {
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (mDisplay == EGL14.EGL_NO_DISPLAY) {
            return false;
        }
        int[] version = new int[2];
        // Offsets 0 and 1 put the major and minor version into the same two-element array.
        if (!EGL14.eglInitialize(mDisplay, version, 0, version, 1)) {
            mDisplay = EGL14.EGL_NO_DISPLAY;
            return false;
        }
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Asks for a single config; a successful call with numConfigs 0 still means nothing
        // matched.
        if (!EGL14.eglChooseConfig(mDisplay, attribs, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] <= 0) {
            Egl_Terminate();
            return false;
        }
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // Passing EGL_NO_CONTEXT means no shared context; client version 2 matches the ES2
        // renderable bit requested above.
        mContext = EGL14.eglCreateContext(mDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        if (mContext == null || mContext == EGL14.EGL_NO_CONTEXT) {
            Egl_Terminate();
            return false;
        }
        int[] surfaceAttribs = {EGL14.EGL_NONE};
        mSurface = EGL14.eglCreateWindowSurface(mDisplay, configs[0], surfaceTexture, surfaceAttribs, 0);
        if (mSurface == null || mSurface == EGL14.EGL_NO_SURFACE) {
            Egl_Terminate();
            return false;
        }
        // Binds context and surface to the calling thread only, so GL calls from another thread
        // will not reach them.
        if (!EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext)) {
            Egl_Terminate();
            return false;
        }
        return true;
    }

    public boolean Egl_SwapBuffers() {
        // Returns false without calling EGL when not initialized or after Egl_Terminate.
        return mDisplay != EGL14.EGL_NO_DISPLAY && mSurface != EGL14.EGL_NO_SURFACE
                && EGL14.eglSwapBuffers(mDisplay, mSurface);
    }

    public void Egl_Terminate() {
        if (mDisplay != EGL14.EGL_NO_DISPLAY) {
            // Unbinds first, because EGL only marks a current surface or context for deletion
            // instead of destroying it.
            EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (mSurface != null && mSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(mDisplay, mSurface);
            }
            if (mContext != null && mContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(mDisplay, mContext);
            }
            EGL14.eglTerminate(mDisplay);
        }
        // Resetting lets a second Egl_Terminate or a later swap do nothing, and allows
        // Egl_Initialize to run again.
        mDisplay = EGL14.EGL_NO_DISPLAY;
        mContext = EGL14.EGL_NO_CONTEXT;
        mSurface = EGL14.EGL_NO_SURFACE;
    }
}
