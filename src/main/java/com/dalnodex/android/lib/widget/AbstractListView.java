/*
 * A scrolling list widget that loads item views on worker threads through a ListItemAdapter and
 * adds them to a layout on the handler's thread. initAppendView clears the content and starts
 * InitViewThead, which stores the adapter's initList result in viewList and posts MESSAGE_INIT;
 * the handler then builds the layout and appends the views, or shows the hint when nothing came
 * back. appendView, fired on touch-up or after a draw once arriveLastItem holds, follows the same
 * path with AppendViewThread and MESSAGE_APPEND. The isAppending flag and the disabled-view list
 * are set when a load starts and reset only by the handler; subclasses supply the scroll
 * container, layouts and end detection.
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

/**
 * Registers itself as the touch listener of scrollView, so onTouch sees that view's events and can
 * trigger paging and header handling.
 */
public abstract class AbstractListView extends LinearLayout implements View.OnTouchListener
{
	// 下拉页面刷新的高度
	protected final int REFRESH_HEIGHT = 150;

	// 用于标识渐显阴影的颜色
	protected int fadingColor = 0;

	// 渐显阴影视图
	protected ImageView shadowView = null;

	// 主UI视图，作用于scrollView的上层
	protected FrameLayout mainFrameLayout = null;

	// 用于生成不同的视图样式
	private byte layoutType = TYPE_LINEAR;

	// 用于容纳列表视图内容的主视图
	protected FrameLayout scrollView = null;

	// 用于容纳列表具体元素的布局视图
	protected ViewGroup layout = null;

	// 用于扩展的顶部展现视图
	protected ViewGroup headLayout = null;

	// 顶部展现区域的具体文本视图
	protected TextView headTextView = null;

	// 用于扩展的底部展现视图
	protected ViewGroup tailLayout = null;

	// 标识线性的类型
	public final static byte TYPE_LINEAR = 0x00;

	// 标识表格的类型
	public final static byte TYPE_TABLE = 0x01;

	// 标识表格列的数量
	protected int lineCount = 1;

	// 列表元素事件的处理器
	private ListItemAdapter listItemAdapter = null;

	/**
	 * Batch handed from a loader thread to the handler; the handler appends it, clears it and sets
	 * it to null, so null means no pending batch.
	 */
	private ArrayList<View> viewList = null;

	/**
	 * Views disabled while a load runs and re-enabled by the handler when it finishes.
	 */
	private ArrayList<View> disableViewList = null;

	// 当列表为空的情况下显示的提示文字
	private String hint = null;

	private Drawable hintIcon = null;

	/**
	 * Text color for the hint; the XML default is 0, which is fully transparent.
	 */
	private int hintColor = 0;

	/**
	 * Hint text size in pixels; the XML default is 18.
	 */
	private int hintTextSize = 0;

	/**
	 * Rebuilt on every useHint call and placed as the only child of scrollView.
	 */
	private LinearLayout hintLayout = null;

	// 是否启用等待动画状态
	// 在数据加载的过程中
	boolean isUseWaiting = false;

	// 等待动画类
	WaitAnimationView waitAnimationView = null;

	// 标识是否在执行数据加载的过程
	// 用于容错处理同一时间执行多次数据加载的动作
	private boolean isAppending = false;

	/**
	 * Scroll offsets applied once the first batch from initAppendView has been added.
	 */
	private int defaultScrollX = 0;

	private int defaultScrollY = 0;

