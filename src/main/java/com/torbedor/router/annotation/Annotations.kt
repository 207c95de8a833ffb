package com.torbedor.router.annotation

/** Module that owns the annotated class (one TorbedorRouterMapping_<name> per module). */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class Module(val value: String)

/** Modules whose mappings the application registers. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class Modules(val value: Array<String>)

/** Route path of a provider or fragment. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class Route(val path: String)

/** Route path of a provider. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class Provider(val path: String)
