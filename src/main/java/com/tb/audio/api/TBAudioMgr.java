/*
 * Wraps one TBVoeModule, which the constructor creates and initializes, and forwards each audio
 * call to it (buffer sizes, recording, playback, processing switches, volume scaling), returning
 * the module's result where it gives one.
 */
package com.tb.audio.api;

/**
 * @Description: 音频管理类
 */

public class TBAudioMgr {

    private TBVoeModule mVoeModule = null;


    /**
     * Calls module_init right away, so every instance holds a module that is ready before any
     * other call is made.
     */
    public TBAudioMgr() {
        mVoeModule = new TBVoeModule();
        mVoeModule.module_init();
    }

    /**
     * Returns module_term's result as is; the same module stays in place afterwards and nothing
     * here initializes it again.
     */
    public int AudioTerm() {
        return mVoeModule.module_term();
    }

    public void AudioSetMinBufferSize(int nPlayBack, int nRecording) {
        mVoeModule.SetMinBufferSize(nPlayBack, nRecording);
    }

    public boolean AudioStartRecord(int nCodec, int nDstPort) {
        return mVoeModule.StartRecord(nCodec, nDstPort);
    }

    public void AudioStopRecord() {
        mVoeModule.StopRecord();
    }

    public boolean AudioSetProcessStatus(int nType, boolean bEnabled) {
        return mVoeModule.SetProcessStatus(nType, bEnabled);
    }

    public boolean AudioStartPlay(int nRecDstPort) {
        return mVoeModule.StartPlay(nRecDstPort);
    }

    public void AudioStopPlay(int nRecDstPort) {
        mVoeModule.StopPlay(nRecDstPort);
    }

    //设置音量系数
    public boolean SetVolumeScaleRatio(int type, float value) {
        return mVoeModule.SetVolumeScaleRatio(type, value);
    }

}
