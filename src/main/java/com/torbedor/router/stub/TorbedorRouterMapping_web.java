/*
 * Registers the web group's routes with the Router singleton. Each path gets an addProvider or
 * addFragment call with the class, followed by an addPath call with that class's name.
 */
package com.torbedor.router.stub;

import com.torbedor.router.api.IBinder;
import com.torbedor.router.api.Router;
import com.torbedor.tv.web.impl.WebProviderImpl;
import com.torbedor.tv.web.impl.business.H5Fragment;
import com.torbedor.tv.web.impl.business.WelfareFragment;

public class TorbedorRouterMapping_web implements IBinder {

    @Override
    public void map() {
        Router.getInstance().addProvider("/main/web/provider/", WebProviderImpl.class);
        Router.getInstance().addPath("/main/web/provider/", WebProviderImpl.class.getName());
        // The two fragment routes below go through addFragment rather than addProvider.
        Router.getInstance().addFragment("/main/web/welfare/", WelfareFragment.class);
        Router.getInstance().addPath("/main/web/welfare/", WelfareFragment.class.getName());
        Router.getInstance().addFragment("/main/web/fragment/", H5Fragment.class);
        Router.getInstance().addPath("/main/web/fragment/", H5Fragment.class.getName());
    }
}
