/*
 * Registers a user for the web fragment when the current account has no name. It then reports on
 * the main thread whether registration ran.
 */
package com.torbedor.tv.web.impl

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.torbedor.app.account.api.account
import com.torbedor.utils.LOG
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebFragmentViewModel : ViewModel() {

    /**
     * When a name already exists, this calls back false at once on the calling thread. Otherwise
     * it runs register() on IO and calls back true on Main. The callback never runs if the
     * ViewModel is cleared before register() finishes.
     */
    fun accountRegister(callback: (Boolean) -> Unit) {
        if (!TextUtils.isEmpty(account().name)) {
            LOG.D("WebFragmentViewModel", "accountRegister with account")
            callback.invoke(false)
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                // 用户注册
                account().register()
                withContext(Dispatchers.Main) {
                    LOG.D("WebFragmentViewModel", "accountRegister with account register")
                    callback.invoke(true)
                }
            }
        }
    }

    companion object {
        /**
         * Returns the instance cached in the owner's ViewModelStore, so callers that share an
         * owner share one ViewModel.
         */
        fun getViewModel(owner: ViewModelStoreOwner) =
            ViewModelProvider(owner)[WebFragmentViewModel::class.java]
    }
}
