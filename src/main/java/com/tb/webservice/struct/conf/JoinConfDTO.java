/*
 * Request to join a conference by its id and password.
 */
package com.tb.webservice.struct.conf;

/**
 * 加入会议的入参
 */
public class JoinConfDTO extends ConfBaseDTO {
	public String userName;
	public String meetingId;
	public String meetingPwd;
	/**
	 * 显示名
	 */
	public String meetingDN;

	/**
	 * Password comes before the display name here, unlike CreateConfInfo, which puts meetingDN
	 * before the topic.
	 */
	public JoinConfDTO(String webServiceUrl, String siteUrl, String userName, String meetingId, String meetingPwd, String meetingDN) {
		super(webServiceUrl, siteUrl);
		this.userName = userName;
		this.meetingId = meetingId;
		this.meetingPwd = meetingPwd;
		this.meetingDN = meetingDN;
	}
}
