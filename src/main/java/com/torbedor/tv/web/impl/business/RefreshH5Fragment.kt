package com.torbedor.tv.web.impl.business

/**
 * @describe  可刷新的fragment
 */
open class RefreshH5Fragment:H5Fragment() {
}
