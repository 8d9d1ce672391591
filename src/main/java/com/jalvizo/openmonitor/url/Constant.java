/*
 * Keeps the app's settings in static fields mirrored to the private preferences file
 * "jalvizo_openmonitor". Init loads every stored key into its field, using the field's initial
 * value as the default when a key is absent, and then overrides UpdateServer from a string
 * resource. Getters read only the cached fields, so before Init they return the initial values.
 * Each setter commits its key to the file and then updates the field, so a written value is seen
 * by later getters and is reloaded by Init after a restart.
 */
package com.jalvizo.openmonitor.url;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvizo.openmonitor.R;

/**
 * Static holder of settings backed by the "jalvizo_openmonitor" preferences file. Init must run
 * before any setter, since every setter writes through the static sp and sp is null until then.
 */
public class Constant {
	//用户名和密码
	private static String m_UserName = "";
	private static String m_UserPwd = "";

	//是否转发
	private static boolean m_isUseLocal = false;
	private static boolean m_isUsePhpFoward = false;
	private static boolean m_isLocalHttps = true;
	private static String m_LocalIP = "mc.vendor.example";
	private static String m_LocalPort = "433";

	/**
	 * Public and not final, so other code can reassign it; Init replaces this hard-coded value
	 * with R.string.update_server_addr when that resource can be read.
	 */
	public static String UpdateServer = "https://www.vendor.example/";
	
	/**
	 * Assigned only in Init; every setter edits through it, while getters never touch it.
	 */
	private static SharedPreferences sp;
	
	//自动登录与第一次登录
	private static boolean m_isAutoLogin = false;
	/**
	 * Defaults to true, so with no stored "isFirstLogin" key, as on a fresh install,
	 * getisFirstLogin reports true until setisFirstLogin(false) is committed.
	 */
	private static boolean m_isFirstLogin = true;
	
	private static boolean m_isReceiveMessage = true;			//是否接收告警消息
	private static boolean m_isNeedSound = true;				//是否需要告警声音
	private static boolean m_isNeedZhendong = true;				//是否需要震动
	private static String m_loginServer = "";
	
	private static String m_portraitPath = "";
	
	public static void Init(Context context) {
		// Mode 0 is Context.MODE_PRIVATE. Each read passes the field's current value as the
		// default, so a missing key keeps it: on a fresh install m_isLocalHttps stays true and
		// m_UserName stays empty. Calling Init again re-reads the file, which already holds every
		// committed setter value.
		sp = context.getSharedPreferences("jalvizo_openmonitor", 0);
		m_isUseLocal = sp.getBoolean("isUseLocal", m_isUseLocal);
		m_isLocalHttps = sp.getBoolean("isLocalHttps", m_isLocalHttps);
		m_isUsePhpFoward = sp.getBoolean("isUsePhpForward", m_isUsePhpFoward);
		m_LocalIP = sp.getString("LocalIP", m_LocalIP);
		m_LocalPort = sp.getString("LocalPort", m_LocalPort);
		
		m_isAutoLogin = sp.getBoolean("isAutoLogin", m_isAutoLogin);
		m_isFirstLogin = sp.getBoolean("isFirstLogin", m_isFirstLogin);
		m_UserName = sp.getString("UserName", m_UserName);
		m_UserPwd = sp.getString("UserPwd", m_UserPwd);
		
		m_isReceiveMessage = sp.getBoolean("isReceiveMessage", m_isReceiveMessage);
		m_isNeedSound = sp.getBoolean("isNeedSound", m_isNeedSound);
		m_isNeedZhendong = sp.getBoolean("isNeedZhendong", m_isNeedZhendong);
		// The stored key is the literal "m_loginServer", unlike the other keys; setLoginServer
		// writes the same string, so the two must change together.
		m_loginServer = sp.getString("m_loginServer", m_loginServer);
		
		m_portraitPath = sp.getString("portraitPath", m_portraitPath);
		// If the resource lookup throws, for example Resources.NotFoundException, the stack trace
		// is printed and UpdateServer keeps its previous value.
		try {
			String updateUrl = context.getResources().getString(R.string.update_server_addr);
			if (updateUrl != null) {
				UpdateServer = updateUrl;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean getisUseLocal() {
		return m_isUseLocal;
	}

	public static void setisUseLocal(boolean isUseLocal) {
		// Pattern shared by every setter: commit() writes the file on the calling thread before
		// returning, and the field is assigned afterwards, so the getter reflects the new value
		// once this call returns.
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isUseLocal", isUseLocal);
		editor.commit();
		m_isUseLocal = isUseLocal;
	}

	public static boolean getisUsePhpForward() {
		return m_isUsePhpFoward;
	}

	/**
	 * Writes "isUsePhpForward", the same key Init reads into m_isUsePhpFoward and
	 * getisUsePhpForward returns.
	 */
	public static void setisPhpForward(boolean isPhpFoward) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isUsePhpForward", isPhpFoward);
		editor.commit();
		m_isUsePhpFoward = isPhpFoward;
	}

	public static boolean getisLocalHttps() {
		return m_isLocalHttps;
	}

	public static void setisLocalHttps(boolean isLocalHttps) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isLocalHttps", isLocalHttps);
		editor.commit();
		m_isLocalHttps = isLocalHttps;
	}
	
	public static String getLocalPort() {
		return m_LocalPort;
	}

	public static void setLocalPort(String LocalPort) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("LocalPort", LocalPort);
		editor.commit();
		m_LocalPort = LocalPort;
	}
	
