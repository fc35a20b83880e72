/*
 * Keeps the pages of one annotation document in a list, with each page id stored at most once.
 * addPage and removePage first check that the caller's docID equals this document's own id; a
 * mismatch is logged at debug level and returns false. GetAntPage searches on the doc id and page
 * id recorded in each page. Callers get the live page list and can empty it.
 */
package com.dorraria.conf.annotate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 注解文档管理类，管理文档下的页面，包括添加页面和删除页面
 */
public class AntDoc {

    private int                 mnCurPageId;
    /**
     * Pages stay in insertion order; addPage keeps page ids unique within the list.
     */
    private List<AntPage>       mlistPages = new ArrayList<AntPage>();

    private Logger              LOG        = LoggerFactory.getLogger(AntDoc.class);

    private byte                mbyteModuleType;
    private int                 mnDocId;
    private String              mszDocName;

    public AntDoc(byte module, int docID, String name){
        this.mbyteModuleType = module;
        this.mnDocId = docID;
        this.mszDocName = name;
    }

    /**
     * 添加文档的一个页面
     * @param docID 文档id
     * @param pageId 页面Id
     * @return {@code true}添加成功，{@code false}添加失败
     */
    public boolean addPage(int docID, int pageId) {
        boolean bAdd = false;

        // A call naming another document changes nothing. removePage logs the same text for this
        // case.
        if (mnDocId != docID) {
            LOG.debug("addPage, not the same doc");
            return bAdd;
        }
        
        // A linear scan for a duplicate page id: a match returns false and keeps the existing
        // AntPage and its background pictures. Example: with pages 1 and 3, adding 3 returns
        // false, and adding 4 returns true and gives 1, 3, 4.
        Iterator<AntPage> iter = mlistPages.iterator();
        while(iter.hasNext()){
        	AntPage page = iter.next();
        	if (page.getPageId() == pageId) 
        		return bAdd;
        }
        
        mlistPages.add(new AntPage(docID, pageId));
        bAdd = true;

        return bAdd;
    }
    
    /**
     * 删除文档的一个页面
     * @param docID 文档id
     * @param pageId 页面Id
     * @return {@code true}删除成功，{@code false}删除失败
     */
    public boolean removePage(int docID, int pageId) {
        boolean bDelete = false;

        if (mnDocId != docID) {
            LOG.debug("addPage, not the same doc");
            return bDelete;
        }
        
        Iterator<AntPage> iter = mlistPages.iterator();
        while(iter.hasNext()){
        	AntPage page = iter.next();
        	if (page.getPageId() == pageId){
        		// The method returns straight after the list removal, so the iterator is never
        		// advanced after the list has changed.
        		mlistPages.remove(page);
        		bDelete = true;
        		return bDelete;
        	}
        }
        return bDelete;
    }
    
    /**
     * 获取一个页面，未找到时返回{@code null}
     */
    public AntPage GetAntPage(int docID, int pageId) {
        AntPage ret = null;
        
        Iterator<AntPage> iter = mlistPages.iterator();
        while(iter.hasNext()){
        	AntPage page = iter.next();
        	// There is no check against mnDocId here. Pages are created with the doc id that
        	// passed the addPage check, so any other docID finds nothing and returns null.
        	if (page.getDocId() == docID && page.getPageId() == pageId){
        		ret = page;
        		break;
        	}
        }
        return ret;
    }

    public byte getModuleType() {
        return mbyteModuleType;
    }

    public int getDocId() {
        return mnDocId;
    }

    public int getCurPageId() {
        return mnCurPageId;
    }

    public String getDocName() {
        return mszDocName;
    }

    /**
     * Returns the live list, so a caller that changes it changes this document.
     */
    public List<AntPage> getPagesList() {
        return mlistPages;
    }
    
    /**
     * Drops every page, and with them each page's background-picture map.
     */
    public void cleanList(){
        mlistPages.clear();
    }
}
