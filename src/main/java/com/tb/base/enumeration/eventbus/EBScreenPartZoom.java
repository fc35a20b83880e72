/*
 * Event asking the conference screen to zoom one part. The part travels as a raw int, and the
 * nested enum turns that int into a named mode.
 */
package com.tb.base.enumeration.eventbus;

/**
 * @Description: 会场中，动态缩放子窗口
 */

public class EBScreenPartZoom {
    //会场中窗口显示枚举
    public enum EnumScreenPartZoom{
        CONF_DEFAULT(0),              //默认模式
        CONF_DATE_SCREEN_ZOOM(1),     //数据
        CONF_REMOTE_SCREEN_ZOOM(2),   //远程视频
        CONF_AS_MODE_ZOOM(3);         //同屏、白板、影片显示

        private int mZoomPart;

        EnumScreenPartZoom(int nZoomPart){
            mZoomPart = nZoomPart;
        }

        /**
         * Maps 1 to 3 to their modes; any other value, such as -1, becomes CONF_DEFAULT, so the
         * result is never null.
         */
        public static EnumScreenPartZoom getEnumCode(int nValue)
        {
            EnumScreenPartZoom zoomPart = EnumScreenPartZoom.CONF_DEFAULT;

            switch (nValue) {
                case 1: {
                    zoomPart = CONF_DATE_SCREEN_ZOOM;
                }
                break;
                case 2: {
                    zoomPart = CONF_REMOTE_SCREEN_ZOOM;
                }
                break;
                case 3: {
                    zoomPart = CONF_AS_MODE_ZOOM;
                }
                break;
                default: {
                    zoomPart = CONF_DEFAULT;
                }
                break;
            }

            return zoomPart;
        }
    }

    /**
     * The -1 default is always overwritten, since the only constructor sets this field. Read it
     * through getEnumCode, where out-of-range values become CONF_DEFAULT.
     */
    public int mConfScreenPart = -1;
    public EBScreenPartZoom(int confScreenType)
    {
        mConfScreenPart = confScreenType;
    }
}
