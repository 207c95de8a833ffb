/*
 * Holds one quality entry as public mutable fields with no logic, so any code may read or change
 * them; unset numbers stay 0 and unset strings stay null.
 */
package com.mivaro.oneplayer.commonutils.control.model;

/**
 * One selectable quality (ft) of a program, as listed by the play API.
 */
public class BitStream {
    public int ft;
    public String ftName;
    public long fileSize;
    public int bitrate;
    public String rid;
    public int vip;
    /** True when the user may play this quality. */
    public boolean watchable;
    public String format;
    public String protocol;
    public int width;
    public int height;
}
