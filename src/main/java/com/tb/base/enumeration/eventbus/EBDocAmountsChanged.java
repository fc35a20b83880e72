/*
 * Event saying that a document was added to or removed from a module, identified by module and
 * document IDs.
 */
package com.tb.base.enumeration.eventbus;

/**
 * @Description: 文档目录变化
 */

public class EBDocAmountsChanged {
    /**
     * This nested enum is its own type, separate from the like-named enums in the other event
     * classes.
     */
    public enum enumUpdateType {
        update_add,
        update_del,
    };

    public enumUpdateType bUpdateType;                 // update_add为增加，update_del为减少
    public int module;
    public int docId;

    public EBDocAmountsChanged(enumUpdateType bUpdateType,int module, int docId)
    {
        EBDocAmountsChanged.this.bUpdateType = bUpdateType;
        EBDocAmountsChanged.this.module = module;
        EBDocAmountsChanged.this.docId = docId;
    }
}
