/*
 * Gathers the conference constants as primitives: SWSTP action codes, content-type flags,
 * split-screen mode numbers, three bit-flag families for user status, default permissions and
 * current operations, and byte weights. No member computes anything. Each is a static final
 * primitive with a constant initializer, so Java inlines its value into the classes that use it,
 * and those classes must be recompiled when a value changes. The flag families reuse the same low
 * bits: host status, send-audio permission and talking operation are all 0x01, so a mask only
 * means something against a word of its own family.
 */
package com.tb.conf.api.enumeration;

/**
 * SWSTP codes are plain numbers, not flags. They run 1 to 36, 40 to 43 and 51, with 0 for an
 * invalid state and no two sharing a value, so a received code is matched with == or a switch.
 * They are declared out of numeric order and leave 37 to 39 and 44 to 50 unused, so a new code
 * must be checked against the whole list to avoid a clash.
 */
public class ITBConfMarcs {
	
    /*
     * 最大共享文档数量
     */
    public final static short DOC_SHARE_MAX_AMMOUNT = 10;
    
	/* 不合法的状态字指. */
	public final static int SWSTP_UNKOWN = 0x0;

	/* 指派主持人. */ 
	public final static int SWSTP_ASSIGN_HOST = 15;	
	
	/* 指派发言人. */ 
	public final static int SWSTP_ASSIGN_PRESENTER = 16;
	
	/* 主持人控制某与会方上视频. */ 
	public final static int SWSTP_HOSTCTRLVIDEO_SUBSCRIBE = 17;
	
	/* 主持人控制某与会方下视频. */ 
	public final static int SWSTP_HOSTCTRLVIDEO_UNSUBSCRIBE = 18;
	
	/* 主持人踢出用户 */ 
	public final static int SWSTP_KICKOUT =19;	
	
	/* 用户请求举手发言. */ 
	public final static int SWSTP_HOST_HANDCLAP = 20;
	
	/* 添加传输文件. */ 
	public final static int SWSTP_FILE_TRANSFER_ADD = 21;
	
	/* 删除传输文件.*/ 
	public final static int SWSTP_FILE_TRANSFER_DEL = 22;
	
	/* ECP的PSTN用户状态变更*/ 
	public final static int SWSTP_ECP_PSTN_STATE_CHANGE = 23;
	
	/* 提升为互动用户*/ 
	public final static int SWSTP_REMOTE_UPGRADE_INTERACTIVE = 24;
	
	/* 降低为旁听用户 */ 
	public final static int SWSTP_REMOTE_DEGRADE_BYSTANDER = 25;
	
	/* 请求提升为互动用户*/ 
	public final static int SWSTP_REQ_UPGRADE_INTERACTIVE = 26;
	
	/* 设置辅助用户. */ 
	public final static int SWSTP_REMOTE_SET_ASSISTANT = 27;
	
	/* 去除辅助用户. */ 
	public final static int SWSTP_REMOTE_UNSET_ASSISTANT = 28;
	
	/* 教育版，警觉性谈话，提示	 */ 
	public final static int SWSTP_EDU_ALERT_HALFHEARTED = 29;
	
	/* 开启批注 */ 
	public final static int SWSTP_REMOTE_ANNOTATION_ALLOW = 30;

	/* 取消批注 */ 
	public final static int SWSTP_REMOTE_ANNOTATION_FORBID = 31;

	/* 主持人修改与会方名子 */ 
	public final static int SWSTP_HOST_MODIFY_DISPLAY_NAME = 32;
	
	/* 主持人删除与会方名子 */ 
	public final static int SWSTP_REMOVE_BIND = 33;
	
	/* 自动关闭FTP的Tab */ 
	public final static int SWSTP_FILE_TRANSFER_CLOSE_TAB = 34;
	
	
	/* 问答——回答问题*/ 
	public final static int SWSTP_QA_ANSWER_QUESTION = 35;
	
	/* 问答——用户已准备好通知*/ 
	public final static int SWSTP_READY_TO_SPEAK_PROMPT = 36;
	
