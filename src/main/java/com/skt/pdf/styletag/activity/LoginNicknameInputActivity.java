/*
 * Collects a nickname, checks it with the server for duplicates as the user types, and saves it
 * for the logged-in member. The TextWatcher validates each edit and, when no check is pending,
 * posts a message to the Handler, which runs the duplicate check and enables or disables the
 * confirm button. Both share overlapCheckFlag, so only one check is queued at a time, and it is
 * cleared when a check ends or a request fails. Launched with a setting extra, the screen shows a
 * cancellable layout prefilled with the current name; otherwise it is the first-login screen.
 */
package com.skt.pdf.styletag.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnodex.android.lib.common.JobUtil;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.common.StyleTagUtil;
import com.skt.pdf.styletag.framework.DefaultActivty;

import java.util.Hashtable;

public class LoginNicknameInputActivity extends DefaultActivty implements View.OnClickListener{

	final String TAG = "LoginNicknameActivity";
	private StyletagGlobalAppData appState = null;

	// layout object
	private EditText nicknameInput_EditText = null;
	private TextView nicknameInputComment_TextView = null;
	private Button nickNameInput_Button = null;	

	/**
	 * True while a duplicate check is queued or running, and it blocks onTextChanged from queuing
	 * another.
	 */
	private boolean overlapCheckFlag = false;
	/**
	 * Holds the current nickname when editing from settings. Text equal to it skips the server
	 * check and leaves the button state as it was. It is empty on the first-login path.
	 */
	private String inputNickname = "";

	TextWatcher mWatcher = new TextWatcher(){
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {	
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The whole text is measured, not the count of characters this edit inserted.
			if(s.length() > 20){			
				// A 21-character text disables the button but shows the normal subtitle in white
				// rather than an error.
				setNicknameInputComment(Color.WHITE, R.string.login_nickname_subtitle);
				nickNameInput_Button.setEnabled(false);
			}else{
				// Special characters, or an empty text, disable the button.
				if((StyleTagUtil.checkSpecialCharacter(s.toString()))||(s.length()==0)){
					setNicknameInputComment(Color.RED, R.string.login_nickname_invalid);
					nickNameInput_Button.setEnabled(false);
				}else if((s.length() > 0)&&(!overlapCheckFlag)&&(!inputNickname.equals(s.toString()))){	
					overlapCheckFlag = true;
					setNicknameInputComment(Color.WHITE, R.string.login_nickname_subtitle);
					// Posting through the Handler runs the network check on a later pass of the
					// main looper, after this callback has returned.
					handler.sendEmptyMessage(0);
				}
			}
		}
	};	

	/**
	 * Reads the field at handling time, not the text that triggered the message. It then clears
	 * the pending flag so the next edit can check again.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(netCheckOverlapNickname(nicknameInput_EditText.getText().toString())){
				nickNameInput_Button.setEnabled(true);
			}else{
				nickNameInput_Button.setEnabled(false);
				setNicknameInputComment(Color.RED, R.string.login_nickname_existed);
			}			
			overlapCheckFlag = false;
		}
	};

	public LoginNicknameInputActivity(){
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().hasExtra("setting")) {
			setContentView(R.layout.setting_nickname_input_layout);
			Button cancel_Button = (Button) findViewById(R.id.cancel_Button);
			cancel_Button.setOnClickListener(this);
			inputNickname = getIntent().getStringExtra("name").toString();
		} else {
			setContentView(R.layout.login_nickname_input_layout);
	    }

		appState = (StyletagGlobalAppData) getApplicationContext();

		nicknameInput_EditText = (EditText)findViewById(R.id.loginNicknameInput_EditText); 
		nicknameInput_EditText.addTextChangedListener(mWatcher);	

		nicknameInputComment_TextView = (TextView)findViewById(R.id.loginNicknameSubTitle_TextView);

		nickNameInput_Button  = (Button)findViewById(R.id.nicknameInput_Button);
		nickNameInput_Button.setOnClickListener(this);
		// Starts disabled; only a successful duplicate check enables it.
		nickNameInput_Button.setEnabled(false);

		//초기 닉네임 설정
		if (getIntent().hasExtra("setting")) {
			// Setting the prefilled name fires onTextChanged, but because the text equals
			// inputNickname, no check is made.
			nicknameInput_EditText.setText(inputNickname);
		}
	}
	private void setNicknameInputComment(int color, int stringId){
		nicknameInputComment_TextView.setTextColor(color);
		nicknameInputComment_TextView.setText(stringId);
	}	

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.nicknameInput_Button:	
			// On failure netUpdateNickname has already toasted the error, so the screen stays open
			// for another try.
			if(netUpdateNickname(nicknameInput_EditText.getText().toString())){
				StyleTagUtil.hideSoftKeyBoard(this, nicknameInput_EditText);
				setResult(RESULT_OK);
				finish();
			}
			break;
		// This button exists only in the setting layout, so this case is reached only on that
		// path.
		case R.id.cancel_Button:
			StyleTagUtil.hideSoftKeyBoard(this, nicknameInput_EditText);
			setResult(RESULT_CANCELED);
			finish();
			break;			
		}
	}

	/**
	 * Returns true only when the request succeeded and isNickNameFlag is not Y. A failed request
	 * counts the same as a taken name, so the button stays disabled.
	 */
	private boolean netCheckOverlapNickname(String nickname){
		boolean flag;
	   	//중복 체크
		Bundle nicknameInputParams = new Bundle();
		nicknameInputParams.putString("nick_name", nickname);
		nicknameInputParams.putString("languageset", appState.languageset);
		Hashtable<String, Object> ht = JobUtil.getJobData(this, "nicknameOverlapCheck", nicknameInputParams, "com.skt.pdf.styletag");
		if(!StyleTagUtil.getNetResult(ht) && !"Y".equals((String) ht.get("isNickNameFlag"))){
			flag = true;
		} else {
			flag = false;
			overlapCheckFlag = false;
		}
		return flag;
	}

	/**
	 * Saves the nickname for the member number held in appState. On failure it toasts the server's
	 * error description, clears the pending-check flag and returns false.
	 */
	private boolean netUpdateNickname(String nickname){
		Bundle nicknameInputParams = new Bundle();
		nicknameInputParams.putString("mem_no", appState.getLoginId());
		nicknameInputParams.putString("nick_name", nickname);
		nicknameInputParams.putString("languageset", appState.languageset);
		Hashtable<String, Object> ht = JobUtil.getJobData(this, "nicknameUpdate", nicknameInputParams, "com.skt.pdf.styletag");
		if(StyleTagUtil.getNetResult(ht)){
			 StyleTagUtil.showToastMessage(this, StyleTagUtil.getNetErrorDesc(ht));
			 overlapCheckFlag = false;
			 return false;
		 } else {
			 return true;
		 }
	}

	@Override
	public void onBackPressed() {
		if (getIntent().hasExtra("setting")) {
			StyleTagUtil.hideSoftKeyBoard(this, nicknameInput_EditText);
			setResult(RESULT_CANCELED);
			finish();
		}
	}

}