	public static String getLocalIP() {
		return m_LocalIP;
	}

	public static void setLocalIP(String LocalIP) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("LocalIP", LocalIP);
		editor.commit();
		m_LocalIP = LocalIP;
	}
	
	public static boolean getisAutoLogin() {
		return m_isAutoLogin;
	}

	public static void setisAutoLogin(boolean isAutoLogin) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isAutoLogin", isAutoLogin);
		editor.commit();
		m_isAutoLogin = isAutoLogin;
	}

	public static boolean getisFirstLogin() {
		return m_isFirstLogin;
	}

	public static void setisFirstLogin(boolean isFirstLogin) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isFirstLogin", isFirstLogin);
		editor.commit();
		m_isFirstLogin = isFirstLogin;
	}

	public static String getUserName() {
		return m_UserName;
	}

	public static void setUserName(String UserName) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("UserName", UserName);
		editor.commit();
		m_UserName = UserName;
	}

	public static String getUserPwd() {
		return m_UserPwd;
	}

	public static void setUserPwd(String UserPwd) {		
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("UserPwd", UserPwd);
		editor.commit();
		m_UserPwd = UserPwd;
	}
	
	public static boolean getisReceiveMessage()
	{
		return m_isReceiveMessage;
	}
	
	public static void setisReceiveMessage(boolean isReceiveMessage)
	{
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isReceiveMessage", isReceiveMessage);
		editor.commit();
		m_isReceiveMessage = isReceiveMessage;
	}
	
	public static boolean getisNeedSound()
	{
		return m_isNeedSound;
	}
	
	public static void setisNeedSound(boolean isNeedSound)
	{
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isNeedSound", isNeedSound);
		editor.commit();
		m_isNeedSound = isNeedSound;
	}
	
	public static boolean getisNeedZhendong()
	{
		return m_isNeedZhendong;
	}
	
	public static void setisNeedZhendong(boolean isNeedZhendong)
	{
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isNeedZhendong", isNeedZhendong);
		editor.commit();
		m_isNeedZhendong = isNeedZhendong;
	}
	
	public static String getLoginServer() { return m_loginServer; }
	public static void setLoginServer(String loginServer) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("m_loginServer", loginServer);
		editor.commit();
		m_loginServer = loginServer; 
	}

	public static String getM_portraitPath() {
		return m_portraitPath;
	}

	/**
	 * Stored under "portraitPath", the key Init reads back.
	 */
	public static void setM_portraitPath(String portraitPath) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("portraitPath", portraitPath);
		editor.commit();
		m_portraitPath = portraitPath;
	}

}
