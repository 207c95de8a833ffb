/*
 * Adds the end time and current position that the end and mid ad timers poll.
 */
package com.mivaro.oneplayer.control.control.own.ad;

import com.mivaro.oneplayer.ad.IOutInfoProvider;

public interface IExOutInfoProvider extends IOutInfoProvider {
    public int getEndTime();

    public int getCurrentPosition();
}
