/*
 * An event with no payload; receiving it is the signal.
 */
package com.tb.base.enumeration.eventbus;

/**
 * @Description: 删除长按显示的箭头
 */

public class EBDelArrow {

    public EBDelArrow()
    {
    }
}