	/* 开启文件传输 */ 
	public final static int SWSTP_REMOTE_FILETRANS_ALLOW = 5;
	
	/* 取消文件传输 */ 
	public final static int SWSTP_REMOTE_FILETRANS_FORBID = 6; 
	
	/* 开启IM聊天功能 */ 
	public final static int SWSTP_REMOTE_IMSEND_ALLOW = 7;

	/* 取消IM聊天功能 */ 
	public final static int SWSTP_REMOTE_IMSEND_FORBID = 8;
	
	/* 开启录制权限 */ 
	public final static int SWSTP_REMOTE_MTGRECORD_ALLOW = 9;
	
	/* 取消录制权限 */ 
	public final static int SWSTP_REMOTE_MTGRECORD_FORBID = 10;
	
	/* 主持人允许某与会方说话. */ 
	public final static int SWSTP_REQ_AUDIO_ALLOW = 11;
	
	/* 主持人不允许某与会方说话. */ 
	public final static int SWSTP_REQ_AUDIO_FORBID = 12;
	
	/* 请求发送视频. */ 
	public final static int SWSTP_REQ_VIDEO_ALLOW = 13;
	
	/* 请求不发送视频(一般为停止发视频). */ 
	public final static int SWSTP_REQ_VIDEO_FORBID = 14;
	
	/* 主持人设置用户为观察模式. */ 
	public final static int SWSTP_REMOTE_AUDIO_FORBID = 2;
	
	/* 主持人缺省用户为一般模式. */ 
	public final static int SWSTP_REMOTE_AUDIO_ALLOW = 1;
	
	/* 被主持人设置可发送视频. */ 
	public final static int SWSTP_REMOTE_VIDEO_ALLOW = 3;
	
	/* 被主持人设置不可发送视频. */ 
	public final static int SWSTP_REMOTE_VIDEO_FORBID = 4;	
	
	/* 被主持人设置开启私聊. */ 
	public final static int SWSTP_REMOTE_PRIVATECHAT_ALLOW = 40;	
	
	/* 被主持人设置关闭私聊. */ 
	public final static int SWSTP_REMOTE_PRIVATECHAT_FORBID = 41;	
	
	/* 被主持人设置开启ECP音频模式*/ 
	public final static int SWSTP_REMOTE_AUDIOMODE_ALLOW = 42;	
	
	/* 被主持人设置关闭ECP音频模式*/ 
	public final static int SWSTP_REMOTE_AUDIOMODE_FORBID = 43;	
	
	/* CMC音频禁止 */ 
	public final static int SWSTP_AUDIO_DISABLE = 51;	
	
	    /* 
     * 标识白板用户
    */
    public final static int  TB_USER_DATA_WB = 0x04;
    
    /* 
     * 标识文档用户
    */
    public final static int  TB_USER_DATA_DS = 0x08;

    /* 
     * 标识桌面用户
    */
    public final static int  TB_USER_DATA_AS = 0x10;
    /* 
     * 扫描用户
    */
    public final static int  TB_USER_DATA_VIDEO_SACNER = 0x20;
    
    /* 
     * 本地视频用户
    */
    public final static int  TB_USER_DATA_LOCAL_VIDEO = 0x01;
    
    /* 
     * 远端视频用户
    */
    public final static int  TB_USER_DATA_REMOTE_VIDEO = 0x02;
    
    /**
     * 第一视频通道ID,默认.
     */
    public final static byte  VIDEO_CHANEL_ID = 0x01;
    
