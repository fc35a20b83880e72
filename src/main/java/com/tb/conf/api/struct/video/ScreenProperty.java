package com.tb.conf.api.struct.video;

import java.util.ArrayList;
import java.util.List;

/**
 * A split-screen layout: type 1 the synchronised screen, 2 the mosaic. The window list is filled
 * when built, so callers index it at once.
 */
public class ScreenProperty {
	/** Windows per screen. */
	private final static int WND_COUNT = 16;

	public int						nType = 0;
	public List<VideoWndProperty>	listWndProperty = new ArrayList<VideoWndProperty>();

	public ScreenProperty(int nType){
		this.nType = nType;
		for (int i = 0; i < WND_COUNT; i++){
			listWndProperty.add(new VideoWndProperty());
		}
	}

	/** Empties every window; the list keeps its size. */
	public void clean(){
		for (VideoWndProperty wnd : listWndProperty){
			wnd.uid = 0;
			wnd.nChannelId = 0;
			wnd.nPos = 0;
		}
	}
}
