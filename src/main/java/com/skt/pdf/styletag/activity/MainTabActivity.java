/*
 * Hosts the app's five bottom tabs and switches them through custom buttons. Each button's id is
 * its drawable resource id, and onClick compares ids to pick a tab. The my and setting tabs, and
 * the snap action, pass through StyleTagUtil.doLogin first; when that returns false,
 * onActivityResult replays the same click once a RESULT_OK arrives under the matching code. The
 * snap button never shows its own tab and instead opens SnapActivity. On destroy the activity
 * clears the shared image map and image files.
 */
package com.skt.pdf.styletag.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

import com.dalnodex.android.lib.util.ImageUtil;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.common.StyleTagUtil;
import com.skt.pdf.styletag.control.ImageMap;

public class MainTabActivity extends TabActivity implements View.OnClickListener{
	final String TAG = "MainTabActivity";
	
	/**
	 * These request codes map a returned login back to the button that needed it.
	 */
	private static final int REQUEST_CODE_SNAP_LOGIN = 0;
	private static final int REQUEST_CODE_MY_LOGIN = 1;
	private static final int REQUEST_CODE_SETTING_LOGIN = 2;

	private TabHost tabHost = null;

	private StyletagGlobalAppData appState = null;

	private Button wallNavi_Button = null;
	private Button hotNavi_Button = null;	
	private Button snapNavi_Button = null;
	private Button myNavi_Button = null;
	private Button setting_Button = null;

	@Override
	protected void onCreate(Bundle savedInstanceState){		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_layout);

		// The TAB extra picks the first tab. Only hot, my and setting are recognised; anything
		// else, including no extra, opens wall.
		String tab = getIntent().getStringExtra("TAB");

		appState = (StyletagGlobalAppData)getApplication();	

		tabHost = getTabHost();	
		wallNavi_Button = createButton(R.drawable.fashionsns_navi01_sel);
		tabHost.addTab(tabHost.newTabSpec("wall").setIndicator(wallNavi_Button).setContent(new Intent(this, PhotoWallActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		hotNavi_Button = createButton(R.drawable.fashionsns_navi02_sel);
		tabHost.addTab(tabHost.newTabSpec("hot").setIndicator(hotNavi_Button).setContent(new Intent(this, HotTagsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));		
		snapNavi_Button = createButton(R.drawable.fashionsns_navi03_sel);
		// The snap tab is registered, but onClick never selects it.
		tabHost.addTab(tabHost.newTabSpec("snap").setIndicator(snapNavi_Button).setContent(new Intent(this, PhotoWallActivity.class)));
		myNavi_Button = createButton(R.drawable.fashionsns_navi04_sel);
		tabHost.addTab(tabHost.newTabSpec("my").setIndicator(myNavi_Button).setContent(new Intent(this, MyProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		setting_Button = createButton(R.drawable.fashionsns_navi05_sel);	
		tabHost.addTab(tabHost.newTabSpec("setting").setIndicator(setting_Button).setContent(new Intent(this, SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		//tab button
		wallNavi_Button.setOnClickListener(this);
		hotNavi_Button.setOnClickListener(this);
		snapNavi_Button.setOnClickListener(this);
		myNavi_Button.setOnClickListener(this);
		setting_Button.setOnClickListener(this);

		// Routes through onClick so the login gate and button highlighting work as they would for
		// a tap. For my or setting, nothing switches until onActivityResult replays the click.
		if("hot".equals(tab)){
			onClick(hotNavi_Button);
		} else if("my".equals(tab)){
			onClick(myNavi_Button);
		} else if("setting".equals(tab)){
			onClick(setting_Button);
		} else{//wall
			onClick(wallNavi_Button);		
		}
	}

	/**
	 * Using the drawable id as the view id gives each button the id that onClick compares against.
	 * The five drawables must therefore stay distinct.
	 */
	private Button createButton(int drawableId){
		Button button = new Button(this);
		button.setId(drawableId);
		button.setText("");
		button.setBackgroundDrawable(getResources().getDrawable(drawableId));
		return button;
	}

	@Override
	public void onClick(View v){	
		if(v.getId() == snapNavi_Button.getId()){
			if(StyleTagUtil.doLogin(this, appState, REQUEST_CODE_SNAP_LOGIN)){
				// beforeTab records the tab that was showing when snap was tapped.
				startActivity(new Intent(this, SnapActivity.class).putExtra("beforeTab", tabHost.getCurrentTabTag()));
			}
		} else{
			boolean changeFlag = false;
			if(v.getId() == wallNavi_Button.getId()){
				tabHost.setCurrentTabByTag("wall");
				changeFlag = true;
			} else if(v.getId() == hotNavi_Button.getId()){
				tabHost.setCurrentTabByTag("hot");
				changeFlag = true;
			} else if(v.getId() == myNavi_Button.getId()){
				if(StyleTagUtil.doLogin(this, appState, REQUEST_CODE_MY_LOGIN)){
					tabHost.setCurrentTabByTag("my");
					changeFlag = true;
				}
			} else if(v.getId() == setting_Button.getId()){
				if(StyleTagUtil.doLogin(this, appState, REQUEST_CODE_SETTING_LOGIN)){
					tabHost.setCurrentTabByTag("setting");
					changeFlag = true;
				}
			}
			// Only a real switch moves the highlight. A click blocked by login leaves the previous
			// button selected.
			if(changeFlag){
				wallNavi_Button.setSelected(false);
				hotNavi_Button.setSelected(false);
				myNavi_Button.setSelected(false);
				setting_Button.setSelected(false);
				v.setSelected(true);
			}			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);		
		// Cancelled or failed logins are ignored, and the current tab stays.
		if(resultCode == RESULT_OK){
			switch(requestCode){
				case REQUEST_CODE_SNAP_LOGIN:
					onClick(snapNavi_Button);
					break;
				case REQUEST_CODE_MY_LOGIN:
					onClick(myNavi_Button);
					break;
				case REQUEST_CODE_SETTING_LOGIN:
					onClick(setting_Button);
					break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy, so the image map and image files are cleared whenever this
		// tab host is destroyed.
		ImageMap.clearMap();
		ImageUtil.deleteImageFile();
		
		super.onDestroy();
	}
}
