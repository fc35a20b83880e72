package com.tb.base.enumeration.eventbus.ghw;

/**
 * @Description: GHW工具条显示/隐藏时，数据区图片页码容器随之隐藏/显示
 */

public class EBGHWDsPicDotContainer {

    /**
     * true while the toolbar shows, false once it is dismissed.
     */
    public boolean mbShow;

    public EBGHWDsPicDotContainer(boolean bShow)
    {
        mbShow = bShow;
    }
}
