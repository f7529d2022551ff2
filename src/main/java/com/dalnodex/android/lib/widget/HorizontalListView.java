/*
 * Horizontal form of AbstractListView that puts a fading-edge HorizontalScrollView into the main
 * frame and fills it with one horizontal LinearLayout or a TableLayout of lineCount pre-built
 * rows. The header layout is added with zero width to whichever layout is current. Table items go
 * to the rows in turn. Dragging right while the left fading edge is at zero widens the header.
 * Releasing over 150 pixels calls initAppendView(), and every release collapses the header back to
 * zero width.
 */
package com.dalnodex.android.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;

/**
 * <pre>
 * 좌우로 layer시킨 view list 리스트를 출력하는 horizontal listview이다 
 * 
 * {@link com.dalnodex.android.lib.widget.AbstractListView} 를 상속하고 있는 class이다.    
 * </pre>
 */
public class HorizontalListView extends AbstractListView {
	
	/*-----------------------------
	 * member variables     
	 *-----------------------------*/
	/** 헤더 드래그 시작 x 좌표 */
	private float moveX = 0;
	
	/*----------------------------
	 * Constructors and init functions     
	 *----------------------------*/	
	public HorizontalListView(Context context) {
		super(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/*----------------------------
	 * inner class     
	 *----------------------------*/	
	//for drawing fading from left.
	class CustomFadingColorScroll extends HorizontalScrollView
	{
		public CustomFadingColorScroll(Context context) {
			super(context);
		}
	
		/**
		 * Returning fadingColor makes the scroll view draw its fading edge in that color.
		 */
		public @Override int getSolidColor()
		{
			return fadingColor;
		}
	}

	/*----------------------------
	 * Implementation of virtual functions in superclass     
	 *----------------------------*/
	@Override
	protected void linkViewAndMember() {
		super.linkViewAndMember();
		scrollView = new CustomFadingColorScroll(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mainFrameLayout.addView(scrollView, params);
		
		//set Header view
		headTextView.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
		FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		textLayoutParams.rightMargin = 10;
		headLayout.addView(headTextView, textLayoutParams);
	}
	
	@Override
	protected void initUI() {
		
	}
	
	@Override
	protected boolean arriveLastItem() {
		
		if( scrollView.getChildAt(0) != null
				&& scrollView != null && scrollView.getWidth() != scrollView.getChildAt(0).getRight())
		{
			// Counts the content still to the right of the visible area. For example, child right
			// 1000, scrollX 600 and scroll view right 400 give 0, so the last item is reached. The
			// whole check is skipped when the content width equals the view width.
			int leftWidth = scrollView.getChildAt(0).getRight() - scrollView.getScrollX() - scrollView.getRight();
			
			if( leftWidth == 0 )
				return true;
		}
		
		return false;
	}
	
	@Override
	protected void createLinearLayout() {
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		addLayoutToScroll(linearLayout);
	}

	@Override
	protected void createTableLayout() {
		TableLayout tableLayout = new TableLayout(getContext());
		// Rows are created up front, so addViewToTableLayout() can address rows 0 to lineCount-1
		// by index. The header added next becomes child lineCount, outside that range.
		for (int i=0;i<lineCount;++i) {
			TableRow tableRow = new TableRow(getContext());
			tableLayout.addView(tableRow);
		}
		addLayoutToScroll(tableLayout);
	}
	
	@Override
	protected void addLayoutToScroll(ViewGroup viewGroup) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		// Clearing first keeps a single layout in the scroll view, so getChildAt(0) in
		// arriveLastItem() is always the current layout.
		scrollView.removeAllViews();
		scrollView.addView(viewGroup, layoutParams);
		layout = viewGroup;
		
		// The header starts at zero width and is only widened by changeHeaderOnTouch().
		android.view.ViewGroup.LayoutParams headLayoutParams = new android.view.ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT);
		layout.addView(headLayout, headLayoutParams);
	}
	
	@Override
	protected void addViewToLinearLayout(ArrayList<View> viewList) {
		for( View view : viewList ) {
			layout.addView(view);
		}
	}
	
	@Override
	protected void addViewToTableLayout(ArrayList<View> viewList) {
		TableLayout tableLayout = (TableLayout)layout;
		
		TableRow tableRow = (TableRow)tableLayout.getChildAt(0);
		int columnCount = tableRow.getChildCount();
		int addRowCount = 0;
		
		// continue from the first row that has fewer cells than the first row
		if( columnCount > 0 ) {
			// Finds the first row shorter than row 0. For example, with lineCount 3 and cell
			// counts 2, 2 and 1, it picks row 2. If all rows are equal, the search finds none and
			// filling restarts at row 0.
			for( int k = 0; k+1 < lineCount; ++k ) {
				TableRow nextTableRow = (TableRow)tableLayout.getChildAt(k+1);
				if( columnCount > nextTableRow.getChildCount() ) {
					addRowCount = k + 1;
					break;
				}
			}
		}
		
		for( View view : viewList ) {
			TableRow currentAddTableRow = (TableRow)tableLayout.getChildAt(addRowCount);
			currentAddTableRow.addView(view);
			
			// Wraps back to row 0 after the last row. In the example above, three views go to rows
			// 2, 0 and 1, leaving every row with 3 cells.
			addRowCount = (addRowCount+1<lineCount) ? addRowCount+1 : 0;
		}
	}
	
	@Override
	protected boolean changeHeaderOnTouch(MotionEvent event) {
		if( event.getAction() == MotionEvent.ACTION_UP ) {
			
			if( headLayout.getWidth() > 150 ) {
				initAppendView();
			}
			
			android.view.ViewGroup.LayoutParams layoutParams = headLayout.getLayoutParams();
			if( layoutParams != null )
			{
				moveX = 0;
				layoutParams.width = 0;
				headLayout.setLayoutParams(layoutParams);
			}
			
		} else if( event.getAction() == MotionEvent.ACTION_MOVE ) {
			// Tracking starts only when the list is scrolled fully left and no start is recorded.
			// A start of exactly x = 0 counts as no start.
			if( getLeftFadingEdgeStrength() == 0.0f && moveX == 0 ) {
				moveX = event.getX();
			}
			
			if( moveX > 0 ) {
				float moveGap = event.getX() - moveX;
				// A leftward drag is clamped to zero width instead of giving a negative width.
				moveGap = moveGap < 0.0f ? 0.0f : moveGap;
				
				android.view.ViewGroup.LayoutParams layoutParams = headLayout.getLayoutParams();
				if( layoutParams != null )
				{
					layoutParams.width = (int)moveGap;
					headLayout.setLayoutParams(layoutParams);
				}
				
				if( headTextView != null ) {
					if( moveGap > 150 ) {
						headTextView.setText("touch up for refresh!!");
					} else {
						headTextView.setText("if you want to refresh, drag more!");
					}
				}
				
				// getWidth() still returns the width from the last layout pass, not the width just
				// set.
				if( moveGap < headLayout.getWidth() ) {
					return true;
				}
			}
		}
		
		return false;
	}
}
