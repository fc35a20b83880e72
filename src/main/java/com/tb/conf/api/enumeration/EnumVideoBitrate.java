/*
 * Maps integer bitrate level codes 1 to 5 onto bitrate enum constants.
 */
package com.tb.conf.api.enumeration;

public enum EnumVideoBitrate {
	VideoBitrate_128(1),
	VideoBitrate_256(2),
	VideoBitrate_512(3),
	VideoBitrate_1M(4),
	VideoBitrate_2M(5);

	private int mVideoBitrate = 0;

	EnumVideoBitrate(int videoBitrate) {
		mVideoBitrate = videoBitrate;
	}
	
	/**
	 * Any code outside 1 to 5, including 0, returns VideoBitrate_128, the same constant as code 1,
	 * so a caller cannot tell an invalid level from the lowest one.
	 */
	public static EnumVideoBitrate getEnumCode(int videoBitrate) {
        EnumVideoBitrate eRet = VideoBitrate_128;
        
        switch(videoBitrate) {
		    case 1:
		    	eRet = VideoBitrate_128;
		    	break;
		    case 2:
		    	eRet = VideoBitrate_256;
		    	break;
		    case 3:
		    	eRet = VideoBitrate_512;
		    	break;
		    case 4:
		    	eRet = VideoBitrate_1M;
		    	break;
		    case 5://2M
		    	eRet = VideoBitrate_2M;
		    	break;
		    default: 
		    	eRet = VideoBitrate_128;
		    	break;
        }
        return eRet;
    }
}
