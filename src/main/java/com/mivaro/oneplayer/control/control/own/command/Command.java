/*
 * Base for command objects that hold a ControlCore; subclasses put their work in execute and are
 * run through Invoke.
 */
package com.mivaro.oneplayer.control.control.own.command;

import com.mivaro.oneplayer.control.control.own.ControlCore;

/**
 * 命令基类，通过Invoke执行
 */
public abstract class Command {
    /**
     * May be null; the subclasses shown check it before use.
     */
    public ControlCore mControlCore;

    public Command(ControlCore controlCore) {
        this.mControlCore = controlCore;
    }
    public abstract void execute();
}
