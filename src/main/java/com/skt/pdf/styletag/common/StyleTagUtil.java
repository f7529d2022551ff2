/*
 * Gathers UI helpers (an OK dialog, a toast, hiding the keyboard, clearing notifications) and
 * helpers that read the Hashtable returned by JobUtil network jobs. getNetResult decides whether a
 * result is an error from its flag and its nested error map, and the two error getters pull fields
 * from that map. netGetConnectInfo ties these together: it runs the userInfo job, checks the
 * result and stores the social connection flags in the app state. doLogin gates an action behind
 * login and offers a dialog that opens LoginActivity.
 */
package com.skt.pdf.styletag.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnodex.android.lib.common.JobUtil;
import com.dalnodex.android.lib.util.CommonUtil;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.LoginActivity;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StyleTagUtil {
	/**
	 * Info Message Box 출력
	 * @param m_context
	 * @param title
	 * @param msg
	 */
	public static void showOKMessageBox(Context m_context, String title, String msg) {
    	final Dialog dialog = new Dialog(m_context);
		
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    	dialog.setContentView(R.layout.popup_ok_layout);
        
    	// Only the message view is filled from the arguments.
    	TextView msgtext = (TextView) dialog.findViewById(R.id.popup_Content_TextView);
		msgtext.setText(msg);
		
		// 배경화면 설정(Trasparent)
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// The OK button only dismisses the dialog and reports nothing back to the caller.
		Button ok_Button = (Button) dialog.findViewById(R.id.popup_ok_Button);
		ok_Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Toast Message 출력
	 * @param m_context
	 * @param msg
	 */
	public static void showToastMessage(Context m_context, String msg) {
		Toast.makeText(m_context, msg, Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * 노티바 취소
	 * @param m_context
	 */
	public static void releaseNotification(final Context m_context){
		
		NotificationManager nm = (NotificationManager)m_context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes every notification this app has posted, not a single one.
		nm.cancelAll();
	}
	
	/**
	 * JobUtil 통신 작업 결과에 오류가 있는지 여부를 리턴
	 * flag 가 "Y" 이고 error_desc 가 비어있지 않은 경우에만 오류로 판단
	 * 
	 * @param ht
	 *            JobUtil에서 넘겨준 Hashtable
	 * @return 오류가 있으면 true
	 */
	public static boolean getNetResult(Hashtable<String, Object> ht) {
		String flag = "N";
		String retVal;
		String ErrorDesc;
		try {
			// Concatenation turns a missing flag into "null", so no error is reported. A null ht
			// throws here, the exception is caught, and flag stays "N".
			flag = ht.get("flag") + "";
		} catch (Exception e) {
		}
		boolean trueFlag = false;
		// Returns true only when flag is "Y" and error_desc, as text, is non-empty. A missing
		// error_desc becomes "null", which counts as an error. A flag of "Y" with no error map
		// throws when reading the map, and the result stays false.
		if ("Y".equals(flag)) { // 예외오류 발생한 경우임.
			trueFlag = false;
			try {
				@SuppressWarnings("unchecked")
				Hashtable <String,String> htError=(Hashtable<String,String>)ht.get("error");
				
				retVal = htError.get("error_code") + "";
				ErrorDesc = htError.get("error_desc") + "";
				CommonUtil.logd("******", "retVal =" + retVal + " / " + ErrorDesc);
				CommonUtil.logd("******", "ht =" + ht.toString());
				if (!(ErrorDesc.equals(""))) {
					trueFlag = true; // 오류가 있는 경우
				} else {
					trueFlag = false;
				}
			} catch (Exception e) {
			}
		} else {
			trueFlag = false;
		}

		return trueFlag;
	}
	
	
	/**
	 * JobUtil 통신 작업 결과 값이 실패한 경우 error code 
	 * 
	 * @param ht
	 *            JobUtil에서 넘겨준 Hashtable
	 * @return
	 */
	public static String getNetErrorCode(Hashtable<String, Object> ht) {
		String retVal ="";

		try {
			@SuppressWarnings("unchecked")
			Hashtable <String,String> htError=(Hashtable<String,String>)ht.get("error");
			// A missing error_code comes back as "null". A missing error map or a null ht throws,
			// and the result stays "".
			retVal = htError.get("error_code") + "";
			
		} catch (Exception e) {
		}

		return retVal;
	}
	
	
	/**
	 * JobUtil 통신 작업 결과 값이 실패한 경우 error description 
	 * @param ht
	 * JobUtil에서 넘겨준 Hashtable
	 * @return
	 */
	public static String getNetErrorDesc(Hashtable<String,Object> ht){
		String retVal = "";
		
		try{
			@SuppressWarnings("unchecked")
			Hashtable <String,String> htError=(Hashtable<String,String>)ht.get("error");
			// Follows the same rules as the error code: a missing field gives "null", and a
			// missing map gives "".
			retVal = htError.get("error_desc") + "";
		}catch(Exception e){
		}
		
		return retVal;
	}
	
	public static boolean checkSpecialCharacter(String str){

		// Matches if any character is not a Hangul syllable (AC00 to D7A3), an ASCII letter or a
		// digit. "abc가" gives false, "ab c" gives true because of the space, and "" gives false. A
		// null str throws.
		Pattern p = Pattern.compile(".*[^\uac00-\ud7a3a-zA-Z0-9].*" ); 
    	Matcher m = p.matcher(str);
    	return m.matches();
	}
	
	public static void hideSoftKeyBoard(Context m_context,EditText e){
		InputMethodManager imm = (InputMethodManager)m_context.getSystemService(Context.INPUT_METHOD_SERVICE);   
		 // Uses the window token of the given field, so the keyboard is hidden for that field's
		 // window.
		 imm.hideSoftInputFromWindow(e.getWindowToken(), 0);
	}
	
	
	 public static String addBracket(String  data , String number){
		 // addBracket("Likes", "3") gives "Likes(3)". A null data or number is written as "null".
		 StringBuilder sb = new StringBuilder(String.valueOf(data));
		 sb.append("(");
		 sb.append(number);
		 sb.append(")");
		 return sb.toString();
	 }
	 
	 
	 public static String getStrIntent(Intent i , String key){
		 // Returns "" when the extra is absent. If the extra is present but is not a String,
		 // getStringExtra returns null.
		 String s="";
		 if(i.hasExtra(key)){
			s = i.getStringExtra(key);
		 }
		 
		 return s;
	 }
	 
	 /**
	  * Handles the login choice in the dialog by opening LoginActivity with next_classPath set to
	  * "self". A requestCode of 0 or more uses startActivityForResult, so the caller's
	  * onActivityResult receives the outcome; a negative code starts the activity without a
	  * result.
	  */
	 private static class LoginOkListener implements DialogInterface.OnClickListener{
			private Activity context=null;
			private int requestCode=0;
			
			public LoginOkListener(Activity _context, int _requestCode){
				context=_context;
				requestCode=_requestCode;
			}
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent mainIntent=new Intent(context, LoginActivity.class);
				mainIntent.putExtra("next_classPath", "self");
				if(requestCode>=0)
					context.startActivityForResult(mainIntent, requestCode);
				else 
					context.startActivity(mainIntent);
			}
		};
	 /**
	  * Returns true at once when logged in. Otherwise it shows the dialog and returns false
	  * without waiting, so the caller must stop its action and leave the rest to the dialog. The
	  * login action is attached to the negative button and cancel to the positive one.
	  */
	 public static boolean doLogin(final Activity context , final StyletagGlobalAppData appState, int requestCode){
		if(appState.isLogin() == false){
			DialogInterface.OnClickListener loginOk=new LoginOkListener(context, requestCode);
			
			DialogInterface.OnClickListener loginCancel = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};

			new AlertDialog.Builder(context)
			.setTitle(context.getString(R.string.login_popupup_title))
			.setMessage(context.getString(R.string.login_popupup_content))
			.setNegativeButton(context.getString(R.string.login_popupup_login),loginOk)
			.setPositiveButton(context.getString(R.string.login_popupup_cancel),loginCancel)
			.show();
			return false;
		}else{
			return true;
		}
	 }
	 
	 /**
	  * Sends mem_no and languageset to the userInfo job. getJobData returns the result Hashtable
	  * directly, so the job has finished before it is checked.
	  */
	 public static boolean netGetConnectInfo( Activity context, StyletagGlobalAppData appState){
		 //sns check
			Bundle infoParams=new Bundle();
			infoParams.putString("mem_no", appState.getLoginId());
			infoParams.putString("languageset", appState.languageset);
			Hashtable<String, Object> ht=JobUtil.getJobData(context, "userInfo", infoParams,"com.skt.pdf.styletag");
			if(StyleTagUtil.getNetResult(ht) == false){
				// Only a value of exactly "Y" marks a service as connected, so a missing key sets
				// that flag to false. On an error result the method returns false and leaves the
				// earlier flags unchanged.
				appState.setConnect((String)ht.get("facebook_connect_yn"), (String)ht.get("twitter_connect_yn"), (String)ht.get("tumblr_connect_yn"));
				return true;
			}else{
				return false;
			}
	 }
	 
	
}
