/*
 * Runs on the Looper of the thread that builds it. For a message whose what is 1, it loads the
 * default settings through SettingConfig using the stored context, and it ignores other message
 * codes.
 */
package com.mivaro.oneplayer.commonutils.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.oneplayer.utils.log.LogUtils;

import java.lang.ref.WeakReference;

public class SettingHandler extends Handler
{
    /**
     * Held weakly so that a queued message cannot keep the context alive.
     */
    public WeakReference<Context> mContext;

    public SettingHandler(Context context)
    {
        mContext = new WeakReference<>(context);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 1:
                if(mContext != null && mContext.get() != null) {
                    SettingConfig.getAllDefaultConfig(mContext.get());
                }
                else {
                    LogUtils.error("hcy SettingHandler mContext == null");
                }
                break;
        }
    }
}
