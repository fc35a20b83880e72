/*
 * Holds the constant keys for Intent extras and bundles, the request codes for starting activities
 * for a result, and two picture-source values. The sender and the receiver of a value must use the
 * same constant.
 */
package com.tb.base.enumeration;

/**
 * @Description: 程序用相关变量的键值、宏定义
 */

public class ITBBaseMarcs {

    //Intent传值
    public static final String TB_IM_ANONYMOUS 			= "anonymous";
    /**
     * These strings are extra keys, and a typo in either the put or the get call returns null or a
     * default instead of the value.
     */
    public static final String TB_IM_SITENAME 			= "sitename";
    public static final String TB_IM_LOAED_FROM_LOGIN   = "login_from";

    public static final String TB_IM_LOGIN_TYPE = "login_type";
    public static final String TB_IM_CREATE_CONF_BY_CONF_LIST = "by_conf_list";

    public static final String TB_IM_CLEAR_LOGININFO = "clear_logininfo";

    public static final String  TB_CONF_JOIN_CONFERENCE_INFO = "join_conf_info";


    //Activity传递
    public static final int TB_IM_SETSITE_ACTIVITY_REQUESTCODE = 7;
    /**
     * The request codes 7 to 12 are all different, and a new one must also differ so that each
     * result comes back to the right caller.
     */
    public static final int TB_CONF_CONFASERT_ACTIVITY_REQUESTCODE = 10;
    public static final int TB_CONF_CONFDOCVIEWER_ACTIVITY_REQUESTCODE = 8;
    public static final int TB_CONF_CONFSELPAGE_ACTIVITY_REQUESTCODE = 9;
    public static final int TB_CONF_CONFJVR_ACTIVITY_REQUESTCODE = 11;
    public static final int TB_IM_REGISTER_ACTIVITY_REQUESTCODE = 12;


    /**
     * Two int values tell a camera picture from a stored picture; they are compared by number, so
     * they must stay different.
     */
    public static final int TB_CONF_SEND_PIC_SOURCE_TYPE_CAMERA =0 ;
    public static final int TB_CONF_SEND_PIC_SOURCE_TYPE_PIC = 1;

    //GHW会议，工具栏菜单更新
    public static final String TB_GHW_CONF_TOOLBAR_SHOW = "bGhwToolBarShow";

    public static final String TB_CONF_CAMERA_OPEN = "camera_open";
    public static final String TB_CONF_SYNC_INFO = "sync_info";
    public static final String TB_CONF_DOC_ID = "doc_id";  
    public static final String TB_CONF_CUR_PAGE_ID = "cur_page_id";
    public static final String TB_CONF_MODULE_TYPE = "module_type";
    public static final String TB_CONF_JOIN_CONF_TYPE = "conf_type"; 
    
    /**
     * These are also extra keys; each must be unique among the keys sent in the same Intent or
     * bundle.
     */
    public static final String TB_CONF_LEAVE_CONF_REASON = "leave_conf_reason"; 
    public static final String TB_CONF_MEMBERS = "members"; 
    public static final String TB_CONF_CONF_INFO = "conf_info"; 
    public static final String TB_CONF_VIDEOINFO = "video_info"; 
    public static final String TB_CONF_TIME_TOTAL = "conf_time_total"; 
	public static final String TB_XW_SENDBROADCAST_PHEONE_STATE_SET = "send_phone_state_set";
}
