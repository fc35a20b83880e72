/*
 * Event carrying the module type and document ID whose in-conference sync changed. The no-argument
 * constructor leaves both at zero.
 */
package com.tb.base.enumeration.eventbus;

/**
 * @Description: 会中同步变化
 */

public class EBConfSynchrChanged {
    public byte mnModuleType;
    public int  mnDocId;

    public EBConfSynchrChanged() {
    }

    public EBConfSynchrChanged(byte ModuleType, int DocId)
    {
        mnModuleType = ModuleType;
        mnDocId = DocId;
    }
}
