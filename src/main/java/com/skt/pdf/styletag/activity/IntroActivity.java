/*
 * Splash screen that prepares the app and then decides which screen to open. onCreate starts the
 * HTTP module and notification service and registers itself as the init-UI adapter. initListViewUI
 * sets up the database and restores the saved login, and initListViewUIFinish waits half a second
 * before routing. A push launch goes straight to a profile or photo screen; otherwise a notice
 * request picks the notice intro or the wall tab, and every route finishes this activity.
 */
package com.skt.pdf.styletag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dalnodex.android.lib.common.JobUtil;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.common.InitProcess;
import com.skt.pdf.styletag.common.SettingInfo;
import com.skt.pdf.styletag.common.StyleTagUtil;
import com.skt.pdf.styletag.framework.DefaultActivty;

import java.util.Hashtable;

/**

 *   인트로 Activity
 *
 */
public class IntroActivity extends DefaultActivty implements DefaultActivty.InitUIDataAdpater
{
	
	/**
	 * Cast from getApplication() in onCreate; supplies the language sent with the notice request
	 * and stores the restored login id.
	 */
	private StyletagGlobalAppData	appState		= null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro_layout);
		
		appState	= (StyletagGlobalAppData)getApplication();
		/*****************************************/
		// InitProcess
		InitProcess.initHttpModule(this);
		InitProcess.startNotiService(this);
		/******************************************/
		setOnInitUILister(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	private void loadingWallActivity()
	{
		Intent	rev_intent	= this.getIntent();
		
		// NOTI marks a launch from a push notification; the notification is cleared and the notice
		// check is skipped.
		if(rev_intent.hasExtra("NOTI")){
			//push 경유로 들어온 intent ( 한번만 처리하면 된다 다음부터는 빠지나갈곳이 모두 타야함 )
			StyleTagUtil.releaseNotification(this);

			String	noti_type	= rev_intent.getStringExtra("noti_type");
			String	key1		= rev_intent.getStringExtra("key1");
			
			// Only noti_type "F" opens a profile; any other value, null included, opens the photo
			// detail with key1 as the photo number.
			if("F".equals(noti_type)){
				// 팔로우 Push
				Intent	userFollowIntent	= new Intent(this, UserProfileActivity.class);
				userFollowIntent.putExtra("NOTI", "NOTI");
				userFollowIntent.putExtra("mem_no", key1);
				this.startActivity(userFollowIntent);
			}else{
				// 피드 Push
				Intent	photoDetailViewIntent	= new Intent(this, PhotoDetailViewActivity.class);
				photoDetailViewIntent.putExtra("photo_no", key1);
				photoDetailViewIntent.putExtra("NOTI", "NOTI");
				this.startActivity(photoDetailViewIntent);
			}
			
			finish();
			
		}else{
			// noti 가 들어오지 않았다.
			netNoticeCheck();
		}
		
		return;
	}

	private void netNoticeCheck()
	{
		Bundle	noticeParams	= new Bundle();
		noticeParams.putString("languageset", appState.languageset);
		
		Hashtable<String, Object> ht	= JobUtil.getJobData(this, "notice", noticeParams, "com.skt.pdf.styletag");
		
		// A true result is handled as a failed request: its error description is toasted and the
		// wall tab opens without a notice.
		if( StyleTagUtil.getNetResult(ht) == true){
			StyleTagUtil.showToastMessage(this, StyleTagUtil.getNetErrorDesc(ht));
			Intent	loading_intent	= new Intent(this, MainTabActivity.class).putExtra("TAB", "wall");
			this.startActivity(loading_intent);
			this.finish();
		}else{
			doNoticeCheck(ht);
		}
	}

	private void doNoticeCheck(Hashtable<String, Object> ht)
	{
		// 확인했으면 지나가라~~
		String	board_no	= (String)ht.get("board_no");
		String	image_url	= (String)ht.get("image_url");
		Intent	loading_intent	= null;
		
		// The notice screen opens only when the response has a board_no that SettingInfo does not
		// report as seen; a missing board_no goes straight to the wall.
		if(null != board_no && SettingInfo.getBoardNo(this, board_no) == false){
			loading_intent	= new Intent(this, NoticeIntroActivity.class);
			loading_intent.putExtra("style_borad_no", (String)ht.get("board_no"));
			loading_intent.putExtra("image_url", image_url);
		}else{
			loading_intent	= new Intent(this, MainTabActivity.class).putExtra("TAB", "wall");
		}
		
		this.startActivity(loading_intent);
		this.finish();
	}

	@Override
	public boolean initListViewUI()
	{
		boolean result = true;
		
		InitProcess.initDataBase(this);
		
		// 로그인 정보 복구   자동로그인 셋팅이 아니면   loginId 는 모두 Null이 된다.
		appState.setLoginId(null);
		if( SettingInfo.getAutoLogin(this) == true && SettingInfo.getLogin(this) != null){
			appState.setLoginId(SettingInfo.getLogin(this));
			
			// 내 Connect 정보를 가져오자...
			StyleTagUtil.netGetConnectInfo(this, appState);
		}

		return result;
	}

	@Override
	public void initListViewUIFinish()
	{
		Handler mHandler = new Handler()	;
		
		//Thread를 0.5초 동안 잠시 대기
		mHandler.postDelayed(new Runnable() {
			public void run() {
				loadingWallActivity();
			}
		}, 500L);

	}
}
