/*
 * Lets the user pick a place, either by typing a name or by pointing on a map, and returns it to
 * the caller. Each text change runs doSearch, which lists up to 50 matching rows from the local
 * city database for three or more characters and shows a hint otherwise. The refresh button
 * centres the map on the last known position and reverse-geocodes it into a marker popup; a long
 * press on the visible map does the same for the pressed point. Tapping a result row or the popup
 * calls goToResult, which returns province, cityName and country with RESULT_OK and finishes.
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
import android.widget.Toast;

import com.dalnodex.android.lib.util.StringUtil;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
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

public class LocationSearchActivity extends MapActivity implements View.OnClickListener
{
	final String TAG				= "LocationSearchActivity";
	
	/**
	 * Highlight colour for the matched part of each result; white until onCreate loads it from
	 * resources.
	 */
	private int findColor			= Color.WHITE;

	// 화면 타입 변경들
	private ResizeRelativeLayout	location_search_layout	= null;
	private Button					back_Button				= null;
	private EditText				search_text_EditText	= null;
	private Button					refresh_Button			= null;
	private ImageButton				search_text_del_ImageButton	= null;
	private MapView					location_MapView		= null;
	private MapController			mapController			= null;
	private ScrollView				search_ScrollView		= null;

	private RelativeLayout			ok_cancel_layout		= null;
	private Button					search_cancel_Button	= null;
	private Button					search_done_Button		= null;
	
	private LinearLayout			result_LinearLayout		= null;
	
	
	Drawable				drawable;
	List<Overlay>			mapOverlays;
	/**
	 * Heights in density-independent units, scaled to pixels in onCreate and subtracted from the
	 * touch y in performLongClick so the pressed point maps to the right position.
	 */
	final double			INDICATOR_HEIGHT_DPI	= 25.3;				// 상단의 알림 높이
	final double			TITLE_HEIGHT_DPI		= 93.3;				// Title 높이
	private int				indicator_height		= 0;
	private int 			title_height			= 0;
	MapPopUpItemizedOverlay	locationOverlayItem		= null;

	/**
	 * Point of the last ACTION_DOWN; ACTION_MOVE measures distance from here, not from the
	 * previous move, and performLongClick uses it as the pressed point.
	 */
	private float			mLastMotionX			= 0;
	private float 			mLastMotionY			= 0;
	private int 			mTouchSlop;
	
	/**
	 * Set once CheckForLongPress has run for the current press; afterwards MOVE, UP and CANCEL no
	 * longer cancel the check or hide the popup.
	 */
	private boolean			mHasPerformedLongPress;
	private CheckForLongPress	mPendingCheckForLongPress;
	/**
	 * Created with the activity, so the long-press check runs on the main thread.
	 */
	Handler mHandler = new Handler()	;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_search_layout);

		location_search_layout	= (ResizeRelativeLayout)findViewById(R.id.location_search_layout);
		back_Button				= (Button)findViewById(R.id.back_Button);
		search_text_EditText	= (EditText)findViewById(R.id.search_text_EditText);
		refresh_Button			= (Button)findViewById(R.id.refresh_Button);
		search_text_del_ImageButton	= (ImageButton)findViewById(R.id.search_text_del_ImageButton);
		
		ok_cancel_layout		= (RelativeLayout)findViewById(R.id.ok_cancel_layout);
		search_cancel_Button	= (Button)findViewById(R.id.search_cancel_Button);
		search_done_Button		= (Button)findViewById(R.id.search_done_Button);
		
		result_LinearLayout		= (LinearLayout)findViewById(R.id.result_LinearLayout);

		location_MapView		= (MapView)findViewById(R.id.location_MapView);
		search_ScrollView		= (ScrollView)findViewById(R.id.search_ScrollView);
		
		refresh_Button.setOnClickListener(this);
		back_Button.setOnClickListener(this);
		search_text_del_ImageButton.setOnClickListener(this);
		
		search_cancel_Button.setOnClickListener(this);
		search_done_Button.setOnClickListener(this);
		
		// The OK/Cancel bar is visible only while the soft keyboard is up, as reported by
		// ResizeRelativeLayout.
		location_search_layout.setListener(new ResizeRelativeLayout.KeyboardStateListener() {
			@Override
			public void onShow() {
				// 키보드가 올라왔을 때
				ok_cancel_layout.setVisibility(View.VISIBLE);

			}

			@Override
			public void onHide() {
				// 키보드가 내려갔을 때.
				ok_cancel_layout.setVisibility(View.GONE);
			}
		});
		
		search_text_EditText.addTextChangedListener(new TextWatcher()
		{
			// Every edit, including clearing through the delete button, reruns the search and so
			// switches from the map to the result list.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// 자동 검색
				doSearch();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		
		findColor	= this.getResources().getColor(R.color.location_search_find_text);
		
		ok_cancel_layout.setVisibility(View.GONE);

		location_MapView.setBuiltInZoomControls(true);
		location_MapView.setSatellite(false);

		mapController = location_MapView.getController();
		mapOverlays = location_MapView.getOverlays();

		mTouchSlop	= ViewConfiguration.get(this).getScaledTouchSlop();

		DisplayMetrics metrics	= new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Truncated to int; at density 1.5 the indicator is 25.3 × 1.5 = 37.95, stored as 37, and
		// the title 93.3 × 1.5 = 139.95, stored as 139.
		indicator_height	= (int)(INDICATOR_HEIGHT_DPI * (metrics.density));
		title_height		= (int)(TITLE_HEIGHT_DPI * (metrics.density));

		drawable = this.getResources().getDrawable(R.drawable.location_marker);
		
		// One overlay instance is reused for every marker; showPopUp refills it and re-adds it
		// after clearing the map's overlays.
		locationOverlayItem = new MapPopUpItemizedOverlay(drawable, location_MapView);
		locationOverlayItem.setOnMapPopUpItemClickListener(new MapPopUpItemizedOverlay.OnMapPopUpItemClickListener()
		{
			@Override
			public void popUpItemClick(String province, String cityName, String country)
			{
				goToResult(province, cityName, country);
			}
		});

		mapOverlays.clear();
		mapController.setZoom(16);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
		case R.id.back_Button :
			this.finish();
			break;
			
		case R.id.refresh_Button :	// 위치 찾기
			doRefresh();
			break;
			
		case R.id.search_text_del_ImageButton :
			search_text_EditText.setText("");
			break;
			
		case R.id.search_cancel_Button :
			// 키보도 CANCEL 버튼 클릭 의 경우
			InputMethodManager imm_cancel = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE );
			imm_cancel.hideSoftInputFromWindow(search_text_EditText.getWindowToken() , 0);
			break;
			
		case R.id.search_done_Button :
			// 검색 버튼 클릭 의 경우
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE );
			imm.hideSoftInputFromWindow(search_text_EditText.getWindowToken() , 0);
			// Results already follow each text change; this reruns the search after the keyboard
			// is hidden.
			doSearch();
			break;
			
		}		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	private void doRefresh(){
		search_ScrollView.setVisibility(View.INVISIBLE);
		location_MapView.setVisibility(View.VISIBLE);

		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);  // 대략적인 정확도
		criteria.setPowerRequirement(Criteria.POWER_LOW); // 베터리 소모
		criteria.setAltitudeRequired(false);				 // 고도, 높이 값을 얻어 오는가?
		criteria.setBearingRequired(false);				 // provider 가 방향을 리턴하는 기능
		criteria.setSpeedRequired(false);				 // provider 가 속도를 리턴하는 기능
		criteria.setCostAllowed(true);					 // 비용이 발생해도 되는가?

		// enabledOnly is true, so only an enabled provider is chosen; when none is available the
		// lookup below yields no location and the default point is used.
		String provider = lm.getBestProvider(criteria, true);

		Location location=null;

		try {
			location = lm.getLastKnownLocation(provider);
		} catch (Exception e) {
		
		}

		// Fallback point used when no last known location is available.
		double latitude = 37.0;  //lat
		double longitude = 126.0;  //lon

		if (location != null) {

			//위도 경도값을 가져와 저장한다
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		} 

		// GeoPoint takes microdegrees: 37.0 becomes 37000000 and 126.0 becomes 126000000.
		GeoPoint p	= new GeoPoint((int)(latitude * 1E6), (int)(longitude * 1E6));
		mapController.animateTo(p);
		
		showPopUp(p);
	}
	
	private void showPopUp(GeoPoint geoPoint){
		Geocoder geoCoder = new Geocoder(this, Locale.ENGLISH);

		try {
			double dLatitude = geoPoint.getLatitudeE6() / 1E6;
			double dLongitude = geoPoint.getLongitudeE6() / 1E6;

			// At most one address is requested, so the loops below see zero or one entry.
			List<Address> addresses = geoCoder.getFromLocation(dLatitude, dLongitude , 1);

			String add = "";
			String	country		= "";
			String	cityName	= "";
			String	province	= "";
			
			
			if (addresses.size() > 0) {
				for (Address addr : addresses) {					

					// Each address line is appended with a trailing ", "; split then drops the
					// final empty piece, so lines "A" and "B" give add "A, B, " and splitStr ["A",
					// "B"].
					for (int i = 0; i <= addr.getMaxAddressLineIndex(); i++)
						add += addr.getAddressLine(i) + ", ";
				}

				String[]	splitStr	= add.split(", ");

				Address	addressinfo	= addresses.get(0);
				
				country		= addressinfo.getCountryCode();
				cityName	= addressinfo.getLocality();

				// For Korean addresses the province is the sub-locality, or, when that is missing,
				// the second-to-last address part; if it equals the city name the last part is
				// used instead. Fewer than two parts, or a null province, throws and is caught
				// below, so no marker is added.
				if("KR".equals(country)){
					if(addressinfo.getSubLocality() == null){
						province	= splitStr[splitStr.length - 2];
					}else{
						province	= addressinfo.getSubLocality();
					}
					
					if(province.equals(cityName)){
						province	= splitStr[splitStr.length - 1];
					}
				}else{
					province	= addressinfo.getSubLocality();
				}
			}
			
			// With no address found, all three fields stay empty strings but the marker is still
			// placed.
			mapOverlays.clear();
			OverlayItem overlayitem = new OverlayItem(geoPoint, "local", province	+ "," + cityName + "," + country);
			locationOverlayItem.addOverlay(overlayitem, province, cityName, country);
			mapOverlays.add(locationOverlayItem);
			
		} catch (Exception e1) {
			// Geocoder I/O and parsing errors end here before the overlays are cleared, so the
			// previous marker stays.
			e1.printStackTrace();
		}
	}
	
    private void doSearch(){
    	// The result list replaces the map while searching; doRefresh switches back.
    	search_ScrollView.setVisibility(View.VISIBLE);
		location_MapView.setVisibility(View.INVISIBLE);
		
		result_LinearLayout.removeAllViews();
		
		String searchText	= search_text_EditText.getText().toString();
		
		// Needs at least three characters; "ab" shows the hint from moreInput instead.
		if(searchText.length() > 2){
			// 장소 검색 결과를 표시하자...
			doLocationSearch();
		}else{
			// 검색 문자 부족 메시지 표시
			moreInput();
		}
	}

    
    private void moreInput(){
		search_ScrollView.setVisibility(View.VISIBLE);
		location_MapView.setVisibility(View.INVISIBLE);
		
		result_LinearLayout.removeAllViews();
		result_LinearLayout.addView(createEmptyView(this.getString(R.string.hottags_more_input_text)));
	}
	
    private void doLocationSearch(){
		String	searchText		= search_text_EditText.getText().toString();
		final int MAX_COUNT		= 50;

		ArrayList<Map<String, Object>> beanArray	= DBQueryExecute.getCityNameSearchListQuery(this, searchText);
		if(beanArray != null && beanArray.size() > 0){
			int pos	= 0;
			
			for (Map<String, Object> map : beanArray) 
			{
				 
				// Concatenating with "" turns a missing column into the text "null" instead of
				// throwing.
				String	province	= "" + map.get("Province");
				String	cityName	= "" + map.get("CityName");
				String	country		= "" + map.get("Country");

				String	fullAddress	= cityName + "," + province + "," + country;
				
				// The search text is passed so that its occurrences in the row are coloured with
				// findColor.
				SpannableStringBuilder	content		= StringUtil.changeStringColor(fullAddress, searchText, findColor);

				result_LinearLayout.addView(createContentView(content, province, cityName, country));

				
				// pos counts rows already added; the loop stops after the 50th, so a 60-row result
				// shows rows 0 to 49.
				if(pos + 1 >= MAX_COUNT){
					break;
				}
				pos++;
			}
		} else{
			result_LinearLayout.addView(createEmptyView(this.getString(R.string.photo_wall_search_no_style)));
		}
	}

	// 장소 검색 결과 항목을 클릭하면 선택한 장소를 결과로 돌려준다.
	class ItemClickListener implements View.OnClickListener
	{
		private String	province	= "";
		private String	cityName	= "";
		private String	country		= "";
		
		public ItemClickListener(String province, String cityName, String country)
		{
			this.province	= province;
			this.cityName	= cityName;
			this.country	= country;
		}
		
		@Override
		public void onClick(View v)
		{
			goToResult(province, cityName, country);
		}
	}

    // 장소 검색 결과를 표시하기 위해 content 뷰를 생성한다.
    private View createContentView(SpannableStringBuilder content, String province, String cityName, String country)
	{
		LinearLayout	contentLinearLayout	= new LinearLayout(this);

		LayoutInflater.from(this).inflate(R.layout.photo_wall_search_tag_content_view, contentLinearLayout, true);

		TextView	textView	= (TextView)contentLinearLayout.findViewById(R.id.tag_title_TextView);
		textView.setText(content);

		// Each row gets its own listener holding that row's place, so a tap returns exactly the
		// row shown.
		contentLinearLayout.setOnClickListener(new ItemClickListener(province, cityName, country));
		
		return contentLinearLayout;
	}

    // 장소 검색 결과가 없는 경우 표시한다.
	private View createEmptyView(String text)
	{
		LinearLayout	contentLinearLayout	= new LinearLayout(this);

		LayoutInflater.from(this).inflate(R.layout.photo_wall_search_tag_empty_view, contentLinearLayout, true);

		TextView	textView	= (TextView)contentLinearLayout.findViewById(R.id.tag_title_TextView);
		textView.setText(text);

		return contentLinearLayout;
	}
	
	// Map Object 의 PopUp Item Click에서 호출됀다.
	private void goToResult(String province, String cityName, String country)
	{
		Intent i = new Intent();

		i.putExtra("province", province);
		i.putExtra("cityName", cityName);
		i.putExtra("country", country);

		// The caller receives province, cityName and country in the result intent; no other extras
		// are set.
		setResult(RESULT_OK, i);

		finish();
	}	

	@Override
	protected boolean isRouteDisplayed()
	{
		return false;
	}
	
	public boolean dispatchTouchEvent(MotionEvent ev){
		// Long presses are tracked only while the map is visible; every event still goes to super
		// so the map keeps panning and zooming.
		if(location_MapView.getVisibility() == View.VISIBLE){
			final int action	= ev.getAction();
			
			switch(action){
			case MotionEvent.ACTION_DOWN:
				mLastMotionX	= ev.getX();
				mLastMotionY	= ev.getY();
				mHasPerformedLongPress = false;
				// Schedules CheckForLongPress after the system long-press timeout; moving or
				// releasing first cancels it.
				postCheckForLongClick(0);
				
				break;
			case MotionEvent.ACTION_MOVE:
				final float	x	= ev.getX();
				final float y	= ev.getY();
				
				final int deltaX	= (int)(mLastMotionX - x);
				final int deltaY	= (int)(mLastMotionY - y);

				// Movement under the touch slop on both axes, or a press already handled, leaves
				// the check pending; otherwise the press counts as a drag and is cancelled.
				if( (Math.abs(deltaX) < mTouchSlop && Math.abs(deltaY) < mTouchSlop) || mHasPerformedLongPress){ 
					// 확실히 멈춘것
				}else{
					// 움직이고 있기 때문에 kill
					removeLongPressCallback();
				}
				break;
				
			case MotionEvent.ACTION_UP:
				// A short tap cancels the pending check and hides the popup; after a long press
				// the new popup stays.
				if(!mHasPerformedLongPress){
					// kill when 감지되지 않을경우
					removeLongPressCallback();
					// 팝업 숨김
					locationOverlayItem.hidePopUp();
				}
				break;
				
			case MotionEvent.ACTION_CANCEL:
				if(!mHasPerformedLongPress){
					// kill when 감지되지 않을경우
					removeLongPressCallback();
				}
				break;
			}
		}

		return super.dispatchTouchEvent(ev);
	}
	
	private void postCheckForLongClick(int delayOffset){
		mHasPerformedLongPress	= false;
		
		// One Runnable is created lazily and reused, so removeCallbacks finds it by identity.
		if(mPendingCheckForLongPress == null){
			mPendingCheckForLongPress	= new CheckForLongPress();
		}
		
		// delayOffset shortens the wait; dispatchTouchEvent passes 0.
		mHandler.postDelayed(mPendingCheckForLongPress, ViewConfiguration.getLongPressTimeout() - delayOffset);
		
	}
	
	private void removeLongPressCallback(){
		if(mPendingCheckForLongPress != null){
			mHandler.removeCallbacks(mPendingCheckForLongPress);
		}
	}
	
	public boolean performLongClick() {
		// The scaled indicator and title heights are subtracted from the touch y to turn window
		// pixels into map-view pixels; x is used as is.
		GeoPoint	p	= location_MapView.getProjection().fromPixels((int)mLastMotionX , (int)mLastMotionY-indicator_height- title_height);
		showPopUp(p);
		
		return true;
	}

	class CheckForLongPress implements Runnable{
		@Override
		public void run() {
			// performLongClick always returns true, so the flag is set whenever the check fires.
			if(performLongClick()){
				mHasPerformedLongPress	=true;
			}
		}
	}

	/**
	 * Minimal ItemizedOverlay over a list; boundCenterBottom anchors each marker's bottom centre
	 * on its point.
	 */
	class LocationItemizedOverlay extends ItemizedOverlay
	{
		private ArrayList<OverlayItem>	overlays	= new ArrayList<OverlayItem>();
		private Context					mContext;

		public LocationItemizedOverlay(Drawable defaultMarker, Context context)
		{
			super(boundCenterBottom(defaultMarker));
			mContext = context;
		}

		protected OverlayItem createItem(int i)
		{
			return overlays.get(i);
		}

		public int size()
		{
			return overlays.size();
		}

		public void addOverlay(OverlayItem overlay)
		{
			overlays.add(overlay);
			// populate() follows each add so the overlay re-reads size() and createItem().
			populate();
		}

		protected boolean onTap(int index)
		{
			OverlayItem	item	= overlays.get(index);
			// A tap shows the item's snippet as a long toast.
			Toast.makeText(mContext, item.getSnippet(), Toast.LENGTH_LONG).show();
			return true;
		}
	}

}
