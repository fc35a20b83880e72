/*
 * Event turning video on or off.
 */
package com.tb.base.enumeration.eventbus;

/**
 * @Description: 开启/停止视频
 */

public class EBVideoEnable {

    public boolean mbEnable;

    public EBVideoEnable(boolean bEnable)
    {
        mbEnable = bEnable;
    }
}