    /** 标记当前显示的内容 目前只考虑主视频窗口上  */
    public final static int TB_USER_DATA_NULL = 0x00;
    /**
     * ALL and SHOW_LOCAL_VIDEO take bits 0x100 and 0x200, above the six content bits 0x01 to 0x20,
     * so all of them can be ORed into one int without collision. ALL is its own bit and not 0x3F,
     * the OR of the six content bits, so (x & TB_USER_DATA_ALL) != 0 says nothing about which
     * content bits are set. NULL is 0, so testing for it needs == rather than a mask.
     */
    public final static int TB_USER_DATA_ALL = 0x100;
    /**
     * SHOW_LOCAL_VIDEO at 0x200 is a different bit from LOCAL_VIDEO at 0x01, so one word can hold
     * either, both or neither.
     */
    public final static int TB_USER_DATA_SHOW_LOCAL_VIDEO = 0x200;
    
    
    /* 分屏模式 */
    public final static short TB_SPLIT_SCREEN_THREE = 0x01;
    /**
     * Split-screen values are sequential mode numbers, not bit flags, so they are compared with
     * ==. A mask test misleads: 0x03 & 0x01 is nonzero even though ONE_SHARE_DATA is not THREE.
     */
    public final static short TB_SPLIT_SCREEN_CONF_INFO = 0x02;
    public final static short TB_SPLIT_SCREEN_ONE_SHARE_DATA = 0x03;
    public final static short TB_SPLIT_SCREEN_IN_SCREEN = 0x04;
    public final static short TB_SPLIT_SCREEN_ONE_LOCAL_VIDEO = 0x05;   
    
    public final static short TB_SPLIT_SCREEN_ONE_REMOTE_VIDEO = 0x06;
    public final static short TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA = 0x07;
    public final static short TB_SPLIT_SCREEN_TWO_REMOTE_VIDEO_AND_DATA = 0x08;    
    /**
     * HIDE_LOCAL layouts get their own mode numbers rather than an added flag bit: THREE is 0x01
     * while THREE_AND_HIDE_LOCAL is 0x0A, so one cannot be derived from the other by setting a
     * bit.
     */
    public final static short TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL = 0x0A; 
    public final static short TB_SPLIT_SCREEN_IN_SCREEN_AND_HIDE_LOCAL = 0x0B; 
    
    /**
     * The CONF_DATA_ZOOM_IN modes 0x0C to 0x0F likewise have numbers unrelated to those of the
     * same layouts named without the suffix (0x07, 0x08, 0x01 and 0x0A).
     */
    public final static short TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_CONF_DATA_ZOOM_IN = 0x0C;   
    public final static short TB_SPLIT_SCREEN_TWO_REMOTE_VIDEO_CONF_DATA_ZOOM_IN = 0x0D;   
    public final static short TB_SPLIT_SCREEN_THREE_CONF_DATA_ZOOM_IN = 0x0E; 
    public final static short TB_SPLIT_SCREEN_THREE_HIDE_LOCAL_CONF_DATA_ZOOM_IN = 0x0F;   
    public final static short TB_SPLIT_SCREEN_ONE_LOCAL_VIDEO_HIDE_LOCAL = 0x10;   
    
    /**
     * These are declared out of numeric order, with 0x13 here, then 0x09, then 0x12 and 0x14, so
     * reading top to bottom does not reveal the next free number.
     */
    public final static short TB_SPLIT_SCREEN_ONE_LOCAL_VIDEO_HIDE_LOCAL_OPEN_CAMERA = 0x13;   
    public final static short TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA_AND_HIDE_LOCAL = 0x09;   
    public final static short TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL_OPEN_CAMERA = 0x12; 
    public final static short TB_SPLIT_SCREEN_IN_SCREEN_AND_HIDE_LOCAL_OPEN_CAMERA = 0x14;   
    
    /**
     * 0x11 fills the gap between 0x10 and 0x12, so every value from 0x01 to 0x19 is taken by
     * exactly one constant.
     */
    public final static short TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA_AND_HIDE_LOCAL_OPEN_CAMERA = 0x11;        
    public final static short TB_SPLIT_SCREEN_TWO_CONFDATA_AND_SIS_VIDEO = 0x15;    
    public final static short TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_SHOW_CENTER_DEFAULT_REMOTE_VIDEO = 0x16;  
    public final static short TB_SPLIT_SCREEN_TWO_DATA_AND_LOCAL_VIDEO_SHOW_CENTER_DEFAULT_REMOTE_VIDEO = 0x18;  
    
