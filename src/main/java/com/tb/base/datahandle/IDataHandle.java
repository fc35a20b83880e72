package com.tb.base.datahandle;

/**
 * A handler registered with EventHandle for one event type.
 */
public interface IDataHandle {
    /**
     * Called on EventHandle's handler thread with the event type, its int argument and its
     * object (either may be unused by the sender).
     */
    void handleEvent(int nType, int arg, Object obj);
}
