/*
 * Fills the shared Router by running the map step of four mapping classes, one after another.
 */
package com.torbedor.router.stub;

public final class TorbedorRouterInit {
    public static final void init() {
        new TorbedorRouterMapping_eva().map();
        new TorbedorRouterMapping_net().map();
        new TorbedorRouterMapping_image().map();
        new TorbedorRouterMapping_web().map();
    }
}
