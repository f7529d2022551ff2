/*
 * Collects the details for a photo upload inside a host Dialog: a caption, a location and three
 * sharing toggles, which are then handed to the TagInsertActivity that owns the view. The location
 * comes either from the device's last known position, reverse-geocoded into province, city and
 * country, or from setAddress. All values build up in one PhotoInfoBean. The OK button completes
 * it with member, image, flags, caption and tag string before passing it to upload. setParent must
 * be called before cancel is pressed, since closing dismisses that Dialog.
 */
package com.skt.pdf.styletag.view;

import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.TagInsertActivity;
import com.skt.pdf.styletag.api.bean.MemInfoBean;
import com.skt.pdf.styletag.api.bean.PhotoInfoBean;
import com.skt.pdf.styletag.api.bean.TagInfoBean;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.framework.DefaultCustomView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddPhotoInfoDialog extends DefaultCustomView implements View.OnClickListener{

    private Dialog parent = null;

    private EditText comment_EditText = null;
    private ToggleButton location_gps_ToggleButton = null; 
    private ImageButton location_search_ImageButton = null;    
    private TextView location_TextView = null;

    private ToggleButton facebook_ToggleButton = null;
    private ToggleButton twitter_ToggleButton = null;
    private ToggleButton tumblr_ToggleButton = null;

    private ImageButton cancel_ImageButton = null;
    private ImageButton ok_ImageButton = null;
    
    /**
     * Shared by the GPS lookup, setAddress and the OK path. setPhotoInfoBean replaces it
     * wholesale, after which those writes go to the new object.
     */
    private PhotoInfoBean photoInfoBean = new PhotoInfoBean();
    private MemInfoBean memInfoBean = null;
    
    /**
     * Guard for all four buttons: OK clears it, and inesrtPhotoInfo sets it back at its end when
     * the host is a TagInsertActivity. While it is false, every click is ignored.
     */
    private boolean clickFalg = true;
    
    public AddPhotoInfoDialog(Context context) {
        super(context,R.layout.add_photo_info_dialog_layout);
        createUI(context);
    }
    
    public AddPhotoInfoDialog(Context context, int resId) {
        super(context,R.layout.add_photo_info_dialog_layout);
        createUI(context);
    }
    
    public AddPhotoInfoDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs, R.layout.add_photo_info_dialog_layout);
        createUI(context);
    }
    
    @Override
    public void linkViewAndMember() {
        comment_EditText = (EditText)findViewById(R.id.comment_EditText);
        
        location_gps_ToggleButton = (ToggleButton)findViewById(R.id.location_gps_ToggleButton);
        location_search_ImageButton = (ImageButton)findViewById(R.id.location_search_ImageButton);        
        location_TextView = (TextView)findViewById(R.id.location_TextView);
        
        facebook_ToggleButton = (ToggleButton)findViewById(R.id.facebook_ToggleButton);
        twitter_ToggleButton = (ToggleButton)findViewById(R.id.twitter_ToggleButton);
        tumblr_ToggleButton = (ToggleButton)findViewById(R.id.tumblr_ToggleButton);

        cancel_ImageButton = (ImageButton)findViewById(R.id.cancel_ImageButton);
        ok_ImageButton = (ImageButton)findViewById(R.id.ok_ImageButton);
        
    }

    @Override
    public void setListener() {
        location_gps_ToggleButton.setOnClickListener(this);
        location_search_ImageButton.setOnClickListener(this);
        cancel_ImageButton.setOnClickListener(this);
        ok_ImageButton.setOnClickListener(this);
    }
    @Override
    public void initUI() {
    }

    private void closeDialog() {
        parent.dismiss();
    }

    public void setParent(Dialog parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Acts only when the press turned the toggle on; turning it off leaves the fields and
            // label as they are. A failed lookup turns the toggle back off and blanks the label.
            case R.id.location_gps_ToggleButton: {
                if(clickFalg){
                    if(location_gps_ToggleButton.isChecked()) {
                        if(!getLocationByGPS()){         
                            location_gps_ToggleButton.setChecked(false);
                            location_TextView.setText("");
                        }
                    }
                }
            } break;
            case R.id.location_search_ImageButton: {
                if(clickFalg){
                    // Location search is handed to the host; setAddress is the method that writes
                    // a chosen place into the bean and the label.
                    if (getContext() instanceof TagInsertActivity) {
                        TagInsertActivity tagInsertActivity = (TagInsertActivity) getContext();
                        tagInsertActivity.goToLocationSearchActivity();
                    }
                }
            } break;
            case R.id.cancel_ImageButton: {
                if(clickFalg){
                    closeDialog();
                }
            } break;
            case R.id.ok_ImageButton: {
                if(clickFalg){
                    clickFalg = false;
                    inesrtPhotoInfo();
                }
            } break;
        }
    }

    /**
     * Label example: province P, city C and country KR show "P,C,KR". No part is checked, so a
     * null part appears as the text null.
     */
    public void setAddress(String province, String cityName, String country){
        photoInfoBean.country = country;
        photoInfoBean.province = province;
        photoInfoBean.cityName = cityName;
        location_TextView.setText(province+","+cityName+","+country);
        }
    
    /**
     * Returns false only when no last known location is available or reading it throws. Once a
     * location exists it returns true, even if geocoding fails or finds nothing, which leaves the
     * label and fields empty.
     */
    private boolean getLocationByGPS() {
        boolean rc = false;
        
        location_TextView.setText("Searching...");
        
        // 위치 정보를 받을 위치 매니저 객체 생성
        LocationManager lm = (LocationManager)this.getContext().getSystemService(Context.LOCATION_SERVICE);
        // 정확도
        Criteria c = new Criteria();
        c.setAccuracy(Criteria.ACCURACY_COARSE);
        // 전원 소비량
        c.setPowerRequirement(Criteria.POWER_LOW);
        // 위치 정보를 얻어 오는데 고도를 포함시키는 여부
        c.setAltitudeRequired(false);
        // 위치 정보를 얻어 오는데 bearing 정보를 포함시킬지의 여부
        c.setBearingRequired(false);
        // 위치 정보를 얻어오는데 속도 정보를 포함시킬지의 여부
        c.setSpeedRequired(false);        
        // 위치 정보를 얻어오는데 비용이 발생하는 것을 허용할 것인지의 여부
        c.setCostAllowed(true);
        
        // true limits the choice to enabled providers. When none matches, the result is null and
        // the read below throws, which ends in false.
        String bestProvider =  lm.getBestProvider(c, true);
        
        Location location = null;
        
        try {
            // Only the cached fix is read and no updates are requested, so the position may be
            // old, or absent as null, even with GPS switched on.
            location = lm.getLastKnownLocation(bestProvider);
        }catch(Exception e) {
            return rc;
        }
        
        if(location == null) return rc;
        
        double lon = location.getLongitude();
        double lat = location.getLatitude();
        
        // English locale, so the address parts come back in English whatever the device language.
        Geocoder geocoder = new Geocoder(this.getContext().getApplicationContext(), Locale.ENGLISH);
        try {
            // Cleared first, so a failed geocode leaves empty fields and label rather than a previous
            // place.
            photoInfoBean.country = "";
            photoInfoBean.cityName = "";  
            photoInfoBean.province = "";
            location_TextView.setText("");
            
            // At most one result is asked for, so the loop below walks the lines of a single
            // address.
            List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
            String add = "";
            if (addresses.size() > 0) {
                for (Address addressLine : addresses) {      
                    for (int i = 0; i <= addressLine.getMaxAddressLineIndex(); i++) {
                        // Builds one string from every address line, each followed by ", "; for
                        // example, lines A, B and C give "A, B, C, ".
                        add += addressLine.getAddressLine(i) + ", ";
                    }
                }
                
                Address addressinfo = addresses.get(0);
                photoInfoBean.country = addressinfo.getCountryCode();
                // split drops the trailing empty piece, so "A, B, C, " yields [A, B, C]: one piece
                // per line, unless a line itself contains ", ".
                String[] splitStr = add.split(", "); 
                
                photoInfoBean.cityName = addressinfo.getLocality();  

                // For KR the province is the sub-locality, or the second-to-last line when there
                // is none; if that equals the city, the last line is used instead. With [A, B, C]
                // and no sub-locality the province is B, and if the city is also B the province
                // becomes C.
                if("KR".equals(photoInfoBean.country)){
                    photoInfoBean.province = addressinfo.getSubLocality() == null ? splitStr[splitStr.length-2] : addressinfo.getSubLocality();    
                    if(photoInfoBean.province.equals(photoInfoBean.cityName)){
                        photoInfoBean.province = splitStr[splitStr.length-1];    
                    }
                }else{
                    photoInfoBean.province = addressinfo.getSubLocality();
                }
                                
                String FullAddress = photoInfoBean.province+","+photoInfoBean.cityName+","+photoInfoBean.country;
                location_TextView.setText(FullAddress);
            }                    
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        rc = true;
        
        return rc;
    }
    
    /**
     * Does anything only when the host is a TagInsertActivity. It shows the wait dialog and, with
     * an empty login id, just hides it again; otherwise it fills the remaining bean fields and
     * calls upload.
     */
    private void inesrtPhotoInfo() {
        if (getContext() instanceof TagInsertActivity) {
            TagInsertActivity tagInsertActivity = (TagInsertActivity) getContext();
            StyletagGlobalAppData appState = ((StyletagGlobalAppData) tagInsertActivity.getApplicationContext());
            
            tagInsertActivity.showWaitDialog();                   
            
            // "".endsWith(id) is true only when id is the empty string, so this is an empty-id
            // check.
            if(appState == null || "".endsWith(appState.getLoginId())) {
                tagInsertActivity.hideWaitDialog();                           
            } else {
                photoInfoBean.mem_no = appState.getLoginId();                
                // Location fields are not touched here. They keep whatever the GPS lookup or
                // setAddress last wrote, or what the bean already held.
                photoInfoBean.fileData = tagInsertActivity.getImageUri();      
                                
                if(facebook_ToggleButton.isChecked()) {
                    photoInfoBean.facebook_connect_yn = "Y";
                } else {
                    photoInfoBean.facebook_connect_yn = "N";
                }
                if(twitter_ToggleButton.isChecked()) {
                    photoInfoBean.twitter_connect_yn = "Y";
                } else {
                    photoInfoBean.twitter_connect_yn = "N";
                }
                if(tumblr_ToggleButton.isChecked()) {
                    photoInfoBean.tumblr_connect_yn = "Y";
                } else {
                    photoInfoBean.tumblr_connect_yn = "N";
                }
                photoInfoBean.caption = comment_EditText.getText().toString();
                photoInfoBean.tag_info = getTagInfoString();
                 
                tagInsertActivity.upload(photoInfoBean);                
            }  
            clickFalg = true;
        }
    }
    
    /**
     * Joins each tag's toString with "|" and strips the final separator: tags a and b give "a|b|"
     * and then "a|b". An empty list, or a host that is not a TagInsertActivity, gives the empty
     * string.
     */
    private String getTagInfoString() {
        String rtn = "";
        if (getContext() instanceof TagInsertActivity) {
            TagInsertActivity tagInsertActivity = (TagInsertActivity) getContext();
            
            ArrayList<TagInfoBean> tagInfoArrayList = tagInsertActivity.getTagInfoBean();
            
            for(TagInfoBean bean : tagInfoArrayList) {
                rtn += bean.toString() + "|";
            }
            if(rtn.length() > 0) {
                rtn = rtn.substring(0, rtn.length() - 1);
            }
        }
                
        return rtn;
    }
    
    /**
     * Disables the toggle for each service passed as false and checks it for each passed as true.
     * Nothing here enables a toggle again, so a disabled one stays disabled across later calls.
     */
    public void setConnnectInfo(boolean isFacebook, boolean isTwitter, boolean isTumblr){
        if(!isFacebook){ 
            facebook_ToggleButton.setEnabled(false);
        }else{
            facebook_ToggleButton.setChecked(true);
        }
        if(!isTwitter){
            twitter_ToggleButton.setEnabled(false);
        }else{
            twitter_ToggleButton.setChecked(true);
        }
        if(!isTumblr){
            tumblr_ToggleButton.setEnabled(false);
        }else{
            tumblr_ToggleButton.setChecked(true);
        }
    }

    public MemInfoBean getMemInfoBean() {
        return memInfoBean;
    }

    public PhotoInfoBean getPhotoInfoBean() {
        return photoInfoBean;
    }

    public void setPhotoInfoBean(PhotoInfoBean photoInfoBean) {
        this.photoInfoBean = photoInfoBean;
    }

}
