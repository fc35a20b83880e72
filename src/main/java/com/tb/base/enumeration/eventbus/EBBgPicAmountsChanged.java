/*
 * Event saying that a background picture was added or removed, carrying the picture's info object.
 */
package com.tb.base.enumeration.eventbus;

import com.tb.conf.api.struct.ant.CAntBgPicInfo;

public class EBBgPicAmountsChanged {
    public enum enumUpdateType {
        update_add,
        update_del,
    };

    public enumUpdateType bUpdateType;                 // update_add为增加，update_del为减少
    public CAntBgPicInfo mantBgPicinfo;

    /**
     * Stores both references as given, with no null check.
     */
    public EBBgPicAmountsChanged (enumUpdateType bUpdateType,CAntBgPicInfo mantBgPicinfo)
    {
        EBBgPicAmountsChanged.this.bUpdateType = bUpdateType;
        EBBgPicAmountsChanged.this.mantBgPicinfo = mantBgPicinfo;
    }
}
