package com.tb.conf.api.struct.ant;

import android.graphics.Rect;

/**
 * A picture placed on a whiteboard page, at rcPos in 1440-per-inch units.
 */
public class CAntWBBgPicInfo {
	public int		nModule = 0;
	public int		nDocId = 0;
	public int		nPageId = 0;
	public String	picKey = null;
	public String	filePath = null;
	public Rect		rcPos = new Rect();
	/** When the picture was placed; an older tick forces a full redraw. */
	public long		lPicTickCount = 0;
}
