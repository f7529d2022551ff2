/*
 * Slides a bottom panel between three resting heights by changing its top padding: status1 is
 * lowest, status2 is in between and status3 is highest. initFramlayout must run first to compute
 * these heights from the display density. moveFrameLayout then animates toward one of them on an
 * AsyncTask, while moveConnect jumps straight to the lowest. getState reports the position by
 * comparing currentPaddingTop with the three values.
 */
package com.skt.pdf.styletag.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

public class PhotoDetailViewBottomFrameLayout extends FrameLayout {
	final double INDICATOR_HEIGHT_DPI = 25.3;
	final int LISTVIEW_TAP_HEIGHT_DPI = 26;
	final int MOVE_STEP = 10;
	final long MOVE_TOTAL_TIME = 250;
	private Context mContext = null;
	private int status1 = 0; // 최대 하위 연결 usernamel + tag
	private int status2 = 0; // 최대 상위 적당량 tag
	private int status3 = 0; // 최대 상위 연결 tag
	public static final int SHOW_ONESTEP = 1;
	public static final int SHOW_TWOSTEP = 2;
	public static final int SHOW_THREESTEP = 3;
	private int currentPaddingTop = 0;
	/**
	 * This is false while an animation runs; moveFrameLayout ignores requests during that time
	 * rather than queueing them.
	 */
	private boolean animationStartFlag = true;

	private int tapHeight = 0;
	public int listHeight = 0;

	public PhotoDetailViewBottomFrameLayout(Context context) {
		super(context);
		mContext = context;
	}

	public PhotoDetailViewBottomFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public PhotoDetailViewBottomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public void initFramlayout(boolean useLocation) {

		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The context must be an Activity. With density 2.0 and 1280 pixels: screenHeight 1230,
		// status1 1157, status3 293, status2 965 (898 with useLocation), listHeight 1030.
		int screenHeight = metrics.heightPixels - (int) (INDICATOR_HEIGHT_DPI * metrics.density);

		tapHeight = (int) ((float) LISTVIEW_TAP_HEIGHT_DPI * metrics.density);

		status1 = screenHeight - (int) ((22 + 14.58) * metrics.density); // 가장
																			// 아래로
																			// 내릴
																			// 경우
		status3 = (int) ((63 + 71 + 12.6) * metrics.density); // 가장 위로 올린
																// 경우

		setPadding(0, status3, 0, 0);

		// useLocation raises the middle position by a further 33.8 density-scaled pixels.
		if (useLocation) {
			status2 = status1 - (int) (33.8 * metrics.density) - (int) ((float) 71 * metrics.density) - (int) ((float) 25 * metrics.density); // 적당한
																																				// 중간높이
																																				// 위치
			currentPaddingTop = status2;
		} else {
			status2 = status1 - (int) ((float) 71 * metrics.density) - (int) ((float) 25 * metrics.density); // 적당한
																												// 중간높이
																												// 위치
			currentPaddingTop = status2;
		}

		setPadding(0, currentPaddingTop, 0, 0);

		listHeight = screenHeight - (int) ((float) 100 * metrics.density);

	}

	public void moveFrameLayout(int step) {
		int moveHeight = 0;
		// Any step other than SHOW_ONESTEP or SHOW_TWOSTEP goes to the highest position.
		if (step == SHOW_ONESTEP) {
			moveHeight = status1;
		} else if (step == SHOW_TWOSTEP) {
			moveHeight = status2;
		} else {
			moveHeight = status3;
		}

		if (animationStartFlag && currentPaddingTop != moveHeight) {
			animationStartFlag = false;
			FrameLayoutAnimationAsyncTask animationTask = new FrameLayoutAnimationAsyncTask();
			animationTask.execute(moveHeight);
		}
	}

	public void moveConnect() {
		currentPaddingTop = status1;
		setPadding(0, currentPaddingTop, 0, 0);
	}

	public int getState() {
		int state = 0;
		// The comparison is exact, so any in-between padding, as during an animation, reports
		// SHOW_THREESTEP.
		if (currentPaddingTop == status1) {
			state = SHOW_ONESTEP;
		} else if (currentPaddingTop == status2) {
			state = SHOW_TWOSTEP;
		} else {
			state = SHOW_THREESTEP;
		}

		return state;
	}

	private class FrameLayoutAnimationAsyncTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			int target = params[0];
			int step_step = 0;
			// The distance is split into ten integer steps 25 ms apart, and truncation can leave a
			// remainder. For example, 965 to 293 moves 67 per step and stops at 295, so
			// onPostExecute snaps to the target.
			if (currentPaddingTop < target) {
				step_step = (target - currentPaddingTop) / MOVE_STEP;
			} else {
				step_step = ((currentPaddingTop - target) / MOVE_STEP) * -1;
			}
			for (int i = 0; i < MOVE_STEP; i++) {
				try {
					Thread.sleep(MOVE_TOTAL_TIME / MOVE_STEP);
					// currentPaddingTop advances on the background thread, so getState sees
					// intermediate values meanwhile. An interrupted sleep skips that step's
					// update.
					publishProgress(currentPaddingTop += step_step);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return target;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			setPadding(0, values[0], 0, 0);
		}

		@Override
		protected void onPostExecute(Integer result) {
			currentPaddingTop = result;
			setPadding(0, currentPaddingTop, 0, 0);
			animationStartFlag = true;
			super.onPostExecute(result);
		}

	}
}
