/*
 * Section header in the notification list that shows a single title string.
 */
package com.skt.pdf.styletag.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.framework.DefaultCustomView;

public class NotiSubTitleView extends DefaultCustomView {

	private TextView title_TextView = null;
	
	public NotiSubTitleView(Context context) {
		super(context, R.layout.noti_subtitle_view_layout);
		createUI(context);
	}

	/**
	 * resourecID is ignored here and in the three-argument constructor; every constructor inflates
	 * the same subtitle layout.
	 */
	public NotiSubTitleView(Context context, int resourecID) {
		super(context, R.layout.noti_subtitle_view_layout);
		createUI(context);
	}
	
	public NotiSubTitleView(Context context, AttributeSet attrs, int resourecID) {
		super(context, attrs, R.layout.noti_subtitle_view_layout);
		createUI(context);
	}
	
	@Override
	public void linkViewAndMember() {
		title_TextView = (TextView)findViewById(R.id.title_TextView);
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void initUI() {
		
	}
	
	/**
	 * Takes a plain string rather than a bean and sets it as the title text.
	 */
	public void setBean(String title){
		title_TextView.setText(title);
	}

}
