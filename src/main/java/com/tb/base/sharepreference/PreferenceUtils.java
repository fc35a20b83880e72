/*
 * Static helpers that persist login, conference and update-reminder settings in two private
 * SharedPreferences files. Every key except the site-name history lives in the IM_SETTINGS file,
 * so clearing that file leaves the history alone. Each setter opens its file by name, puts one or
 * two keys and calls commit(), which writes to disk before returning, so it briefly blocks the
 * calling thread. Each getter returns a fixed default when the key is absent: false for flags, an
 * empty string for text, and -1 for the UID and update version. The last two methods read the
 * installed package's version instead of preferences.
 */
package com.tb.base.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class PreferenceUtils {
	/**
	 * Main settings file; ClearIMLoginInfo(context, true) wipes every key stored in it.
	 */
	private static final String PREFERENCE_NAME = "IM_SETTINGS";
	/**
	 * Kept in its own file so the site-name history survives ClearIMLoginInfo(context, true).
	 */
	private static final String PREFERENCE_NAME_SIET_NAMES = "IM_SETTINGS_SITENAMES";
	
	private static final int PREFERENCE_MODE = Context.MODE_PRIVATE;
	
	
	//上次是否是上帝模式
    public static final void SaveIMGodMode(Context context, boolean bGod) {
        final SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
        settings.edit()
	        .putBoolean(IM_MODE_GOD, bGod)
	        .commit();
    }
    public static final boolean GetIMGodMode(Context context) {
        final SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
        
        // Reports false both before any save and after the file has been cleared.
        return settings.getBoolean(IM_MODE_GOD, false);
    }
    private static final String IM_MODE_GOD = "im_mode_god";
	
    
    //上次登录成功的sitename
    public static final void SaveIMSiteName(Context context, String siteName) {
        final SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
        settings.edit()
	        .putString(IM_SITENAME, siteName)
	        .commit();
    }
    public static final String GetIMSiteName(Context context) {
        final SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
        
        // Returns an empty string both when nothing was saved and when an empty name was saved, so
        // callers cannot tell the two apart.
        return settings.getString(IM_SITENAME, "");
    }
    private static final String IM_SITENAME = "im_sitename";
    
    
    //参加会议的displayName
    public static final void SaveIMConfDisplayName(Context context, String DN) {
        final SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
        settings.edit()
	        .putString(IM_JOIN_CONF_DISPLAYNAME, DN)
	        .commit();
    }
    public static final String GetIMConfDisplayName(Context context) {
        final SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
        
        return settings.getString(IM_JOIN_CONF_DISPLAYNAME, "");
    }
    private static final String IM_JOIN_CONF_DISPLAYNAME = "im_join_conf_displayname";
    
    
    //记住密码-用户名和密码
    public static final void SaveIMLoginInfo(Context context, String name, String password) {
        final SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
        settings.edit()
	        .putString(IM_USERNAME, name)
	        .putString(IM_PASSWORD, password)
	        .commit();
    }
    
    public static final boolean IsExistIMLoginPassword(Context context) {
    	final SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
    	// Checks key presence, not content: a saved empty password still counts as existing, while
    	// one removed by ClearIMLoginInfo or saved as null does not.
    	return settings.contains(IM_PASSWORD);
    }
    
    public static final void ClearIMLoginInfo(Context context, boolean isAll ) {
    	final SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
    	
    	// True clears the whole IM_SETTINGS file, including god mode, site name, UID and host
    	// password, but not the site-name history file; false removes only the password and keeps
    	// the username.
    	if (isAll) {
	    	settings.edit()
	    			.clear()
	    			.commit();
    	}else {
	    	settings.edit()
				    .remove(IM_PASSWORD)
				    .commit();
    	}
    }
    
    public static final String GetIMLoginUsernane(Context context) {
    	final SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
    	return settings.getString(IM_USERNAME, "");
    }
    
    public static final String GetIMLoginPassword(Context context) {
    	final SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
    	// Returns an empty string when no password is stored, the same value as a stored empty
    	// password.
    	return settings.getString(IM_PASSWORD, "");
    }
    
    private static final String IM_USERNAME = "im_username";
    private static final String IM_PASSWORD = "im_password";
    
    //站点控制匿名
    public static final boolean GetIMAnonymous(Context context) {
        final SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
        return settings.getBoolean(IM_SITE_CONTROL_ANONYMOUS, false);
    }
    public static final void SaveIMAnonymous(Context context, boolean anomymous) {
        final SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
        settings.edit()
	        .putBoolean(IM_SITE_CONTROL_ANONYMOUS, anomymous)
	        .commit();
    }
    private static final String IM_SITE_CONTROL_ANONYMOUS = "im_site_control_anonymous";
    
    
    //历史里存储SITENAME
    public static final void saveSiteNameSet(Context context,String siteNames) {
    	final SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME_SIET_NAMES, PREFERENCE_MODE);
        settings.edit()
	        .putString(IM_SITE_NAME_SET, siteNames)
	        .commit();
    }
    
    public static final String getSiteNameSet(Context context) {
    	final SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME_SIET_NAMES, PREFERENCE_MODE);
    	return settings.getString(IM_SITE_NAME_SET, "");
    }
    
    
    private static final String IM_SITE_NAME_SET = "im_site_name_set";
    
    //保存UID
    public static final void SaveIMSelfUserUID(Context context, long uid) {
    	final SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
    	settings.edit()
    		.putLong(IM_JOIN_CONF_USER_UID, uid)
    		.commit();
    }
    
    //获取UID
    public static final long GetIMSelfUserUID(Context context){
    	final SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
    	// -1 means no UID has been saved; a stored UID of -1 reads back the same way.
    	return settings.getLong(IM_JOIN_CONF_USER_UID, -1);
    }
    
    //存储hostPwd
    public static final void SaveIMSelfUserHoswPwd(Context context, String userHostPwd) {
    	final SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
    	settings.edit()
    		.putString(IM_JOIN_CONF_USER_HOST_PWD, userHostPwd)
    		.commit();
    }
    
    //获取hostPwd
    public static final String GetIMSelfUserHostPwd(Context context){
    	final SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
    	// Returns an empty string when no host password has been saved.
    	return settings.getString(IM_JOIN_CONF_USER_HOST_PWD, "");
    }
    
    private static final String IM_JOIN_CONF_USER_UID = "im_user_uid";
    private static final String IM_JOIN_CONF_USER_HOST_PWD = "im_user_host_pwd";
    
    
    //保存上次登录使用的是匿名还是普通
    public static final void SaveIMLoginTypeAnonymous(Context context, boolean anonymous) {
    	final SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
    	settings.edit().putBoolean(IM_LOGIN_TYPE_ANONYMOUS, anonymous)
    		.commit();
    }
    
    //获取上次登录使用的是匿名还是普通
    public static final boolean GetIMLoginTypeAnonymous(Context context) {
    	final SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
    	
    	// False covers both a last login of the normal type and no saved login type at all.
    	return settings.getBoolean(IM_LOGIN_TYPE_ANONYMOUS, false);
    }
    
    private static final String IM_LOGIN_TYPE_ANONYMOUS = "im_login_type_anonymous";
    
    
    
    //获取上次版本更新提醒时的最新版本号
    public static int GetIMUpdateVersion(Context context) {
        final SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
        // Returns -1 until SetIMUpdateVersion has stored a value.
        return settings.getInt(IM_UPDATE_VERSION, -1);
    }
    
    //设置版本更新提醒时的最新版本号
    public static void SetIMUpdateVersion(Context context, int iUpdateVersion) {
        final SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
        // Uses an explicit editor but behaves like the chained setters: one put, then a
        // synchronous commit.
        SharedPreferences.Editor setEditor = settings.edit();
        setEditor.putInt(IM_UPDATE_VERSION, iUpdateVersion);
        setEditor.commit();
    }
    
    private static final String IM_UPDATE_VERSION = "im_update_version";
    
    //获取当前版本号
    public static int getVerCode(Context context) {
        // Stays -1 when getPackageInfo throws NameNotFoundException, which is caught and dropped.
        int verCode = -1;
        try {
            // Flags 0 request only the basic PackageInfo, which is enough for versionCode; the
            // package name is the app's own.
            verCode = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return verCode;
    }

    
    //获取当前版本名称
    public static String getVerName(Context context) {
        // Stays empty when the package lookup fails.
        String verName = "";
        try {
            verName = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return verName;
    }
}
