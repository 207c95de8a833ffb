/*
 * Shows the player container, then applies the requested visibility to both the main and ad player
 * views.
 */
package com.mivaro.oneplayer.control.control.own.command;

import android.view.View;

import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.utils.ViewHelper;

/**
 * 设置播放器解码view的可视状态
 * {@link android.view.View#VISIBLE}
 * {@link android.view.View#INVISIBLE}
 */
public class SetPlayerViewVisibilityCommond extends Command {

    public final int viewVisibility;

    public SetPlayerViewVisibilityCommond(ControlCore controlCore, int viewVisibility) {
        super(controlCore);
        this.viewVisibility = viewVisibility;
    }

    @Override
    public void execute() {
        if (null == mControlCore){
            return;
        }
        if (null != mControlCore.getContainer()) {
            // The container is made visible whatever value was requested, so a hidden request only
            // affects the inner views.
            mControlCore.getContainer().setVisibility(View.VISIBLE);
        }
        ViewHelper.ContainerInfo containerInfo = mControlCore.getContainerInfo();
        if (containerInfo != null) {
            // Any value other than VISIBLE, such as INVISIBLE or GONE, becomes false.
            boolean visibility = viewVisibility == View.VISIBLE;
            ViewHelper.setVisibility(visibility, containerInfo.mainPlayerView, mControlCore);
            ViewHelper.setVisibility(visibility, containerInfo.adPlayerView, mControlCore);
        }
    }
}
