package com.tb.base.utils;

public class OtherUtils {

	/**
	 * Android colour 0xAARRGGBB to the Windows COLORREF 0x00BBGGRR that PC clients use; alpha
	 * is dropped. 0xFFFF0000 (red) gives 0x000000FF.
	 */
	public static int fromAndroid2Win(int color) {
		int r = (color >> 16) & 0xFF;
		int g = (color >> 8) & 0xFF;
		int b = color & 0xFF;
		return (b << 16) | (g << 8) | r;
	}

	/**
	 * COLORREF 0x00BBGGRR to an opaque Android colour 0xFFRRGGBB.
	 */
	public static int fromWin2Android(int colorref) {
		int r = colorref & 0xFF;
		int g = (colorref >> 8) & 0xFF;
		int b = (colorref >> 16) & 0xFF;
		return 0xFF000000 | (r << 16) | (g << 8) | b;
	}
}
