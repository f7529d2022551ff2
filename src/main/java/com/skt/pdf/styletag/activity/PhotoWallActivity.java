/*
 * Shows a feed of photos from one of three lists (best, all or following), either as a photo wall
 * view or as a full-shot paged list. A search bar heads each list, and every list except best also
 * gets a fashionista-of-the-week button above the photos. The mode toggle and the three tab
 * toggles all lead to initDataListView, which shows one list view and has it rebuild. Each list
 * view is given an inner adapter that fetches through PhotoWallApi using the shared type field and
 * tracks the server's total_cnt to answer hasNext. The seriesDownLoader is started in onCreate and
 * follows the activity lifecycle, and Back must be pressed twice to leave.
 */
package com.skt.pdf.styletag.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dalnodex.android.lib.seriesdown.SeriesDownLoader;
import com.dalnodex.android.lib.util.AndroidUtil;
import com.dalnodex.android.lib.util.CommonUtil;
import com.dalnodex.android.lib.widget.ListItemAdapter;
import com.dalnodex.android.lib.widget.PageListItemAdapter;
import com.dalnodex.android.lib.widget.VerticalListView;
import com.dalnodex.android.lib.widget.VerticalPageListView;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.api.PhotoWallApi;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.beans.PhotoWallBean;
import com.skt.pdf.styletag.common.InitProcess;
import com.skt.pdf.styletag.framework.DefaultActivty;
import com.skt.pdf.styletag.view.PhotoWallFullshotItemView;
import com.skt.pdf.styletag.view.PhotoWallView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * PhotoWall 사진담벼락
 */
public class PhotoWallActivity extends DefaultActivty implements View.OnClickListener {
	final String TAG = PhotoWallActivity.class.getSimpleName();
	
	private final int REQUEST_CODE_LOGIN = 2000;
	
	private StyletagGlobalAppData appState = null;
	
	/**
	 * Codes sent to PhotoWallApi as the list type. type is only ever assigned one of these
	 * constants, so the adapters compare it by identity against TYPE_BEST.
	 */
	public static final String TYPE_BEST = "B";			// 베스트 photowall
	public static final String TYPE_ALL = "R";			// 전체 photowall
	public static final String TYPE_FOLLOWING = "F";	// 친구 photowall
	private String type = TYPE_BEST;
	/**
	 * Page size for the photo wall adapter: each fetch asks for this many entries and advances
	 * currentCounter by it.
	 */
	private int INCREAD_COUNT = 18;

