/*
 * Guesses soft-keyboard visibility from its own layout size: the first layout stores the product
 * of its right and bottom edges as a baseline, and a later different product posts SHOW if it is
 * smaller than the baseline, otherwise HIDE, which the handler turns into onShow or onHide.
 */
package com.skt.pdf.styletag.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeRelativeLayout  extends RelativeLayout {
	public interface KeyboardStateListener
	{
		void onShow();
		void onHide();
	}


	public ResizeRelativeLayout(Context context) {
		super(context);
	}

	public ResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		long newWidthMulHeight = r * b;

		if(oriWidthMulHeight == 0){
			oriWidthMulHeight = newWidthMulHeight;
			widthMulHeight = oriWidthMulHeight;
		}else if(listener!=null && widthMulHeight!=newWidthMulHeight){
			widthMulHeight = newWidthMulHeight;

			// E.g. a baseline of 1080×1920 = 2073600 against a later 1080×1200 = 1296000 is
			// smaller, so SHOW is posted.
			if(oriWidthMulHeight>widthMulHeight){
				resizeLinearLayoutHandler.sendEmptyMessage(SHOW);
			}else{
				resizeLinearLayoutHandler.sendEmptyMessage(HIDE);
			}
		}
	}

	private final int SHOW = 1;
	private final int HIDE = 2;

	private KeyboardStateListener listener = null;
	private long widthMulHeight = 0;
	private long oriWidthMulHeight = 0;

	/**
	 * Posting defers the listener calls past the current layout pass, onto the looper of the
	 * thread that constructed the view.
	 */
	private Handler resizeLinearLayoutHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==SHOW){
				listener.onShow();
			}else if(msg.what==HIDE){
				listener.onHide();
			}
		}
	};

	public KeyboardStateListener getListener() {
		return listener;
	}

	public void setListener(KeyboardStateListener listener) {
		this.listener = listener;
	}
}
