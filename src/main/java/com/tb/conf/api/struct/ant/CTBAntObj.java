package com.tb.conf.api.struct.ant;

import java.util.ArrayList;
import java.util.List;

/**
 * One annotation stroke. nThisKind is an EnumStrokeKind ordinal, nColorPen a Windows COLORREF,
 * sUid the user who drew it.
 */
public class CTBAntObj {
	public int					nThisKind = 0;
	public int					nPenWidth = 0;
	public int					nPenHeight = 0;
	public int					nColorPen = 0;
	public short				sUid = 0;
	public List<CPointTrack>	pointList = new ArrayList<CPointTrack>();

	public CTBAntObj(){
	}

	public CTBAntObj(int nThisKind, int nPenWidth, int nPenHeight, int nColorPen){
		this.nThisKind = nThisKind;
		this.nPenWidth = nPenWidth;
		this.nPenHeight = nPenHeight;
		this.nColorPen = nColorPen;
	}
}
