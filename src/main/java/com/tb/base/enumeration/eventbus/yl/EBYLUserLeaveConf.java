/*
 * Event payload pairing a leave reason code with a close-conference flag; the constructor takes
 * the flag first.
 */
package com.tb.base.enumeration.eventbus.yl;

public class EBYLUserLeaveConf
{
	public int   mnReason = 0;
	public boolean mbCloseConf = false;
	
	public EBYLUserLeaveConf(boolean bClose, int nReasion) {
		mnReason = nReasion;
		mbCloseConf = bClose;
	}
}
