/*
 * Derives the offset between the server clock and the device clock from the response Date header
 * and stores it through AppInitializer.setFixTimeOffset. The first response seen while
 * AppInitializer.isFixTimeOffset is false always measures it. After that, only 401 responses
 * measure it again, and the response itself is always returned unchanged.
 */
package com.torbedor.tv

import android.text.TextUtils
import com.torbedor.app.net.OkHttpInterceptor
import com.torbedor.app.net.api.HttpResponse
import com.torbedor.tv.init.AppInitializer
import okhttp3.internal.http.HttpDate

class EvaErrorInterceptor:OkHttpInterceptor {

    override fun intercept(chain: OkHttpInterceptor.Chain): HttpResponse {
        val response = chain.proceed(chain.request())
        if(!AppInitializer.isFixTimeOffset ){
            fixTimeOffset(response)
            // The flag is set even when the header is missing or unparseable, so that first
            // measurement is not retried.
            AppInitializer.isFixTimeOffset = true
        }else{
            try {
                // Errors during re-measurement are printed rather than thrown, so the caller still
                // gets the response.
                if(response.code ==401){
                    fixTimeOffset(response)
                }
            }catch (e:Throwable){
                e.printStackTrace()
            }
        }

        return response

    }

    private fun fixTimeOffset(response: HttpResponse) {
        val time = getTime(response.headers.get("date"))
        val currTime = System.currentTimeMillis()
        // Offset is server minus device: a server at 10:00:05 and a device at 10:00:00 give +5000
        // ms.
        time?.let { time ->
            AppInitializer.setFixTimeOffset(time - currTime)
        }
    }

    private fun getTime(date: String?): Long? {
        return if (TextUtils.isEmpty(date)) {
            null
        } else {
            // An unparseable date gives null, and then no offset is stored.
            HttpDate.parse(date)?.time
        }
    }

}
