/*
 * Converts video source type codes between int and enum in both directions, using -1 and
 * VDT_UNKNOW for anything unrecognised.
 */
package com.tb.conf.api.enumeration;

public enum EnumVideoType {
	VDT_UNKNOW(-1),
	VDT_USB(0),
	VDT_HIKCARD(1),
	VDT_DUALSTREAM(2),
    VDT_VIRTUAL(3),
    VDT_VIDEOSURVEILLANCE(4),
    VDT_VIDEO_SCANER(5);

	private int mVideoType = 0;
	
	EnumVideoType(int videoType) {
		mVideoType = videoType;
	}
	
	/**
	 * Codes 0 to 5 map one to one onto constants; every other int, such as 6 or -1, yields
	 * VDT_UNKNOW.
	 */
	public static EnumVideoType getEnumCode(int videoType) {
        EnumVideoType eRet = VDT_UNKNOW;
        
        switch(videoType) {
	        case 0:
		    	eRet = VDT_USB;
		    	break;
		    case 1:
		    	eRet = VDT_HIKCARD;
		    	break;
		    case 2:
		    	eRet = VDT_DUALSTREAM;
		    	break;
		    case 3:
		    	eRet = VDT_VIRTUAL;
		    	break;
		    case 4:
		    	eRet = VDT_VIDEOSURVEILLANCE;
		    	break;
		    case 5:
		    	eRet = VDT_VIDEO_SCANER;
		    	break;
		    default: 
		    	eRet = VDT_UNKNOW;
		    	break;
        }
        return eRet;
    }
	
	/**
	 * Starts at -1 so that VDT_UNKNOW and the default branch both return -1, which makes
	 * value(getEnumCode(n)) equal n for 0 to 5 and -1 for any other n. A null type throws
	 * NullPointerException from the enum switch.
	 */
	public static int value(EnumVideoType type)
	{
		int nRet = -1 ;
		switch (type)
		{
		    
		    case VDT_USB:
		        nRet = 0 ;
		        break ;
		    case VDT_HIKCARD:
		        nRet = 1 ;
		        break ;
		    case VDT_DUALSTREAM:
		        nRet = 2 ;
		        break ;
		    case VDT_VIRTUAL:
		        nRet = 3 ;
		        break ;
		    case VDT_VIDEOSURVEILLANCE:
		        nRet = 4 ;
		        break ;
		    case VDT_VIDEO_SCANER:
		        nRet = 5 ;
		        break ;
		    case VDT_UNKNOW:
		    default:
		        break ;
		        
		}
		return nRet;
	}
}
