/*
 * Holds whiteboard annotation constants: stroke update kinds, the default background size, pen
 * widths and two custom result codes.
 */
package com.tb.conf.api.enumeration;

public class ITBAnnotionMarcs {	
	
	public final static byte UPDATE_STROKE_TYPE_ADD    = 0x01;
	public final static byte UPDATE_STROKE_TYPE_MODIFY = 0x02;
	public final static byte UPDATE_STROKE_TYPE_DEL    = 0x03;
	
	/*
     * 白板默认图片大小.
    */
    public final static short WB_BKG_WIDTH =	1920;
    /**
     * Together with the width this gives a 1920 by 1080 background, a 16:9 aspect ratio.
     */
    public final static short WB_BKG_HEIGHT =	1080;
    
    /*标注笔宽参数 */
    public final static short ANNOTATION_PEN_WIDTH_12 = 12;  
    public final static short ANNOTATION_PEN_WIDTH_25 = 25;
    
    /* 特殊自定义返回码*/
    public final static int RESULT_S_ANT_WB_MAX_PAGENUMBER = 6;
    public final static int RESULT_S_ANT_DOC_MAX = 7;
}
