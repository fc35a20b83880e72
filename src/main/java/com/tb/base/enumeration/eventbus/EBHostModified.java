/*
 * Event reporting a host change, carrying the old and new host user IDs as shorts.
 */
package com.tb.base.enumeration.eventbus;

/**
 * @Description: 主持人变化
 */

public class EBHostModified {

    public short msOldUid;                 // 老主持人ID
    public short msNewUid;                 // 新主持人ID

    public EBHostModified (short sOldUid,short sNewUid)
    {
        EBHostModified.this.msOldUid = sOldUid;
        EBHostModified.this.msNewUid = sNewUid;
    }
}
