/*
 * Request to join a virtual meeting room, carrying both the user's account and the room's id and
 * password.
 */
package com.tb.webservice.struct.conf;

/**
 * 加入虚拟会议室的入参
 */
public class JoinVirtualRoomInfo extends ConfBaseDTO {
	public String userName;
	public String userPwd;
	/**
	 * 显示名
	 */
	public String meetingDN;
	/**
	 * 虚拟会议室标识
	 */
	public String vrID;
	/**
	 * 虚拟会议室密码
	 */
	public String vrPwd;

	/**
	 * The account password and the room password are two separate arguments, userPwd and vrPwd.
	 */
	public JoinVirtualRoomInfo(String webServiceUrl, String siteUrl, String userName, String userPwd, String meetingDN, String vrID, String vrPwd) {
		super(webServiceUrl, siteUrl);
		this.userName = userName;
		this.userPwd = userPwd;
		this.meetingDN = meetingDN;
		this.vrID = vrID;
		this.vrPwd = vrPwd;
	}
}
