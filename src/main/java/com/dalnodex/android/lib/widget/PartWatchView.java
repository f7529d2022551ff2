/*
 * Draws a selection box over the view. The area outside the box between startPoint and endPoint is
 * dimmed, the edges are inset by LINE_HALF_WIDTH, and a handle circle sits at the middle of each
 * edge. onDraw must draw the dim areas, then the lines, then the circles, because drawWatchLine()
 * computes lineStartPoint and lineEndPoint, which drawMovingCircle() uses as handle centres.
 * onTouch tests an ACTION_DOWN against the handle centres from the last draw, then against the
 * box, and stores the result in select. Every draw method reads select to choose its paints.
 */
package com.dalnodex.android.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * <pre>
 * 안드로이드에서 변형가능한 영역선택 박스를 구성하가 위한 클래스이다
 *
 * </pre>
 */
public class PartWatchView extends View implements View.OnTouchListener {
	
	/*----------------------------
	 * 선언후에 바로 초기화되는 상수선언     
	 *----------------------------*/
	/** 선택박스 영역 */
	private static final int RADIUS = 16;
	/**
	 * With the 4.0 stroke width, this inset keeps each edge line inside the box: a line centred at
	 * x = 52 covers 50 to 54.
	 */
	private static final int LINE_HALF_WIDTH = 2;
	private static final int SELECT_NONE = 0;
	private static final int SELECT_LEFT = 1;
	private static final int SELECT_TOP = 2;
	private static final int SELECT_RIGHT = 3;
	private static final int SELECT_BOTTOM = 4;
	private static final int SELECT_ALL = 5;
	
	/**----------------------------
	 * member variables
	 *----------------------------*/
	/** 선택되지 않는 영역을 나타내기 위한 paint object */
	private Paint disablePaint = new Paint();
	
	/** 선택될 수 있는 변을 나타내기 위한 paint object */
	private Paint linePaint = new Paint();
	
	/** 선택된 변을 나타내기 위한 paint object */
	private Paint seledtedLinePaint = new Paint();
	
	/** 선택될 수 있는 원 을 나타내기 위한 paint object */
	private Paint circlePaint = new Paint();
	
	/** 선택된 원을 나타내기 위한 paint object */
	private Paint seledtedCirclePaint = new Paint();
	
	/**
	 * 왼쪽상단 point class
	 * @see Point
	 */
	private Point startPoint = new Point();
	
	/**
	 * 오른쪽하단 point class
	 * @see Point
	 */
	private Point endPoint = new Point();
	
	/**
	 * start 왼쪽상단 point class
	 * @see Point
	 */
	private Point lineStartPoint = new Point();
	
	/**
	 * end 오른쪽하단 point class
	 * @see Point
	 */
	private Point lineEndPoint = new Point();
	
	private Point circleLeftPoint = new Point();
	private Point circleTopPoint = new Point();
	private Point circleRightPoint = new Point();
	private Point circleBottomPoint = new Point();
	
	/**
	 * Holds one SELECT_ value. It is written only by onTouch and read by the draw methods.
	 */
	private int select = SELECT_NONE;
	private Point touchDownPoint = new Point();
	
	/*----------------------------
	 * Constructors and init functions     
	 *----------------------------*/
	public PartWatchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public PartWatchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PartWatchView(Context context) {
		super(context);
		initView();
	}
	
