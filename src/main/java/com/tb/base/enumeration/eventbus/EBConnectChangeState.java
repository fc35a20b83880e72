package com.tb.base.enumeration.eventbus;

/**
 * @Description: 网络连接状态变化
 */

public class EBConnectChangeState {

    /**
     * 1 mobile network only, 2 no network, 3 Wi-Fi.
     */
    public int mnState;

    public EBConnectChangeState(int nState)
    {
        mnState = nState;
    }
}
