/*
 * Reply to joining a conference: the server address, site and seat that the join goes on with.
 * readXml sets the private fields by reflection and stores strings untrimmed.
 */
package com.tb.webservice.struct.conf;

import com.tb.webservice.base.ConfBaseResultDTO;

/**
 * 加入会议的返回值
 */
public class JoinConfReturnDTO extends ConfBaseResultDTO {
	/**
	 * 8046表示会议不存在
	 */
	private String meetingKey;
	/**
	 * 会议服务器地址
	 */
	private String msIp;
	private String msPort;
	private String siteId;
	private String siteName;
	/**
	 * 与会者序号，数字
	 */
	private String userSequenceId;
	/**
	 * 入会命令行，原样交给TBConfMgr.ConfJoin
	 */
	private String cmdLineJson;

	public JoinConfReturnDTO() {
	}

	public JoinConfReturnDTO(int result, String error) {
		super(result, error);
	}

	public JoinConfReturnDTO formatFromXml(String xml) {
		readXml(xml);
		return this;
	}

	public String getMeetingKey() {
		return meetingKey;
	}

	/**
	 * Returns the public meetingId inherited from ConfBaseResultDTO, which readXml fills like the
	 * private fields.
	 */
	public String getMeetingId() {
		return meetingId;
	}

	public String getMsIp() {
		return msIp;
	}

	public String getMsPort() {
		return msPort;
	}

	public String getSiteId() {
		return siteId;
	}

	public String getSiteName() {
		return siteName;
	}

	public String getUserSequenceId() {
		return userSequenceId;
	}

	public String getCmdLineJson() {
		return cmdLineJson;
	}
}
