/*
 * Lazily creates one shared IDrmController through UnionModuleLoader and returns it; the null
 * check is repeated inside the class lock so that threads racing on first use load it only once.
 */
package com.zalnera.unionsdk.drm;

import com.zalnera.unionsdk.consts.UnionModuleLoader;
import com.zalnera.unionsdk.interfaces.IDrmController;

public class DrmController {
    public static IDrmController iDrmController=null;
    public static IDrmController getInstance()
    {
        if(iDrmController==null)
        {
            synchronized (DrmController.class){
                if(iDrmController ==null){
                    iDrmController = UnionModuleLoader.loadDrmController();
                }
            }
        }

        return iDrmController;
    }
}
