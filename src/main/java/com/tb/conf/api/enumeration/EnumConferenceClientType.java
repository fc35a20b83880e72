/*
 * Turns an integer client-platform code into its enum constant, using a static switch; any code
 * the switch does not list yields the unknown constant.
 */
package com.tb.conf.api.enumeration;

public enum EnumConferenceClientType {
	TBCCT_UNKOWN(0), 
	TBCCT_WINDOWS(1), 
	TBCCT_LINUX(2), 
	TBCCT_ANDROID(3), 
	TBCCT_IOS(4), 
	TBCCT_PSTN(5),
    TBCCT_H323TERMINAL(6),
	TBCCT_SIPTERMINAL(7),
	TBCCT_STB(8),
	TBCCT_FLASH(9),
    ;
	
	private int mClientType = 0;

	EnumConferenceClientType(int clientType) {
		mClientType = clientType;
	}
	
	/**
	 * Codes 1 to 9 each select the constant built with that number, so getEnumCode(6) gives
	 * TBCCT_H323TERMINAL. Zero, negatives and anything above 9, such as 42, fall to the default
	 * and give TBCCT_UNKOWN.
	 */
	public static EnumConferenceClientType getEnumCode(int clientType) {
        EnumConferenceClientType eRet = TBCCT_UNKOWN;
        
        switch(clientType) {
	        
	        case 1:
		    	eRet = TBCCT_WINDOWS;
		    	break;
	        case 2:
		    	eRet = TBCCT_LINUX;
		    	break;
	        case 3:
		    	eRet = TBCCT_ANDROID;
		    	break;
	        case 4:
		    	eRet = TBCCT_IOS;
		    	break;
	        case 5:
		    	eRet = TBCCT_PSTN;
		    	break;
		    case 6:
			    eRet = TBCCT_H323TERMINAL;
			    break;
	        case 7:
		    	eRet = TBCCT_SIPTERMINAL;
		    	break;
	        case 8:
		    	eRet = TBCCT_STB;
		    	break;
	        case 9:
	        	eRet = TBCCT_FLASH;
	        	break;
	        default:
		    	eRet = TBCCT_UNKOWN;
		    	break;
        }
        return eRet;
    }
}
