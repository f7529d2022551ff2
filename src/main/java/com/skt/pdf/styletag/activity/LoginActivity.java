/*
 * Lets the user sign in through one of four external account providers and then registers that
 * login with the server. A provider button starts the matching login screen for a result.
 * onActivityResult reads the tokens that screen left in the shared ConnectBean singleton and
 * passes them to netLogin with a two-letter access type. A successful login stores the member
 * number, may detour through the nickname screen, and then viewCallActivity fetches connection
 * info and either returns a result to the caller or forwards the caller's intent to the class
 * named in its next_classPath extra.
 */
package com.skt.pdf.styletag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalnodex.android.lib.common.JobUtil;
import com.dalnodex.android.lib.connect.ConnectBean;
import com.dalnodex.android.lib.connect.facebook.FaceBookLogin;
import com.dalnodex.android.lib.connect.google.GoogleLogin;
import com.dalnodex.android.lib.connect.twitter.TwitterLogin1;
import com.dalnodex.android.lib.connect.yahoo.YahooLogin;
import com.dalnodex.android.lib.util.CommonUtil;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.common.SettingInfo;
import com.skt.pdf.styletag.common.StyleTagUtil;
import com.skt.pdf.styletag.framework.DefaultActivty;

import java.util.Hashtable;

public class LoginActivity extends DefaultActivty implements View.OnClickListener{
	final String TAG = "LoginActivity";
	
	private StyletagGlobalAppData appState = null;

	/**
	 * Request codes tell onActivityResult which child screen returned, so each value must differ
	 * from the others.
	 */
	private final int REQUEST_CODE_NICKNAMEINPUT = 1000;
	private final int REQUEST_CODE_FACEBOOKCONNECT = 1001;
	private final int REQUEST_CODE_TWITTERCONNECT = 1002;
	private final int REQUEST_CODE_GOOGLECONNECT = 1003;
	private final int REQUEST_CODE_YAHOOCONNECT = 1004;

