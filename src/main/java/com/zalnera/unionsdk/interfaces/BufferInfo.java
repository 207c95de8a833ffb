package com.zalnera.unionsdk.interfaces;

/**
 * Plain holder copied field by field from the native Play_BufferInfo in
 * P2PSDKImpl.getPlayerBufferInfo.
 */
public class BufferInfo {
    /**
     * Left at 0 if the native call fills nothing.
     */
    public long begin_time;
    public long end_time;
    /**
     * An int while the other three are long, matching the setter used by getPlayerBufferInfo.
     */
    public int cost_time;
    public long total_payload;

    /**
     * Getter for property 'begin_time'.
     *
     * @return Value for property 'begin_time'.
     */
    public long getBegin_time() {
        return begin_time;
    }

    /**
     * Getter for property 'cost_time'.
     *
     * @return Value for property 'cost_time'.
     */
    public int getCost_time() {
        return cost_time;
    }

    /**
     * Getter for property 'end_time'.
     *
     * @return Value for property 'end_time'.
     */
    public long getEnd_time() {
        return end_time;
    }

    /**
     * Getter for property 'total_payload'.
     *
     * @return Value for property 'total_payload'.
     */
    public long getTotal_payload() {
        return total_payload;
    }

    /**
     * Setter for property 'begin_time'.
     *
     * @param begin_time Value to set for property 'begin_time'.
     */
    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    /**
     * Setter for property 'cost_time'.
     *
     * @param cost_time Value to set for property 'cost_time'.
     */
    public void setCost_time(int cost_time) {
        this.cost_time = cost_time;
    }

    /**
     * Setter for property 'end_time'.
     *
     * @param end_time Value to set for property 'end_time'.
     */
    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    /**
     * Setter for property 'total_payload'.
     *
     * @param total_payload Value to set for property 'total_payload'.
     */
    public void setTotal_payload(long total_payload) {
        this.total_payload = total_payload;
    }
}
