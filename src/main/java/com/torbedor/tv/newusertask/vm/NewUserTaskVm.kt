package com.torbedor.tv.newusertask.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torbedor.app.net.api.GenericResult
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponse
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.tv.newusertask.NewUserTaskBean
import com.torbedor.utils.LOG
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewUserTaskVm : ViewModel() {
    /**
     * Holds the bean from the last response whose code was 0, and stays null until then;
     * getNewUserTaskInfo returns this same value.
     */
    var newUserTask: NewUserTaskBean?= null
    fun getNewUserTaskInfo(): NewUserTaskBean? {
        return newUserTask
    }

    /**
     * The host path is read once, when the ViewModel is created, so later host changes do not
     * reach this URL.
     */
    val URL_NEW_USER_TASK = http().getHostPath() + "/tv_welfare/pop/new_user_task"
    /**
     * Only ever set to true, when an unrewarded task arrives; it is never reset to false here.
     */
    val taskShow = MutableLiveData<Boolean>()
    val requestData = MutableLiveData<Boolean>()

    fun getData() {
        // Runs the request on the IO dispatcher inside viewModelScope, so it is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = runCatching {
                    val response: HttpResponse = httpFetcher().fetch {
                        url = URL_NEW_USER_TASK
                    }
                    // A status of 400 or above becomes an HttpResponseException, which runCatching
                    // captures and the failure branch below logs.
                    if (response.code >= 400) {
                        throw HttpResponseException(response.code)
                    } else {
                        // A null body string raises HttpParseException with code -1; otherwise the
                        // text is parsed into a GenericResult of NewUserTaskBean.
                        GenericResult<NewUserTaskBean>(response.body.string
                            ?: throw HttpParseException(-1, "HttpResponse 解析结果为null"), NewUserTaskBean::class.java)
                    }
                }
                result.getOrNull()?.apply {
                    // Any other code leaves the earlier newUserTask unchanged and shows nothing.
                    if (code == 0) {
                        newUserTask = body
                        if (newUserTask != null && !newUserTask!!.is_rewarded) {
                            // postValue is needed because this runs off the main thread.
                            taskShow.postValue(true)
                        }
                    }
                }
                result.exceptionOrNull()?.apply {
                    LOG.E("NewUserTaskVm", "throwable : $this")
                }
            } catch (e: Exception) {
                LOG.E("NewUserTaskVm", "exception : $e")
            }
        }
    }
}
