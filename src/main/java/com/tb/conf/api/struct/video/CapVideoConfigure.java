package com.tb.conf.api.struct.video;

/**
 * Parameters of a local video capture, as MediaCaptureVideo takes them. Callers set only the size.
 */
public class CapVideoConfigure {
	public int nVideoId = 1;
	public int nWidth = 320;
	public int nHeight = 240;
	public int nFPS = 15;
	/** kbit/s */
	public int nBitRate = 256;
	public int StreamType = 1;
	/** 1 = H.264 */
	public int CodecType = 1;
}
