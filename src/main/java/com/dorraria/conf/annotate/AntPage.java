package com.dorraria.conf.annotate;

import com.tb.conf.api.struct.ant.CAntBgPicInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 注解页面管理类，保存该页面的背景图片，增加和删除背景图片
 * 
 */
public class AntPage {

    /**
     * One background path per step id; the Byte key is boxed from info.byteStepId.
     */
    private Map<Byte, String>       mmapBgpic = new HashMap<Byte, String>();

    private int                     mnDocID;
    private int                     mnPageId;

    
    public AntPage(int docID, int pageId){
        this.mnDocID = docID;
        this.mnPageId = pageId;
    }

    /**
     * add page back ground pic, keyed by step id
     * 
     * @param info
     * @param pszFilePath
     * @return true if the path was stored
     */
    public boolean addBgPic(CAntBgPicInfo info, String pszFilePath) {
        boolean breSet = false;
        // The first path stored for a step id is kept; later calls with the same step id leave it
        // unchanged rather than overwrite it.
        if (!mmapBgpic.containsKey(info.byteStepId)){
            mmapBgpic.put(info.byteStepId, pszFilePath);
            breSet = true;
        }

        return breSet;
    }
    
    /**
     * remove page back ground pic
     * 
     * @param info
     * @return true if a pic was removed
     */
    public boolean removeBgPic(CAntBgPicInfo info) {
        boolean brSet = false;
        if (mmapBgpic.containsKey(info.byteStepId)){
            mmapBgpic.remove(info.byteStepId);
            brSet = true;
        }

        return brSet;
    }

    public int getDocId() {
        return mnDocID;
    }

    public int getPageId() {
        return mnPageId;
    }
}
