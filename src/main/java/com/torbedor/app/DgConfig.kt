package com.torbedor.app

internal object DgConfig {
    /**
     * Environment identifiers; callers compare against these plain Int values.
     */
    val HUIDU = 1 //灰度环境
    val SIMULATE = 2 //仿真环境
    val FORMAL = 3 //正式环境
    val SANDBOX = 4 //沙箱环境

    fun DgConfig() {}
}
