package com.tb.conf.api.struct.ant;

/**
 * One point of a stroke in 1440-per-inch page units.
 */
public class CPointTrack {
	public int x = 0;
	public int y = 0;

	public CPointTrack(int x, int y){
		this.x = x;
		this.y = y;
	}
}
