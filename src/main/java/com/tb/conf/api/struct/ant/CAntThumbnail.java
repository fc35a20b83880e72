package com.tb.conf.api.struct.ant;

/**
 * One item of a document list (curPageId is the document's current page) or of a page list
 * (pageId and curPageId are both that page's id).
 */
public class CAntThumbnail {
	public int		moduleType = 0;
	public int		docId = 0;
	public int		pageId = 0;
	public int		curPageId = 0;
	public String	name = null;
	/** 0 desktop share, 1 application share. */
	public byte		byteShareType = 0;
	/** The page's background picture. */
	public String	filePath = null;
}
