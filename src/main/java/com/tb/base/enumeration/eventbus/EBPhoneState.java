package com.tb.base.enumeration.eventbus;

/**
 * @Description: 电话状态变化
 */

public class EBPhoneState {

    /**
     * 1 outgoing call, 2 ringing, 3 off hook, 4 idle.
     */
    public int mnState;

    public EBPhoneState(int nState)
    {
        mnState = nState;
    }
}