    public final static short TB_SPLIT_SCREEN_IN_SCREEN_AND_LOACAL_VIDEO_SHOW_IN_BOTTOM_RIGHT_CORNER = 0x17; 
    public final static short TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA_AND_HIDE_LOCAL_OPEN_CAMERA_CONF_DATA_ZOOM_IN = 0x19;   
     /**
      * The numbering skips 0x1A, which no constant uses; 0x1B to 0x21 then continue in mixed order
      * over the following lines.
      */
     public final static short TB_SPLIT_SCREEN_TWO_REMOTE_VIDEO_AND_DATA_REMOTE_ZOOM_IN = 0x1B; 
    public final static short TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA_LOCAL_ZOOM_IN = 0x1E;  
    public final static short TB_SPLIT_SCREEN_TWO_DATA_AND_LOCAL_VIDEO_SHOW_CENTER_DEFAULT_REMOTE_VIDEO_LOCAL_ZOOM_IN = 0x20;   
      
    public final static short TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL_REMOTE_ZOOM_IN = 0x1C;      
    public final static short TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL_OPEN_CAMERA_REMOTE_ZOOM_IN = 0x1D;  
    public final static short TB_SPLIT_SCREEN_THREE_LOCAL_ZOOM_IN = 0x1F;  
     /**
      * 0x21 is the highest split-screen value, so every mode would fit in a byte. Declared as
      * short, each value widens to int unchanged when compared with an int.
      */
     public final static short TB_SPLIT_SCREEN_THREE_REMOTE_ZOOM_IN = 0x21;  
     
     /* ECP用户 */
     public final static int TB_USER_STATUS_ECP_PHONEUSER = 0x01<<12; 
     
    /****用户默认状态****/																	
    
    /* 主持人. */
    public final static int TB_USER_STATUS_HOST				= 0x01; 
    
    /* 演讲人. */
    public final static int TB_USER_STATUS_PRESENTER		= 0x01 << 1;
    
    /* 手机设备加入 */
    public final static int TB_USER_STATUS_PSTN		= 0x01 << 3;
    
    /* 是否选举发言人.*/
    public final static int TB_USER_STATUS_HANDUP = 0x01 << 2;
    
    /* 是否有语音设备. */
    public final static int TB_USER_STATUS_HAS_AUDIO        = 0x01 << 4;
    
    /* 是否有视频设备. */
    public final static int TB_USER_STATUS_HAS_VIDEO        = 0x01 << 5;
    
    /* 是否有视频卡. */
    public final static int TB_USER_STATUS_HAS_VIDEO_CARD   = 0x01 << 6;
    
    /* 是访客还是与会人员. true:与会人员 ;false:访客*/
    public final static int TB_USER_STATUS_BYSTANDER = 0x01 << 14;
    
    
    /****用户更改状态****/																	
    
    /* 请求音频. */
    public final static int TB_USER_STATUS_AUDIO_REQ        = 0x01 << 7;

    /* 音频打开. */
    public final static int TB_USER_STATUS_AUDIO_ENABLED    = 0x01 << 8;
    
    /* 请求视频. */
    public final static int TB_USER_STATUS_VIDEO_REQ        = 0x01 << 9;
    
    /* 视频打开 */
    public final static int TB_USER_STATUS_VIDEO_ENABLED    = 0x01 << 10;
    
    /* 订阅状态*/
    public final static int TB_USER_STATUS_VIDEO_SUBSCRIBE  = 0x01 << 11;
    
    /* 与会者是否启用移动端SDK */
    public final static int TB_USER_STATUS_MOBILE_CLIENT  = 0x01 << 13;
    
    /* 与会者是否为辅助用户 */
    public final static int TB_USER_STATUS_ASSISTANT  = 0x01 << 15;
    
