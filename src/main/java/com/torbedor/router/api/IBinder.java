/*
 * Contract of the generated mapping classes, which register routes in map().
 */
package com.torbedor.router.api;

/**
 * A module's route table; map() registers its routes with the Router.
 */
public interface IBinder {
    void map();
}
