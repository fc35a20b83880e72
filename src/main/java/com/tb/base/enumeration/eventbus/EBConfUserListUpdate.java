/*
 * Event carrying the current conference user list together with the joined and waiting counts.
 */
package com.tb.base.enumeration.eventbus;

import com.tb.conf.api.struct.CTBUserEx;

import java.util.List;

/**
 * @Description: 会场中用户列表有变化时，发出通知
 */

public class EBConfUserListUpdate {
    public List<CTBUserEx> mlistConfUsers;
    public int mnCountNormal = 0;       //已加入会议人数
    public int mnCountStandBy = 0;      //待加入会议人数

    /**
     * Keeps the list reference as given, so later changes by the sender are seen by subscribers.
     */
    public EBConfUserListUpdate(List<CTBUserEx> listConfUsers, int nCountNormal, int nCountStandBy) {
        mlistConfUsers = listConfUsers;
        mnCountNormal = nCountNormal;
        mnCountStandBy = nCountStandBy;
    }
}
