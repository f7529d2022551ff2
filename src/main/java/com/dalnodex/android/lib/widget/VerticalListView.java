/*
 * Vertical form of AbstractListView that puts a fading-edge ScrollView into the main frame. An
 * 18-pixel shadow ImageView is laid over the top of the scroll view, colored by setFadingColor().
 * The scroll view holds one vertical LinearLayout or a TableLayout whose rows are added on demand
 * with lineCount cells each. The header layout is added with zero height as the first child of the
 * current layout. Dragging down while the top fading edge is at zero grows the header. Releasing
 * over 150 pixels calls initAppendView(), and every release collapses the header back to zero
 * height.
 */
package com.dalnodex.android.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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

/**
 * 상하로 layer시킨 view list 리스트를 출력하는 Vertical listview이다
 *  {@link com.dalnodex.android.lib.widget.AbstractListView} 를 상속하고 있는 class이다.
 */
public class VerticalListView extends AbstractListView {
	
	/*-----------------------------
	 * member variables     
	 *-----------------------------*/
	/** 헤더 드래그 시작 y 좌표 */
	private float moveY = 0;
	
	/*----------------------------
	 * Constructors and init functions     
	 *----------------------------*/	
	public VerticalListView(Context context) {
		super(context);
	}

	public VerticalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/*----------------------------
	 * inner class     
	 *----------------------------*/	
	
	//for drawing fading from top.
	class CustomFadingColorScroll extends ScrollView
	{
		public CustomFadingColorScroll(Context context) {
			super(context);
		}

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
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		mainFrameLayout.addView(scrollView, params);
		
		//set shadow
		shadowView = new ImageView(getContext());
		// The shadow is added after the scroll view, so it draws over the top 18 pixels of the
		// list.
		FrameLayout.LayoutParams shadowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, 18);
		mainFrameLayout.addView(shadowView, shadowParams);
		
		//set Header view
		headTextView.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.BOTTOM);
		FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		textLayoutParams.bottomMargin = 10;
		headLayout.addView(headTextView, textLayoutParams);
	}
	
	@Override
	protected void initUI() {
		
	}
	
	@Override
	protected boolean arriveLastItem() {
		if( scrollView != null && scrollView.getChildAt(0) != null 
				&& scrollView.getHeight() != scrollView.getChildAt(0).getBottom())
		{
			// For example, child bottom 2000, scrollY 1200 and scroll view bottom 800 give 0, so
			// the end is reached. The check is skipped when the content height equals the view
			// height.
			int leftHeight = scrollView.getChildAt(0).getBottom() - scrollView.getScrollY() - scrollView.getBottom();
			if( leftHeight == 0 )
				return true;
		}
		return false;
	}
	
	@Override
	protected void createLinearLayout() {
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		addLayoutToScroll(linearLayout);
	}

	@Override
	protected void createTableLayout() {
		// No rows are created here. addViewToTableLayout() adds them as needed, and the header
		// added next is child 0.
		TableLayout  tableLayout = new TableLayout(getContext());
		addLayoutToScroll(tableLayout);
	}
	
	@Override
	protected void addLayoutToScroll(ViewGroup viewGroup) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		scrollView.removeAllViews();
		scrollView.addView(viewGroup, layoutParams);
		layout = viewGroup;
		
		// The header starts at zero height and is only grown by changeHeaderOnTouch().
		android.view.ViewGroup.LayoutParams headLayoutParams = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0);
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
		
		TableRow tableRow = (TableRow)tableLayout.getChildAt(tableLayout.getChildCount()-1);
		TableRow addTableRow = null;
		// Reuses the last row while it has fewer than lineCount cells, and otherwise starts a new
		// row.
		if( tableRow == null || (tableRow != null && tableRow.getChildCount() >= lineCount) ) {
			addTableRow = new TableRow(getContext());
			tableLayout.addView(addTableRow);
		} else {
			addTableRow = tableRow;
		}
		
		for( View view : viewList ) {
			addTableRow.addView(view);
			
			// A new row is opened as soon as one fills. For example, with lineCount 3 and a last
			// row holding 2 cells, four views complete that row, fill a second one and leave a
			// trailing empty row for the next call.
			if( addTableRow.getChildCount() >= lineCount ) {
				addTableRow = new TableRow(getContext());
				tableLayout.addView(addTableRow);
			}
		}
	}
	
	@Override
	public void setFadingColor(int fadingColor) {
		super.setFadingColor(fadingColor);
		
		if( shadowView != null ) {
			
			// Clears the callback of the current image drawable before a new background is set.
			if( shadowView.getDrawable() != null )
				shadowView.getDrawable().setCallback( null );
			
			// Keeps only the RGB of fadingColor, so the gradient goes from opaque to fully
			// transparent in that color whatever the input alpha is.
			int colors[] = { Color.argb(255, Color.red(fadingColor), Color.green(fadingColor), Color.blue(fadingColor)), Color.argb(0, Color.red(fadingColor), Color.green(fadingColor), Color.blue(fadingColor)) };	
			
			GradientDrawable drawDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
			shadowView.setBackgroundDrawable(drawDrawable);
		}
		
		
	}
	
	@Override
	protected boolean changeHeaderOnTouch(MotionEvent event) {
		if( event.getAction() == MotionEvent.ACTION_UP ) {
			
			if( headLayout.getHeight() > 150 ) {
				initAppendView();
			}
			
			android.view.ViewGroup.LayoutParams layoutParams = headLayout.getLayoutParams();
			if( layoutParams != null )
			{
				moveY = 0;
				layoutParams.height = 0;
				headLayout.setLayoutParams(layoutParams);
			}
			
		} else if( event.getAction() == MotionEvent.ACTION_MOVE ) {
			// Tracking starts only when the list is scrolled to the top and no start y is
			// recorded. A start of exactly y = 0 counts as no start.
			if( getTopFadingEdgeStrength() == 0.0f && moveY == 0 ) {
				moveY = event.getY();
			}
			
			if( moveY != 0.0f ) {
				float moveGap = event.getY() - moveY;
				// An upward drag is clamped to zero height instead of giving a negative height.
				moveGap = moveGap < 0.0f ? 0.0f : moveGap;
				
				android.view.ViewGroup.LayoutParams layoutParams = headLayout.getLayoutParams();
				if( layoutParams != null )
				{
					layoutParams.height = (int)moveGap;
					headLayout.setLayoutParams(layoutParams);
				}
				
				if( headTextView != null ) {
					if( moveGap > 150 ) {
						headTextView.setText("touch up for refresh!!");
					} else {
						headTextView.setText("if you want to refresh, drag more!");
					}
				}
				
				// getHeight() is still the height from the last layout pass, not the height just
				// set.
				if( moveGap < headLayout.getHeight() ) {
					return true;
				}
			}
		}
		
		return false;
	}
}
