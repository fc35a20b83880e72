/*
 * Holds the twelve string settings used to join a conference and carries them between Android
 * components as a Parcelable. Values are set through the full constructor or the public fields,
 * and toString prints every field. writeToParcel and the Parcel constructor must handle the fields
 * in exactly the same order, because a Parcel has no field names and each readString takes
 * whatever value comes next.
 */
package com.dorraria.conf.struct;

import android.os.Parcel;
import android.os.Parcelable;

public class TbJoinConfInfo implements Parcelable {

	public String serverIp;
	public String meetingId;
	public String userSequenceId;
	public String serverPort;
	public String siteId;
	public String siteName;
	public String meetingKey;
	public String cmdLineJson;
    public String userDisplayName;
    public String meetingPassord;
    public String userName;
    public String regId;


	/**
	 * Stores each argument as given, with no checks, so any field may be null or empty.
	 */
	public TbJoinConfInfo(String serverIp, String meetingId,
			String userSequenceId, String serverPort, String siteId,
			String siteName, String meetingKey,String cmdLineJson,String userDisplayName,
			String meetingPassord,String userName,String regId) {
		super();
		this.serverIp = serverIp;
		this.meetingId = meetingId;
		this.userSequenceId = userSequenceId;
		this.serverPort = serverPort;
		this.siteId = siteId;
		this.siteName = siteName;
		this.meetingKey = meetingKey;
		this.cmdLineJson = cmdLineJson;
		this.userDisplayName = userDisplayName;
		this.meetingPassord = meetingPassord;
		this.userName = userName;
		this.regId = regId;

	}
	/**
	 * Leaves every field null so the caller can fill the public fields one by one.
	 */
	public TbJoinConfInfo() {
		super();
	}

	@Override
	public String toString() {
		return "TbJoinConfInfo [serverIp=" + serverIp + ", meetingId="
				+ meetingId + ", userSequenceId=" + userSequenceId
				+ ", serverPort=" + serverPort + ", siteId=" + siteId
				+ ", siteName=" + siteName + ", meetingKey=" + meetingKey
				+ ", cmdLineJson=" + cmdLineJson

                + ", userDisplayName=" + userDisplayName
                + ", meetingPassord=" + meetingPassord
                + ", userName=" + userName
                + ", regId=" + regId

                + "]";
	}
	/**
	 * Returns 0 because the object holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(serverIp);
			dest.writeString(meetingId);
			dest.writeString(userSequenceId);
			dest.writeString(serverPort);
			dest.writeString(siteId);
			dest.writeString(siteName);
			dest.writeString(meetingKey);
			dest.writeString(cmdLineJson);

			dest.writeString(userDisplayName);
			dest.writeString(meetingPassord);
			dest.writeString(userName);
			dest.writeString(regId);

		}
		/**
		 * Reads the fields back in the order writeToParcel wrote them. A null written by
		 * writeString comes back as null.
		 */
		public TbJoinConfInfo(Parcel src){
			serverIp=src.readString();
			meetingId=src.readString();
			userSequenceId = src.readString();
			serverPort = src.readString();
			siteId = src.readString();
			siteName = src.readString();
			meetingKey = src.readString();
			cmdLineJson = src.readString();

			userDisplayName = src.readString();
			meetingPassord = src.readString();
			userName = src.readString();
			regId = src.readString();

		}
		/**
		 * Android looks up this static field by name to rebuild the object from a Parcel, so it
		 * must stay public, static and called CREATOR.
		 */
		public static final Parcelable.Creator<TbJoinConfInfo> CREATOR = new Parcelable.Creator<TbJoinConfInfo>(){

			@Override
			public TbJoinConfInfo createFromParcel(Parcel source) {
				return new TbJoinConfInfo(source);
			}

			@Override
			public TbJoinConfInfo[] newArray(int size) {
				return new TbJoinConfInfo[size];
			}



		};
}
