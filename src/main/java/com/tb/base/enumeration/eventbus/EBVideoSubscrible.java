/*
 * Event asking to subscribe to or unsubscribe from one user's video on a given channel.
 */
package com.tb.base.enumeration.eventbus;

public class EBVideoSubscrible {
    public short uid;
    public int channelID;
    public boolean  bSubscibe;

    public EBVideoSubscrible (short uid, int channelID,boolean nSubscibe)
    {
        this.uid = uid;
        this.channelID = channelID;
        this.bSubscibe = nSubscibe;
    }
}
