package com.mivaro.oneplayer.control.control;

import com.mivaro.oneplayer.control.control.own.PrivateControl;

/**
 * ClassName: ControlFactory <br/>
 * Description: 入口工厂<br/>
 */
public class ControlFactory {


    /**
     * 播放器创建的入口工厂
     * @param param 播放器的创建参数
     * @return 播放器对象
     */
    public static IControl createControl(ControlParam param) {
        // Every call builds a new PrivateControl, so instances are never shared or cached. The
        // return type is the interface, which keeps callers independent of the implementation.
        return new PrivateControl(param);
    }
}
