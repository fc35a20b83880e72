/*
 * Converts media data type codes between int and enum in both directions, with None standing for 0
 * and for any unrecognised code.
 */
package com.tb.conf.api.enumeration;

public enum EnumMediaDataType {
	MediaDatatype_None(0),
	MediaDatatype_Video(1),
	MediaDatatype_AS(2),
	MediaDatatype_SCANNER(3);

	private int mVideoType = 0;
	
	EnumMediaDataType(int videoType) {
		mVideoType = videoType;
	}
	
	/**
	 * Codes 0 to 3 map one to one; any other value, such as 7 or -1, falls back to
	 * MediaDatatype_None.
	 */
	public static EnumMediaDataType getEnumCode(int videoType) {
        EnumMediaDataType eRet = MediaDatatype_None;
        
        switch(videoType) {
		    case 0:
		    	eRet = MediaDatatype_None;
		    	break;
		    case 1:
		    	eRet = MediaDatatype_Video;
		    	break;
		    case 2:
		    	eRet = MediaDatatype_AS;
		    	break;
		    case 3:
		    	eRet = MediaDatatype_SCANNER;
		    	break;
		    default: 
		    	eRet = MediaDatatype_None;
		    	break;
        }
        return eRet;
    }
	
	/**
	 * Inverse of getEnumCode, so value(getEnumCode(n)) returns n for 0 to 3 and 0 otherwise. A
	 * null type makes the enum switch throw NullPointerException.
	 */
	public static int value(EnumMediaDataType type)
	{
		int nRet = 0 ;
		switch (type)
		{
		    
		    case MediaDatatype_Video:
		        nRet = 1;
		        break;
		    case MediaDatatype_AS:
		        nRet = 2;
		        break;
		    case MediaDatatype_SCANNER:
		        nRet = 3;
		        break ;
		    case MediaDatatype_None:
		    default:
		        break ;
		        
		}
		return nRet;
	}
}
