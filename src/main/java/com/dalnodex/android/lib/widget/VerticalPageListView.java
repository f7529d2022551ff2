/*
 * Lays out a vertically scrolling list loaded in batches, inside a ScrollView, either as a
 * vertical LinearLayout or as a TableLayout of rows, with a zero-height header as child 0. When a
 * batch added at the front or back would push the item count past maxCount, the same number of
 * views is trimmed from the opposite end. The add then posts a message whose handler scrolls by
 * the summed heights of leading children. Dragging down while at the top grows the header to show
 * a pull-to-refresh prompt, and releasing past 150 pixels calls initAppendView. A gradient strip
 * at the top and the scroll view's fading edges are drawn in the fading color.
 */
package com.dalnodex.android.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;

public class VerticalPageListView extends AbstractPageListView {
	private static final int MESSAGE_MOVE_FIRST = 0;
	private static final int MESSAGE_MOVE_LAST = 1;

	/**
	 * Y of the touch where a pull began; 0 means no pull is being tracked, and changeHeaderOnTouch
	 * resets it to 0 on release.
	 */
	private float moveY = 0;
	
	public VerticalPageListView(Context context) {
		super(context);
	}

	public VerticalPageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected void linkViewAndMember() {
		super.linkViewAndMember();
		
		scrollView = new CustomFadingColorScroll(getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
		        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		mainFrameLayout.addView(scrollView, params);
		
		// An 18-pixel strip laid over the top edge of the scroll view in the frame; setFadingColor
		// gives it its gradient.
		shadowView = new ImageView(getContext());
		FrameLayout.LayoutParams shadowParams = new FrameLayout.LayoutParams(
		        ViewGroup.LayoutParams.FILL_PARENT, 18);
		mainFrameLayout.addView(shadowView, shadowParams);
		
		headTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(
		        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// The text sits bottom-centered, 10 pixels above the header's lower edge, so it stays
		// along that edge as the header grows.
		textLayoutParams.bottomMargin = 10;
		headLayout.addView(headTextView, textLayoutParams);
	}

	protected void initUI() {
	}
	
	/**
	 * Zero top fading-edge strength is taken to mean the list is scrolled to its top;
	 * changeHeaderOnTouch uses the same test to start a pull.
	 */
	protected boolean arriveFirstItem() {
		return getTopFadingEdgeStrength() == 0;
	}
	
	protected boolean arriveLastItem() {
		if(scrollView != null && scrollView.getChildAt(0) != null) {
			// Skipped when the content bottom equals the viewport height. Example: content bottom
			// 2000, scrollY 1200, view bottom 800 gives leftHeight 0, which counts as the end.
			if(scrollView.getHeight() != scrollView.getChildAt(0).getBottom()) {
				int leftHeight = scrollView.getChildAt(0).getBottom() - scrollView.getScrollY() - scrollView.getBottom();
				if(leftHeight == 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	protected void createLinearLayout() {
		LinearLayout linearLayout = new LinearLayout(this.getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		addLayoutToScroll(linearLayout);
	}
	
	protected void createTableLayout() {
		TableLayout tableLayout = new TableLayout(this.getContext());

		addLayoutToScroll(tableLayout);
	}
	
	protected void addLayoutToScroll(ViewGroup viewGroup) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		        ViewGroup.LayoutParams.FILL_PARENT, 
		        ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// Replaces any earlier content, since a ScrollView holds only one direct child.
		scrollView.removeAllViews();
		scrollView.addView(viewGroup, layoutParams);
		layout = viewGroup;
		
		// The header is inserted as child 0 with height 0, so item views start at index 1; the add
		// methods below rely on that offset when counting and trimming.
		ViewGroup.LayoutParams headLayoutParams = 
		    new ViewGroup.LayoutParams(
		            ViewGroup.LayoutParams.FILL_PARENT, 
		            0);
		layout.addView(headLayout, headLayoutParams);
	}
	
	protected void addFirstViewToLinearLayout(ArrayList<View> viewList) {
		// Item count after the add, leaving out the header. Example: header plus 20 items and 5
		// new views gives 25.
		int resultCount = viewList.size() + layout.getChildCount() - 1;
		if(resultCount > maxCount) {
			// Removes the last n children: each removal at delCurr shifts the next child into that
			// index. With 21 children and 5 new views, delCurr is 16 and children 16 through 20
			// go. Exactly n views are removed, however far the total is over maxCount.
			int delCurr = layout.getChildCount() - viewList.size();
			for(int i = 0; i < viewList.size(); i++) {
				View view = layout.getChildAt(delCurr);
				layout.removeView(view);
				UiUtil.recycleDietImageView(view);
			}
			lastCurrent -= viewList.size();
		}
		// New views go right after the header, in list order.
		int index = 1;
		for(View view : viewList) {
			layout.addView(view, index);
			index++;
		}
		// The scroll correction runs from the message queue after this call returns;
		// isDispatchDraw stays false until the handler sets it back.
		isDispatchDraw = false;
		vHandler.sendEmptyMessage(MESSAGE_MOVE_FIRST);
	}
	
	protected void addLastViewToLinearLayout(ArrayList<View> viewList) {
		int resultCount = viewList.size() + layout.getChildCount() - 1;
		if(resultCount > maxCount) {
			for(int i = 1; i < viewList.size() + 1; i++) {
				// Index 1 is the oldest item after the header; removing it n times drops the first
				// n items.
				View view = layout.getChildAt(1);
				layout.removeView(view);
				UiUtil.recycleDietImageView(view);
			}
			firstCurrent += viewList.size();
		}
		for(View view : viewList) {
			layout.addView(view);
		}
		isDispatchDraw = false;
		vHandler.sendEmptyMessage(MESSAGE_MOVE_LAST);
	}
	
	protected void addLastViewToTableLayout(ArrayList<View> viewList) {
		TableLayout tableLayout = (TableLayout)layout;
		TableRow tableRow = (TableRow)tableLayout.getChildAt(tableLayout.getChildCount() - 1);
		TableRow addTableRow;
		// Reuses the last row if it still has room, otherwise starts a new one.
		if(tableRow == null || tableRow.getChildCount() >= lineCount) {
			addTableRow = new TableRow(this.getContext());
			tableLayout.addView(addTableRow);
		} else {
			addTableRow = tableRow;
		}
		
		for(View view : viewList) {
			addTableRow.addView(view);
			// A row that just reached lineCount is followed by a fresh empty row, which the next
			// call fills. Example: lineCount 3, last row holding 2, and 4 views: the first fills
			// that row, three go into a new row, and an empty row follows.
			if(addTableRow.getChildCount() >= lineCount) {
				addTableRow = new TableRow(this.getContext());
				tableLayout.addView(addTableRow);
			}
		}
	}
	
	protected void addFirstViewToTableLayout(ArrayList<View> viewList) {
		TableLayout tableLayout = (TableLayout)layout;
		// Earlier items go into new rows right after the head (child 0), ahead of the current rows.
		int index = 1;
		TableRow addTableRow = new TableRow(this.getContext());
		tableLayout.addView(addTableRow, index);
		for(View view : viewList) {
			addTableRow.addView(view);
			// Example: with lineCount 3 and 4 views, the rows at index 1 and 2 get 3 and 1 views;
			// only the last inserted row can be short or empty.
			if(addTableRow.getChildCount() >= lineCount) {
				addTableRow = new TableRow(this.getContext());
				tableLayout.addView(addTableRow, ++index);
			}
		}
	}
	
	class CustomFadingColorScroll extends ScrollView {

		public CustomFadingColorScroll(Context context) {
			super(context);
		}
		
		/**
		 * ScrollView draws its fading edges in the solid color this returns, so they blend into
		 * fadingColor.
		 */
		@Override
		public int getSolidColor() {
			return fadingColor;
		}
	}

	@Override
	public void setFadingColor(int fadingColor) {
		super.setFadingColor(fadingColor);
		
		if(shadowView != null) {
			if(shadowView.getDrawable() != null) {
				shadowView.getDrawable().setCallback(null);
			}
			// Same RGB as fadingColor, opaque at the top and fully transparent at the bottom, so
			// the strip fades the list's upper edge.
			int[] colors = new int[]{
					Color.argb(255, Color.red(fadingColor), Color.green(fadingColor), Color.blue(fadingColor)),
					Color.argb(0, Color.red(fadingColor), Color.green(fadingColor), Color.blue(fadingColor)), 
			};
			GradientDrawable drawDrawable = 
				new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
			shadowView.setBackgroundDrawable(drawDrawable);
		}
	}
	
	protected boolean changeHeaderOnTouch(MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_UP) {
			// A release with the header dragged taller than 150 pixels triggers initAppendView
			// before the header collapses back to zero.
			if(headLayout.getHeight() > 150) {
				initAppendView();
			}
			
			ViewGroup.LayoutParams layoutParams = headLayout.getLayoutParams();
			if(layoutParams != null) {
				moveY = 0;
				layoutParams.height = 0;
				headLayout.setLayoutParams(layoutParams);
			}
		} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
			
			// The pull start is recorded only once the list is at its top and no pull is already
			// tracked.
			if(getTopFadingEdgeStrength() == 0 && moveY == 0) {
				moveY = event.getY();
			}
			
			if(moveY != 0) {
				float moveGap = event.getY() - moveY;
				// Dragging above the start point keeps the header at zero rather than a negative
				// height.
				if(moveGap < 0) {
					moveGap = 0;
				} 
				ViewGroup.LayoutParams layoutParams = headLayout.getLayoutParams();
				if(layoutParams != null) {
					layoutParams.height = (int)moveGap;
					headLayout.setLayoutParams(layoutParams);
				}
				
				if(headTextView != null) {
					if(moveGap > 150) {
						headTextView.setText("touch up for refresh!!");
					} else {
						headTextView.setText("if you want to refresh, drag more!");
					}
				}
				
				// getHeight still holds the last laid-out size, since setLayoutParams only
				// requests a new layout, so this is true when the drag has shrunk. Example: header
				// laid out at 120 and gap 100 gives true; gap 130 gives false.
				if(moveGap < headLayout.getHeight()) {
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs this view.
	 */
	private Handler vHandler = new Handler() {
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
		        case VerticalPageListView.MESSAGE_MOVE_FIRST: {
		        	// Sums child 0 (the header) and the next increment_count children, then
		        	// scrolls down by that height. Example: increment_count 5 sums children 0
		        	// through 5.
		        	int current = increment_count + 1;
		        	int height = 0;
		        	for(int i = 0; i < current; i++) {
		        		height += layout.getChildAt(i).getHeight();
		        	}
		        	scrollView.scrollTo(defaultScrollX, height);
		        	isDispatchDraw = true;
		        } break;
		        case VerticalPageListView.MESSAGE_MOVE_LAST: {
		        	int height = 0;
		        	// Sums all children except the last increment_count and scrolls so that offset
		        	// lines up with the bottom of the viewport. Example: 3000 pixels summed and an
		        	// 800-pixel view scroll to 2200.
		        	for(int i = 0; i < layout.getChildCount() - increment_count; i++) {
		        		height += layout.getChildAt(i).getHeight();
		        	}
		        	int viewHeight = scrollView.getHeight();
		        	scrollView.scrollTo(defaultScrollX, height - viewHeight);
		        	isDispatchDraw = true;
		        } break;
		        default: break;
	        }
	    }
	};
}
