/*
 * Keeps the documents of one module type and routes page and background-picture calls down a
 * chain: this module, then the AntDoc found by doc id, then the AntPage found by page id. addDoc,
 * removeDoc, addPage and removePage reject a module type that differs from the one given to the
 * constructor. GetAntDoc, GetAntPage and the background-picture methods have no such check. Any
 * missing document or page ends the call with false or null and a debug log entry.
 */
package com.dorraria.conf.annotate;

import com.tb.conf.api.struct.ant.CAntBgPicInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 注解模块管理类，每个模块均有一个docs管理，
 * 包括添加文档、删除文档，添加页码和删除页吗
 */
public class AntModule {

    /**
     * Documents in insertion order, with doc ids kept unique by addDoc.
     */
    private List<AntDoc>        mlistDocs = new ArrayList<AntDoc>();

    private Logger              LOG       = LoggerFactory.getLogger(AntModule.class);

    private byte                mbyteModuleType;

    public AntModule(byte moduelType){
        this.mbyteModuleType = moduelType;
    }

    /**
     * 添加模块下的文档
     * @param moduletype 模块类型
     * @param docID 文档id
     * @return {@code true}添加成功，{@code false}添加失败
     */
    public boolean addDoc(byte moduletype, int docID) {
        boolean bAdd = false;
        // A call for another module type changes nothing and returns false.
        if (moduletype != mbyteModuleType) {
            LOG.debug("addDoc, not the same module");
            return bAdd;
        }

        // A duplicate doc id returns false and leaves the existing document and its pages
        // unchanged. Example: with docs 5 and 7, addDoc(type, 7) returns false and addDoc(type, 9)
        // returns true.
        Iterator<AntDoc> iter = mlistDocs.iterator();
        while (iter.hasNext()) {
            AntDoc doc = iter.next();
            if (doc.getDocId() == docID) {
                return bAdd;
            }
        }

        // New documents take this module's type and an empty name; no method here sets the name
        // later.
        mlistDocs.add(new AntDoc(mbyteModuleType, docID, ""));
        bAdd = true;

        return bAdd;
    }
    
    /**
     * 删除一个文档
     */
    public boolean removeDoc(byte moduletype, int docID){
        boolean bdelete = false;
        if (moduletype != mbyteModuleType) {
            LOG.debug("removeDoc, not the same module");
            return bdelete;
        }

        Iterator<AntDoc> iter = mlistDocs.iterator();
        while (iter.hasNext()) {
            AntDoc doc = iter.next();
            if (doc.getDocId() == docID) {
                // The loop breaks right after the removal, before the iterator is used again.
                // Removing a document also discards the pages it holds.
                mlistDocs.remove(doc);
                bdelete = true;
                break;
            }
        }
        return bdelete;
    }
    
    /**
     * 获取一个文档对象，未找到时返回{@code null}
     */
    public AntDoc GetAntDoc(int docID) {
        // Returns the first document whose id matches, or null when none does; there is no
        // module-type check.
        AntDoc ret = null;
        Iterator<AntDoc> iter = mlistDocs.iterator();
        while (iter.hasNext()) {
            AntDoc doc = iter.next();
            if (doc.getDocId() == docID) {
            	ret = doc;
                break;
            }
        }
        return ret;
    }

    /**
     * 添加文档页面
     */
    public boolean addPage(byte moduletype, int docID, int pageId) {
        boolean bAdd = false;
        if (moduletype != mbyteModuleType) {
            LOG.debug("addPage, not the same module");
        } else {
            AntDoc docTemp = GetAntDoc(docID);
            if(docTemp == null){
            	LOG.debug("addPage, not found doc ");
            }else{
            	// The same docID is passed on, so AntDoc's own doc-id check always passes here.
            	// The result is false only when the page id already exists.
            	bAdd = docTemp.addPage(docID, pageId);
            }
        }
        return bAdd;
    }
    
 
    /**
     * 删除文档页面
     */
    public boolean removePage(byte moduletype, int docID, int pageId ){
        boolean bDelete = false;
        if (moduletype != mbyteModuleType) {
            LOG.debug("removePage, not the same module");
        } else {
            AntDoc docTemp = GetAntDoc(docID);
            if(docTemp == null){
            	LOG.debug("addPage, not found doc ");
            }else{
            	bDelete = docTemp.removePage(docID, pageId);
            }
        }
        return bDelete;
    }
    
    /**
     * 获取文档页面
     */
    public AntPage GetAntPage(int docID, int pageId) {
        AntPage ret = null;
        // Unlike addPage and removePage, this lookup ignores the module type.
        AntDoc docTemp = GetAntDoc(docID);
        if(docTemp == null){
        	LOG.debug("GetAntPage, not found doc ");
        }else{
        	ret = docTemp.GetAntPage(docID, pageId);
        }
        return ret;
    }

    /**
     * 添加背景图片
     * @param info 背景图片的信息
     * @param pszFilePath 背景图片的路径
     */
    public boolean addBgPic(CAntBgPicInfo info, String pszFilePath){
        boolean bAdd = false;
        // The page is found by the doc id and page id carried in info. AntPage keeps only the
        // first path stored for each byteStepId, so a second add for the same step returns false.
        AntPage pageTemp = GetAntPage(info.nDocId, info.nPageId);
        if(pageTemp == null){
        	LOG.debug("addBgPic, not found page ");
        }else{
            bAdd = pageTemp.addBgPic(info, pszFilePath);
        }
    	
    	return bAdd;
    }
    
    /**
     * 删除背景图片
     * @param info 背景图片的信息
     */
    public boolean removeBgPic(CAntBgPicInfo info){
        boolean bDelete = false;
        // Returns false when the page is missing or when no picture is stored for info.byteStepId.
        AntPage pageTemp = GetAntPage(info.nDocId, info.nPageId);
        if(pageTemp == null){
        	LOG.debug("removeBgPic, not found page ");
        }else{
        	bDelete = pageTemp.removeBgPic(info);
        }
    	
    	return bDelete;
    }
    
    public byte getModuleType() {
        return mbyteModuleType;
    }

    public int getDocCount() {
        return mlistDocs.size();
    }

    public List<AntDoc> getDocsList() {
        // Returns the live list, so a caller that changes it changes this module.
        return mlistDocs;
    }
    
    public void clean(){
        // Drops every document, and with them all their pages.
        mlistDocs.clear();
    }
}
