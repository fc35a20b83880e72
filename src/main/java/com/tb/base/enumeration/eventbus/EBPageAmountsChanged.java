/*
 * Event saying that a page was added or removed, identified by module, document and page IDs.
 */
package com.tb.base.enumeration.eventbus;

/**
 * @Description: 页目录变化
 */

public class EBPageAmountsChanged {

    /**
     * This nested enum is its own type, distinct from the same-named ones in the document and
     * picture events.
     */
    public enum enumUpdateType {
        update_add,
        update_del,
    };

    public enumUpdateType bUpdateType;                 // update_add为增加，update_del为减少
    public int module;
    public int docId;
    public int  pageId;

    public EBPageAmountsChanged(enumUpdateType bUpdateType,int module, int docId,int pageId)
    {
        EBPageAmountsChanged.this.bUpdateType = bUpdateType;
        EBPageAmountsChanged.this.module = module;
        EBPageAmountsChanged.this.docId = docId;
        EBPageAmountsChanged.this.pageId = pageId;
    }
}
