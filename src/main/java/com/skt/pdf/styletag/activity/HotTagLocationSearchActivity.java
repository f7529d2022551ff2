/*
 * Lets the user pick a place, either by typing a city name or by long-pressing the map, and then
 * opens the style feed list filtered by that place's province. Each text change calls doSearch,
 * which swaps the map for a scrolling result list; once the query is longer than two characters,
 * that list is filled with database matches whose rows call goToResult. The refresh button swaps
 * back to the map, centres it on the last known location and reverse-geocodes that point into a
 * marker popup, whose click also calls goToResult. dispatchTouchEvent and a delayed Runnable share
 * mLastMotionX/Y and mHasPerformedLongPress to detect long presses on the map, and each long press
 * feeds showPopUp.
 */
package com.skt.pdf.styletag.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalnodex.android.lib.util.StringUtil;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.common.DBQueryExecute;
import com.skt.pdf.styletag.control.ResizeRelativeLayout;
import com.skt.pdf.styletag.view.MapPopUpItemizedOverlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HotTagLocationSearchActivity extends MapActivity implements View.OnClickListener{
    final String TAG = HotTagLocationSearchActivity.class.getSimpleName();
    
	/**
	 * Colour used by StringUtil.changeStringColor to highlight the typed query inside each result
	 * row.
	 */
	final int findColor = Color.rgb(150, 195, 240);

	/**
	 * Root layout that reports the soft keyboard showing or hiding, which is what toggles
	 * ok_cancel_layout.
	 */
	private ResizeRelativeLayout location_search_layout = null;
    
    private Button      back_Button = null;
    private EditText    search_text_EditText = null;
    private Button      refresh_Button = null;
    private ImageButton search_text_del_ImageButton = null;
    private MapView     location_MapView = null;
    private MapController mapController = null;
    
    private ScrollView          search_ScrollView = null;
    
    private RelativeLayout      ok_cancel_layout = null;
    private Button              search_cancel_Button = null;
    private Button				search_done_Button = null;
    private LinearLayout        result_LinearLayout = null;

    /**
     * Heights in dp, converted to pixels in onCreate and subtracted from the touch Y in
     * performLongClick. At density 2.0 they become (int)50.6 = 50 px and (int)186.6 = 186 px.
     */
    final double INDICATOR_HEIGHT_DPI = 25.3;
    final double TITLE_HEIGHT_DPI = 93.3;
    private int indicator_height = 0;
    private int title_height = 0;
    
    List<Overlay> mapOverlays;
    Drawable drawable;
    /**
     * One overlay instance reused for every popup; showPopUp re-adds it to mapOverlays after
     * clearing them.
     */
    MapPopUpItemizedOverlay locationOverlayItem = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.hottag_location_search_layout);
        
        location_search_layout = (ResizeRelativeLayout)findViewById(R.id.location_search_layout);
        
        
        back_Button = (Button)findViewById(R.id.back_Button);
        search_text_EditText = (EditText)findViewById(R.id.search_text_EditText);
        refresh_Button = (Button)findViewById(R.id.refresh_Button);
        search_text_del_ImageButton = (ImageButton)findViewById(R.id.search_text_del_ImageButton);
       
        
        ok_cancel_layout = (RelativeLayout)findViewById(R.id.ok_cancel_layout);
        search_cancel_Button = (Button)findViewById(R.id.search_cancel_Button);
        search_done_Button = (Button)findViewById(R.id.search_done_Button);
        
        result_LinearLayout = (LinearLayout)findViewById(R.id.result_LinearLayout);
        
        location_MapView = (MapView) findViewById(R.id.location_MapView);
        search_ScrollView = (ScrollView)findViewById(R.id.search_ScrollView);

        
        refresh_Button.setOnClickListener(this);
        back_Button.setOnClickListener(this);
        search_text_del_ImageButton.setOnClickListener(this);
        search_cancel_Button.setOnClickListener(this);
        search_done_Button.setOnClickListener(this);
        
        // The ok/cancel bar is visible only while the keyboard is up.
        location_search_layout.setListener(new ResizeRelativeLayout.KeyboardStateListener() {
			
			@Override
			public void onShow() {
				ok_cancel_layout.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onHide() {
				ok_cancel_layout.setVisibility(View.GONE);
			}
		});
        
        // Every keystroke re-runs doSearch, so the database is queried on each change once the
        // text exceeds two characters.
        search_text_EditText.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				doSearch();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
        });          
 
        
        // Hidden at start because no keyboard-show event has arrived yet.
        ok_cancel_layout.setVisibility(View.GONE);

        location_MapView.setBuiltInZoomControls(true);
        location_MapView.setSatellite(false);  
		mapController = location_MapView.getController();
		
		mapOverlays = location_MapView.getOverlays();
		
		// Minimum finger travel in pixels before a press counts as a drag; dispatchTouchEvent uses
		// it to cancel a pending long press.
		mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		
		DisplayMetrics displayMetrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);    
		indicator_height = (int)(INDICATOR_HEIGHT_DPI * displayMetrics.density);
		title_height = (int)(TITLE_HEIGHT_DPI * displayMetrics.density);
		
	    drawable = this.getResources().getDrawable(R.drawable.location_marker);  
		// Tapping the marker popup leads to the same goToResult path as tapping a list row.
		locationOverlayItem = new MapPopUpItemizedOverlay(drawable, location_MapView);
		locationOverlayItem.setOnMapPopUpItemClickListener(new MapPopUpItemizedOverlay.OnMapPopUpItemClickListener(){

			@Override
			public void popUpItemClick(String province, String cityName, String country) {
				goToResult(province, cityName, country);
			}
		});
		
		// The map starts with no markers at zoom 16; a marker appears only after refresh or a long
		// press.
		mapOverlays.clear();
		mapController.setZoom(16);
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		 	case R.id.back_Button:
		 		finish();
		 		break;
		 	case R.id.refresh_Button:
		 		doRefresh();
		 		break;
		 	case R.id.search_text_del_ImageButton:
		 		search_text_EditText.setText("");
		 		break;
		 	case R.id.search_cancel_Button:
		 		// Cancel only hides the keyboard; the current results stay as they are.
		 		InputMethodManager imm = (InputMethodManager)HotTagLocationSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);                		
	            imm.hideSoftInputFromWindow(search_text_EditText.getWindowToken(), 0);
		 		break;
		 	case R.id.search_done_Button:
		 		// Done hides the keyboard and then searches again with the current text.
		 		imm = (InputMethodManager)HotTagLocationSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);                		
	            imm.hideSoftInputFromWindow(search_text_EditText.getWindowToken(), 0);
	            doSearch();
	            break;
		 	default:
		 		break;
		 }
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Switches to the map view and centres it on the device's last known location. The provider is
	 * the best enabled one for coarse, low-power fixes; any failure while reading the location is
	 * swallowed, and the fixed fallback coordinates are used instead.
	 */
	private void doRefresh()
	{
		search_ScrollView.setVisibility(View.INVISIBLE);
		location_MapView.setVisibility(View.VISIBLE);
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setSpeedRequired(false);
		criteria.setCostAllowed(true);
		boolean enabledOnly = true;

		String provider = locationManager.getBestProvider(criteria, enabledOnly);
		Location location = null;
		try {
			location = locationManager.getLastKnownLocation(provider);
		} catch (Exception e) {
		}

		double latitude = 37.0;
		double longitude = 126.0;
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}		
		// GeoPoint takes microdegrees, so latitude 37.0 becomes 37000000.
		GeoPoint p = new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
		mapController.animateTo(p);
		showPopUp(p);
	}
	
	/**
	 * Reverse-geocodes the point (English locale, at most one result) into province, city and
	 * country, then shows a marker carrying them. Every address line is joined with ", " and split
	 * again, so splitStr holds each comma-separated piece. Example: lines "A, B, C" give [A, B,
	 * C]. For KR with no sub-locality, province is B, and if B equals the locality, C is used
	 * instead. Elsewhere province is the sub-locality as is. With no addresses, all three values
	 * stay "".
	 */
	private void showPopUp(GeoPoint geoPoint)
	{
        Geocoder geoCoder = new Geocoder( this, Locale.ENGLISH );
        try {
	        double dLatitude = geoPoint.getLatitudeE6() / 1E6;
			double dLongitude = geoPoint.getLongitudeE6() / 1E6;

            List<Address> addresses = geoCoder.getFromLocation( dLatitude, dLongitude , 1);
            String add = "";
            String country = "";
            String cityName = "";
            String province = "";

            if( addresses.size() > 0 ) {
				for (Address addr : addresses) {
					for (int i = 0; i <= addr.getMaxAddressLineIndex(); i++) {
						add += addr.getAddressLine(i) + ", ";
					}
				}
				
				String[] splitStr = add.split(", ");
				Address addressinfo = addresses.get(0);
				
				country = addressinfo.getCountryCode();
				cityName = addressinfo.getLocality();
				if("KR".equals(country))
				{
					if(addressinfo.getSubLocality() == null)
					{
						province = splitStr[splitStr.length-2];	
					}else{
						province = addressinfo.getSubLocality();
					}
					
					if(province.equals(cityName))
					{
						province = splitStr[splitStr.length-1];
					}
				}else{
					province = addressinfo.getSubLocality();
				}
            }

            // A geocoder exception jumps to the catch before this point, so the previous marker is
            // left in place.
            mapOverlays.clear();
            
            OverlayItem overlayitem = new OverlayItem(geoPoint, "local", 
            		province + "," + cityName + "," + country);
            
            locationOverlayItem.addOverlay(overlayitem, province, cityName, country);
            mapOverlays.add(locationOverlayItem);          
        }catch( Exception e1) {
                e1.printStackTrace();
        }
	}
	
	/**
	 * Shows the result list in place of the map and clears old rows. Text longer than two
	 * characters is searched: "abc" runs a query, while "ab" shows the prompt for more input.
	 */
	private void doSearch()
	{
		search_ScrollView.setVisibility(View.VISIBLE);
		location_MapView.setVisibility(View.INVISIBLE);
		
    	result_LinearLayout.removeAllViews();
    
    	String searchText = search_text_EditText.getText().toString();
    	if(searchText.length() > 2){
	    	doLocationSearch();
    	}else{
    		moreInput();
    	}
	}
	
	/**
	 * Repeats the visibility switch and the clearing itself, so that it also works when called on
	 * its own.
	 */
	private void moreInput()
	{
		search_ScrollView.setVisibility(View.VISIBLE);
		location_MapView.setVisibility(View.INVISIBLE);
		
    	result_LinearLayout.removeAllViews();
    	
    	result_LinearLayout.addView(createEmptyView(getString(R.string.hottags_more_input_text)));
	}
	
	/**
	 * Queries the city-name table for the typed text and adds one clickable row per match, in
	 * city, province, country order, with the query highlighted. Concatenating with "" turns a
	 * missing map value into the text "null".
	 */
	private void doLocationSearch()
	{
    	String searchText = search_text_EditText.getText().toString();
    	ArrayList<Map<String, Object>> beanArray = DBQueryExecute.getCityNameSearchListQuery(this, searchText);
    	if(beanArray != null && beanArray.size() > 0)
    	{
    		int i = 0;
    		for(Map<String, Object> map : beanArray)
    		{
    			String province = map.get("Province") + "";
    			String cityName = map.get("CityName") + "";
    			String country = map.get("Country") + "";
    			String fullAddress = cityName + "," + province + "," + country;
    			
    			SpannableStringBuilder content =  StringUtil.changeStringColor(fullAddress, searchText, findColor);
    			result_LinearLayout.addView(createContentView(content, province, cityName, country));
    			
    			// The row is added before this check, so the list stops at 50 rows.
    			if(i + 1 >= 50)break;
    			i++;
    		}
    	}else{
    		// No match, or a null result, gives a single non-clickable message row.
    		result_LinearLayout.addView(createEmptyView(getString(R.string.photo_wall_search_no_style)));
    	}
	}
	
	
    /**
     * Inflates the row layout into a fresh LinearLayout wrapper; the wrapper's listener carries
     * this row's three values to goToResult.
     */
    private View createContentView(SpannableStringBuilder content, String province, String cityName, String country) {

		LinearLayout contentLinearLayout = new LinearLayout(this);

		LayoutInflater.from(this).inflate(R.layout.photo_wall_search_tag_content_view, contentLinearLayout, true);

		TextView textView = (TextView) contentLinearLayout.findViewById(R.id.tag_title_TextView);
		textView.setText(content);

		contentLinearLayout.setOnClickListener(new ItemClickListener(province, cityName, country));

		return contentLinearLayout;
	}
	
    /**
     * Same row wrapper as createContentView but with no click listener, so prompt and no-match
     * rows do nothing when tapped.
     */
    private View createEmptyView(String text) {

    	LinearLayout contentLinearLayout = new LinearLayout(this);

		LayoutInflater.from(this).inflate(R.layout.photo_wall_search_tag_empty_view, contentLinearLayout, true);
		
		TextView textView = (TextView)contentLinearLayout.findViewById(R.id.tag_title_TextView);
		textView.setText(text);
		
		return contentLinearLayout;
	}
    
    /**
     * Only the province goes into the feed query, escaped with Uri.encode so that spaces and
     * commas survive. finish() removes this screen, so back from the feed list skips it.
     */
    private void goToResult(String province, String cityName, String country)
    {
		Intent feedsIntent =  new Intent(this, StyleFeedsListActivity.class);
		Uri linkUri = Uri.parse("stylefeeds://syleListView?search_type=LOCATION&search_text=" + Uri.encode(province));
		feedsIntent.setData(linkUri);
		feedsIntent.setAction(Intent.ACTION_VIEW);
		startActivity(feedsIntent);
		finish();
    }
    
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
    /**
     * Holds one result row's values so that a tap on the row can pass them to goToResult.
     */
    class ItemClickListener implements View.OnClickListener
    {
    	private String province = "";
    	private String cityName = "";
    	private String country = "";

		public ItemClickListener(String province, String cityName, String country) {
			this.province = province;
			this.cityName = cityName;
			this.country = country;
		}

		@Override
		public void onClick(View v) {
			goToResult(province, cityName, country);
		}
    }
    
    
	/**
	 * Long-press state, written by dispatchTouchEvent and by CheckForLongPress. Both run on the
	 * main thread through mHandler.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	private boolean mHasPerformedLongPress;
	private CheckForLongPress mPendingCheckForLongPress;
	private int mTouchSlop;
	Handler mHandler = new Handler();
	
	/**
	 * Tracks long presses only while the map is visible, and always passes the event on to super
	 * so that panning and zooming still work. DOWN records the point and schedules the check. UP
	 * before the timeout cancels it and hides the popup. A move of at least mTouchSlop on either
	 * axis cancels it: with a slop of 16, a 20 px drag cancels.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		if(location_MapView.getVisibility() == View.VISIBLE)
		{
			int action = ev.getAction();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					mLastMotionX = ev.getX();
					mLastMotionY = ev.getY();
					mHasPerformedLongPress = false;
					postCheckForLongClick(0);
					break;
				case MotionEvent.ACTION_UP:
					if (!mHasPerformedLongPress) {
						removeLongPressCallback();
						locationOverlayItem.hidePopUp();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					final float x = ev.getX();
					final float y = ev.getY();
					final int deltaX = (int) (mLastMotionX - x);
					final int deltaY = (int) (mLastMotionY - y);
					if (Math.abs(deltaX) >= mTouchSlop || Math.abs(deltaY) >= mTouchSlop) {
						if(!mHasPerformedLongPress){
							removeLongPressCallback();
						}
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					if(!mHasPerformedLongPress){
						removeLongPressCallback();
					}
					break;
				default:
					break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	
	/**
	 * Reuses a single Runnable, so a new DOWN replaces the timing of the earlier pending check.
	 * The delay is the system long-press timeout minus delayOffset, which is always 0 here.
	 */
	private void postCheckForLongClick(int delayOffset) {
		mHasPerformedLongPress = false;

		if (mPendingCheckForLongPress == null) {
			mPendingCheckForLongPress = new CheckForLongPress();
		}

		mHandler.postDelayed(mPendingCheckForLongPress, ViewConfiguration.getLongPressTimeout() - delayOffset);
	}

	private void removeLongPressCallback() {
		if (mPendingCheckForLongPress != null) {
			mHandler.removeCallbacks(mPendingCheckForLongPress);
		}
	}

	/**
	 * Turns the last DOWN position into a map point by subtracting the status-bar and title
	 * heights from Y. Example: Y = 500 at density 2.0 gives 500 − 50 − 186 = 264.
	 */
	public boolean performLongClick() {
		GeoPoint p = location_MapView.getProjection().fromPixels((int)mLastMotionX, (int)mLastMotionY - indicator_height - title_height);
		showPopUp(p);
		return true;
	}
	

	/**
	 * Setting the flag after the popup appears keeps the UP that ends this press from hiding the
	 * popup again.
	 */
	class CheckForLongPress implements Runnable {
		public void run() {
			if (performLongClick()) {
				mHasPerformedLongPress = true;
			}
		}
	}

}
