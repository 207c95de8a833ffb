/*
 * Implements an InvocationHandler that forwards interface calls to an untyped outer object. When
 * outer is null or the forwarded call throws, it falls back to a default implementation. The
 * companion invoke builds a typed proxy around this handler for a reified interface T.
 */
package com.torbedor.tv.provider.reader

import com.torbedor.utils.LOG
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

internal class DynamicProxy<T>(
    val outer: Any?,
    val defValue: T
): InvocationHandler {
    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        return try {
            // The method is matched by name and parameter types on outer's runtime class. Outer
            // therefore needs a matching public method but does not have to implement the
            // interface.
            val target = outer!!.javaClass.getMethod(
                method.name,
                *(method.parameterTypes ?: arrayOf())
            )
            target.invoke(outer, *(args ?: arrayOf()))
        } catch (e: Exception){
            LOG.e(e)
            // The interface's Method is invoked on defValue, so defValue must implement that
            // interface. Exceptions thrown here are not caught.
            method.invoke(defValue, *(args ?: arrayOf()))
        }
    }

    companion object {
        /**
         * 外部实现一个[outer]对应的[T]实例时，必须先注入，然后才能在外部[outer]失败时调[T]的默认[defValue]
         */
        inline operator fun <reified T> invoke(outer: Any?, defValue: T): T {
            return Proxy.newProxyInstance(
                T::class.java.classLoader,
                arrayOf(T::class.java),
                DynamicProxy(outer, defValue)
            ) as T
        }
    }
}
