/*
 * Starts system activities from a held Activity: picking a gallery image, calling, composing SMS
 * or e-mail, and viewing or adding contacts. The gallery picker and overloads taking a resultCode
 * use startActivityForResult, so results come back to that Activity's onActivityResult with the
 * request code. A static helper builds a launch Intent for one fixed package, or returns null.
 */
package com.dalnodex.android.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

/** 
  * 인텐트(전화/SMS/주소록/갤러리)
  */
public class IntentTools {
	
	// 갤러리 오픈
	public final static int REQUEST_CHOOSE_PHOTO_FROM_LIBRARY = 0;
	// 카메라 오픈
	public final static int REQUEST_CHOOSE_PHOTO_FROM_CAMERA = 1;
	
	
	/**
	 * Every instance method starts its Intent from this Activity.
	 */
	Activity actvityObj = null;
	
	public IntentTools(Activity _actvityObj) {
		actvityObj = _actvityObj;
	}
	
	/**
	 * The Context must be an Activity; any other Context throws ClassCastException here.
	 */
	public IntentTools(Context context) {
		actvityObj = (Activity)context;
	}
	
	public void openGallery()
	  {
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setType("vnd.android.cursor.dir/image");
		i.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    
		actvityObj.startActivityForResult(i, REQUEST_CHOOSE_PHOTO_FROM_LIBRARY);
	  }
	
	// 전화 걸기
	public void gotoCall(String phoneNumber) {
		// ACTION_CALL places the call directly, so the app needs the CALL_PHONE permission or
		// startActivity throws SecurityException.
		String url = "tel:" + phoneNumber;
		
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
		actvityObj.startActivity(intent);	
	}
	
	public void gotoCall(String phoneNumber, int resultCode) {
		String url = "tel:" + phoneNumber;
		
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
		actvityObj.startActivityForResult(intent, resultCode);	
	}
	
	// SMS 메세지 보내기
	public void gotoSMS(String phoneNumber) {
		Uri mmsUri = Uri.parse("smsto:" + phoneNumber); 
		Intent intent = new Intent(Intent.ACTION_SENDTO, mmsUri);   
		actvityObj.startActivity(intent);
	}
	
	public void gotoSMS(String phoneNumber, int resultCode) {
		Uri mmsUri = Uri.parse("smsto:" + phoneNumber); 
		Intent intent = new Intent(Intent.ACTION_SENDTO, mmsUri);   
		actvityObj.startActivityForResult(intent, resultCode);
	}
	
	// 주소록 화면 열기(Contact ID기준)
	public void gotoContactLookup(String lookupkey, String contactId) {
		
		
		
		// Without both keys it opens the add-contact screen and shows a toast saying the contact
		// screen cannot be opened.
		if (lookupkey != null && contactId != null) {
			String url = "content://com.android.contacts/contacts/lookup/" + lookupkey + "/" + contactId;
		
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		    actvityObj.startActivity(intent);	
		} else {
			// 새로운 사용자 추가하도록 주소록 화면이동
			Intent intent = new Intent(Intent.ACTION_INSERT, Uri.parse("content://contacts/people"));
			actvityObj.startActivity(intent);	
			Toast.makeText(actvityObj, "주소록 사용자 정보 화면 이동 불가", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	// 주소록 화면 열기(Contact ID기준)
	public void gotoPeople(String contactId) {
		String url = "content://contacts/people/" + contactId;
	
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    actvityObj.startActivity(intent);	
	}
	
	// 이메일 보내기
	public void gotoEmail(String email) {
		String url = "mailto:" + email;
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
		actvityObj.startActivity(intent);
	}
	
	/**
	 * Returns that package's launch Intent with extras, the product id sent as the bytes of
	 * "PRODUCT_VIEW/<id>/0". Returns null when there is no PackageManager or the package has no
	 * launch Intent.
	 */
	public static Intent requestCollaboration(Context context, String strProductID){
		PackageManager pm = context.getPackageManager();

		if(pm == null)
			return null;

		// Check if Collab is exist

		Intent intent = pm.getLaunchIntentForPackage("com.skt.skaf.A000Z00040");

		if(intent != null){
			intent = pm.getLaunchIntentForPackage("com.skt.skaf.A000Z00040");
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setAction("COLLAB_ACTION");
			intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
			intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
			intent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/"+strProductID+"/0").getBytes());
		}

		return intent;
	}
	
}