	// 消息传递和中转的管道
	private Handler handler = new Handler()
	{
		// Runs on the looper of the thread that created this view, so all view changes from the
		// loader threads happen here.
		public void handleMessage(Message message)
		{
			switch(message.what) {
				case MESSAGE_INIT:
					// An empty batch, or a null one left by a failed initList, shows the hint only
					// when text or an icon is set; no layout is created in that case.
					if(viewList == null || viewList.size() <= 0) {
						if(hint != null || hintIcon != null)
							useHint(hint);
					} else {
						// The layout must exist before appendView, which picks its branch from the
						// layout's class; with a null layout neither branch runs.
						createLayout();

						synchronized(viewList) {
							appendView(viewList);
							// Clearing and nulling marks the batch as consumed, so a later
							// MESSAGE_APPEND cannot add the same views again.
							viewList.clear();
							viewList = null;
						}

						// moveTo posts a new message, so the scroll runs only after this batch is
						// laid into the view tree.
						moveTo(defaultScrollX, defaultScrollY);
					}
					break;
				case MESSAGE_APPEND:
					// The batch can be null when the adapter threw, so there is nothing to add.
					if(viewList != null) {
						synchronized(viewList) {
							appendView(viewList);
							viewList.clear();
							viewList = null;
						}
					}
					break;
				case MESSAGE_MOVETO:
					Bundle bundle = message.getData();
					int x = bundle.getInt("x", 0);
					int y = bundle.getInt("y", 0);
					scrollView.scrollTo(x, y);
					// A scroll ends no load, so it leaves the flags to the load's own message.
					return;
			}

			// 恢复禁用视图的可用状态，并结束加载状态
			changeDisableViewList(true);
			// Cleared only after the batch is on screen, so a draw during loading cannot start a
			// second thread.
			isAppending = false;
		}
	};

	public AbstractListView(Context context)
	{
		super(context);

		createUI();
	}

	/**
	 * Reads the widget's attributes through resource ids looked up by name, then builds the UI so
	 * the hint and wait settings already apply.
	 */
	public AbstractListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray typeArray =
			context.obtainStyledAttributes(
				attrs,
				AndroidUtil.getResourceIdForArray(context.getPackageName(), "styleable", "ListView"));

		hint = typeArray.getString(
					AndroidUtil.getResourceId(context.getPackageName(), "styleable", "ListView_hint"));

		hintIcon = typeArray.getDrawable(
					AndroidUtil.getResourceId(context.getPackageName(), "styleable", "ListView_hintIcon"));

		hintColor = typeArray.getColor(
				AndroidUtil.getResourceId(context.getPackageName(), "styleable", "ListView_hintColor"), 0);

		hintTextSize = typeArray.getDimensionPixelSize(
				AndroidUtil.getResourceId(context.getPackageName(), "styleable", "ListView_hintTextSize"), 18);

		isUseWaiting = typeArray.getBoolean(
				AndroidUtil.getResourceId(context.getPackageName(), "styleable", "ListView_wait"), false);

		// Recycled before createUI; none of the attribute values are needed afterwards.
		typeArray.recycle();