    /* 与会者是否指定当前音频模式 */
    public final static int TB_USER_STATUS_AUDIOMODE_VOIP  = 0x01 << 16;
    /**
     * The VOIP and PSTN audio modes use separate bits, 1 << 16 = 0x10000 and 1 << 17 = 0x20000, so
     * a status word can carry both, either or neither. status & (VOIP | PSTN) equals 0x30000 only
     * when both are set. The status bits span 1 << 0 to 1 << 20 with none reused, including
     * ECP_PHONEUSER at 1 << 12.
     */
    public final static int TB_USER_STATUS_AUDIOMODE_PSTN = 0x01 << 17;
    
    
    /* 与会者是否为会议观看视频 */    
    public final static int TB_USER_STATUS_VIDEO_MCU_SUBSCIBE  = 0x01 << 18;
    
    /* 与会用户是否有扬声器 */    
    public final static int TB_USER_STATUS_HAS_SPEAKER = 0x01 << 19; 
    
    /* 是否有移动端设备. */
    public final static int TB_USER_STATUS_VIDEO_FOR_MOBILE        = 0x01 << 20;
	
    /****用户默认权限1****/
	/* 用户缺省拥有语音发言权限. true:可发言 ; false:不可发言*/
    public final static int TB_USER_PERMISSION_SENDAUDIO     = 0x01;
    
    /* 用户缺省拥有视频发送权限. true:可发送; false:不可发送 */
    public final static int TB_USER_PERMISSION_SENDVIDEO     = 0x01 << 1;
    
    /* 用户缺省拥有批注权限. */
    public final static int TB_USER_PERMISSION_ANNOTATION     = 0x01 << 2;
    
    /* 用户缺省拥有广播文字发言权限. true:可发言 ; false:不可发言*/
    public final static int TB_USER_PERMISSION_SENDIM_BROADCAST     = 0x01 << 3;
    
    /* 用户缺省拥有点对点文字发言权限. true:可发言 ; false:不可发言 */
    public final static int TB_USER_PERMISSION_SENDIM_P2P     = 0x01 << 4;

    /* 用户缺省拥有语音录制权限.true:可录制 ; false:不可录制*/
    public final static int TB_USER_PERMISSION_RECORD_CLIENT     = 0x01 << 6;
    
    /* 用户缺省拥有语音接受权限,true:接受(可听) ; false:不可听 */
    public final static int TB_USER_PERMISSION_RECVAUDIO     = 0x01 << 7;
    
    /* 用户缺省拥有 初始化其它与会用户静音权限true:主持人可静音 ; false:主持人不可静音  */
    public final static int TB_USER_PERMISSION_INIT_MUTE     = 0x01 << 10;

    /* 用户缺省拥有 初始化其它与会消音权限true:主持人可消音 ; false:主持人不可消音 */
    public final static int TB_USER_PERMISSION_INIT_BLIND    = 0x01 << 8;
    
    /* 用户缺省拥有 私聊权限. true:可私聊 ; false:不可私聊 */
    public final static int TB_USER_PERMISSION_PRIVATE_CHAT     = 0x01 << 11;
    
    /* 用户缺省拥有 文件传输权限 .true:可以 ; false:不可以*/
    public final static int TB_USER_PERMISSION_FILETRANSFER     = 0x01 << 5;

    /* 用户缺省拥有 音频模式权限 .true:可以 ; false:不可以*/
    public final static int TB_USER_PERMISSION_AUDIO_MODE     = 0x01 << 9;
    
    /****用户当前状态****/
    /* 拥有当前会议音频发言权. */
    public final static int TB_USER_OPERATION_TALKING                  = 0x01;
    
    /* 会议中被拒绝语音发言. */
    public final static int TB_USER_OPERATION_AUDIO_REJECT                  = 0x01 << 1;

    /* 会议中被拒绝视频发言权限. */
    public final static int TB_USER_OPERATION_VIDEO_REJECT                  = 0x01 << 2;
    
    
    /* 当前举手语音传送请求已经被主持人接受. */
    public final static int TB_USER_OPERATION_AUIDO_REQ_HOST_ACCEPT   = 0x01 << 3;
    