	private ToggleButton fullshotNPhotowall_ToggleButton = null;
	private ToggleButton allTab_ToggleButton = null;
	private ToggleButton bestTab_ToggleButton = null;
	private ToggleButton followingTab_ToggleButton = null;
    private VerticalPageListView photo_full_VerticalPageListView = null; 
    private VerticalListView photo_wall_VerticalListView = null; 
    private PhotoWallView photoWallView = null;
    /**
     * Holds the view id of the selected tab toggle; starts as the best tab.
     */
    private int selectTab = 0;
    /**
     * Mirrors the full-shot toggle as of the last initDataListView call.
     */
    private boolean fullShotMode = false;
	/**
	 * Counts Back presses and is never reset, so it only grows.
	 */
	private int finishCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)    {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.photo_wall_sub_layout);
		
		InitProcess.initHttpModule(this);
		
		appState = (StyletagGlobalAppData)getApplicationContext();

		// Started before any list is built, because the adapters call startGetData on it after
		// each fetch.
		seriesDownLoader = new SeriesDownLoader();
		seriesDownLoader.start();
		
		photo_wall_VerticalListView = (VerticalListView)findViewById(R.id.photo_wall_VerticalListView);
		photo_full_VerticalPageListView = (VerticalPageListView)findViewById(R.id.photo_full_VerticalPageListView);
		
		fullshotNPhotowall_ToggleButton = (ToggleButton) findViewById(R.id.photo_wall_fullshot_n_photowall_btn);
        allTab_ToggleButton = (ToggleButton) findViewById(R.id.photo_wall_all_tgbtn);
        bestTab_ToggleButton = (ToggleButton) findViewById(R.id.photo_wall_best_tgbtn);
        followingTab_ToggleButton = (ToggleButton) findViewById(R.id.photo_wall_following_tgbtn);
        photoWallView = new PhotoWallView(this);
        
        fullshotNPhotowall_ToggleButton.setOnClickListener(this);
        allTab_ToggleButton.setOnClickListener(this);
        bestTab_ToggleButton.setOnClickListener(this);
        followingTab_ToggleButton.setOnClickListener(this);
        
        // Both list views receive the same four toggle buttons, so either mode treats them alike.
        ArrayList<View> list = new ArrayList<View>();
        list.add(fullshotNPhotowall_ToggleButton);
        list.add(allTab_ToggleButton);
        list.add(bestTab_ToggleButton);
        list.add(followingTab_ToggleButton);
        photo_wall_VerticalListView.setDisableViewList(list);
        photo_full_VerticalPageListView.setDisableViewList(list);
        
        photo_wall_VerticalListView.setListItemAdapter(new PhotoWallListItemAdapter(this));
        photo_full_VerticalPageListView.setPageListItemAdapter(new PhotoWallFullShotAdapter(this));
        // Checking the best toggle and setting selectTab here matches the default type TYPE_BEST,
        // so the first load in initDataListView fetches the best list.
        bestTab_ToggleButton.setChecked(true);
        selectTab = R.id.photo_wall_best_tgbtn;
		
		photo_wall_VerticalListView.setDefaultScrollY(AndroidUtil.convertDpToPixel(this, 44));
		photo_full_VerticalPageListView.setDefaultScrollY(AndroidUtil.convertDpToPixel(this, 44));
        
        initDataListView();
        
        CommonUtil.logd(TAG, "deviceID=" + appState.deviceId);
	}
	
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.fashionista_of_the_week_ImageButton:
				goToFashionistaOfTheWeek();
				break;
			// The mode toggle has already flipped its own checked state, and initDataListView
			// reads that state to pick which view to show.
			case R.id.photo_wall_fullshot_n_photowall_btn:
				initDataListView();
				break;
			case R.id.photo_wall_all_tgbtn:
			case R.id.photo_wall_best_tgbtn:
			case R.id.photo_wall_following_tgbtn:
				doTabChange(v.getId());
				break;
		}
	}
	
	/**
	 * Clears the other two tab toggles; the clicked one keeps the state its own click gave it. It
	 * then sets type for the chosen tab and reloads. For example, tapping following sets type to F
	 * and rebuilds the list for the current mode.
	 */
	private void doTabChange(int id)
	{
		if (id != allTab_ToggleButton.getId()) if (allTab_ToggleButton.isChecked()) allTab_ToggleButton.setChecked(false);
		if (id != bestTab_ToggleButton.getId()) if (bestTab_ToggleButton.isChecked()) bestTab_ToggleButton.setChecked(false);
		if (id != followingTab_ToggleButton.getId()) if (followingTab_ToggleButton.isChecked()) followingTab_ToggleButton.setChecked(false);
		selectTab = id;
		
		switch (selectTab)
		{
			case R.id.photo_wall_all_tgbtn:
				type = TYPE_ALL;
				initDataListView();
				break;
			case R.id.photo_wall_best_tgbtn:
				type = TYPE_BEST;
				initDataListView();
				break;
			case R.id.photo_wall_following_tgbtn:
				type = TYPE_FOLLOWING;
				initDataListView();
				break;
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }
	
	/**
	 * Restarts data loading on resume; loading is paused in onPause and switched off with
	 * setRun(false) in onDestroy.
	 */
	protected void onResume() {
		if (seriesDownLoader != null) {
			seriesDownLoader.startGetData();
		}
		super.onResume();
	}

	protected void onPause() {
		if (seriesDownLoader != null) {
			seriesDownLoader.setPause(true);
		}
		super.onPause();
	}

	protected void onDestroy() {
		if (seriesDownLoader != null) {
			seriesDownLoader.setRun(false);
		}
		super.onDestroy();
	}
    
    /**
     * Syncs fullShotMode with the toggle, hides one list view, shows the other and calls
     * initAppendView only on the visible one; the hidden view keeps whatever it last loaded.
     */
    private void initDataListView() {
    	
    	if (fullShotMode != fullshotNPhotowall_ToggleButton.isChecked()) 
    	{
    		fullShotMode = fullshotNPhotowall_ToggleButton.isChecked();
    	}
    	
    	if (fullShotMode) // 풀샷
    	{
			photo_wall_VerticalListView.setVisibility(View.INVISIBLE);
			photo_full_VerticalPageListView.setVisibility(View.VISIBLE);
			photo_full_VerticalPageListView.initAppendView();
			
    	} else { // 포토월
    		photo_full_VerticalPageListView.setVisibility(View.INVISIBLE);
			photo_wall_VerticalListView.setVisibility(View.VISIBLE);
			photo_wall_VerticalListView.initAppendView();
		}
    }
	
	private void goToPhotoWallSearch() {
        Intent intent = new Intent(PhotoWallActivity.this, PhotoWallSearchActivity.class);
        startActivity(intent);
	}
	
	private void goToFashionistaOfTheWeek() {
        Intent intent = new Intent(PhotoWallActivity.this, FashionistaOfTheWeekActivity.class);
        startActivity(intent);
	}
	
	/**
	 * Built fresh on each call, since every list init places a new search bar as its first row.
	 */
	private RelativeLayout createSearchBarLayout() {

		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout searchBar = new RelativeLayout(this);
		inflater.inflate(R.layout.photo_wall_search_bar_view, searchBar, true);
		
		TextView searchForATag_TextView = (TextView)searchBar.findViewById(R.id.search_text_TextView);
		searchForATag_TextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goToPhotoWallSearch();
			}
		});
		
		return searchBar;
	}
	
	/**
	 * Also built fresh per call; its button opens the fashionista-of-the-week screen through its
	 * own listener.
	 */
	private LinearLayout createFasionistaOfTheWeek() {

		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout fashionistaOfTheWeekLayout = new LinearLayout(this);
		inflater.inflate(R.layout.photo_wall_fashionista_of_the_week_button_view, fashionistaOfTheWeekLayout, true);
		
		ImageButton fashionistaOfTheWeek_ImageButton = (ImageButton)fashionistaOfTheWeekLayout.findViewById(R.id.fashionista_of_the_week_ImageButton);
		fashionistaOfTheWeek_ImageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goToFashionistaOfTheWeek();
			}
		});
		return fashionistaOfTheWeekLayout;
	}
	
	/**
	 * Adapter for the full-shot list. The list view's counts include the header rows (the search
	 * bar, plus the fashionista button outside the best list), while the server counts only
	 * photos. exViewCount holds how many header rows were added, so offsets and limits can be
	 * shifted between the two counts.
	 */
	class PhotoWallFullShotAdapter implements PageListItemAdapter {

		private Context context = null;
		private int totalCount  = 0;
		private int exViewCount = 0;
		
		public PhotoWallFullShotAdapter(Context context)
		{
			this.context = context;
		}
		
		@Override
		public ArrayList<View> initList(View parent, int increaseCount, int limitCount) {
			
			// Header rows count against the page: with a limitCount of 18 and two header rows,
			// only 16 photos are requested.
			exViewCount = 0;
			ArrayList<View> viewList = new ArrayList<View>();
			viewList.add(createSearchBarLayout());
			exViewCount++;
			if (type != TYPE_BEST) 
			{
				viewList.add(createFasionistaOfTheWeek());
				exViewCount++;
			}

			
			Hashtable<Object, Object> ht = PhotoWallApi.getPhotoWallFullShot(context, increaseCount, limitCount - exViewCount, type, appState);
			viewList.addAll(makeView(ht));
			seriesDownLoader.startGetData();
			return viewList;
		}

		@Override
		public ArrayList<View> appendFirstList(View parent, int increaseCount, int limitCount) {
			
			ArrayList<View> viewList = new ArrayList<View>();
			Hashtable<Object, Object> ht = new Hashtable<Object, Object>();
			
			// An increaseCount of zero or less means the list starts from the top, so the header
			// rows are rebuilt and counted again. Otherwise the offset is shifted back by the
			// header count: an offset of 20 with two header rows asks the server for photos from
			// 18.
			if (increaseCount <= 0)
			{
				exViewCount = 0;
				viewList.add(createSearchBarLayout());
				exViewCount++;
				if (type != TYPE_BEST) 
				{
					viewList.add(createFasionistaOfTheWeek());
					exViewCount++;
				}
				ht = PhotoWallApi.getPhotoWallFullShot(context, increaseCount, limitCount - exViewCount, type, appState);
			}
			else
			{
				ht = PhotoWallApi.getPhotoWallFullShot(context, increaseCount - exViewCount, limitCount, type, appState);
			}
			
			viewList.addAll(makeView(ht));
			seriesDownLoader.startGetData();
			return viewList;
		}

		@Override
		public ArrayList<View> appendLastList(View parent, int increaseCount, int limitCount) {

			// Translates the view offset to a photo offset the same way, using the header count
			// from the last init.
			Hashtable<Object, Object> ht = PhotoWallApi.getPhotoWallFullShot(context, increaseCount - exViewCount, limitCount, type, appState);
			ArrayList<View> viewList = makeView(ht);
			seriesDownLoader.startGetData();
			return viewList;
		}

		@Override
		public boolean hasNext(int viewCount) {
			// Compares the photos shown with the server total. With total_cnt 40, 20 views and 2
			// header rows, 18 photos are shown, so this returns true.
			if (totalCount > viewCount - exViewCount)
			{
				return true;
			}
			return false;
		}

		public ArrayList<View> makeView(Hashtable<Object, Object> ht)
		{
			try
			{
				// A missing or non-numeric total_cnt sets totalCount to 0, which makes hasNext
				// report that no pages remain.
				totalCount = Integer.parseInt( (String)ht.get("total_cnt") );
			}
			catch (Exception e)
			{
				totalCount = 0;
			}
			
			ArrayList<View> viewList = new ArrayList<View>();
			// Each entries map becomes one full-shot item view holding a PhotoWallBean built for
			// the current type; without entries the returned list is empty.
			ArrayList<Map<String, Object>> htList = (ArrayList<Map<String, Object>>)ht.get("entries");
			if (htList != null)
			{
				PhotoWallBean info = null;
				PhotoWallFullshotItemView item = null;
				for (Map<String, Object> map : htList)
				{
					item = new PhotoWallFullshotItemView(context);
					info = new PhotoWallBean(map, type);
					
					item.setBean(info);
					viewList.add(item);
				}
			}
			return viewList;
		}
	}
	

	/**
	 * Adapter for photo wall mode. Its rows are the headers plus one shared PhotoWallView, and
	 * later pages are added into that view instead of being returned as new rows.
	 */
	class PhotoWallListItemAdapter implements ListItemAdapter {

		private Context context = null;
		private int totalCount  = 0;
		private int currentCounter = 0;
		
		public PhotoWallListItemAdapter(Context context)
		{
			this.context = context;
		}
		
		@Override
		public ArrayList<View> initList(View parent) {
			ArrayList<View> viewList = new ArrayList<View>();
			viewList.add(createSearchBarLayout());
			if (type != TYPE_BEST) 
			{
				viewList.add(createFasionistaOfTheWeek());
			}
			// photoWallView is created once in onCreate and reused on every init;
			// initPhotoWallView resets the offset so the first page is loaded again.
			viewList.add(photoWallView);
			photoWallView.initList(initPhotoWallView());
			return viewList;
		}

		@Override
		public ArrayList<View> appendList(View parent) {

			photoWallView.addList(addPhotoWallView());
			// Returns null because the new beans have already gone into photoWallView.
			return null;
		}

		@Override
		public boolean hasNext() {
			// currentCounter is the offset of the next page, not the number of beans received.
			// With total_cnt 40 it goes 18, 36, 54, and this returns false after the third page.
			if (totalCount > currentCounter )
			{
				return true;
			}
			return false;
		}
		
		public ArrayList<PhotoWallBean> initPhotoWallView()
		{
			currentCounter = 0;
			return addPhotoWallView();
		}
		public ArrayList<PhotoWallBean> addPhotoWallView()
		{
			Hashtable<Object, Object> ht = PhotoWallApi.getPhotoWall(context, currentCounter, INCREAD_COUNT, type, appState);
			
			try
			{
				// A missing or non-numeric total_cnt sets totalCount to 0, which ends paging.
				totalCount = Integer.parseInt( (String)ht.get("total_cnt") );
			}
			catch (Exception e)
			{
				totalCount = 0;
			}
			
			ArrayList<Map<String, Object>> htList = (ArrayList<Map<String, Object>>)ht.get("entries");
			if (htList != null)
			{
				// Advanced by the full page size whenever entries is present, however many entries
				// came back. When entries is absent the offset stays put and an empty list is
				// returned.
				currentCounter += INCREAD_COUNT;
				
				ArrayList<PhotoWallBean> beanList = new ArrayList<PhotoWallBean>();
				PhotoWallBean info = null;
				for (Map<String, Object> map : htList)
				{
					info = new PhotoWallBean(map, type);
					beanList.add(info);
				}
				return beanList;
			}
			
			return new ArrayList<PhotoWallBean>();
		}
	}
	
	@Override
	public void onBackPressed() {
		// The first press shows finish_msg as a toast; the second and any later press go to the
		// default handling, which leaves the screen.
		finishCount++;
		if (finishCount < 2)
		{
			Toast.makeText(this, getString(R.string.finish_msg), Toast.LENGTH_SHORT).show();
		}
		else
		{
			super.onBackPressed();
		}
	}

}
