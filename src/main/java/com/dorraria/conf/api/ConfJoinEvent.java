/*
 * Drives the conference engine through its lifecycle. initConf wires up the ConfApi and its
 * TBConfMgr, registers an empty self user and sets a sink listener. joinConf validates the join
 * info, starts a heartbeat, enables media, joins, and fills in the self user records. shutdown
 * stops the heartbeat and terminates the engine, and unInitConf drops the listener and references.
 * mTbConfMgr is set only by initConf, so the other methods need it to have run first and must not
 * be called after unInitConf.
 */
package com.dorraria.conf.api;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.tb.base.utils.FilesUtils;
import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.enumeration.EnumConferenceClientType;
import com.tb.conf.api.enumeration.ITBConfMarcs;
import com.tb.conf.api.struct.CTBUserEx;
import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.export.UserInfo;
import com.dorraria.conf.sink.TBConfModuleListener;
import com.dorraria.conf.struct.TbJoinConfInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfJoinEvent {

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * this object, and the heartbeat runs on that thread.
     */
    private Handler mHandlerHeartbeat = new Handler();
    /**
     * Calls ConfHeartbeat and reposts itself 10 ms later, so once started it keeps running until
     * stopHeartbeat removes it.
     */
    private Runnable mrunableHeartbeat = new Runnable() {

        @Override
        public void run() {
            mTbConfMgr.ConfHeartbeat();
            mHandlerHeartbeat.postDelayed(mrunableHeartbeat, 10L);
        }
    };

    private ConfApi mconfApi = null;
    private TBConfMgr mTbConfMgr = null;

    private Logger LOG = LoggerFactory.getLogger(ConfJoinEvent.class);

    private TBConfModuleListener mCONFSinkListener = null;


    /**
     * The ConfApi is initialised before its TBConfMgr is fetched, and ConfInit with the database
     * path runs before ConfMobileInit. The self user is added here, before any join, so joinConf
     * can later fetch and fill it in. Always returns 0.
     */
    public int initConf(TbConfClientGlobalApp app, String szdbFilePath){
        int nRet = 0;


        this.mconfApi = app.getConfApi();

        ////////////////////////////////////////////////
        this.mconfApi.init();

        this.mTbConfMgr 	= this.mconfApi.getTbConfMgr();

        mTbConfMgr.ConfInit(szdbFilePath);
        mTbConfMgr.ConfMobileInit();

        CTBUserEx selfuser = new CTBUserEx();
        this.mconfApi.getConfUsersEvent().addSelfUser(selfuser);

        ////////////////////////////////////////////////

        this.mCONFSinkListener	= new TBConfModuleListener();
        this.mTbConfMgr.setOnConfSinkListener(this.mCONFSinkListener);

        ///////////////////////////////////////////////

        return nRet;
    }

    /**
     * Clears the listener from the engine before unInit and nulls both references, so any later
     * call that uses mTbConfMgr will throw.
     */
    public void unInitConf(){


        this.mCONFSinkListener = null;
        this.mTbConfMgr.setOnConfSinkListener(null);
        this.mconfApi.unInit(); //释放掉得对象
        this.mTbConfMgr = null;
        this.mconfApi = null;
    }

    private void _initMedia(){
        int nRet = 0;
        nRet = this.mTbConfMgr.MediaSetMicDevice(true);
        LOG.debug("_initMedia,ret," + nRet);
        nRet = this.mTbConfMgr.MediaSetSpeakerDevice(true);
        LOG.debug("_initMedia,ret,"+nRet);
        nRet = this.mTbConfMgr.MediaSetVideoDevice(true,ITBConfMarcs.VIDEO_CHANEL_ID,(byte)0);
        LOG.debug("_initMedia,ret,"+nRet);
    }
    /**
     * Returns -2 if meetingId is not all digits, -3 if userSequenceId is not, and -1 if the
     * display name is empty. Otherwise it returns the positive handle from ConfJoin, or on failure
     * that value minus 4 (0 becomes -4, -1 becomes -5). Every join failure is therefore -4 or
     * lower, apart from the validation codes.
     */
    public int joinConf(Context context, TbConfClientGlobalApp app,TbJoinConfInfo joinConfinfo){
        int nRet = 0;
        LOG.debug("joinConf,joinConfinfo,"+joinConfinfo);

        if(!TextUtils.isDigitsOnly(joinConfinfo.meetingId)){
            nRet = -2;
        }else if(!TextUtils.isDigitsOnly(joinConfinfo.userSequenceId)){

            nRet = -3;
        }else if(TextUtils.isEmpty(joinConfinfo.userDisplayName)){
            nRet = -1;
        }else{
            startHeartbeat();
            // For YL clients the register name is set before ConfJoin, as are the microphone,
            // speaker and video devices that _initMedia enables.
            if(mconfApi.getConfConfigEvent().isYLClient()){
                this.mTbConfMgr.ConfSetSelfRegisterName(joinConfinfo.userName);
            }
            this._initMedia();
            nRet = this.mTbConfMgr.ConfJoin((short)EnumConferenceClientType.TBCCT_ANDROID.ordinal(), joinConfinfo.cmdLineJson);
            this.mconfApi.getConfUsersEvent().modifySelfUserCount();


            CTBUserEx selfuser = null;
            selfuser = this.mconfApi.getConfUsersEvent().getSelfUserInfo();
            UserInfo self3rduser = this.mconfApi.getConfUsersEvent().getSelf3rdUserInfo();
            selfuser.wClientType = (short)EnumConferenceClientType.TBCCT_ANDROID.ordinal();
            selfuser.name		= joinConfinfo.userDisplayName;
            selfuser.szRegUsername		= joinConfinfo.userName;
            self3rduser.name		= joinConfinfo.userDisplayName;
            self3rduser.szRegUsername		= joinConfinfo.userName;


            // A null or non-numeric regId makes Long.valueOf throw, and both self records then get
            // 0.
            try{
                selfuser.nRegId		= Long.valueOf(joinConfinfo.regId);
                self3rduser.nRegId		= Long.valueOf(joinConfinfo.regId);
            }catch(NumberFormatException e){
                selfuser.nRegId		= 0;
                self3rduser.nRegId		= 0;
            }
            LOG.debug("joinConf, regId,"+joinConfinfo.regId+", RegUsername,"+selfuser.szRegUsername);
            selfuser.permission	= 0;
            selfuser.weight 		= 0;
            selfuser.nOperated |= 0x8000;

            // userSequenceId passed the digit check, but Short.valueOf still throws for values
            // above 32767, such as "40000", so both records fall back to uid -1.
            try{
                selfuser.uid = Short.valueOf(joinConfinfo.userSequenceId);
                self3rduser.uid = Short.valueOf(joinConfinfo.userSequenceId);
            }catch(NumberFormatException e){
                selfuser.uid = -1;
                self3rduser.uid = -1;
                LOG.debug("joinConf(),ConfJoin,uid,"+selfuser.uid);
            }
            LOG.debug("joinConf(),ConfJoin,confhandle,"+nRet);




            if(nRet > 0)
            {
                // The positive handle returned by ConfJoin is passed to AntInit together with the
                // uid and name filled in above.
                int nAntInit = this.mTbConfMgr.AntInit(false, nRet, selfuser.uid, selfuser.name);
                int nConfRegister = this.mTbConfMgr.ConfRegister();

                String szLocalTempDirPath	= null;
                // Prefers the app's private pictures directory on external storage. If storage is
                // not writable or that lookup gives an empty path, it falls back to the internal
                // files directory. The chosen path goes to both the config event and the engine.
                if(FilesUtils.isExternalStorageWritable()){
                    szLocalTempDirPath	= FilesUtils.getPrivateAlbumStorageFilesDir(context, Environment.DIRECTORY_PICTURES,"ConfImageCache");
                }
                if(TextUtils.isEmpty(szLocalTempDirPath))
                    szLocalTempDirPath		= FilesUtils.getInternalFilesDir(context,"ConfImageCache");

                LOG.debug("joinConf,LocalTempDirPath,"+szLocalTempDirPath);
                mconfApi.getConfConfigEvent().setLocalTempDirPath(szLocalTempDirPath);
                this.mTbConfMgr.AntSetLocalTempDirPath(szLocalTempDirPath);
            }
            else{
                LOG.error("joinConf fail,confhandle,"+nRet);
                app.mnotificationMgr.closeWaitDlg();
                // GHW clients get no toast, and the wait dialog is closed in either case.
                if(!mconfApi.getConfConfigEvent().isGHWClient())
                    app.mnotificationMgr.ShowToast(context, "加会失败", Toast.LENGTH_LONG);
                nRet-=4;
            }
        }
        return nRet;
    }


    /**
     * Posting twice starts two separate chains. stopHeartbeat still clears both, because
     * removeCallbacks removes every pending post of the runnable.
     */
    public void startHeartbeat(){
        mHandlerHeartbeat.post(this.mrunableHeartbeat);
    }

    public void stopHeartbeat(){
        mHandlerHeartbeat.removeCallbacks(this.mrunableHeartbeat);
    }

    /**
     * Stops the heartbeat before the engine is torn down, then calls ConfCleanData, ConfTerm and
     * AntTerm in that order.
     */
    public void shutdown(){
        this.stopHeartbeat();

        //清理内部数据
        this.mTbConfMgr.ConfCleanData();

        //释放会议数据
        this.mTbConfMgr.ConfTerm();

        this.mTbConfMgr.AntTerm();
    }

    public TBConfModuleListener getTBConfSinkListener(){
        return this.mCONFSinkListener;
    }
}
