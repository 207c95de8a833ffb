package com.torbedor.base.api

import com.torbedor.router.api.IProvider

/**
 * 兼容性比较强的 provider
 * 其 method 入参和出参为 Object 类型，与结果无关的写法为空
 * 用于交互非结构化的数据定时
 *
 * 适用于跨模块调用但不好提前定义 method 的方法
 */
interface IScalableProvider : IProvider {

    /**
     * 非结构化数据交互，transact 的参数顺序完全由定义方确定
     */
    fun transact(function: String?, vararg objs: Any?): Any?

    /**
     * 查询是否支持该功能
     */
    fun queryFunction(function: String?): Boolean

}
