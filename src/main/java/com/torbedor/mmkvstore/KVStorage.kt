/*
 * Wraps MMKV as SharedPreferences for subclasses; init with the Application must run before any
 * store is obtained.
 */
package com.torbedor.mmkvstore

import android.app.Application
import android.content.SharedPreferences
import com.tencent.mmkv.MMKV

/**
 * Base of the app's key-value stores: each named store is an MMKV instance, used through the
 * SharedPreferences interface.
 */
open class KVStorage {

    companion object {
        @JvmStatic
        fun init(app: Application) {
            MMKV.initialize(app)
        }
    }

    /**
     * Both methods open the same MMKV store in multi-process mode, which serves as both the
     * SharedPreferences and its Editor.
     */
    fun obtainSP(name: String): SharedPreferences = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE)

    fun obtainEditor(name: String): SharedPreferences.Editor = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE)

    /**
     * Always takes the synchronous commit path of the extension below.
     */
    fun doCommit(editor: SharedPreferences.Editor) {
        editor.doCommit(true)
    }

    /** commit = true writes now, else in the background. */
    fun SharedPreferences.Editor.doCommit(commit: Boolean) {
        if (commit) commit() else apply()
    }
}
