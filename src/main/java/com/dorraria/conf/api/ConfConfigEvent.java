/*
 * Holds the settings and runtime flags of one conference client, which other classes read and
 * write through getters and setters. These cover display metrics, annotation DPI, colour and pen
 * width, video sizes and configuration objects, the conference type, GHW durations, audio-play bit
 * flags and the local temp directory. Apart from the audio flag arithmetic and the type checks, no
 * method validates or derives anything, so each value is whatever its last setter stored.
 * ConfJoinEvent stores the temp directory during a successful join and reads the conference type.
 */
package com.dorraria.conf.api;

import android.util.DisplayMetrics;

import com.tb.base.enumeration.EnumConfType;
import com.tb.conf.api.struct.ant.CAntThumbnail;
import com.tb.conf.api.struct.video.CapVideoConfigure;
import com.tb.conf.api.struct.video.VideoSrcConfigure;

public class ConfConfigEvent {

	private int mAnnotateDpi;
	private float mfDPIScale;
	private EnumConfType mconfType;
	/**
	 * Bit flags combined in mnPlayAudioStatus. Because they are distinct powers of two, both can
	 * be set at once.
	 */
	public static final int PLAY_AUDIO_STATUS_PRE_PLAY = 0x0001;
	public static final int PLAY_AUDIO_STATUS_HAS_PLAY = 0x0002;
	/**
	 * Both configuration objects are created once with this object, and their getters return the
	 * same instances, so callers change capture and source settings in place.
	 */
	private CapVideoConfigure	mCapVideoConfig	= new CapVideoConfigure();
	private VideoSrcConfigure	mVideoSrcConfig	= new VideoSrcConfigure();

	public byte mbyteCaptureCallbackBuffer[]	= null;
	private int mnASVideoWidth			= 0;
	private int mnASVideoHeight			= 0;
	private int mnRemoteVideoWidth			= 0;
	private int mnRemoteVideoHeight			= 0;
	private boolean mbRemoteVideoAccept	= true;
	private CAntThumbnail mcurrentAntThumbnail	= null;
	/**
	 * Both durations stay -1 until the matching setter runs.
	 */
	private long			mlGHWRemainDuration	= -1;
	private long			mlGHWTotalDuration	= -1;
	private String		mszLocalTempDirPath	= null;
	private int mnAnnotateColor					= 0xFFFF0000;
	private int mnAnnotatePenWidth				= 12;
	private int mnPlayAudioStatus				= 0;
	private boolean mbPhoneStatusChange = false;

	private DisplayMetrics mdisplayMetrics = new DisplayMetrics();
	
	public ConfConfigEvent(){
	}

	public DisplayMetrics getDisplayMetrics(){
		return mdisplayMetrics;
	}

	public void setDisplayMetrics(DisplayMetrics dsm){
		mdisplayMetrics = dsm;
	}
	
	/**
	 * DPI and scale are always stored together, and their getters return them unchanged.
	 */
	public void setAnnotateDpi(int dpi,float scale){
		mAnnotateDpi = dpi;
		mfDPIScale = scale;
	}
	
	public float getAnnotateDpiScale(){
		return mfDPIScale;
	}

	public int getAnnotateDpi(){
		return mAnnotateDpi;
	}

	public CapVideoConfigure getCapVideoConfig() {
		return mCapVideoConfig;
	}

	public VideoSrcConfigure getVideoSrcConfig() {
		return mVideoSrcConfig;
	}

	public void setASVideoSize(int nWidth, int nHeight) {
		this.setASVideoWidth(nWidth);
		this.setASVideoHeight(nHeight);
	}

	public int getASVideoWidth() {
		return this.mnASVideoWidth;
	}

	public void setASVideoWidth(int nWidth){
		this.mnASVideoWidth=nWidth; 
	}

	public int getASVideoHeight() {
		return this.mnASVideoHeight;
	}

	public void setASVideoHeight(int nHeight){
		this.mnASVideoHeight=nHeight;
	}

	public int getRemoteVideoWidth() {
		return mnRemoteVideoWidth;
	}

	public int getRemoteVideoHeight() {
		return mnRemoteVideoHeight;
	}

	public void setRemoteVideoWidth(int nWidth) {
		mnRemoteVideoWidth = nWidth;
	}

	public void setRemoteVideoHeight(int nHeight) {
		mnRemoteVideoHeight = nHeight;
	}

	public boolean isRemoteVideoAccept() {
		return mbRemoteVideoAccept;
	}

	public void setRemoteVideoAccept(boolean bAccept) {
		mbRemoteVideoAccept = bAccept;
	}


	/**
	 * Creates the thumbnail on the first call and returns that same object afterwards, so callers
	 * never receive null.
	 */
	public CAntThumbnail getCurretnThumbnail() {
		if(null == mcurrentAntThumbnail){
			mcurrentAntThumbnail = new CAntThumbnail();
		}
		return mcurrentAntThumbnail;
	}

	public int getAnnotateColor() {
		return mnAnnotateColor;
	}

	public void setAnnotateColor(int nColor) {
		mnAnnotateColor = nColor;
	}

	public int getAnnotatePenWidth() {
		return mnAnnotatePenWidth;
	}

	public void setAnnotatePenWidth(int nWidth) {
		mnAnnotatePenWidth = nWidth;
	}

	public EnumConfType getConfType(){
		return mconfType;
	}

	public void setConfType(EnumConfType type){
		mconfType = type;
	}

	/**
	 * Calls equals on mconfType, so setConfType must have run first. With no type set, these three
	 * checks throw a NullPointerException.
	 */
	public boolean isYLClient(){
		return mconfType.equals(EnumConfType.CONF_YL);
	}

	public boolean isConfStdClient(){
		return mconfType.equals(EnumConfType.CONF_STD);
	}

	public boolean isGHWClient(){
		return mconfType.equals(EnumConfType.CONF_GHW);
	}

	public void setGHWRemainDuration(long lRemainDuration){
		mlGHWRemainDuration = lRemainDuration;
	}

	public void setGHWTotalDuration(long lTotalDuration){
		mlGHWTotalDuration = lTotalDuration;
	}
	
	public long getGHWRemainDuration(){
		return mlGHWRemainDuration;
	}

	public long getGHWTotalDuration(){
		return mlGHWTotalDuration;
	}


	public boolean isAudioPrePlay(){
		return (mnPlayAudioStatus & PLAY_AUDIO_STATUS_PRE_PLAY)!=0;
	}

	public boolean isAudioHasPlay(){
		return (mnPlayAudioStatus & PLAY_AUDIO_STATUS_HAS_PLAY)!=0;
	}

	/**
	 * & binds tighter than |, so the result is (status & ~nRemove) | nAdd. Bits to remove are
	 * cleared first, then bits to add are set, so a bit named in both ends up set. Example: status
	 * 0x0001 with nAdd 0x0002 and nRemove 0x0001 gives (1 & ~1) | 2 = 0x0002, so isAudioPrePlay
	 * becomes false and isAudioHasPlay becomes true.
	 */
	public void modifyAudioPlayStatus(int nAdd,int nRemove){
		mnPlayAudioStatus = mnPlayAudioStatus & (~nRemove) | nAdd;
	}

	public boolean IsPhoneStateChange(){
		return mbPhoneStatusChange;
	}

	public void setPhoneStateChange(boolean bChange){
		mbPhoneStatusChange = bChange;
	}

	public String getLocalTempDirPath(){
		return mszLocalTempDirPath;
	}

	public void setLocalTempDirPath(String  szDirPath){
		mszLocalTempDirPath = szDirPath;
	}
}
