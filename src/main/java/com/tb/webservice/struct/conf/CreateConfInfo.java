/*
 * Request to create a conference under a site.
 */
package com.tb.webservice.struct.conf;

/**
 * 创建会议的入参
 */
public class CreateConfInfo extends ConfBaseDTO {
	public String userName;
	/**
	 * 显示名
	 */
	public String meetingDN;
	public String meetingTopic;
	public String meetingPwd;

	/**
	 * The order is meetingDN, then topic, then password; JoinConfDTO takes its strings in a
	 * different order.
	 */
	public CreateConfInfo(String webServiceUrl, String siteUrl, String userName, String meetingDN, String meetingTopic, String meetingPwd) {
		super(webServiceUrl, siteUrl);
		this.userName = userName;
		this.meetingDN = meetingDN;
		this.meetingTopic = meetingTopic;
		this.meetingPwd = meetingPwd;
	}
}
