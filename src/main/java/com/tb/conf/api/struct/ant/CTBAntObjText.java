package com.tb.conf.api.struct.ant;

import android.graphics.Rect;

/**
 * A stroke as the page keeps it: with the drawer's display name (shown beside arrows) and, for
 * text strokes, the text and its rectangle.
 */
public class CTBAntObjText extends CTBAntObj {
	public String	szDisplayname = null;
	public String	szText = null;
	public Rect		rcTextRect = new Rect();
}
