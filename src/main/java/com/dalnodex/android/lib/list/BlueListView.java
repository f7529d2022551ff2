/*
 * Extends ListView with an optional header and footer whose layouts come from the XML attributes
 * "headerLayout" and "footerLayout", and a scroll handler that reports list edges. initListView
 * must run first: it inflates those layouts, attaches them and hides their inner LinearLayouts.
 * After setScroll, an idle stop at the top shows the header and signals true, an idle stop at the
 * bottom shows the footer and signals false, a stop elsewhere reports true, and active scrolling
 * reports false. hideHeaderFoooter hides both again after loading. showWaitingDialog shows or
 * dismisses a wait dialog through the view's Handler.
 */
package com.dalnodex.android.lib.list;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.skt.pdf.styletag.R;

public class BlueListView extends ListView implements AbsListView.OnScrollListener{

	final String TAG="BlueListView";

	private Context mContext=null;

	protected OnBlueListScroolListener onBlueListScroolListener;
	protected OnBlueListReachedEndListener onBlueListReachedEndListener;

	/**
	 * Until setListViewInit is called, reaching the top does not show the header or fire the
	 * reached-end listener.
	 */
	private boolean initListFlag=false;

	private int total_Counter=0;

	private boolean headerUsed=false;
	private int headerLayoutID = 0;
	private View header=null;
	private LinearLayout headerLinearLayoutview=null;
	public boolean headerViewShowFlag=false;

	private boolean footerUsed=false;
	private int footerLayoutID = 0;
	private View footer=null;
	private LinearLayout footerLinearLayoutview = null;

	final int INIT_SHOW = 0;
	final int INIT_HIDE = 1;

	Dialog progress=null;


	public BlueListView(Context context) {
		super(context);
		
		initConrol(context);
	}

	public BlueListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setXmlAttribute(attrs);
		
		initConrol(context);
	}

	public BlueListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
		setXmlAttribute(attrs);
		
		initConrol(context);
	}

	public void setOnBlueListScroolListener(OnBlueListScroolListener l) {
		this.onBlueListScroolListener = l;
	}
	public void setOnBlueListReachedEndListener(OnBlueListReachedEndListener l) {
		this.onBlueListReachedEndListener = l;
	}

	public void setListViewInit()
	{
		initListFlag=true;
	}

	/**
	 * A matching attribute marks its part as used even when its value is not a resource reference;
	 * in that case the layout ID stays 0.
	 */
	public void setXmlAttribute(AttributeSet attrs)
	{
		String attrName; 

		for(int i=0;i<attrs.getAttributeCount();i++)
		{
			attrName=attrs.getAttributeName(i);

			if(attrName.equals("footerLayout"))
			{
				footerLayoutID = attrs.getAttributeResourceValue(i, footerLayoutID);
				footerUsed=true;
			}						
			else if(attrName.equals("headerLayout"))
			{
				headerLayoutID = attrs.getAttributeResourceValue(i, headerLayoutID);
				headerUsed=true;
			}

		}
	}


	private void initConrol(Context context)
	{
		mContext=context;

	}

	public void initListView()
	{
		LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if(headerUsed)
		{
			header =  vi.inflate(headerLayoutID, null);
			// The header layout must contain a LinearLayout with id header_LinearLayout. Only that
			// inner view is shown or hidden, while the header row itself stays in the list.
			headerLinearLayoutview=(LinearLayout)header.findViewById(R.id.header_LinearLayout);

			addHeaderView(header);
			headerSetVisibility(View.GONE);
		}

		if(footerUsed)
		{				
			footer = vi.inflate(footerLayoutID, null);
			footerLinearLayoutview=(LinearLayout)footer.findViewById(R.id.footer_LinearLayout);

			addFooterView(footer);
			footerLinearLayoutview.setVisibility(View.GONE);
		}

		setScrollbarFadingEnabled(true);
	}

	public void headerSetVisibility(int visibility)
	{
		// Needs initListView to have run with a header in use; before that the field is null.
		headerLinearLayoutview.setVisibility(visibility);
	}

	public void setScroll()
	{
		this.setOnScrollListener(this);
	}

	public void setTotalCounter(int counter)
	{
		total_Counter=counter;
	}

	public int getTotalCounter()
	{
		return total_Counter;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Once header or footer views are added, getCount includes them. With 20 rows plus a
		// header and footer, the count is 22, so first position 15 with 7 children on screen
		// reaches 22 and loads more.
		ListAdapter customAdapter = getAdapter();

		switch (scrollState) 
		{
		case SCROLL_STATE_IDLE:

			if(view.getFirstVisiblePosition()== 0)		
			{
				if(customAdapter.isEmpty()!=true && initListFlag)
				{
					headerViewShowFlag=true;

					if(headerUsed)
						headerSetVisibility(View.VISIBLE);

					// Both listeners must be set before the user scrolls, since they are called
					// without null checks.
					onBlueListReachedEndListener.setOnBlueListReachedEndListener(true);
				}
			}
			else if((view.getFirstVisiblePosition()+view.getChildCount()) >= customAdapter.getCount()) // 다음 데이터 읽기
			{
				getNextData();				
			}
			else
			{
				onBlueListScroolListener.scroolState(true);
			}

			break;

		case SCROLL_STATE_TOUCH_SCROLL:
		case SCROLL_STATE_FLING:

			// Reports false while a finger drags the list or a fling is running.
			onBlueListScroolListener.scroolState(false);

			break;
		}		
	}

	private void getNextData()
	{		
		if(footerUsed)
			footerLinearLayoutview.setVisibility(View.VISIBLE);		 

		onBlueListReachedEndListener.setOnBlueListReachedEndListener(false);
	}

	public interface OnBlueListScroolListener {
		public void scroolState(boolean state) ;
	}
	public interface OnBlueListReachedEndListener {
		public void setOnBlueListReachedEndListener(boolean state);
	}

	/**
	 * The header is hidden only if a top stop showed it; the footer is hidden whenever one is in
	 * use.
	 */
	public void hideHeaderFoooter(){

		if(headerViewShowFlag && headerUsed)
		{
			headerViewShowFlag=false;
			headerSetVisibility(View.GONE);
		}

		if(footerUsed)
			footerLinearLayoutview.setVisibility(View.GONE);
	}

	/**
	 * Posts a message instead of touching the dialog directly, so the dialog work runs on the
	 * Handler's thread, whichever thread calls this.
	 */
	public void showWaitingDialog(boolean on_off)
	{
		if(on_off)
		{
			handler.sendEmptyMessage(0);
		}
		else
		{
			handler.sendEmptyMessage(1);
		}
	}


	/**
	 * Created with no Looper argument, so it runs on the thread that built the view. Message 0
	 * replaces any open dialog with a new one, and message 1 only dismisses.
	 */
	Handler handler=new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch(msg.what)
			{
			case 0:

				if(progress!=null) {
					progress.dismiss();
					progress=null;
				}

				// Showing a Dialog needs a context with a window, such as an Activity.
				progress=new Dialog(mContext);

				progress.setContentView(R.layout.lib_wait_layout);
				// The transparent window background leaves only the wait layout visible.
				progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				progress.show();

				break;

			case 1:

				if(progress!=null) {
					progress.dismiss();
					progress=null;
				}

				break;
			}
		}
		
	};

}
