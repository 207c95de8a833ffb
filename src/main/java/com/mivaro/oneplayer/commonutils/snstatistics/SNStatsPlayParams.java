package com.mivaro.oneplayer.commonutils.snstatistics;

import com.mivaro.oneplayer.commonutils.snstatistics.params.StatsAdParams;

/**
 * The statistics record of one play (start, online, heartbeat and ad fields): the whole params chain
 * StatsAdParams → … → StatsBaseCommonParams under the name the SDK passes around.
 */
public class SNStatsPlayParams extends StatsAdParams {
}
