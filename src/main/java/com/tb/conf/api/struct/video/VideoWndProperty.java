package com.tb.conf.api.struct.video;

/**
 * One window of a split screen: which user's channel shows at which position.
 */
public class VideoWndProperty {
	public short	uid = 0;
	public int		nChannelId = 0;
	public int		nPos = 0;
}
