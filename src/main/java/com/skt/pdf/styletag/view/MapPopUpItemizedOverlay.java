/*
 * Map overlay that holds at most one marker at a time and draws a pop-up bubble over it.
 * addOverlay replaces the marker, keeps the province, city and country passed with it, calls
 * populate and shows the bubble at once through onDraw; tapping the marker redraws the same
 * bubble. The bubble is one lazily built MapLocationOverlayView, reused on every draw and attached
 * as a child of the MapView at the marker's GeoPoint. Its close image reports the stored location
 * strings to OnMapPopUpItemClickListener, and touches on its inner region toggle a pressed look
 * and call onPopTap.
 */
package com.skt.pdf.styletag.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.skt.pdf.styletag.R;

import java.util.ArrayList;

public class MapPopUpItemizedOverlay extends ItemizedOverlay {

    public interface OnMapPopUpItemClickListener {
        /**
         * callback method called when the close button of the pop-up is clicked
         * @param province - province of the shown location
         * @param city - city of the shown location
         * @param country - country of the shown location
         */
        void popUpItemClick(String province,String city,String country);
    }

    /**
     * Receives the stored location strings when the close image is clicked; set through
     * setOnMapPopUpItemClickListener.
     */
    protected OnMapPopUpItemClickListener onMapPopUpItemClickListener = null;
    private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
    private MapView mapView;

    /**
     * Controller of the map, used to pan to each marker that is shown.
     */
    final MapController mc;

    /**
     * Location strings from the latest addOverlay call; the close handler reads them at click
     * time, so they describe the most recently added marker.
     */
    private String country = "";
    private String cityName = "";
    private String province = "";
    
    public MapPopUpItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        // boundCenterBottom sets the marker bounds so that the bottom centre of the drawable sits
        // on the item's point.
        super(boundCenterBottom(defaultMarker));
        this.mapView = mapView;
        mc = mapView.getController();
    }

    public void setOnMapPopUpItemClickListener(
            OnMapPopUpItemClickListener onMapPopUpItemClickListener) {
        this.onMapPopUpItemClickListener = onMapPopUpItemClickListener;
    }

    public void addOverlay(OverlayItem overlay,String province,String cityName, String country) {
    	this.country = country;
    	this.cityName = cityName;
    	this.province = province;
    	// Clearing first keeps size at 1 after each call, so index 0 in the onDraw call below is
    	// the new item.
    	mOverlays.clear();
        mOverlays.add(overlay);
        // ItemizedOverlay requires populate after the item list changes; it rebuilds its items
        // from size and createItem.
        populate();
        onDraw(0);
    }

    @Override
    protected OverlayItem createItem(int i) {
        return  mOverlays.get(i);
    }

    @Override
    public int size() {
        return mOverlays.size();
    }

    /**
     * callback method to be notified of item pop selection
     * @param index - index of the item whose pop-up was tapped
     * @return handled flag
     */
    protected boolean onPopTap(int index) {
        return false;
    }    
    
    private View clickRegion;
    private MapLocationOverlayView locationPopUpView;
    private void onDraw(int index) {
        // Removing every child of the map drops the bubble from the previous draw before it is
        // added again, so only one bubble is attached.
        mapView.removeAllViews();

        GeoPoint point = createItem(index).getPoint();

        // The bubble and its click region are built once; later draws only update the text,
        // position and touch listener.
        if (locationPopUpView == null) {
            locationPopUpView = new MapLocationOverlayView(mapView.getContext());
            clickRegion = (View) locationPopUpView.findViewById(R.id.location_popup_inner_layout);
        }

        locationPopUpView.setData(createItem(index));

        MapView.LayoutParams params = new MapView.LayoutParams(
                MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT, point, MapView.LayoutParams.BOTTOM_CENTER);
        // MODE_MAP places the bubble by the GeoPoint so it moves with the map, with its bottom
        // centre on the point.
        params.mode = MapView.LayoutParams.MODE_MAP;

        // Setting a new listener replaces the old one, so onPopTap receives the index drawn now.
        setPopUpTouchListener(index);
        // Needed because hidePopUp may have left the reused view GONE.
        locationPopUpView.setVisibility(View.VISIBLE);
        if (locationPopUpView != null) {
            mapView.addView(locationPopUpView, params);
        }
        mc.animateTo(point);
    }
    
    @Override
    protected final boolean onTap(int index) {
        onDraw(index);
        return true;
    }
    
    public void hidePopUp(){
        // Hides without detaching; the next onDraw removes it and re-adds it visible.
        if (locationPopUpView != null) {
            locationPopUpView.setVisibility(View.GONE);
        }
    }

    public class MapLocationOverlayView extends FrameLayout  {
        private LinearLayout layout;
        private TextView localInfo_TextView;

        public MapLocationOverlayView(Context context) {
            super(context);

            setPadding(10, 0, 10, 0);

            layout = new LinearLayout(context);
            layout.setVisibility(VISIBLE);

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflates the pop-up layout into the inner LinearLayout, which is then added to this
            // frame at wrap-content size with no gravity.
            View v = inflater.inflate(R.layout.location_popup_overlay, layout);
            localInfo_TextView=(TextView)v.findViewById(R.id.localInfo_TextView);
            ImageView close = (ImageView)v.findViewById(R.id.close_img_button);
            close.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sends the outer fields as they are at click time, not at construction,
					// because the one view is reused across addOverlay calls.
					onMapPopUpItemClickListener.popUpItemClick(province,cityName, country);
				}
			});
            
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.NO_GRAVITY;

            addView(layout, params);
            layout.setVisibility(View.VISIBLE);
        }   

        public void setData( OverlayItem item) {
            layout.setVisibility(VISIBLE);

            localInfo_TextView.setVisibility(View.VISIBLE);
            // A marker without a snippet hides the whole inner layout, leaving only the padded
            // frame; otherwise the snippet is the text shown.
            if(item.getSnippet()!=null){
                localInfo_TextView.setVisibility(View.VISIBLE);
                localInfo_TextView.setText(item.getSnippet());
            }else{
                layout.setVisibility(View.GONE);
                localInfo_TextView.setVisibility(View.GONE);
            }
        }
    }    
    
    private void setPopUpTouchListener(final int thisIndex) {
        try {
            clickRegion.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // The pressed look goes on the background of location_popup_layout, found
                    // through the click region's parent, not on the touched view.
                    View l =  ((View) v.getParent()).findViewById(R.id.location_popup_layout);
                    Drawable d = l.getBackground();
  
                    // DOWN returns true to receive the rest of the gesture; UP clears the pressed
                    // state before calling onPopTap; any other action returns false and leaves the
                    // drawable state as it is.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        int[] states = {android.R.attr.state_pressed};
                        if (d.setState(states)) {
                            d.invalidateSelf();
                        }
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        int newStates[] = {};
                        if (d.setState(newStates)) {
                            d.invalidateSelf();
                        }
                        onPopTap(thisIndex);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        } catch (Exception e) {

        }
    }

}
