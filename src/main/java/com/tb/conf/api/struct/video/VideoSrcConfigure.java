package com.tb.conf.api.struct.video;

/**
 * The local video source: whether the app feeds the frames itself, their colour space and size.
 */
public class VideoSrcConfigure {
	public boolean	bDataFeedByUser = true;
	/** 0 = NV21, what the camera preview delivers. */
	public int		UserDataCS = 0;
	public int		nWidth = 320;
	public int		nHeight = 240;
}
