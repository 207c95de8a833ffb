/*
 * Holds three slots, previous, current and pending, that FlowManage rotates through getters and
 * setters on each transition; toString prints all three for the transition logs.
 */
package com.mivaro.oneplayer.control.control.own.flow;

import com.mivaro.oneplayer.control.control.own.flow.bean.BaseFlow;

public class FlowTuple {

    /**
     * The fields are public, so they can be written directly without going through FlowManage's
     * rules.
     */
    public BaseFlow preFlow;
    public BaseFlow currentFlow;
    public BaseFlow nextFlow;

    public BaseFlow getPreFlow() {
        return preFlow;
    }

    public BaseFlow getCurrentFlow() {
        return currentFlow;
    }

    public BaseFlow getNextFlow() {
        return nextFlow;
    }

    public void setPreFlow(BaseFlow preFlow) {
        this.preFlow = preFlow;
    }

    public void setCurrentFlow(BaseFlow currentFlow) {
        this.currentFlow = currentFlow;
    }

    public void setNextFlow(BaseFlow nextFlow) {
        this.nextFlow = nextFlow;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FlowTuple{");
        sb.append("preFlow=").append(preFlow);
        sb.append(", currentFlow=").append(currentFlow);
        sb.append(", nextFlow=").append(nextFlow);
        sb.append('}');
        // Appends a trailing newline, so log lines built from it end with a line break.
        return sb.toString() + "\n";
    }

}
