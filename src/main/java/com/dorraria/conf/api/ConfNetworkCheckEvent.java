/*
 * Polls the engine's up and down rates once a second after a start delay. It shows a popup over
 * the anchor view when two samples in a row are low and dismisses it after two good samples in a
 * row. The popup and both counters belong to this object. stopNetCheck halts polling and resets
 * the counters but does not dismiss the popup; dissmissPop does that.
 */
package com.dorraria.conf.api;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.tb.base.ui.notification.TbPopwndNotificaition;
import com.tb.conf.api.TBConfMgr;
import com.dorraria.base.app.TbConfClientGlobalApp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.confclient.R;

public class ConfNetworkCheckEvent {
    private static final int LOSS_COUNT = 2;
    private static final int LOSS_PERCENT_LOWER_LIMINT= 80;
    private Runnable mrunableNetCheck = new Runnable() {

        @Override
        public void run() {

            _checkNet();
        }
    };
    private Handler mhandlerNetCheck = new Handler();
    private TbPopwndNotificaition mwndCheckNet = null;
    private int mnCountOfLoss = 0;
    private int mnCountOfNormal = 0;
    private TbConfClientGlobalApp mApp = null;
    private TBConfMgr mTbConfMgr = null;

    private Activity mContext = null;
    private View mviewAchor = null;
    private Logger LOG = LoggerFactory.getLogger(ConfNetworkCheckEvent.class);

    public ConfNetworkCheckEvent(Activity context,TBConfMgr mTbConfMgr,View viewAchor){
        this.mTbConfMgr = mTbConfMgr;
        this.mContext = context;
        this.mviewAchor = viewAchor;
        this.mApp = TbConfClientGlobalApp.getInstance();
    }

    public void startNetCheck(long _delayTime){
        mhandlerNetCheck.postDelayed(mrunableNetCheck, _delayTime);
    }

    public void stopNetCheck(){
        mhandlerNetCheck.removeCallbacks(mrunableNetCheck);
        mnCountOfLoss = 0;
        mnCountOfNormal = 0;
    }

    public void dissmissPop(){
        if(null != mwndCheckNet){
            this.mwndCheckNet.dismiss();
            mwndCheckNet = null;
        }
    }

    /**
     * Returns -1 if the activity is finishing, -2 if a popup is already showing, and 0 after
     * showing one. GHW clients get a popup built with the network-check string resource.
     */
    public int showPopup(View view){
        int nRet = -1;
        if(this.mContext.isFinishing()){
            return nRet;
        }else{
            if(null != this.mwndCheckNet )
                return -2;
            mwndCheckNet = new TbPopwndNotificaition(this.mContext);
            if(this.mApp.getConfApi().getConfConfigEvent().isGHWClient()){
                mwndCheckNet = new TbPopwndNotificaition(this.mContext,R.string.ghw_tv_network_check);
            }
            else{
                mwndCheckNet = new TbPopwndNotificaition(this.mContext);
            }
            this.mwndCheckNet.showWnd(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            nRet = 0;
        }
        return nRet;

    }

    private void _checkNet(){
        int nup = this.mTbConfMgr.ConfGetUpRate();
        int ndown = this.mTbConfMgr.ConfGetDownRate();
        // A sample counts as low if either rate is below 80, and as good only if both rates are
        // above 80. A sample where neither rate is below 80 but one equals 80 matches neither
        // branch and leaves both counters unchanged.
        if(nup<LOSS_PERCENT_LOWER_LIMINT||ndown<LOSS_PERCENT_LOWER_LIMINT){
            this.mnCountOfNormal = 0;
            mnCountOfLoss++;
            // The == check means the popup is shown once per run of low samples; a third or later
            // low sample only increments the counter. For example, up 70 and down 95 twice in a
            // row shows it.
            if(LOSS_COUNT == mnCountOfLoss){
                int nRet = this.showPopup(this.mviewAchor);
                LOG.debug("_checkNet(),loss,upRate,"+nup+",downRate,"+ndown+",ret,"+nRet);
            }
        }else if(nup>LOSS_PERCENT_LOWER_LIMINT&&ndown>LOSS_PERCENT_LOWER_LIMINT){
            mnCountOfLoss = 0;
            mnCountOfNormal++;
            // Because the counter resets here, each later pair of good samples calls dissmissPop
            // again, which does nothing once the popup is gone.
            if(LOSS_COUNT == mnCountOfNormal){
                mnCountOfNormal=0;
                this.dissmissPop();
            }
        }

        // Reposts unconditionally, so polling continues every second until stopNetCheck removes
        // the runnable.
        mhandlerNetCheck.postDelayed(mrunableNetCheck, 1000);
    }
}
