/*
 * Event reporting a presenter change, with old and new user IDs.
 */
package com.tb.base.enumeration.eventbus;

/**
 * @Description: 主讲人变化
 */

public class EBPresenterModified {
    public short msOldUid;
    public short msNewUid;

    public EBPresenterModified (short OldUid, short NewUid)
    {
        msOldUid = OldUid;
        msNewUid = NewUid;
    }
}
