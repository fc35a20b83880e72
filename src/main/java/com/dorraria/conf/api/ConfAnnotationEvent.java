package com.dorraria.conf.api;

import android.util.SparseArray;

import com.dorraria.conf.annotate.AntModule;
import com.tb.base.enumeration.eventbus.EBBgPicAmountsChanged;
import com.tb.base.enumeration.eventbus.EBDocAmountsChanged;
import com.tb.base.enumeration.eventbus.EBPageAmountsChanged;
import com.tb.conf.api.struct.ant.CAntBgPicInfo;

import de.greenrobot.event.EventBus;

/**
 * The conference's annotation documents: one AntModule per module type (2 whiteboard, 3 AS, 4
 * DS) with its documents, pages and page background pictures. The conference screen passes the
 * annotation sink callbacks in; each change that the model takes is posted (EBDocAmountsChanged,
 * EBPageAmountsChanged, EBBgPicAmountsChanged) for the document and page viewers. A change the
 * model refuses (a document already there, a page of an unknown document) is not posted.
 */
public class ConfAnnotationEvent {
    private SparseArray<AntModule>          mantModules = new SparseArray<AntModule>();

    public ConfAnnotationEvent() {
    }

    public boolean OnAntDocAdd(int module, int docId) {
        boolean bRet = _getModule(module).addDoc((byte) module, docId);
        if (bRet) {
            EventBus.getDefault().post(new EBDocAmountsChanged(EBDocAmountsChanged.enumUpdateType.update_add, module, docId));
        }
        return bRet;
    }

    public boolean OnAntDocDel(int module, int docId) {
        boolean bRet = _getModule(module).removeDoc((byte) module, docId);
        if (bRet) {
            EventBus.getDefault().post(new EBDocAmountsChanged(EBDocAmountsChanged.enumUpdateType.update_del, module, docId));
        }
        return bRet;
    }

    public boolean OnAntPageAdd(int module, int docId, int pageId) {
        boolean bRet = _getModule(module).addPage((byte) module, docId, pageId);
        if (bRet) {
            EventBus.getDefault().post(new EBPageAmountsChanged(EBPageAmountsChanged.enumUpdateType.update_add, module, docId, pageId));
        }
        return bRet;
    }

    public boolean OnAntPageDel(int module, int docId, int pageId) {
        boolean bRet = _getModule(module).removePage((byte) module, docId, pageId);
        if (bRet) {
            EventBus.getDefault().post(new EBPageAmountsChanged(EBPageAmountsChanged.enumUpdateType.update_del, module, docId, pageId));
        }
        return bRet;
    }

    public boolean OnAntBgPicAdd(CAntBgPicInfo info, String path) {
        boolean bRet = _getModule(info.nModule).addBgPic(info, path);
        if (bRet) {
            EventBus.getDefault().post(new EBBgPicAmountsChanged(EBBgPicAmountsChanged.enumUpdateType.update_add, info));
        }
        return bRet;
    }

    public boolean OnAntBgPicDel(CAntBgPicInfo info) {
        boolean bRet = _getModule(info.nModule).removeBgPic(info);
        if (bRet) {
            EventBus.getDefault().post(new EBBgPicAmountsChanged(EBBgPicAmountsChanged.enumUpdateType.update_del, info));
        }
        return bRet;
    }

    private AntModule _getModule(int module) {
        AntModule antModule = mantModules.get(module);
        if (null == antModule) {
            antModule = new AntModule((byte) module);
            mantModules.put(module, antModule);
        }
        return antModule;
    }
}
