/*
 * An event carrying two durations, remaining and total, both set once by the constructor.
 */
package com.tb.base.enumeration.eventbus.ghw;

/**
 * @Description: GHW会议剩余时长、总时长
 */

public class EBGHWConfTime {

    public long mlRemainDuration;
    public long mlTotalDuration;

    public EBGHWConfTime(long lRemainDuration, long lTotalDuration)
    {
        mlRemainDuration = lRemainDuration;
        mlTotalDuration = lTotalDuration;
    }
}