		createUI();
	}

	/**
	 * Used only by the next MESSAGE_INIT.
	 */
	public void setDefaultScrollX(int defaultScrollX) {
		this.defaultScrollX = defaultScrollX;
	}

	public void setDefaultScrollY(int defaultScrollY) {
		this.defaultScrollY = defaultScrollY;
	}

	/**
	 * 构造基本的UI 元素
	 * 建立视图和成员变量的引用关系
	 * 添加事件监听响应
	 * */
	private void createUI()
	{
		// The order matters: setListener dereferences scrollView, so scrollView must be assigned
		// before it runs.
		linkViewAndMember();

		setListener();

		initUI();

		// Added after initUI, so anything initUI put into mainFrameLayout is drawn beneath this
		// overlay.
		if(isUseWaiting)
			useWaitFrame();

		// Shows the hint at once, before any data has been loaded.
		if(hint != null || hintIcon != null)
			useHint(hint);
	}

	/**
	 * 添加事件监听响应
	 * */
	protected void setListener()
	{
		scrollView.setOnTouchListener(this);
	}

	/**
	 * 建立视图和成员变量的引用关系
	 * */
	protected void linkViewAndMember()
	{
		mainFrameLayout = new FrameLayout(getContext());
		LinearLayout.LayoutParams layoutParams =
			new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
		addView(mainFrameLayout, layoutParams);

		// The header views are created here but not attached; the text is white on a transparent
		// background.
		headLayout = new FrameLayout(getContext());

		headTextView = new TextView(getContext());
		headTextView.setTextColor(Color.WHITE);
		headTextView.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * 导入数据项，创建视图
	 * 整个执行过程包括，数据的导入，视图的创建加载，列表图的刷新
	 *
	 * @return boolean 是否已执行导入动作
	 * */
	public boolean initAppendView()
	{
		// Stays false when there is no adapter or a load is already running.
		boolean result = false;

		if(listItemAdapter != null && !isAppending) {
			isAppending = true;
			changeDisableViewList(false);

			// 移除所有节点
			if(layout != null) {
				// Runs while the old children are still attached, before removeAllViews drops
				// them.
				UiUtil.recycleDietImageView(layout);
				layout.removeAllViews();
			}

			// Also removes the old layout and any hint; MESSAGE_INIT creates a fresh layout
			// through createLayout.
			scrollView.removeAllViews();

			new InitViewThead(this).start();

			result = true;
		}

		return result;
	}

	/**
	 * 根据不同的视图样式构造视图
	 * */
	private void createLayout()
	{
		// An unknown type leaves layout unchanged.
		switch(layoutType) {
			case TYPE_LINEAR:
				// 建立线性视图
				createLinearLayout();
				break;

			case TYPE_TABLE:
				// 建立表格视图
				createTableLayout();
				break;
			default:
				break;
		}
	}

	/**
	 * 处理滚动视图的触摸事件
	 *
	 * @param v
	 * @param event
	 * @return boolean
	 * */
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on any other view are reported as consumed; for scrollView the result comes from
		// changeHeaderOnTouch.
		boolean result = true;

		if(v == scrollView) {
			// Lifting a finger while the last item is reached requests the next page.
			if(event.getAction() == MotionEvent.ACTION_UP && arriveLastItem()) {
				appendView();
			}

			result = changeHeaderOnTouch(event);
		}

		return result;
	}

	/**
	 * 绘制后若已到达最后一项则导入数据
	 *
	 * @param canvas
	 * */
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		// Called after every draw; the isAppending check inside appendView stops repeated draws
		// from starting extra threads.
		if(arriveLastItem())
			appendView();
	}

	/**
	 * 数据的导入动作
	 * 整个执行动作在独立的线程中执行
	 * 不影响主ui线程的刷新
	 * */
	public void appendView()
	{
		// 没有数据或正在导入数据中的情况下忽略此次导入动作
		if(listItemAdapter != null && listItemAdapter.hasNext() && !isAppending) {
			// Set before the thread starts, so a draw in between already sees a load in progress.
			isAppending = true;
			changeDisableViewList(false);

			new AppendViewThread(this).start();
		}
	}

	/**
	 * 移除所有项目
	 * */
	public void removeAllItem()
	{
		// Removes only the item views; the scroll container, the hint and the load flags are
		// untouched.
		if(layout != null) {
			layout.removeAllViews();
		}
	}

	/**
	 * 依据滚动情况动态计算渐显阴影的深值
	 *
	 * @return float
	 */
	protected float getTopFadingEdgeStrength()
	{
		// Strength grows linearly over the fading length, e.g. a length of 30 and scrollY 12 give
		// 0.4, and a scrollY of 30 or more gives 1.0.
		float result = 0.0f;

		if(scrollView.getChildCount() == 0)
			result = 0.0f;
		else {
			final int length = scrollView.getVerticalFadingEdgeLength();
			if(scrollView.getScrollY() < length)
				result = (float)scrollView.getScrollY() / length;
			else
				result = 1.0f;
		}

		return result;
	}

	/**
	 * 依据滚动情况动态计算渐显阴影的深值
	 *
	 * @return float
	 */
	protected float getBottomFadingEdgeStrength()
	{
		float result = 0.0f;

		if(scrollView.getChildCount() == 0)
			result = 0.0f;
		else {
			final int length = scrollView.getVerticalFadingEdgeLength();
			final int bottomEdge = scrollView.getHeight() - scrollView.getPaddingBottom();
			// The span is how far the first child extends past the visible bottom, e.g. a child
			// bottom of 1000, scrollY 500, height 420 and bottom padding 20 give 1000 - 500 - 400
			// = 100.
			final int span = scrollView.getChildAt(0).getBottom() - scrollView.getScrollY() - bottomEdge;
			if(span < length)
				result = (float)span / length;
			else
				result = 1.0f;
		}

		return result;
	}

	/**
	 * 依据滚动情况动态计算渐显阴影的深值
	 *
	 * @return float
	 */
	protected float getLeftFadingEdgeStrength()
	{
		float result = 0.0f;

		if(scrollView.getChildCount() == 0)
			result = 0.0f;
		else {
			final int length = scrollView.getHorizontalFadingEdgeLength();
			if(scrollView.getScrollX() < length) {
				result = (float)scrollView.getScrollX() / length;
			} else
				result = 1.0f;
		}

		return result;
	}

	/**
	 * 依据滚动情况动态计算渐显阴影的深值
	 *
	 * @return float
	 */
	protected float getRightFadingEdgeStrength()
	{
		float result = 0.0f;

		if(scrollView.getChildCount() == 0)
			result = 0.0f;
		else {
			final int length = scrollView.getHorizontalFadingEdgeLength();
			final int rightEdge = scrollView.getWidth() - scrollView.getPaddingRight();
			// The same measure on the right: the child's right edge minus scrollX minus the
			// visible right edge.
			final int span = scrollView.getChildAt(0).getRight() - scrollView.getScrollX() - rightEdge;
			if(span < length)
				result = (float)span / length;
			else
				result = 1.0f;
		}

		return result;
	}

	/**
	 * @param listItemAdapter the listItemAdapter to set
	 */
	public void setListItemAdapter(ListItemAdapter listItemAdapter)
	{
		// Used by both loaders; while it is null, neither initAppendView nor appendView starts a
		// load.
		this.listItemAdapter = listItemAdapter;
	}

	/**
	 * 在滚动视图中显示提示内容
	 *
	 * @param hint 提示文字
	 */
	public void useHint(String hint)
	{
		scrollView.removeAllViews();
		// Fill-viewport stretches the hint layout to the visible area so its centered content sits
		// in the middle.
		if(scrollView instanceof ScrollView)
			((ScrollView)scrollView).setFillViewport(true);
		else if(scrollView instanceof HorizontalScrollView)
			((HorizontalScrollView)scrollView).setFillViewport(true);

		hintLayout = new LinearLayout(getContext());
		hintLayout.setGravity(Gravity.CENTER);
		hintLayout.setOrientation(LinearLayout.VERTICAL);

		// 添加图标
		if(hintIcon != null) {
			ImageView hintImageView = new ImageView(getContext());
			hintImageView.setImageDrawable(hintIcon);

			LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			hintLayout.addView(hintImageView, layoutParams);
		}

		// 添加分隔符
		if(hint != null && hintIcon != null) {
			// A 15-pixel spacer, added only when both an icon and text are shown.
			View divider = new View(getContext());
			LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					15);

			hintLayout.addView(divider, layoutParams);
		}

		// 添加文字提示内容
		if(hint != null) {
			TextView textView = new TextView(getContext());
			textView.setText(hint);
			textView.setTextColor(hintColor);
			// Pixel units match hintTextSize, which was read with getDimensionPixelSize.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
			textView.setGravity(Gravity.CENTER);

			LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			hintLayout.addView(textView, layoutParams);
		}

		LinearLayout.LayoutParams layoutParams =
			new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		scrollView.addView(hintLayout, layoutParams);
	}

	/**
	 * 启用线性样式的列表视图
	 */
	public void useLinearLayout()
	{
		layoutType = TYPE_LINEAR;
	}

	/**
	 * 启用简单表格样式的列表主图
	 *
	 * @param lineCount 表格列的数量
	 */
	public void useTableLayout(int lineCount)
	{
		// Takes effect at the next createLayout, which runs during MESSAGE_INIT; lineCount is left
		// to the subclass's table code.
		this.lineCount = lineCount;
		layoutType = TYPE_TABLE;
	}

	/**
	 * 向列表视图中添加视图节点
	 *
	 * @param viewList
	 */
	private void appendView(ArrayList<View> viewList)
	{
		// TableLayout is tested first because it is itself a LinearLayout and would otherwise take
		// the linear branch.
		if(layout instanceof TableLayout) {
			addViewToTableLayout(viewList);
		} else if(layout instanceof LinearLayout) {
			addViewToLinearLayout(viewList);
		}
	}

	/**
	 * 在整个主ui的上层添加等待的动画视图
	 */
	public void useWaitFrame()
	{
		waitAnimationView = new WaitAnimationView(getContext());
		// The black overlay uses alpha 0x88, so the list stays partly visible beneath it.
		waitAnimationView.setBackgroundColor(Color.argb(0x88, 0x00, 0x00, 0x00));

		LinearLayout.LayoutParams layoutParams =
			new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mainFrameLayout.addView(waitAnimationView, layoutParams);
	}

	/**
	 * @return the fadingColor
	 */
	public int getFadingColor()
	{
		return fadingColor;
	}

	/**
	 * @param fadingColor the fadingColor to set
	 */
	public void setFadingColor(int fadingColor)
	{
		this.fadingColor = fadingColor;
	}

	/**
	 * 响应移动到指定位置的请求
	 * 主要用于更新视图滚到指定排版位置
	 *
	 * @param x
	 * @param y
	 */
	public void moveTo(int x, int y)
	{
		// Posting instead of scrolling directly lets any thread call this, and the scroll runs
		// after messages already queued.
		Bundle bundle = new Bundle();
		bundle.putInt("x", x);
		bundle.putInt("y", y);

		Message message = new Message();
		message.what = MESSAGE_MOVETO;
		message.setData(bundle);

		handler.sendMessage(message);
	}

	/**
	 * 添加相应的界面布局
	 */
	protected abstract void addLayoutToScroll(ViewGroup layout);

	/**
	 * 向滚动视图中添加相应的视图控件
	 *
	 * @param viewList
	 */
	protected abstract void addViewToLinearLayout(ArrayList<View> viewList);

	/**
	 * 向滚动视图中添加相应的视图控件
	 *
	 * @param viewList
	 */
	protected abstract void addViewToTableLayout(ArrayList<View> viewList);

	/**
	 * 初始化ui视图
	 */
	protected abstract void initUI();

	/**
	 * 判断是否已滚动到最后一项
	 *
	 * @return boolean
	 */
	protected abstract boolean arriveLastItem();

	/**
	 * 创建线性的列表视图
	 */
	protected abstract void createLinearLayout();

	/**
	 * Called from createLayout on the handler thread during MESSAGE_INIT for TYPE_TABLE;
	 * appendView then takes the table branch only if layout is a TableLayout.
	 */
	protected abstract void createTableLayout();

	/**
	 * 当在滚动列表的顶部时，响应用户的点击刷新动作
	 * 并刷新列表数据
	 *
	 * @param event
	 * @return boolean
	 */
	protected abstract boolean changeHeaderOnTouch(MotionEvent event);

	/**
	 * 消息处理器使用的消息类型
	 */
	private final static int MESSAGE_INIT = 0x01;
	/**
	 * Set by AppendViewThread after each paging load.
	 */
	private final static int MESSAGE_APPEND = 0x02;
	/**
	 * Carries x and y in the message bundle; this case returns before the flags are reset.
	 */
	private final static int MESSAGE_MOVETO = 0x03;

	/**
	 * 导入数据的独立线程
	 * 整个执行动作在独立的线程中执行不影响主ui线程的刷新
	 */
	class AppendViewThread extends Thread
	{
		/**
		 * The outer list view, passed to the adapter so it can build views for it.
		 */
		private AbstractListView listView = null;

		public AppendViewThread(AbstractListView listView) {
			this.listView = listView;
		}

		@Override
		public void run() {
			// Starts as true, so without a wait view the load always runs.
			boolean isShowWait = true;

			if(waitAnimationView != null)
				isShowWait = waitAnimationView.startAnimation();

			// When startAnimation returns false, nothing is loaded or posted, and isAppending
			// keeps the value the caller set.
			if(isShowWait) {
				try {
					// The adapter's result replaces viewList; if it throws, viewList keeps its
					// previous value, normally null once the handler has consumed it.
					viewList = listItemAdapter.appendList(listView);
					// Waits 300 ms after each paging load before stopping the animation and
					// posting.
					SystemClock.sleep(300L);
				} catch(Exception e) {
					e.printStackTrace();
				}

				if(waitAnimationView != null)
					waitAnimationView.stopAnimation();

				// Posted even after an exception, so the handler still re-enables views and clears
				// isAppending.
				handler.sendEmptyMessage(MESSAGE_APPEND);
			}
		}
	}

	/**
	 * 初始化数据的独立线程
	 * 整个执行动作在独立的线程中执行不影响主ui线程的刷新
	 */
	class InitViewThead extends Thread
	{
		private AbstractListView listView = null;

		public InitViewThead(AbstractListView listView) {
			this.listView = listView;
		}

		@Override
		public void run() {
			boolean isShowWait = true;

			if(waitAnimationView != null)
				isShowWait = waitAnimationView.startAnimation();

			if(isShowWait) {
				try {
					// Unlike paging, this load has no added pause.
					viewList = listItemAdapter.initList(listView);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if(waitAnimationView != null)
					waitAnimationView.stopAnimation();

				// MESSAGE_INIT also builds the layout and applies the default scroll.
				handler.sendEmptyMessage(MESSAGE_INIT);
			}
		}
	}

	/**
	 * @return the shadowView
	 */
	public ImageView getShadowView()
	{
		return shadowView;
	}

	/**
	 * @param shadowView the shadowView to set
	 */
	public void setShadowView(ImageView shadowView)
	{
		this.shadowView = shadowView;
	}

	/**
	 * @return the scrollView
	 */
	public FrameLayout getScrollView()
	{
		return scrollView;
	}

	/**
	 * @param scrollView the scrollView to set
	 */
	public void setScrollView(FrameLayout scrollView)
	{
		// Replaces only the reference; the touch listener was attached to the earlier scrollView
		// during construction.
		this.scrollView = scrollView;
	}

	/**
	 * @return the hint
	 */
	public String getHint()
	{
		return hint;
	}

	/**
	 * @param hint the hint to set
	 */
	public void setHint(String hint)
	{
		// Shown only on the next useHint call, either directly or from an empty MESSAGE_INIT.
		this.hint = hint;
	}

	/**
	 * @return the hintIcon
	 */
	public Drawable getHintIcon()
	{
		return hintIcon;
	}

	/**
	 * @param hintIcon the hintIcon to set
	 */
	public void setHintIcon(Drawable hintIcon)
	{
		this.hintIcon = hintIcon;
	}

	/**
	 * @return the hintColor
	 */
	public int getHintColor()
	{
		return hintColor;
	}

	/**
	 * @param hintColor the hintColor to set
	 */
	public void setHintColor(int hintColor)
	{
		this.hintColor = hintColor;
	}

	/**
	 * @return the hintTextSize
	 */
	public int getHintTextSize()
	{
		return hintTextSize;
	}

	/**
	 * @param hintTextSize the hintTextSize to set
	 */
	public void setHintTextSize(int hintTextSize)
	{
		this.hintTextSize = hintTextSize;
	}

	/**
	 * @return the isAppending
	 */
	public boolean isAppending()
	{
		return isAppending;
	}

	/**
	 * Switched off when each load starts and back on when the handler finishes it.
	 */
	public void setDisableViewList(ArrayList<View> disableViewList)
	{
		this.disableViewList = disableViewList;
	}

	/**
	 * A null list is ignored; each listed view gets the same enabled state.
	 */
	public void changeDisableViewList(boolean isAvailable)
	{
		if(disableViewList != null) {
			for(View view : disableViewList) {
				view.setEnabled(isAvailable);
			}
		}
	}
}
