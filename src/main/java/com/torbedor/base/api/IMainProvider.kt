/*
 * Router-registered contract with one query, whether the privacy policy was accepted, found under
 * PATH.
 */
package com.torbedor.base.api

import com.torbedor.router.api.IProvider

// 暂时只处理隐私总开关
public interface IMainProvider : IProvider {

    companion object {
        const val PATH = "/main/privacy/MainProviderImpl"
    }

    /**
     * 是否同意隐私政策
     */
    fun isAgreePrivacy(): Boolean
}
