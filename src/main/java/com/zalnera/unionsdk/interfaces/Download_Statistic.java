/*
 * Progress snapshot of one download, filled through setters and read through public fields; check
 * ret before trusting sizes or speed.
 */
package com.zalnera.unionsdk.interfaces;

/**
 * Progress of a P2P download; ret is the engine's return code (0 = valid).
 */
public class Download_Statistic {
    public long finish_size;
    public long speed;
    public long total_size;
    public long ret;

    public void setFinish_size(long finish_size) {
        this.finish_size = finish_size;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setTotal_size(long total_size) {
        this.total_size = total_size;
    }

    public void setRet(long ret) {
        this.ret = ret;
    }
}
