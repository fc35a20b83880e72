package com.dorraria.conf.struct;

/**
 * The video a window plays. sUid -1 means no user is assigned to it.
 */
public class VideoWndInfo {
	public short sUid = -1;
	public int nLayoutType;
	public boolean bBusy = false;
}
