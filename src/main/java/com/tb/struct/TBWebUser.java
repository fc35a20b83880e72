/*
 * Holds one web service user's account data: user name, login password, host password, display
 * name and a registration ID, each read and written through plain accessors. A new instance leaves
 * the strings null and the ID zero until the setters or initData fill them.
 */
package com.tb.struct;

/**
 * Web服务用户信息
 */
public class TBWebUser
{
	private String username; //用户名 
	private String password; //登录密码 
	private String hostPassword; //主持人密码 
	private String displayName; //参会者显示名 
	private long regID; //注册ID 
	
	public TBWebUser(){}; 
	
	/**
	 * The int regID is widened into the long field; displayName and hostPassword stay null here.
	 */
	public TBWebUser(String username, String password, int regID)
	{
		this.username = username;
		this.password = password;
		this.regID = regID;
	}
	
	public String getUsername()
	{
		return username;
	}
	
	public void setUsername(String username)
	{
		this.username = username;
	}
	
	public String getPassword()
	{
		return password;
	}
	
	public void setPassword(String password)
	{
		this.password = password;
	}
	
	public long getRegId(){
		return regID;
	}
	
	public void setRegId(long regID){
		this.regID = regID;
	}
	/**
	 * @return the displayName
	 */
	public String getDisplayName()
	{
		return displayName;
	}

	/**
	 * @param displayName the displayName to set
	 */
	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}
	
	/**
	 * @param hostPassword the hostPassword to set
	 */
	public void setHostPassword(String hostPassword)
	{
		this.hostPassword = hostPassword;
	}
	
	/**
	 * @return the hostPassword 
	 */
	public String getHostPassword()
	{
		return hostPassword;
	}
	
	/**
	 * 初始化
	 */
	public void initData()
	{
		// Resets to empty strings and an ID of 1; hostPassword is left untouched, so it keeps any
		// earlier value.
		this.username = "";
		this.password = "";
		this.regID = 1;
		this.displayName= "";
	}
}
