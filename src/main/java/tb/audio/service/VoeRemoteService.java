/*
 * Android Service that exposes an IVoeRemoteService binder and forwards each call to a single
 * TBAudioMgr created in onCreate. GetProcessId is the exception: it answers with this process's
 * own pid. Remote calls arrive on binder threads and share that one manager, and onDestroy ends
 * the whole hosting process.
 */
package tb.audio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import com.tb.audio.api.TBAudioMgr;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VoeRemoteService extends Service {

    private Logger LOG=LoggerFactory.getLogger(VoeRemoteService.class);

    private TBAudioMgr mAudioMgr    = null;

    /**
     * The framework runs onCreate before onBind hands out this binder, so mAudioMgr is set before
     * any of these methods can be reached.
     */
    private final IVoeRemoteService.Stub mBinder = new IVoeRemoteService.Stub(){

        @Override
        public void SetMinBufferSize(int nPlayBack, int nRecording) {
            LOG.debug("SetMinBufferSize");
            mAudioMgr.AudioSetMinBufferSize(nPlayBack, nRecording);
        }

        @Override
        public boolean StartRecord(int nCodec, int nDstPort) {
            LOG.debug("StartRecord, nDstPort" + nDstPort + "nCodec:" + nCodec);
            return mAudioMgr.AudioStartRecord(nCodec, nDstPort);
        }

        @Override
        public void StopRecord() {
            LOG.debug("StopRecord");
            mAudioMgr.AudioStopRecord();
        }

        @Override
        public boolean SetProcessStatus(int nType, boolean bEnabled){
            LOG.debug("SetProcessStatus");
            return mAudioMgr.AudioSetProcessStatus(nType,bEnabled);
        }

        @Override
        public boolean StartPlay(int nsrcPort){
            LOG.debug("StartPlay,port" + nsrcPort);
            return mAudioMgr.AudioStartPlay(nsrcPort);
        }

        @Override
        public void StopPlay(int nPort){
            LOG.debug("StopPlay,port" + nPort);
            mAudioMgr.AudioStopPlay(nPort);
        }

        @Override
        public int GetProcessId(){
            // Gives a client the pid of the process that hosts the audio manager.
            return Process.myPid();
        }

        @Override
        public boolean SetVolumeScaleRatio(int nPort, float fScalseRatio){
            return mAudioMgr.SetVolumeScaleRatio(nPort, fScalseRatio);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        LOG.debug("onBind");
        return mBinder;
    }

    @Override
    public void onCreate() {
        LOG.debug("onCreate");
        mAudioMgr   = new TBAudioMgr();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOG.debug("onStartCommand()");
        // With START_NOT_STICKY, the system does not recreate the service after killing its
        // process unless a new start request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        LOG.debug("onDestroy(),pid,"+ Process.myPid());
        stopSelf();
        // Killing its own pid ends the process, and the TBAudioMgr instance and everything else in
        // it go down with it.
        Process.killProcess(Process.myPid());
        super.onDestroy();
        LOG.debug("onDestroy(),leave");
    }
}
