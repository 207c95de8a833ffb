/*
 * Registers OkHttpBuilder as the provider at /main/net/builder and records that path under its
 * class name for reverse lookup.
 */
package com.torbedor.router.stub;

import com.torbedor.app.net.OkHttpBuilder;
import com.torbedor.router.api.IBinder;
import com.torbedor.router.api.Router;

public class TorbedorRouterMapping_net implements IBinder {

    @Override
    public void map() {
        Router.getInstance().addProvider("/main/net/builder", OkHttpBuilder.class);
        Router.getInstance().addPath("/main/net/builder", OkHttpBuilder.class.getName());
    }
}
