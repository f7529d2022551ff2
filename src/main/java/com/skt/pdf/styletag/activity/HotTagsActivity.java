/*
 * Hot-tags home screen with five titled photo lists: brand, category, style, people and location.
 * It registers itself as DefaultActivty's data callback. initListViewUI fetches a HotTagsBean for
 * the app's language and reports success as a boolean, and initListViewUIFinish binds each list
 * from that bean. A SeriesDownLoader created in onCreate is resumed, paused and stopped along with
 * the activity. The search field opens PhotoWallSearchActivity, the location list's search header
 * opens HotTagLocationSearchActivity, and leaving takes two back presses.
 */
package com.skt.pdf.styletag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnodex.android.lib.seriesdown.SeriesDownLoader;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.api.HotTagsApi;
import com.skt.pdf.styletag.api.bean.HotTagsBean;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.control.ImageMap;
import com.skt.pdf.styletag.framework.DefaultActivty;
import com.skt.pdf.styletag.view.HotTagsPhotoListView;

public class HotTagsActivity extends DefaultActivty implements View.OnClickListener, DefaultActivty.InitUIDataAdpater {

    final String TAG = HotTagsActivity.class.getSimpleName();
    
    private StyletagGlobalAppData appState = null;
    
    private HotTagsBean hotTagsBean = null;
    	
    private TextView  search_text_TextView = null;
    private HotTagsPhotoListView brand_HotTagsPhotoListView = null;
    private HotTagsPhotoListView category_HotTagsPhotoListView = null;
    private HotTagsPhotoListView style_HotTagsPhotoListView = null;
    private HotTagsPhotoListView people_HotTagsPhotoListView = null;
    private HotTagsPhotoListView location_HotTagsPhotoListView = null;
    
    /**
     * Counts back presses and is never reset, so a second press at any later time exits.
     */
    private int finishCount = 0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        appState = (StyletagGlobalAppData) getApplicationContext();
        // seriesDownLoader is not declared in this class and so is inherited from DefaultActivty.
        // It is started here, resumed in onResume, paused in onPause and stopped in onDestroy.
        seriesDownLoader = new SeriesDownLoader(); 
        seriesDownLoader.start();
        
        setContentView(R.layout.hottags_layout);
        
        initControl();
        
        // Registers this activity as the load callback; the lists stay empty until
        // initListViewUIFinish runs.
        setOnInitUILister(this);
	}
	
	private void initControl()
	{
		 search_text_TextView = (TextView)findViewById(R.id.search_text_TextView);
		 search_text_TextView.setClickable(true);
		 search_text_TextView.setOnClickListener(this);
		 
        
        brand_HotTagsPhotoListView = (HotTagsPhotoListView)findViewById(R.id.brand_HotTagsPhotoListView);
        brand_HotTagsPhotoListView.setTitle(getString(R.string.hottags_brand));
        
        style_HotTagsPhotoListView = (HotTagsPhotoListView)findViewById(R.id.style_HotTagsPhotoListView);
        style_HotTagsPhotoListView.setTitle(getString(R.string.hottags_style));
        
        people_HotTagsPhotoListView = (HotTagsPhotoListView)findViewById(R.id.people_HotTagsPhotoListView);
        people_HotTagsPhotoListView.setTitle(getString(R.string.hottags_people));
        
        location_HotTagsPhotoListView = (HotTagsPhotoListView)findViewById(R.id.location_HotTagsPhotoListView);
        location_HotTagsPhotoListView.setTitle(getString(R.string.hottags_location));
        
        category_HotTagsPhotoListView = (HotTagsPhotoListView)findViewById(R.id.category_HotTagsPhotoListView);
        category_HotTagsPhotoListView.setTitle(getString(R.string.hottags_category));
    
	}

	@Override
	public boolean initListViewUI() {
		hotTagsBean = HotTagsApi.getHotTags(this, appState.languageset);
		
		return hotTagsBean != null;
	}

	@Override
	public void initListViewUIFinish() {
		brand_HotTagsPhotoListView.setPhotoListViewAdapter(hotTagsBean.brandHotTagsList);
		brand_HotTagsPhotoListView.initPhotoList();
		
		category_HotTagsPhotoListView.setPhotoListViewAdapter(hotTagsBean.categoryTagsList);
		category_HotTagsPhotoListView.initPhotoList();
		
		style_HotTagsPhotoListView.setPhotoListViewAdapter(hotTagsBean.styleHotTagsList);
		style_HotTagsPhotoListView.initPhotoList();
		
		people_HotTagsPhotoListView.setPhotoListViewAdapter(hotTagsBean.peopleHotTagsList);
		people_HotTagsPhotoListView.initPhotoList();
		
		// The location list gets a search header wired to the location picker before its adapter
		// is set.
		location_HotTagsPhotoListView.setHotTagsSearchLocation();
		location_HotTagsPhotoListView.setHotTagsSearchLocationOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				doHotTagsLocation(); 
			}    	
	    });
	        
		location_HotTagsPhotoListView.setPhotoListViewAdapter(hotTagsBean.locationHotTagsList);
		location_HotTagsPhotoListView.initPhotoList();
	}

	@Override
	protected void onResume() {
		
	    // Resumes paused downloads before the framework's own resume work.
	    if(seriesDownLoader != null)
	    {
	    	seriesDownLoader.startGetData();
	    }
	    
		super.onResume();
	}

	protected void onPause() {
	    if(seriesDownLoader != null)
	    {
	    	seriesDownLoader.setPause(true);	
	    }
		super.onPause();
	}

	@Override
	protected void onDestroy() {
	    if(seriesDownLoader != null)
	    {
	    	seriesDownLoader.setRun(false);
	    }
	    
	    // Clears the shared ImageMap store when this screen is destroyed.
	    ImageMap.clearMap();
	    
		super.onDestroy();
	}
	
	@Override
	 public void onClick(View v) {
		 switch (v.getId()) {
		 	case R.id.search_text_TextView:
		 		Intent hotTagSearchIntent = new Intent(this, PhotoWallSearchActivity.class);
		 		startActivity(hotTagSearchIntent);
		 		break;
		 	default:
		 		break;
		 }
	}
	
	private void doHotTagsLocation()
	{
		Intent hotTagsLocationSearchIntent = new Intent(this, HotTagLocationSearchActivity.class);
		startActivity(hotTagsLocationSearchIntent);
	}
	
	@Override
	public void onBackPressed() {
		
		// First press only shows the exit toast; from the second press on, the default back
		// handling runs.
		finishCount++;
		if(finishCount < 2)
		{
			Toast.makeText(this,  getString(R.string.finish_msg), Toast.LENGTH_SHORT).show();
		}else{
			super.onBackPressed();
		}
	}
}
