/*
 * Passes the result of an ad click, a success flag and a type, to a single ad control. The
 * receiver is the first available one among pre, end, mid and pause, checked in that order. If
 * none is available, nothing happens.
 */
package com.mivaro.oneplayer.control.control.own.command;

import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.ad.IAdControl;

/**
 * 通知广告框架同层 点击事件的处理结果 跳转成功/失败
 */
public class OnClickAdResultCommand extends Command
{

    public final boolean mSuccess;

    public final int mType;

    public OnClickAdResultCommand(ControlCore mControlCore, boolean success, int type)
    {
        super(mControlCore);
        mSuccess = success;
        mType = type;
    }

    @Override public void execute()
    {
        if (mControlCore == null)
        {
            return;
        }
        IAdControl preAdControl = mControlCore.getPreAdControl();
        IAdControl endAdControl = mControlCore.getEndAdControl();
        IAdControl midAdControl = mControlCore.getMidAdControl();
        IAdControl pauseAdControl = mControlCore.getPauseAdControl();

        // Example: with both the pre and pause ads available, only the pre ad is notified.
        if (preAdControl != null && preAdControl.isAvailable())
        {
            preAdControl.needDispatchNextClickEvent(mSuccess, mType);
        } else if (endAdControl != null && endAdControl.isAvailable())
        {
            endAdControl.needDispatchNextClickEvent(mSuccess, mType);
        } else if (midAdControl != null && midAdControl.isAvailable())
        {
            midAdControl.needDispatchNextClickEvent(mSuccess, mType);
        } else if (pauseAdControl != null && pauseAdControl.isAvailable())
        {
            pauseAdControl.needDispatchNextClickEvent(mSuccess, mType);
        }
    }
}
