/*
 * Account settings screen with two toggles, auto login and saving images. Each toggle is loaded
 * from SettingInfo in onCreate and written back on every click. Leaving by either back path sets
 * RESULT_CANCELED.
 */
package com.skt.pdf.styletag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ToggleButton;

import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.common.SettingInfo;
import com.skt.pdf.styletag.framework.DefaultActivty;

public class SettingAccountManagerActivity extends DefaultActivty implements
		OnClickListener {
	final String TAG = "SettingAccountManagerActivity";
	Intent receiveIntent = null;
	private ToggleButton autoLogin_ToggleButton = null;
	private ToggleButton autoSaveImage_ToggleButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 他のアクティビティからインテントを受け取る
		receiveIntent = getIntent();
		setContentView(R.layout.setting_account_manager_layout);

		// 1.活动标题控件
		Button back_Button = (Button) findViewById(R.id.back_Button);
		back_Button.setOnClickListener(this);

		// 2.자동로그인 버튼
		autoLogin_ToggleButton = (ToggleButton) findViewById(R.id.autoLogin_ToggleButton);
		// Each toggle starts from the stored SettingInfo value, so reopening the screen shows the
		// saved state.
		autoLogin_ToggleButton.setChecked(SettingInfo.getAutoLogin(this));
		autoLogin_ToggleButton.setOnClickListener(this);

		// 3.자동 영상 갤러리 저장
		autoSaveImage_ToggleButton = (ToggleButton) findViewById(R.id.autoSaveImage_ToggleButton);
		autoSaveImage_ToggleButton.setChecked(SettingInfo.getSaveImage(this));
		autoSaveImage_ToggleButton.setOnClickListener(this);

	}

	// 버튼 클릭 이벤트 처리 부분
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_Button:
			onBackPressed();
			break;

		// 2.자동로그인 버튼
		case R.id.autoLogin_ToggleButton:
			// The ToggleButton has already flipped when onClick runs, so isChecked is the new
			// state and is saved at once.
			if (autoLogin_ToggleButton.isChecked()) {
				SettingInfo.setAutoLogin(this, true);
			} else {
				SettingInfo.setAutoLogin(this, false);
			}

			break;

		// 3.자동 영상 갤러리 저장 버튼
		case R.id.autoSaveImage_ToggleButton:
			if (autoSaveImage_ToggleButton.isChecked()) {
				SettingInfo.setSaveImage(this, true);
			} else {
				SettingInfo.setSaveImage(this, false);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 회원탈퇴
	 * 
	 * @return 항상 true
	 */
	private boolean netMemebrCancellation() {
		return true;
	}

	@Override
	public void onBackPressed() {
		// The header back button also routes here. Toggle changes are already stored, so the
		// result carries nothing back.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
}
