/*
 * Registers GlideImageLoader as the shared provider at /main/image/loader and records that path
 * under its class name for reverse lookup.
 */
package com.torbedor.router.stub;

import com.torbedor.app.image.GlideImageLoader;
import com.torbedor.router.api.IBinder;
import com.torbedor.router.api.Router;

public class TorbedorRouterMapping_image implements IBinder {

    @Override
    public void map() {
        Router.getInstance().addProvider("/main/image/loader", GlideImageLoader.class);
        Router.getInstance().addPath("/main/image/loader", GlideImageLoader.class.getName());
    }
}
