/*
 * Flow bean that passes the PRE_START code and a fixed label to BaseFlow, adding nothing else.
 */
package com.mivaro.oneplayer.control.control.own.flow.bean;

/**
 * 前置流程：获取playstr，前置ad、主流程还没有开始
 */

public class PreStartFlow extends BaseFlow {

    public PreStartFlow() {
        super(PRE_START,"获取playstr");
    }
}
