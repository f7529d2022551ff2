/*
 * Provides a base view that shows a scrolling list loaded page by page from a PageListItemAdapter,
 * growing at either end as the user reaches it. Loads run on worker threads that fill the shared
 * viewList and post a message; the handler then adds the views through subclass hooks, moves the
 * firstCurrent/lastCurrent window and clears isAppending, which initAppendView, appendFirstView
 * and appendLastView check before starting another load. Subclasses supply the scroll container,
 * the layout inside it, edge detection and header behaviour. An empty first result shows a hint
 * built from styled attributes, and an optional wait overlay covers the list while a load runs.
 */
package com.dalnodex.android.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dalnodex.android.lib.util.AndroidUtil;

import java.util.ArrayList;

public abstract class AbstractPageListView extends LinearLayout implements View.OnTouchListener
{
	public static final byte TYPE_LINEAR = 0;
	public static final byte TYPE_TABLE = 1;

	protected final int REFRESH_HEIGHT = 150;
	
	protected boolean isDispatchDraw = true;

	/**
	 * Kept at three times increment_count by setIncrementCount, so the defaults 10 and 30 agree.
	 */
	protected int maxCount = 30;
	/**
	 * Page size: the count of items each load asks the adapter for.
	 */
	protected int increment_count = 10;
	/**
	 * Adapter indices of the shown window, items from firstCurrent up to lastCurrent;
	 * appendFirstView loads only while firstCurrent > 0, and appendLastView asks
	 * adapter.hasNext(lastCurrent).
	 */
	protected int firstCurrent = 0;
	protected int lastCurrent = 0;

	protected int fadingColor = 0;

	protected ImageView shadowView = null;	//头部阴影
	protected FrameLayout mainFrameLayout = null;
	/**
	 * Read only when the init message creates the layout, so changing it affects the next full
	 * load.
	 */
	private byte layoutType = TYPE_LINEAR;
	/**
	 * Touches are listened on this container and all four fading edge strengths are measured from
	 * it and its first child.
	 */
	protected FrameLayout scrollView = null;
	protected ViewGroup layout = null;		//中部主界面
	protected ViewGroup headLayout = null;	//头部容器
	protected TextView headTextView = null;	//头部文字内容
	protected ViewGroup tailLayout = null;	//尾部容器

	protected int lineCount = 1;
		
	private PageListItemAdapter pageListItemAdapter = null;	//数据接口

	/**
	 * Written by the worker threads and consumed, cleared and set to null by the handler once its
	 * views are added.
	 */
	private ArrayList<View> viewList = null;				//需要动态添加的数组内容
	private ArrayList<View> disableViewList = null;			//触发加载时，需要disable的列表项

	private String hint = null;								//加载为空时提示信息
	private Drawable hintIcon = null;
	private int hintColor = 0x00000000;
	private int hintTextSize = 0;
	private LinearLayout hintLayout = null;

	boolean isUseWaiting = false;
	WaitAnimationView waitAnimationView = null;		//等待框

	private boolean isAppending = false;	//是否正在动态添加界面，避免重复添加动作。

	protected int defaultScrollX = 0;//默认开始界面位置
	protected int defaultScrollY = 0;

