/*
 * Abstract RelativeLayout that inflates the layout resource given to its constructor into itself.
 * The constructors only store the id; a subclass must call createUI, which inflates and then calls
 * linkViewAndMember, setListener and initUI in that order.
 */
package com.skt.pdf.styletag.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class DefaultCustomView extends RelativeLayout {

	protected LayoutInflater layoutInflater = null;

	protected int resourceId = 0;


	public DefaultCustomView(Context context, int resourceId) {
		super(context);
		this.resourceId = resourceId;
	}

	public DefaultCustomView(Context context, AttributeSet attrs,int resourceId) {
		super(context, attrs);
		this.resourceId = resourceId;
	}


	/**
	 * Inflation comes first so that the hooks can find the child views.
	 */
	protected void createUI(Context context) {
		layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(resourceId, this, true);

		linkViewAndMember();
		setListener();
		initUI();
	}
	
	public String getResStr(int resId){
		return getResources().getString(resId);
	}

	public abstract void setListener();

	public abstract void linkViewAndMember();

	public abstract void initUI();

}