	/*----------------------------
	 * Implementation of virtual functions     
	 *----------------------------*/
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			
			touchDownPoint = new Point((int)event.getX(), (int)event.getY());
			// Handles are tested before the box, so a down on a handle inside the box selects the
			// handle. Before the first draw every handle centre is (0,0), so a down near the
			// origin matches the left handle.
			if( isPointInnorCircle(touchDownPoint, circleLeftPoint, RADIUS) ) {
				select = SELECT_LEFT;
				break;
			} else if( isPointInnorCircle(touchDownPoint, circleTopPoint, RADIUS) ) {
				select = SELECT_TOP;
				break;
			} else if( isPointInnorCircle(touchDownPoint, circleRightPoint, RADIUS) ) {
				select = SELECT_RIGHT;
				break;
			} else if( isPointInnorCircle(touchDownPoint, circleBottomPoint, RADIUS) ) {
				select = SELECT_BOTTOM;
				break;
			} else if( isPointInnorRact(touchDownPoint, startPoint, endPoint) ) {
				select = SELECT_ALL;
				break;
			} else {
				select = SELECT_NONE;
				break;
			}
		}
		
		// Returning false leaves the event unconsumed by this listener.
		return false;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		drawDisableWatch(canvas);
		drawWatchLine(canvas);
		drawMovingCircle(canvas);
	}
	
	/*----------------------------
	 * protected and private method     
	 *----------------------------*/
	private void initView() {
		
		//test.
		startPoint = new Point(50, 50);
		// With this box the edges run from 52 to 248. The handles are left (52,150), top (150,52),
		// right (248,150) and bottom (150,248).
		endPoint = new Point(250, 250);
		
		disablePaint.setColor(Color.argb(100, 50, 50, 50));
		disablePaint.setAntiAlias(true);
		
		linePaint.setColor(Color.argb(50, 255, 255, 255));
		linePaint.setStrokeWidth(4.0f);
		linePaint.setAntiAlias(true);
		
		seledtedLinePaint.setColor(Color.argb(50, 240, 125, 135));
		seledtedLinePaint.setStrokeWidth(4.0f);
		seledtedLinePaint.setAntiAlias(true);
		
		circlePaint.setColor(Color.argb(255, 255, 255, 255));
		circlePaint.setAntiAlias(true);
		
	}
	
	/**
	 * The four rectangles tile the area outside the box without overlapping, so the translucent
	 * disablePaint is never applied twice to any pixel.
	 */
	private void drawDisableWatch(Canvas canvas) {
		// 상단 rect 그린다.
		canvas.drawRect(new Rect(0, 0, this.getWidth(), startPoint.y), disablePaint);
		
		//왼쪽 레트 그린다.
		canvas.drawRect(new Rect(0, startPoint.y, startPoint.x, endPoint.y), disablePaint);
		
		//오른쪽 렉트 그린다.
		canvas.drawRect(new Rect(endPoint.x, startPoint.y, this.getWidth(), endPoint.y), disablePaint);
		
		//하단 렉트 그린다.
		canvas.drawRect(new Rect(0, endPoint.y, this.getWidth(), this.getHeight()), disablePaint);
	}
	
	private void drawWatchLine(Canvas canvas) {
		// Recomputed on each draw, so edges and handles follow any change to startPoint or
		// endPoint.
		lineStartPoint = new Point(startPoint.x + LINE_HALF_WIDTH, startPoint.y + LINE_HALF_WIDTH);
		lineEndPoint = new Point(endPoint.x - LINE_HALF_WIDTH, endPoint.y - LINE_HALF_WIDTH);
		//draw left lines.
		canvas.drawLine(lineStartPoint.x, lineStartPoint.y, lineStartPoint.x, lineEndPoint.y, 
				(select != SELECT_LEFT && select != SELECT_ALL) ? linePaint: seledtedLinePaint);
		
		//draw top lines.
		canvas.drawLine(lineStartPoint.x, lineStartPoint.y, lineEndPoint.x, lineStartPoint.y, 
				(select != SELECT_TOP && select != SELECT_ALL) ? linePaint: seledtedLinePaint);
		
		//draw right lines.
		canvas.drawLine(lineEndPoint.x, lineEndPoint.y, lineEndPoint.x, lineStartPoint.y, 
				(select != SELECT_RIGHT && select != SELECT_ALL) ? linePaint: seledtedLinePaint);
		
		//draw bottom lines.
		canvas.drawLine(lineEndPoint.x, lineEndPoint.y, lineStartPoint.x, lineEndPoint.y, 
				(select != SELECT_BOTTOM && select != SELECT_ALL) ? linePaint: seledtedLinePaint);
	}
	
	private void drawMovingCircle(Canvas canvas) {
		// draw moveable parts on each side.
		circleLeftPoint = new Point(lineStartPoint.x, (lineStartPoint.y+lineEndPoint.y)/2);
		// Each handle sits at the midpoint of its edge. With the default box, (52+248)/2 gives
		// 150.
		circleTopPoint = new Point((lineStartPoint.x+lineEndPoint.x)/2, lineStartPoint.y);
		circleRightPoint = new Point(lineEndPoint.x, (lineStartPoint.y+lineEndPoint.y)/2);
		circleBottomPoint = new Point((lineStartPoint.x+lineEndPoint.x)/2, lineEndPoint.y);
		// The outer circles at RADIUS use disablePaint, and the inner ones at RADIUS-2 are drawn
		// on top. Unselected handles therefore show a dim 2-pixel ring around a white disc, while
		// a selected handle uses seledtedCirclePaint for both circles.
		canvas.drawCircle(circleLeftPoint.x, circleLeftPoint.y, RADIUS, 
				(select == SELECT_LEFT) ? seledtedCirclePaint: disablePaint);
		canvas.drawCircle(circleTopPoint.x, circleTopPoint.y, RADIUS, 
				(select == SELECT_TOP) ? seledtedCirclePaint: disablePaint);
		canvas.drawCircle(circleRightPoint.x, circleRightPoint.y, RADIUS, 
				(select == SELECT_RIGHT) ? seledtedCirclePaint: disablePaint);
		canvas.drawCircle(circleBottomPoint.x, circleBottomPoint.y, RADIUS, 
				(select == SELECT_BOTTOM) ? seledtedCirclePaint: disablePaint);
		
		canvas.drawCircle(circleLeftPoint.x, circleLeftPoint.y, RADIUS-2, 
				(select == SELECT_LEFT) ? seledtedCirclePaint: circlePaint);
		canvas.drawCircle(circleTopPoint.x, circleTopPoint.y, RADIUS-2, 
				(select == SELECT_TOP) ? seledtedCirclePaint: circlePaint);
		canvas.drawCircle(circleRightPoint.x, circleRightPoint.y, RADIUS-2, 
				(select == SELECT_RIGHT) ? seledtedCirclePaint: circlePaint);
		canvas.drawCircle(circleBottomPoint.x, circleBottomPoint.y, RADIUS-2, 
				(select == SELECT_BOTTOM) ? seledtedCirclePaint: circlePaint);
	}

	/*----------------------------
	 * hit test helpers     
	 *----------------------------*/
	private boolean isPointInnorCircle(Point checkPoint, Point circleCenter, float radius) {
		// Tests a square of side 2*radius, not a round area. For example, (66,164) against the
		// left handle (52,150) gives offsets of 14 and 14, which is a hit although its distance is
		// about 19.8.
		if( checkPoint.x > circleCenter.x-radius && checkPoint.x < circleCenter.x+radius
				&& checkPoint.y > circleCenter.y-radius && checkPoint.y < circleCenter.y+radius )
			return true;
		else
			return false;
	}
	
	private boolean isPointInnorRact(Point checkPoint, Point rectStart, Point rectEnd) {
		if( checkPoint.x > rectStart.x && checkPoint.x < rectEnd.x
				&& checkPoint.y > rectStart.y && checkPoint.y < rectEnd.y )
			return true;
		else
			return false;
	}
	
}
