package com.dorraria.conf.export;

/**
 * A conference user as the hosting app sees it.
 */
public class UserInfo {
	public short uid;
	public int status;
	public String name;
	public long nRegId;
	public String szRegUsername;

	public UserInfo(short uid, int status, String name, long nRegId, String szRegUsername) {
		this.uid = uid;
		this.status = status;
		this.name = name;
		this.nRegId = nRegId;
		this.szRegUsername = szRegUsername;
	}
}
