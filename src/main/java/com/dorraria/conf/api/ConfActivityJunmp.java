/*
 * Builds the Intents that open the conference screens. The document viewer, page viewer and alert
 * screens are started for a result, each with its own request code, so the caller's
 * onActivityResult can tell them apart. The conference-with-data screen opens only while no
 * ConfWithDataActivity is registered through setConfWithDataActivity. That registration is the
 * only state this class holds.
 */
package com.dorraria.conf.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tb.base.enumeration.EnumConfType;
import com.tb.base.enumeration.ITBBaseMarcs;
import com.tb.conf.api.struct.ant.CAntThumbnail;
import com.dorraria.conf.struct.TbJoinConfInfo;
import com.dorraria.conf.ui.activitys.ConfAsertActivity;
import com.dorraria.conf.ui.activitys.ConfDataDocsViewerActivity;
import com.dorraria.conf.ui.activitys.ConfDataPageViewerActivity;
import com.dorraria.conf.ui.activitys.ConfWithDataActivity;

public class ConfActivityJunmp {
    private ConfWithDataActivity mactivityConfWithData = null;

    /**
     * Sends module_type and doc_id. The module type is cast to byte and keeps only its low 8 bits;
     * for example, 258 becomes 2.
     */
    public void direct2ConfDataDocsViewerActivityForResult(Activity context, CAntThumbnail antThumbnail){
        Intent intent = new Intent(context, ConfDataDocsViewerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putByte("module_type", (byte)antThumbnail.moduleType);
        bundle.putInt("doc_id", antThumbnail.docId);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, ITBBaseMarcs.TB_CONF_CONFDOCVIEWER_ACTIVITY_REQUESTCODE);    
    }
    
    public void direct2ConfDataPageViewerActivityForPage(Activity context, CAntThumbnail antThumbnail){
        Intent intent = new Intent(context, ConfDataPageViewerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putByte("module_type", (byte)antThumbnail.moduleType);
        bundle.putInt("doc_id", antThumbnail.docId);
        // The page viewer also gets cur_page_id, so it can open at the thumbnail's current page.
        bundle.putInt("cur_page_id", antThumbnail.curPageId);
        intent.putExtras(bundle); 
        context.startActivityForResult(intent, ITBBaseMarcs.TB_CONF_CONFSELPAGE_ACTIVITY_REQUESTCODE);    
    }
    
    public void direct2ConfAsertActivityForResult(Activity context, int resason){
        Intent intent = new Intent(context, ConfAsertActivity.class);
        Bundle bundle = new Bundle();
        // The reason value is passed through unchanged under leave_conf_reason.
        bundle.putInt("leave_conf_reason", resason);
        intent.putExtras(bundle); 
        context.startActivityForResult(intent, ITBBaseMarcs.TB_CONF_CONFASERT_ACTIVITY_REQUESTCODE);    
    }
    
    /**
     * Registering a non-null activity stops both direct2ConfWithData variants from starting a
     * second instance; passing null allows them again.
     */
    public void setConfWithDataActivity(ConfWithDataActivity activity){
        mactivityConfWithData = activity; 
    }
    
    public ConfWithDataActivity getConfWithDataActivity(ConfWithDataActivity activity){
        return mactivityConfWithData;
    }
    
    public boolean isInConfWithData(){
        return (mactivityConfWithData != null );
    }
    
    public void direct2ConfWithData(Context context, TbJoinConfInfo info, EnumConfType confType){
        // Passes null members, so the Intent carries no members extra.
        direct2ConfWithData(context, info, confType, null);
    }
    
    public void direct2ConfWithData(Context context, TbJoinConfInfo info, EnumConfType confType, String members){
        // When a ConfWithDataActivity is registered, the call does nothing at all.
        if(!isInConfWithData()){
            Intent confIntent = new Intent(context, ConfWithDataActivity.class);
            confIntent.putExtra("join_conf_info", info);
            // The conference type is sent as the result of EnumConfType.value, not as the enum
            // itself, so the receiver must convert it back the same way.
            confIntent.putExtra("conf_type", EnumConfType.value(confType));
            // A null or empty members string is left out, so the receiver sees no members extra at
            // all.
            if(!TextUtils.isEmpty(members))
                confIntent.putExtra("members", members);
            context.startActivity(confIntent);
           
        }
    }

    public void direct2ConfWithData(Context context, TbJoinConfInfo info, EnumConfType confType, long lConfTimeTotalDuration){
        if(!isInConfWithData()){
            Intent confIntent = new Intent(context, ConfWithDataActivity.class);
            confIntent.putExtra("join_conf_info", info);
            confIntent.putExtra("conf_type", EnumConfType.value(confType));
            // A duration of 0 is left out, so there is no conf_time_total extra. Any other value,
            // negative ones too, is sent.
            if(lConfTimeTotalDuration != 0)
                confIntent.putExtra("conf_time_total", lConfTimeTotalDuration);
            
            context.startActivity(confIntent);
           
        }
    }
}
