package com.tb.conf.api.struct.ant;

/**
 * One page: its width in 1440-per-inch units and in pixels (never 0).
 */
public class CAntPageInfo {
	public int	nWidth = 0;
	public int	nPixWidth = 0;
}
