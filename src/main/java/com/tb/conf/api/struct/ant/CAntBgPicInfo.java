package com.tb.conf.api.struct.ant;

/**
 * Identifies one background picture of a page: module, document, page and step.
 */
public class CAntBgPicInfo {
	public int	nModule = 0;
	public int	nDocId = 0;
	public int	nPageId = 0;
	public byte	byteStepId = 0;
}
