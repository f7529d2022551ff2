/*
 * Shows a centered progress spinner on demand and hides it otherwise, starting out invisible.
 * startAnimation and stopAnimation only post a message; the handler, bound to the looper of the
 * thread that built the view, changes the visibility, so both can be called from other threads,
 * and both always return true.
 */
package com.dalnodex.android.lib.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class WaitAnimationView extends LinearLayout implements View.OnTouchListener {
	private static final int MESSAGE_VISIBLE = 1;
	private static final int MESSAGE_INVISIBLE = 2;

	private ProgressBar progressBar = null;

	public WaitAnimationView(Context context) {
		super(context);
		createUI(context);
	}
 
    public WaitAnimationView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	createUI(context);
    }

	private void createUI(Context context) {
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL);
		progressBar = new ProgressBar(getContext());

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		        ViewGroup.LayoutParams.WRAP_CONTENT, 
		        ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(progressBar, layoutParams);
		
		setVisibility(View.INVISIBLE);
		
		// onTouch returns true, so every touch this view receives is consumed here.
		setOnTouchListener(this);
	}

	private Handler handler = new Handler() {
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
	        	case MESSAGE_VISIBLE: 
	        		setVisibility(View.VISIBLE);
	        		break;
	        	case MESSAGE_INVISIBLE:
	        		setVisibility(View.INVISIBLE);	        		
	        		break;
	        }
	    }
	};

	public boolean startAnimation() {
		handler.sendEmptyMessage(MESSAGE_VISIBLE);
		return true;
	}

	public boolean stopAnimation() {
		handler.sendEmptyMessage(MESSAGE_INVISIBLE);
		return true;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
