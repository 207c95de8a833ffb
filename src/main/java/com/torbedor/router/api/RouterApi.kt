/*
 * Typed access to a shared provider: a missing provider and one of another type both give null.
 */
package com.torbedor.router.api

import kotlin.reflect.KClass

/**
 * The provider registered at [path] if it is a [clazz], else null.
 */
fun <T : Any> insOrNull(clazz: KClass<T>, path: String): T? {
    val provider = Router.getInstance().getProvider(path)
    return if (clazz.java.isInstance(provider)) clazz.java.cast(provider) else null
}
