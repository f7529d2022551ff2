/*
 * Shows a notice image taken from the image_url extra, with a close button and a "do not see"
 * checkbox. The bitmap is downloaded in initListViewUI, set on the view in initListViewUIFinish
 * and recycled in onDestroy. Closing, pressing back and ticking the checkbox all go through
 * onBackPressed, which finishes this screen and opens MainTabActivity on its wall tab. Ticking the
 * checkbox first stores the style_borad_no extra through SettingInfo.
 */
package com.skt.pdf.styletag.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.dalnodex.android.lib.util.ImageUtil;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.common.SettingInfo;
import com.skt.pdf.styletag.framework.DefaultActivty;

public class NoticeIntroActivity extends DefaultActivty implements DefaultActivty.InitUIDataAdpater,View.OnClickListener {
	
	
	private CheckBox doNotSee_CheckBox = null;
	private ImageView notice_ImageView=null;
	private Bitmap imageBitmap=null;
	/**
	 * Starts as an empty string but becomes null in onCreate if the extra is absent;
	 * initListViewUI checks for both.
	 */
	private String image_url="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_intro_layout);
		
		image_url=getIntent().getStringExtra("image_url");
		
		Button closeButton=(Button)findViewById(R.id.close_Button);
		closeButton.setOnClickListener(this);
		
		doNotSee_CheckBox=(CheckBox)findViewById(R.id.doNotSee_CheckBox);
		doNotSee_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton checkBtn, boolean isCheck) {
				// Only checking the box saves the setting and leaves; unchecking does nothing.
				if(isCheck) {
					doDoNotSeeChecked();
				}
			}
		});
		
		notice_ImageView=(ImageView)findViewById(R.id.notice_ImageView);
		setOnInitUILister(this);
		
	}

	@Override
	public boolean initListViewUI() {
		if(image_url!=null && !"".equals(image_url)) {
			imageBitmap=ImageUtil.getBitmapToUrl(image_url);
		}
		
		return true;
	}
	
	@Override
	public void initListViewUIFinish() {
		// imageBitmap is still null when the URL was missing or empty, and setting null leaves the
		// image view blank.
		notice_ImageView.setImageBitmap(imageBitmap);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.close_Button:
				onBackPressed();
				break;
		}
	}
	
	private void doDoNotSeeChecked() {
		SettingInfo.setBoardNo(this, getIntent().getStringExtra("style_borad_no"));
		
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Every exit path reaches this method, so MainTabActivity is always opened on the wall tab
		// after this screen finishes.
		Intent loadingIntent = new Intent(this,MainTabActivity.class).putExtra("TAB", "wall");
		startActivity(loadingIntent);
	}

	@Override
	protected void onDestroy() {
		// Recycling frees the bitmap's pixel memory; the field is then nulled so the recycled
		// bitmap is not used again.
		if(imageBitmap!=null) {
			imageBitmap.recycle();
			imageBitmap = null;
		}
		
	    super.onDestroy();
	}
	
}