	private static final int MESSAGE_INIT = 0x01;		//默认显示消息内容
	private static final int MESSAGE_APPEND_FIRST = 0x02;	//继续加载之前消息内容
	private static final int MESSAGE_APPEND_LAST = 0x03;		//继续加载之后消息内容
	private static final int MESSAGE_MOVETO = 0x04;		//滚动到指定位置
	/**
	 * Built with the no-argument constructor, so it uses the Looper of the thread that constructs
	 * the view, and views are added on that thread rather than on the workers.
	 */
	private Handler handler = new Handler()	//初始化后的内容显现，继续加载前、后的内容显现
	{
		@Override
		public void handleMessage(Message message)
		{
			switch(message.what)
			{
				case MESSAGE_INIT://初始化内容
				{
					// Only the init message creates the layout; a null or empty first page shows
					// the hint instead, if hint text or an icon exists.
					if(viewList != null && viewList.size() > 0)
					{
						createLayout();
						synchronized(viewList)
						{
							// The window grows by the page size, e.g. 10 views after a reset give
							// lastCurrent = 10.
							lastCurrent += viewList.size();

							appendLastView(viewList);

							viewList.clear();
							viewList = null;
						}
						// moveTo posts a message, so the scroll runs after this message has added
						// the views.
						moveTo(defaultScrollX,defaultScrollY);
					}
					else
					{
						if(hint != null || hintIcon != null)
						{
							useHint(hint);
						}
					}
				}break;
				case MESSAGE_APPEND_FIRST:
				{
					if(viewList != null)
					{
						synchronized(viewList)
						{
							// The window moves back by the views received, e.g. firstCurrent 20
							// with 10 views becomes 10.
							firstCurrent -= viewList.size();
							
							appendFirstView(viewList);

							viewList.clear();
							viewList = null;
						}
					}
				}break;
				case MESSAGE_APPEND_LAST:
				{
					if(viewList != null)
					{
						synchronized(viewList)
						{
							lastCurrent += viewList.size();
							
							appendLastView(viewList);

							viewList.clear();
							viewList = null;
						}
					}
				}break;
				case MESSAGE_MOVETO:
				{
					Bundle bundle = message.getData();
					int x = bundle.getInt("x", 0);
					int y = bundle.getInt("y", 0);
					scrollView.scrollTo(x, y);
					// A scroll ends no load, so it leaves the flags to the load's own message.
				}return;
			}

			// Runs after every load message, so its result re-enables the disabled views and
			// allows a new load.
			changeDisableViewList(true);
			isAppending = false;
		}
	};

	public AbstractPageListView(Context context)
	{
		super(context);
		
		createUI();
	}

	public AbstractPageListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Attribute ids are looked up by name at run time; they are read before createUI because
		// createUI uses isUseWaiting, hint and hintIcon.
		TypedArray typeArray = context.obtainStyledAttributes(attrs, AndroidUtil.getResourceIdForArray(
				context.getPackageName(), "styleable", "ListView"));
		hint = typeArray.getString(AndroidUtil.getResourceId(context.getPackageName(), "styleable", "ListView_hint"));
		hintIcon = typeArray.getDrawable(AndroidUtil.getResourceId(context.getPackageName(), "styleable", "ListView_hintIcon"));
		hintColor = typeArray.getColor(AndroidUtil.getResourceId(context.getPackageName(), "styleable", "ListView_hintColor"), 0);
		// Falls back to 18 pixels when the attribute is not set.
		hintTextSize = typeArray.getDimensionPixelSize(AndroidUtil.getResourceId(context.getPackageName(), "styleable", "ListView_hintTextSize"), 18);
		isUseWaiting = typeArray.getBoolean(AndroidUtil.getResourceId(context.getPackageName(), "styleable", "ListView_wait"), false);
		typeArray.recycle();