	public LoginActivity(){
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		
		appState = (StyletagGlobalAppData) getApplication();
		
		// Button
		Button back_Button = (Button)findViewById(R.id.back_Button); 
		back_Button.setOnClickListener(this);

		LinearLayout facebook_Button = (LinearLayout)findViewById(R.id.login_Facebook_btn); 
		facebook_Button.setOnClickListener(this);

		LinearLayout twitter_Button = (LinearLayout)findViewById(R.id.login_Twitter_btn); 
		twitter_Button.setOnClickListener(this);

		LinearLayout google_Button = (LinearLayout)findViewById(R.id.login_Google_btn); 
		google_Button.setOnClickListener(this);

		LinearLayout yahoo_Button = (LinearLayout)findViewById(R.id.login_Yahoo_btn); 
		yahoo_Button.setOnClickListener(this);

		CommonUtil.logd(TAG, "deviceID=" + appState.deviceId);
		CommonUtil.logd(TAG, "languageset=" + appState.languageset);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.back_Button:
			doCancel();
			break;
		case R.id.login_Facebook_btn:
			doFaceBookConnect();
			break;
		case R.id.login_Twitter_btn:
			doTwitterConnect();
			break;
		case R.id.login_Google_btn:
			doGoogleConnect();
			break;
		case R.id.login_Yahoo_btn:
			doYahooConnect();
			break;
		}
	}

	private void doFaceBookConnect() 
	{
		startActivityForResult(new Intent(this, FaceBookLogin.class), REQUEST_CODE_FACEBOOKCONNECT);
	}
	
	private void doTwitterConnect()
	{
		startActivityForResult(new Intent(this, TwitterLogin1.class), REQUEST_CODE_TWITTERCONNECT);
	}
	
	private void doGoogleConnect()
	{
		startActivityForResult(new Intent(this, GoogleLogin.class), REQUEST_CODE_GOOGLECONNECT);
	}

	private void doYahooConnect()
	{
		startActivityForResult(new Intent(this, YahooLogin.class), REQUEST_CODE_YAHOOCONNECT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the provider cases check this flag. The nickname screen continues to
		// viewCallActivity whatever its result, so cancelling nickname input still proceeds.
		boolean resultOk = resultCode == RESULT_OK;
		
		switch(requestCode)
		{
			case REQUEST_CODE_NICKNAMEINPUT:
				viewCallActivity();
				break;
				
			case REQUEST_CODE_FACEBOOKCONNECT:
				if(resultOk) {
					// Facebook supplies only an access token, so an empty string fills the secret
					// slot that the other providers use.
					netLogin(ConnectBean.getInstance().getFacebookAccessToken(), "", "FA");
				}
				break;
				
			case REQUEST_CODE_TWITTERCONNECT:
				if(resultOk) {
					netLogin(ConnectBean.getInstance().getTwitterToken(), ConnectBean.getInstance().getTwitterTokenSecret(), "TW");
				}
				break;
			
			case REQUEST_CODE_GOOGLECONNECT:
				if(resultOk) {
					netLogin(ConnectBean.getInstance().getGoogleToken(), ConnectBean.getInstance().getGoogleTokenSecret(), "GO");
				}		
				break;
			
			case REQUEST_CODE_YAHOOCONNECT:	
				if(resultOk) {
					netLogin(ConnectBean.getInstance().getYahooToken(), ConnectBean.getInstance().getYahooTokenSecret(), "YA");		
				}
				break;
		}
	}

	/**
	 * Sends the provider credentials to the memberAuth job, with param1 as the token and param2 as
	 * the secret; last_access_type is always AN. A true getNetResult is handled as failure: the
	 * error description is toasted and the user stays on this screen to try again.
	 */
	private void netLogin(String token, String tokenSecret, String apiType){
		// 로그인 요청
		Bundle loginParams = new Bundle();
		loginParams.putString("device_id", appState.deviceId);
		loginParams.putString("param1", token);
		loginParams.putString("param2", tokenSecret);
		loginParams.putString("languageset", appState.languageset);
		loginParams.putString("access_type", apiType);
		loginParams.putString("last_access_type", "AN");
		
		Hashtable<String, Object> ht = JobUtil.getJobData(this, "memberAuth", loginParams, "com.skt.pdf.styletag");
		if(StyleTagUtil.getNetResult(ht)) {
			StyleTagUtil.showToastMessage(this, StyleTagUtil.getNetErrorDesc(ht));
		} else {
			doLoginProcessing(ht);
		}
	}

	/**
	 * The member number comes from mem_no in the server reply. It is kept both in the application
	 * state and through SettingInfo before any navigation starts.
	 */
	private void doLoginProcessing(Hashtable<String, Object> loginResultHt){
		// 회원번호 Setting
		appState.setLoginId((String) loginResultHt.get("mem_no"));
		CommonUtil.logd("appState.mem_no=" + appState.getLoginId());
		SettingInfo.setLogin(this, appState.getLoginId());
		
		// 닉네임 입력 화면 호출
		if( ((String) loginResultHt.get("firstYn")).equals("Y")){
			startActivityForResult(new Intent(this, LoginNicknameInputActivity.class), REQUEST_CODE_NICKNAMEINPUT);
		}
		else{
			viewCallActivity();
		}
	}

	/**
	 * Nothing happens unless the connect-info request succeeds, so the activity stays open when it
	 * fails. A next_classPath of self means the caller started this screen for a result and gets
	 * RESULT_OK. Any other non-empty value is a class name that the original intent is
	 * re-addressed to, with the extra blanked before it starts.
	 */
	private void viewCallActivity(){
		if(StyleTagUtil.netGetConnectInfo(this, appState)){   		//  서버의 접속 정보 요청
			Intent receiveIntent = getIntent();

			String classPath = receiveIntent.getStringExtra("next_classPath");
			if("self".equals(classPath)){
				setResult(RESULT_OK);
			} else if (!"".equals(classPath)){
				receiveIntent.setClassName(this, classPath);
				receiveIntent.putExtra("next_classPath", "");
				startActivity(receiveIntent);
			}
			finish();
		}
	}

	/**
	 * 뒤로가기키 처리
	 */	
	@Override
	public void onBackPressed()
	{
		doCancel();
	}

	/**
	 * Follows the same self convention as viewCallActivity: a caller waiting for a result gets
	 * RESULT_CANCELED, and other callers just see this screen close.
	 */
	private void doCancel(){
		String classPath = getIntent().getStringExtra("next_classPath"); 
		if("self".equals(classPath)){
			setResult(RESULT_CANCELED);
		}
		finish(); //로그인 없이 복귀 처리
	}
}
