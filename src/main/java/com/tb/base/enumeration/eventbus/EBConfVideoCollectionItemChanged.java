/*
 * An event with no fields; posting it is the whole signal.
 */
package com.tb.base.enumeration.eventbus;

/**
 * @Description: 视频集合变化（增加、删除、改名、排序）
 */

public class EBConfVideoCollectionItemChanged {

    public EBConfVideoCollectionItemChanged()
    {
    }
}