		createUI();
	}

	public void setDefaultScrollX(int defaultScrollX)
	{
		this.defaultScrollX = defaultScrollX;
	}
	
	public void setDefaultScrollY(int defaultScrollY)
	{
		this.defaultScrollY = defaultScrollY;
	}

	/**
	 * useWaitFrame needs mainFrameLayout from linkViewAndMember, and useHint needs scrollView, so
	 * both run after the setup steps.
	 */
	private void createUI()
	{
		linkViewAndMember();
		setListener();
		initUI();
		if(isUseWaiting)
		{
			useWaitFrame();
		}
		if(hint != null || hintIcon != null)
		{
			useHint(hint);
		}
	}
	
	protected void setListener()
	{
		scrollView.setOnTouchListener(this);
	}
	
	protected void linkViewAndMember()
	{
		// Fills this view; useWaitFrame later stacks its overlay in this frame.
		mainFrameLayout = new FrameLayout(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		addView(mainFrameLayout, layoutParams);

		headLayout = new FrameLayout(getContext());
		headTextView = new TextView(getContext());
		headTextView.setTextColor(Color.WHITE);
		headTextView.setBackgroundColor(Color.TRANSPARENT);
	}
	
	protected abstract void initUI();

	/**
	 * Starts a full reload: disables the listed views, passes the old layout to
	 * UiUtil.recycleDietImageView, empties it and the scroll container, then loads the first page
	 * on a worker thread.
	 */
	public void initAppendView()
	{
		if(pageListItemAdapter != null && !isAppending)
		{
			isAppending = true;
			changeDisableViewList(false);
			if(layout != null)
			{
				UiUtil.recycleDietImageView(layout);
				layout.removeAllViews();
			}
			scrollView.removeAllViews();
			new PageInitViewThead(this).start();
		}
	}

	/**
	 * A layoutType other than the two constants creates no layout.
	 */
	private void createLayout()
	{
		switch(layoutType)
		{
			case TYPE_LINEAR:
			{
				createLinearLayout();
			}break;
			case TYPE_TABLE:
			{
				createTableLayout();
			}break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Touches on any other view report true.
		boolean isReturn = true;
		
		if(v == scrollView)
		{
			// Edges are checked only when the finger lifts, so one drag starts at most one load
			// per end.
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				if(arriveFirstItem())
				{
					appendFirstView();
				}
				if(arriveLastItem())
				{
					appendLastView();
				}
			}
			// The touch result is whatever the subclass header handling returns.
			isReturn = changeHeaderOnTouch(event);
		}
		
		return isReturn;
	}
	
	protected abstract boolean changeHeaderOnTouch(MotionEvent event);
	
	protected abstract boolean arriveFirstItem();
	protected abstract boolean arriveLastItem();

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// After every draw, if enabled, reaching an edge starts a load; the isAppending guard
		// stops repeated draws from starting more.
		super.dispatchDraw(canvas);
		if(isDispatchDraw)
		{
			if(arriveFirstItem())
			{
				appendFirstView();
			}
			if(arriveLastItem())
			{
				appendLastView();
			}
		}
	}

	/**
	 * Loads the page before firstCurrent; skipped with no adapter, at index 0 or while a load is
	 * pending.
	 */
	public void appendFirstView()
	{
		if(pageListItemAdapter != null && firstCurrent > 0 && !isAppending)
		{
			isAppending = true;
			changeDisableViewList(false);
			
			new PageAppendViewThread(this, MESSAGE_APPEND_FIRST).start();
		}
	}

	/**
	 * Loads the page after lastCurrent if the adapter reports more items and no load is pending.
	 */
	public void appendLastView()
	{
		if(pageListItemAdapter != null && pageListItemAdapter.hasNext(lastCurrent) && !isAppending)
		{
			isAppending = true;
			changeDisableViewList(false);
			
			new PageAppendViewThread(this, MESSAGE_APPEND_LAST).start();
		}
	}

	/**
	 * Loads one page off the UI thread and posts its flag so the handler adds the views.
	 */
	class PageAppendViewThread extends Thread
	{
		private AbstractPageListView listView = null;
		private int appendFlag = MESSAGE_APPEND_LAST;

		public PageAppendViewThread(AbstractPageListView listView, int appendFlag)
		{
			this.listView = listView;
			this.appendFlag = appendFlag;
		}

		@Override
		public void run()
		{
			// If startAnimation returns false, nothing is loaded and no message is posted.
			boolean isShowWait = true;
			if(waitAnimationView != null)
			{
				isShowWait =  waitAnimationView.startAnimation();
			}
			if(isShowWait)
			{
				try
				{
					if(appendFlag == MESSAGE_APPEND_LAST)
					{
						viewList = pageListItemAdapter.appendLastList(listView, lastCurrent, increment_count);
					}
					else if(appendFlag == MESSAGE_APPEND_FIRST)
					{
						// The start is clipped at 0, e.g. firstCurrent 4 with page 10 gives start
						// -6, so count becomes 4 and start 0.
						int start = firstCurrent - increment_count;
						int count = increment_count;
						if(start < 0)
						{
							// only the items before firstCurrent remain
							count = increment_count + start;
							start = 0;
						}
						viewList = pageListItemAdapter.appendFirstList(listView, start, count);
					}
					
					// Waits 300 ms after loading before hiding the wait view and posting.
					SystemClock.sleep(300L);
				}
				catch(Exception e)
				{
					// The message is still posted, so the handler re-enables views and clears
					// isAppending; viewList keeps its previous value.
					e.printStackTrace();
				}
				if(waitAnimationView != null)
				{
					waitAnimationView.stopAnimation();
				}
				
				handler.sendEmptyMessage(appendFlag);
			}
		}
	}

	public void removeAllItem()
	{
		if(layout != null)
		{
			layout.removeAllViews();
		}
	}

	/**
	 * Shows a ready list without the adapter or a thread; counters restart at 0 and the init
	 * message adds the views.
	 */
	public void initViewList(ArrayList<View> list)
	{
		// The list starts again from index 0, as in PageInitViewThead.
		firstCurrent = 0;
		lastCurrent = 0;
		viewList = list;

		if(layout != null)
		{
			layout.removeAllViews();
		}

		handler.sendEmptyMessage(MESSAGE_INIT);
	}

	/**
	 * Loads the first page from index 0 on a worker thread and posts the init message.
	 */
	class PageInitViewThead extends Thread
	{
		private AbstractPageListView listView = null;

		public PageInitViewThead(AbstractPageListView listView)
		{
			this.listView = listView;
		}

		@Override
		public void run()
		{
			boolean isShowWait = true;
			if(waitAnimationView != null)
			{
				isShowWait =  waitAnimationView.startAnimation();
			}
			if(isShowWait)
			{
				try
				{
					firstCurrent = 0;
					lastCurrent = 0;
					
					viewList = pageListItemAdapter.initList(listView, lastCurrent, increment_count);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				if(waitAnimationView != null)
				{
					waitAnimationView.stopAnimation();
				}
				
				handler.sendEmptyMessage(MESSAGE_INIT);
			}
		}
	}

	@Override
	protected float getTopFadingEdgeStrength()
	{
		float result;
		if(scrollView.getChildCount() == 0)
		{
			result = 0.0f;
		}
		else
		{
			final int length = scrollView.getVerticalFadingEdgeLength();
			final int scrollY = scrollView.getScrollY();
			
			// Strength rises linearly over the fading length, e.g. length 20 and scrollY 5 give
			// 0.25; an empty container gives 0.
			result = scrollY < length ? (float)scrollY/length : 1.0f;
		}
		return result;
	}

	@Override
	protected float getBottomFadingEdgeStrength()
	{
		float result = 0.0f;
		if(scrollView.getChildCount() == 0)
		{
			result = 0.0f;
		}
		else
		{
			final int length = scrollView.getVerticalFadingEdgeLength();
			final int bottomEdge = scrollView.getHeight() - scrollView.getPaddingBottom();
			// Distance from the visible bottom to the child's bottom, e.g. child bottom 1000,
			// scrollY 400, height 500 and no padding give 100.
			final int span = scrollView.getChildAt(0).getBottom() - scrollView.getScrollY()
					- bottomEdge;
			
			// A span below the length scales down, e.g. span 10 with length 20 gives 0.5.
			result = span < length ? (float)span / length : 1.0f;
		}
		return result;
	}

	@Override
	protected float getLeftFadingEdgeStrength()
	{
		float result;
		if(scrollView.getChildCount() == 0)
		{
			result = 0.0f;
		}
		else
		{
			final int length = scrollView.getHorizontalFadingEdgeLength();
			final int scrollX = scrollView.getScrollX();
			
			// Same rule as the top edge, using scrollX and the horizontal fading length.
			result = scrollX < length ? (float)scrollX / length : 1.0f;
		}
		return result;
	}

	@Override
	protected float getRightFadingEdgeStrength()
	{
		float result;
		if(scrollView.getChildCount() == 0)
		{
			result = 0.0f;
		}
		else
		{
			final int length = scrollView.getHorizontalFadingEdgeLength();
			final int rightEdge = scrollView.getWidth() - scrollView.getPaddingRight();
			// Distance from the visible right edge to the child's right edge, scaled as at the
			// bottom.
			final int span = scrollView.getChildAt(0).getRight() - scrollView.getScrollX()
					- rightEdge;
			
			result = span < length ? (float)span / length : 1.0f;
		}
		return result;
	}

	public void setPageListItemAdapter(PageListItemAdapter pageListItemAdapter)
	{
		this.pageListItemAdapter = pageListItemAdapter;
	}

	/**
	 * Replaces the scroll content with a centred hint of the icon, the hint field's text, or both.
	 */
	public void useHint(String string)
	{
		scrollView.removeAllViews();
		
		// Fill viewport stretches the hint to the container size so the centring applies to the
		// whole area.
		if(scrollView instanceof ScrollView)
		{
			((ScrollView)scrollView).setFillViewport(true);
		}
		else if(scrollView instanceof HorizontalScrollView)
		{
			((HorizontalScrollView)scrollView).setFillViewport(true);
		}
		
		hintLayout = new LinearLayout(getContext());
		hintLayout.setGravity(Gravity.CENTER);
		hintLayout.setOrientation(LinearLayout.VERTICAL);

		if(hintIcon != null)
		{
			ImageView imageView = new ImageView(getContext());
			imageView.setImageDrawable(hintIcon);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			hintLayout.addView(imageView, layoutParams);
		}
		// A 15 px spacer separates icon and text only when both are shown.
		if(hint != null && hintIcon != null)
		{
			View view = new View(getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 15);
			hintLayout.addView(view, layoutParams);
		}
		if(hint != null)
		{
			TextView textView = new TextView(getContext());
			textView.setText(hint);
			textView.setTextColor(hintColor);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
			textView.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			hintLayout.addView(textView, layoutParams);
		}

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		scrollView.addView(hintLayout, layoutParams);
	}

	public void useLinearLayout()
	{
		this.layoutType = TYPE_LINEAR;
	}

	/**
	 * Takes effect when the next init message creates the layout.
	 */
	public void useTableLayout(int lineCount)
	{
		this.lineCount = lineCount;
		this.layoutType = TYPE_TABLE;
	}

	protected abstract void createLinearLayout();
	protected abstract void createTableLayout();
	protected abstract void addLayoutToScroll(ViewGroup layout);
	protected abstract void addFirstViewToLinearLayout(ArrayList<View> list);
	protected abstract void addLastViewToLinearLayout(ArrayList<View> list);
	protected abstract void addFirstViewToTableLayout(ArrayList<View> list);
	protected abstract void addLastViewToTableLayout(ArrayList<View> list);

	private void appendFirstView(ArrayList<View> list)
	{
		// TableLayout extends LinearLayout, so it must be tested first or tables would take the
		// linear path.
		if(layout instanceof TableLayout)
		{
			addFirstViewToTableLayout(list);
		}
		else if(layout instanceof LinearLayout)
		{
			addFirstViewToLinearLayout(list);
		}
	}

	private void appendLastView(ArrayList<View> list)
	{
		if(layout instanceof TableLayout)
		{
			addLastViewToTableLayout(list);
		}
		else if(layout instanceof LinearLayout)
		{
			addLastViewToLinearLayout(list);
		}
	}

	/**
	 * Adds a translucent black overlay, alpha 136, over the list; the load threads start and stop
	 * its animation.
	 */
	public void useWaitFrame()
	{
		waitAnimationView = new WaitAnimationView(getContext());
		waitAnimationView.setBackgroundColor(Color.argb(136, 0, 0, 0));

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mainFrameLayout.addView(waitAnimationView, layoutParams);
	}

	public int getFadingColor()
	{
		return fadingColor;
	}

	public void setFadingColor(int fadingColor)
	{
		this.fadingColor = fadingColor;
	}

	/**
	 * Posts the scroll so it runs on the handler thread after any message already queued.
	 */
	public void moveTo(int x, int y)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("x", x);
		bundle.putInt("y", y);

		Message message = new Message();
		message.what = MESSAGE_MOVETO;
		message.setData(bundle);

		handler.sendMessage(message);
	}

	public ImageView getShadowView()
	{
		return shadowView;
	}

	public void setShadowView(ImageView shadowView)
	{
		this.shadowView = shadowView;
	}

	public FrameLayout getScrollView()
	{
		return scrollView;
	}

	public void setScrollView(FrameLayout scrollView)
	{
		this.scrollView = scrollView;
	}

	public String getHint()
	{
		return hint;
	}

	public void setHint(String hint)
	{
		this.hint = hint;
	}

	public Drawable getHintIcon()
	{
		return hintIcon;
	}

	public void setHintIcon(Drawable hintIcon)
	{
		this.hintIcon = hintIcon;
	}

	public int getHintColor()
	{
		return hintColor;
	}

	public void setHintColor(int hintColor)
	{
		this.hintColor = hintColor;
	}

	public int getHintTextSize()
	{
		return hintTextSize;
	}

	public void setHintTextSize(int hintTextSize)
	{
		this.hintTextSize = hintTextSize;
	}

	public int getIncrement_count()
	{
		return increment_count;
	}

	/**
	 * Sets the page size and keeps maxCount at three pages, e.g. 10 gives 30.
	 */
	public void setIncrementCount(int count)
	{
		this.increment_count = count;
		this.maxCount = count * 3;
	}

	public boolean isAppending()
	{
		return this.isAppending;
	}

	public void setDisableViewList(ArrayList<View> disableViewList)
	{
		this.disableViewList = disableViewList;
	}

	/**
	 * Enables or disables every listed view; with no list set nothing happens.
	 */
	public void changeDisableViewList(boolean enable)
	{
		if(disableViewList != null)
		{
			for(View child : disableViewList)
			{
				child.setEnabled(enable);
			}
		}
	}

}
