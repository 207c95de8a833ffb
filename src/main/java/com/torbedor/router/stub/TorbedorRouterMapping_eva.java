/*
 * Fills the Router singleton with this group's routes, pairing each path string with one class.
 * Each route takes two calls on the same path. The first registers the Class object, with
 * addFragment for the one fragment class and addProvider for all the others. The second passes the
 * class's fully qualified name to addPath. Nothing is returned; map only has an effect through the
 * Router it writes into.
 */
package com.torbedor.router.stub;

import com.torbedor.app.PrivacyConfirm;
import com.torbedor.router.api.IBinder;
import com.torbedor.router.api.Router;
import com.torbedor.tv.fragment.CoinTaskBottomSheetDialog;
import com.torbedor.tv.provider.AccountProvider;
import com.torbedor.tv.provider.DeviceProvider;
import com.torbedor.tv.provider.EvaFragmentProvider;
import com.torbedor.tv.provider.HostProvider;
import com.torbedor.tv.provider.HttpProvider;
import com.torbedor.tv.provider.MainProvider;
import com.torbedor.tv.provider.reader.BitmapMgrProvider;
import com.torbedor.tv.provider.reader.CoreContextProvider;
import com.torbedor.tv.provider.reader.PaintInfoBarProvider;
import com.torbedor.tv.provider.reader.TypeFaceManagerProvider;
import com.torbedor.tv.toufang.provider.ToufangTrackProvider;

public class TorbedorRouterMapping_eva implements IBinder {

    /**
     * Called once, from TorbedorRouterInit.init, along with the other mapping classes.
     */
    @Override
    public void map() {
        // CoinTaskBottomSheetDialog is the only entry here made through addFragment; its path
        // still begins with the /main/web/ prefix that the web mapping class uses.
        Router.getInstance().addFragment("/main/web/coinTask/", CoinTaskBottomSheetDialog.class);
        Router.getInstance().addPath("/main/web/coinTask/", CoinTaskBottomSheetDialog.class.getName());
        // From here on, each class is registered with addProvider, and each is again followed by
        // an addPath call with its own name.
        Router.getInstance().addProvider("/main/main/main/", MainProvider.class);
        Router.getInstance().addPath("/main/main/main/", MainProvider.class.getName());
        Router.getInstance().addProvider("/main/device/device/", DeviceProvider.class);
        Router.getInstance().addPath("/main/device/device/", DeviceProvider.class.getName());
        // Paths are passed exactly as written: this one and "/main/net/http" have no trailing
        // slash, while most paths above do.
        Router.getInstance().addProvider("/main/fragment/factory", EvaFragmentProvider.class);
        Router.getInstance().addPath("/main/fragment/factory", EvaFragmentProvider.class.getName());
        Router.getInstance().addProvider("/main/account/account/", AccountProvider.class);
        Router.getInstance().addPath("/main/account/account/", AccountProvider.class.getName());
        Router.getInstance().addProvider("/main/host/host/", HostProvider.class);
        Router.getInstance().addPath("/main/host/host/", HostProvider.class.getName());
        Router.getInstance().addProvider("/main/net/http", HttpProvider.class);
        Router.getInstance().addPath("/main/net/http", HttpProvider.class.getName());
        // The class comes from com.torbedor.app, not from the tv packages, even though its path
        // ends in "MainProviderImpl".
        Router.getInstance().addProvider("/main/privacy/MainProviderImpl", PrivacyConfirm.class);
        Router.getInstance().addPath("/main/privacy/MainProviderImpl", PrivacyConfirm.class.getName());
        // The next four routes drop the middle segment and use "/main/" followed by an
        // interface-style name.
        Router.getInstance().addProvider("/main/IBitmapMgrProviderImpl", BitmapMgrProvider.class);
        Router.getInstance().addPath("/main/IBitmapMgrProviderImpl", BitmapMgrProvider.class.getName());
        Router.getInstance().addProvider("/main/IPaintInfoBarProviderImpl", PaintInfoBarProvider.class);
        Router.getInstance().addPath("/main/IPaintInfoBarProviderImpl", PaintInfoBarProvider.class.getName());
        Router.getInstance().addProvider("/main/ICoreContextProviderImpl", CoreContextProvider.class);
        Router.getInstance().addPath("/main/ICoreContextProviderImpl", CoreContextProvider.class.getName());
        Router.getInstance().addProvider("/main/ITypeFaceManagerProviderImpl", TypeFaceManagerProvider.class);
        Router.getInstance().addPath("/main/ITypeFaceManagerProviderImpl", TypeFaceManagerProvider.class.getName());
        Router.getInstance().addProvider("/main/main/ToufangTrack", ToufangTrackProvider.class);
        Router.getInstance().addPath("/main/main/ToufangTrack", ToufangTrackProvider.class.getName());
    }
}
