/*
 * Wraps a bound IVoeRemoteService so callers get status values instead of RemoteException for
 * starting and stopping recording and playback, toggling processing, scaling volume and reading
 * the service's process id. setVoeRemoteService must run first: it stores the service and computes
 * the minimum buffer sizes for 16 kHz mono 16-bit PCM, which StartRecord pushes to the service
 * before each start. Until then every call sees a null service and returns its failure value
 * without any IPC. Most int methods share one scheme: 0 success, -1 no service, -2 the service
 * reported false, -3 RemoteException.
 */
package tb.audio.api.export;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.RemoteException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.audio.service.IVoeRemoteService;

public class TbVoeMgr {

    private Logger  LOG;
    /**
     * Both sizes are in bytes as returned by the platform. They stay 0 until setVoeRemoteService
     * runs, and getMinBufferSize returns a negative error code if the device rejects the format.
     */
    private int mnMinBufSizeForPlayBack;
    private int mnMBufSizeForRecord;

    private IVoeRemoteService   mServiceVoeRemote;

    public TbVoeMgr()
    {
        LOG     = LoggerFactory.getLogger(TbVoeMgr.class);
    }


    public void setVoeRemoteService(IVoeRemoteService iVoeRemoteService)
    {
        mServiceVoeRemote   = iVoeRemoteService;
        // Passing null still runs these queries, leaving computed sizes but no service.
        mnMinBufSizeForPlayBack = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mnMBufSizeForRecord = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    public int StartRecord(int nCodec, int ndsPort) {

        int nRet        = 0;

        if (null == mServiceVoeRemote)
        {
            return -1;
        }

        try {
            // Sizes are sent before every start, so the service always has them before recording
            // begins. If this call throws, StartRecord is skipped and the result is -3.
            mServiceVoeRemote.SetMinBufferSize(mnMinBufSizeForPlayBack,mnMBufSizeForRecord);
            if (mServiceVoeRemote.StartRecord(nCodec, ndsPort))
            {

                nRet    = 0;
            }
            else
            {

                nRet    = -2;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet        = -3;
        }

        LOG.debug("StartRecord," + "ret," + nRet );
        return nRet;
    }

    public int StopRecord() {

        int nRet        = 0;

        if (null == mServiceVoeRemote)
        {
            return -1;
        }

        try {
            // The service returns nothing for stop, so the result is 0 unless the call throws.
            mServiceVoeRemote.StopRecord();
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet        = -3;
        }

        LOG.debug("StopRecord," + "ret," + nRet );
        return nRet;
    }

    public boolean SetProcessStatus(int nType, boolean bEnabled) {

        boolean bRet    = false;


        if (null == mServiceVoeRemote)
        {
            return false;
        }

        try {
            // false covers three cases alike: no service, the service refusing, and a
            // RemoteException.
            bRet    = mServiceVoeRemote.SetProcessStatus(nType, bEnabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        LOG.debug("SetProcessStatus," + "nType," + nType + "ret," + bRet );
        return bRet;
    }

    public int StartPlay(int nsrcPort) {

        int nRet        = 0;

        if (null == mServiceVoeRemote)
        {
            return -1;
        }

        try {
            if (mServiceVoeRemote.StartPlay(nsrcPort))
            {

                nRet    = 0;
            }
            else
            {

                nRet    = -2;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet        = -3;
        }

        LOG.debug("StartPlay," + "ret," + nRet );
        return nRet;
    }

    public int StopPlay(int nPort)
    {
        int nRet        = 0;

        if (null == mServiceVoeRemote)
        {
            return -1;
        }

        try {
            mServiceVoeRemote.StopPlay(nPort);
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet        = -3;
        }

        LOG.debug("StopPlay," + "ret," + nRet );
        return nRet;
    }

    public int GetProcessId()
    {
        int nRet        = 0;

        // 0 is the failure value here, both with no service and after a RemoteException.
        if (null == mServiceVoeRemote)
        {
            return nRet;
        }

        try {
            nRet    = mServiceVoeRemote.GetProcessId();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        LOG.debug("GetProcessId," + "id," + nRet );
        return nRet;
    }

    public int SetVolumeScaleRatio(int nPort, float fScalseRatio)
    {
        int nRet        = 0;

        if (null == mServiceVoeRemote)
        {
            return -1;
        }

        try {
            // The service's boolean result is not read, so 0 means only that the call reached the
            // service without an exception.
            mServiceVoeRemote.SetVolumeScaleRatio(nPort, fScalseRatio);
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet        = -3;
        }

        LOG.debug("SetVolumeScaleRatio," + "ret," + nRet );
        return nRet;
    }
}