    /* 当前举手视频传送请求已经被主持人接受. */
    public final static int TB_USER_OPERATION_VIDEO_REQ_HOST_ACCEPT      = 0x01 << 4;
    
    /* 当前用户语音传送通道已经打开. */
    public final static int TB_USER_OPERATION_AUDIO_ENABLED           = 0x01 << 5;
    
    /* 所有与会方都可见我的视频. */
    public final static int TB_USER_OPERATION_VIDEO_ENABLED           = 0x01 << 6;
    
    /* 主持人使该路用户的音频上行的权限. */
    public final static int TB_USER_OPERATION_AUDIO_PERMISSION           = 0x01 << 8;
    
    /* 主持人禁止所有与会方可听到我的音频. */
    public final static int TB_USER_OPERATION_AUDIO_SEND_REJECT           = 0x01 << 9;
    
    /* 主持人禁止所有与会方可见我的视频. */
    public final static int TB_USER_OPERATION_VIDEO_SEND_REJECT           = 0x01 << 10;
    
    /* 当前用户已经被强制打开语音传送通道. */
    public final static int TB_USER_OPERATION_AUDIO_FORCE_ENABLED           = 0x01 << 11;
    
    /* 当前用户已经被强制打开视频传送通道. */
    public final static int TB_USER_OPERATION_VIDEO_FORCE_ENABLED           = 0x01 << 12;
    
    //当前账号是否能够使用标注笔
    public final static int TB_USER_OPERATION_ANNOTATE_PEN                  = 0x01 << 13;
    //当前账号是否能够使用标注板擦
    public final static int TB_USER_OPERATION_ANNOTATE_RUBBER               = 0x01 << 14;
    
    /* 与会方是否已经被隐藏. */
    public final static int TB_USER_OPERATION_VIDEO_HIDE           = 0x01 << 15;
    
    /*是否开启录音*/
    public final static int TB_USER_OPERATION_AUDIO_RECORD       = 0x01 << 16;
   
    /*是否已被同意开启旁听成为与会方*/
    public final static int TB_USER_OPERATION_BYSTANDER_UPGRADE           = 0x01 << 7;
    
	/**
	 * Weights are bytes, limited to -128 to 127. All nine summed give 200, and Java promotes byte
	 * addition to int, so a total must stay in an int: cast back to byte, 200 wraps to -56.
	 */
	public final static byte USER_WEIGHT_PUB_HOST                  = 100;

	/**
	 * PRESENTER sits 20 below HOST, exactly HANDUP + AUDIO_ENABLED + VIDEO_ENABLED (10 + 5 + 5).
	 * When weights are added, a presenter with all three ties a host with none at 100.
	 */
	public final static byte USER_WEIGHT_PUB_PRESENTER             = 80;

	public final static byte USER_WEIGHT_PUB_HANDUP                = 10;

	/**
	 * A zero weight leaves any sum unchanged, so merely having an audio device adds nothing; only
	 * AUDIO_ENABLED, at 5, contributes.
	 */
	public final static byte USER_WEIGHT_PUB_HAS_AUDIO             = 0;

	public final static byte USER_WEIGHT_PUB_AUDIO_ENABLED         = 5;
	
	/**
	 * As with audio, having a video device adds 0 and only VIDEO_ENABLED contributes 5.
	 */
	public final static byte USER_WEIGHT_PUB_HAS_VIDEO             = 0;
	
	public final static byte USER_WEIGHT_PUB_VIDEO_ENABLED         = 5;
	
	/**
	 * PERMISSION_A and PERMISSION_V are also 0, so in a sum they never change the ordering set by
	 * the other weights.
	 */
	public final static byte USER_WEIGHT_PUB_PERMISSION_A          = 0;
	
	public final static byte USER_WEIGHT_PUB_PERMISSION_V          = 0;
	
	/**
	 * 音频标记当前播放，视频播放和音频区别开
	 */
	public final static short AUDIO_OR_VIDOE_PLAY_UID = 0x01;
}
