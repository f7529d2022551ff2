/*
 * Stores user settings in one private SharedPreferences file: the login id, auto-login, email
 * receiving, image auto-save and the last style board number. Each getter reads one key with a
 * default, and each setter writes one key and commits it synchronously. The three boolean settings
 * read as true until set, and the login id reads as null until set.
 */
package com.skt.pdf.styletag.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingInfo {
	private static final String TAG = "SettingInfo";
	private final static String MYPREF="StyleTagSettingInfo";
	
	/**
	 * 로그인 아이디 조회
	 * 
	 * @return
	 */
	public static String getLogin(Context context){
		SharedPreferences set=context.getSharedPreferences(MYPREF,Context.MODE_PRIVATE);
		
		String login=null;
		// Returns null when no login has been stored, or after setLogin was given null.
		login=set.getString("SNS_LOGIN", null);
		return login;
	}
	
	/**
	 * 로그인 아이디 설정
	 * 
	 * @param login
	 */
	public static void setLogin(Context context, String login){
		SharedPreferences set=context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=set.edit();
		// Putting null for a key removes it in SharedPreferences, so setLogin(context, null) makes
		// getLogin return null.
		edit.putString("SNS_LOGIN", login);
		
		// commit writes synchronously, so a getLogin right after sees the new value. Its success
		// result is not checked.
		edit.commit();
	}
	
	/**
	 * 자동 로그인 조회
	 * @return
	 */
	public static boolean getAutoLogin(Context context){
		SharedPreferences set=context.getSharedPreferences(MYPREF,Context.MODE_PRIVATE);
		boolean autoLogin=true;
		// Defaults to true, so a fresh install counts as auto-login on until setAutoLogin(false)
		// is called.
		autoLogin=set.getBoolean("AUTO_LOGIN", true);
		return autoLogin;
	}
	
	/**
	 * 자동 로그인 설정 
	 * 
	 * @param autoLogin
	 */
	public static void setAutoLogin(Context context, boolean autoLogin){
		SharedPreferences set=context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=set.edit();
		edit.putBoolean("AUTO_LOGIN", autoLogin);
		edit.commit();
	}
	
	/**
	 *  이메일 수신 설정 조회
	 * 
	 * @return
	 */
	public static boolean getConnectEmail(Context context){
		SharedPreferences set=context.getSharedPreferences(MYPREF,Context.MODE_PRIVATE);
		boolean connectEmail=true;
		// Defaults to true, meaning email is received until turned off.
		connectEmail=set.getBoolean("CONNECT_EMAIL", true);
		return connectEmail;
	}
	
	/**
	 * 이메일 수신 설정
	 *  true : 수신  false : 수신안함
	 * @param connectEmail
	 */
	public static void setConnectEmail(Context context, boolean connectEmail){
		SharedPreferences set=context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=set.edit();
		edit.putBoolean("CONNECT_EMAIL", connectEmail);
		edit.commit();
	}
	
	
	/**
	 * 이미지 자동 저장 설정 조회
	 * 
	 * @return
	 */
	public static boolean getSaveImage(Context context){
		SharedPreferences set=context.getSharedPreferences(MYPREF,Context.MODE_PRIVATE);
		boolean saveImage=true;
		// Defaults to true, meaning images are saved until turned off.
		saveImage=set.getBoolean("SAVE_IMAGE", true);
		return saveImage;
	}
	
	/**
	 * 이미지 자동 저장 설정. true : 저장,  false : 저장안함.
	 * 
	 * @param saveImage
	 */
	public static void setSaveImage(Context context, boolean saveImage){
		SharedPreferences set=context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=set.edit();
		edit.putBoolean("SAVE_IMAGE", saveImage);
		edit.commit();
	}
	
	/**
	 * Does not return the stored number. It reports whether the stored number equals the one
	 * passed: stored "12" and argument "12" give true, while nothing stored gives false even for a
	 * null argument.
	 */
	public static boolean getBoardNo(Context context, String boradNo){
		SharedPreferences set=context.getSharedPreferences(MYPREF,Context.MODE_PRIVATE);
		
		String readBoradNo=null;
		readBoradNo=set.getString("STYLE_BOARD_NO", null);
		
		
		return readBoradNo!=null&&readBoradNo.equals(boradNo);
	}
	
	public static void setBoardNo(Context context, String boradNo){
		SharedPreferences set=context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=set.edit();
		
		// A null board number removes the key, after which getBoardNo returns false for every
		// argument.
		edit.putString("STYLE_BOARD_NO", boradNo);
		edit.commit();
	}
}
