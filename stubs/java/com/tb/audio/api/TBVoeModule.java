/*
 * Stand-in for the native voice engine (the audio device of the conferencing SDK). Plain: it
 * keeps what it is told (buffer sizes, the recording and the playing ports) and moves no sound.
 */
package com.tb.audio.api;

public class TBVoeModule {
	private int mnMinPlayBack = 0;
	private int mnMinRecording = 0;
	/** The port recording goes to, 0 when not recording. */
	private int mnRecordPort = 0;
	private java.util.Set<Integer> msetPlayPorts = new java.util.HashSet<Integer>();

	public int module_init() {
		return 0;
	}

	public int module_term() {
		mnRecordPort = 0;
		msetPlayPorts.clear();
		return 0;
	}

	public void SetMinBufferSize(int nPlayBack, int nRecording) {
		mnMinPlayBack = nPlayBack;
		mnMinRecording = nRecording;
	}

	public boolean StartRecord(int nCodec, int nDstPort) {
		mnRecordPort = nDstPort;
		return true;
	}

	public void StopRecord() {
		mnRecordPort = 0;
	}

	public boolean SetProcessStatus(int nType, boolean bEnabled) {
		return true;
	}

	public boolean StartPlay(int nRecDstPort) {
		msetPlayPorts.add(nRecDstPort);
		return true;
	}

	public void StopPlay(int nRecDstPort) {
		msetPlayPorts.remove(nRecDstPort);
	}

	public boolean SetVolumeScaleRatio(int type, float value) {
		return true;
	}
}
