package com.skt.pdf.styletag.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnodex.android.lib.util.CommonUtil;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.api.bean.TagInfoBean;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.framework.DefaultActivty;

/**
 * Tag정보를 입력하는 Activity Class<br>
 * 
 */
public class TaggingActivity extends DefaultActivty implements View.OnClickListener{

	/**
	 * Used as the log tag for the deviceID line written in onCreate.
	 */
	final String TAG = "TaggingActivity";
	
	
	
	/******************************************************/
	// Activity Data
	/******************************************************/
	private StyletagGlobalAppData appState = null;						// 애플리케이션 글로벌 데이터
	
	private RelativeLayout item_RelativeLayout = null;					// 아이템 정보 layout : 아이템이 입력된 경우 cancel 버튼이 추가로 표시됨
	private TextView select_item_TextView = null;						// 선택된 아이템이름 표시 TextView
	private ImageButton item_cancel_ImageButton = null;					// 선택된 아이템이름을 취소하는 버튼
	private RelativeLayout brand_RelativeLayout = null;					// 브랜드 정보 layout
	private TextView select_brand_TextView = null;						// 선택된 브랜드이름 표시 TextView
	private ImageButton brand_cancel_ImageButton = null;				// 선택된 브랜드이름을 취소하는 버튼
	private RelativeLayout style_RelativeLayout = null;					// 스타일 정보 Layout : 스타일이 입력된 경우 cancel 버튼이 추가로 표시됨
	private TextView select_style_TextView = null;						// 선택된 스타일 이름 표시 TextView
	private ImageButton style_cancel_ImageButton = null;				// 선택된 스타일 이름을 취소하는 버튼
	private TextView select_price_EditText = null;						// 금액 정보 입력필드
	private Button back_Button = null;									// 태깅 정보 입력 종료 버튼
	private ImageButton save_ImageButton = null;						// 태깅 정보 저장 버튼
	
	
	/**
	 * This bean comes from the "tagInfo" extra and is null when the extra is missing.
	 * updateTagView skips that case, but the click, result and price handlers use bean directly.
	 */
	private TagInfoBean bean = null;									// 태그정보 데이터
	
	
	/***********************************************************************************************/
	// Activity Callback Methods
	/***********************************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		/******************************************************/
		// Activity Layout 지정
		/******************************************************/
		setContentView(R.layout.tagging_layout);
		
		/******************************************************/
		// Application Class 객체 얻기
		/******************************************************/
		appState = (StyletagGlobalAppData)getApplicationContext();																// 애플리케이션 글로벌 데이터

		/******************************************************/
		// Handover Data 설정
		/******************************************************/
		bean = (TagInfoBean)getIntent().getSerializableExtra("tagInfo");
		
		/******************************************************/
		// Layout ID Mapping
		/******************************************************/
		back_Button 						= (Button)findViewById(R.id.back_Button);												// 백버튼
		item_RelativeLayout 				= (RelativeLayout)findViewById(R.id.item_RelativeLayout);								// 아이템 선택 영역 Layout
		select_item_TextView 				= (TextView)findViewById(R.id.select_item_TextView);									// 선택된 아이템 이름 표시 TextView
		item_cancel_ImageButton 			= (ImageButton)findViewById(R.id.item_cancel_ImageButton);								// 선택된 아이템이름을 취소하는 버튼
		brand_RelativeLayout 				= (RelativeLayout)findViewById(R.id.brand_RelativeLayout);								// 브랜드 선택 영역 Layout
		select_brand_TextView 				= (TextView)findViewById(R.id.select_brand_TextView);									// 선택된 브랜드 이름 표시 TextView
		brand_cancel_ImageButton 			= (ImageButton)findViewById(R.id.brand_cancel_ImageButton);								// 선택된 브랜드이름을 취소하는 버튼
		style_RelativeLayout 				= (RelativeLayout)findViewById(R.id.style_RelativeLayout);								// 스타일 선택 영역 Layout
		select_style_TextView    			= (TextView)findViewById(R.id.select_style_TextView);									// 선택된 스타일 이름 표시 TextView
		style_cancel_ImageButton 			= (ImageButton)findViewById(R.id.style_cancel_ImageButton);								// 선택된 스타일 이름 취소하는 버튼
		select_price_EditText 				= (TextView)findViewById(R.id.select_price_EditText);									// 금액 정보 입력필드
		save_ImageButton    				= (ImageButton)findViewById(R.id.save_ImageButton);										// 태그정보 전체 저장
		
		/******************************************************/
		// 이벤트 리스너 설정
		/******************************************************/
		back_Button.setOnClickListener(this);														// 백버튼 클릭기능 처리
		item_RelativeLayout.setOnClickListener(this);												// 아이템선택 클릭기능 처리
		brand_RelativeLayout.setOnClickListener(this);												// 브랜드선택 클릭기능 처리
		style_RelativeLayout.setOnClickListener(this);												// 스타일 선택 클릭기능 처리
		item_cancel_ImageButton.setOnClickListener(this);									// 선택된 아이템이름을 취소하는 버튼 클릭기능 처리
		brand_cancel_ImageButton.setOnClickListener(this);									// 선택된 브랜드이름을 취소하는 버튼 클릭기능 처리
		style_cancel_ImageButton.setOnClickListener(this);									// 선택된 스타일 이름 취소하는 버튼 클릭기능 처리
		save_ImageButton.setOnClickListener(this);													// 저장 버튼 클릭기능 처리
		
		
		
		// Every edit copies the price into the bean. setText in updateTagView also fires this,
		// writing back the same value.
		select_price_EditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				bean.price = select_price_EditText.getText().toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		/******************************************************/
		// 기본 데이터 입력
		/******************************************************/
		updateTagView();
		
		
		
		/******************************************************/
		// 사용자 정보 로그
		/******************************************************/
		CommonUtil.logd(TAG,
				"deviceID="+appState.deviceId);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_Button://태깅 작업 중단
			// The back button takes the same path as the system back key, returning the bean with
			// RESULT_CANCELED.
			onBackPressed();
			break;
			
		case R.id.item_RelativeLayout://아이템 선택 화면으로 이동
			goToItemSearchActivity();
			break;

		case R.id.item_cancel_ImageButton://아이템 정보 삭제
			bean.itemName = "";
			updateTagView();
			break;
			
		case R.id.brand_RelativeLayout://브랜드 선택 화면으로 이동
			goToBrandSearchActivity();
			break;

		case R.id.brand_cancel_ImageButton://브랜드 정보 삭제
			bean.brandName = "";
			updateTagView();
			break;

		case R.id.style_RelativeLayout://스타일 선택 화면으로 이동
			goToStyleSearchActivity();
			break;
			
		case R.id.style_cancel_ImageButton://스타일 정보 삭제
			bean.styleName = "";
			updateTagView();
			break;
			
		case R.id.save_ImageButton://저장화면 닫기
			// Saving needs at least one of item, brand or style; a price alone is rejected.
			// Because "".equals(null) is false, a null name counts as filled.
			if("".equals(bean.itemName)&&"".equals(bean.brandName)&&"".equals(bean.styleName)){
				Toast.makeText(TaggingActivity.this, getString(R.string.tagging_comment), Toast.LENGTH_SHORT).show();
			}else{
				Intent returnIntent = new Intent();
				returnIntent.putExtra("tagInfo", bean);//태그정보
				setResult(Activity.RESULT_OK,returnIntent);
				finish();
			}
			break;
		}
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled search leaves the bean unchanged. The request codes 1, 2 and 3 are the ones
		// passed by goToItemSearchActivity, goToBrandSearchActivity and goToStyleSearchActivity.
		if (resultCode == Activity.RESULT_OK) {
			switch(requestCode){
			case TagSearchActivity.SEARCH_TYPE_ITEM:
					// Only the "text" extra is stored. The "number" extra returned by
					// TagSearchActivity is not used.
					bean.itemName = data.getStringExtra("text");		// 상품이름 선택된 값

				break;
			case TagSearchActivity.SEARCH_TYPE_BRAND:
				bean.brandName = data.getStringExtra("text");		// 브랜드이름 선택된 값
			
				break;
			case TagSearchActivity.SEARCH_TYPE_STYLE:
				bean.styleName = data.getStringExtra("text");		// 스타일이름 선택된 값
				
				break;
			}
			
			//화면표시 데이터 업데이트
			updateTagView();
		}
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/***********************************************************************************************/
	
	
	
	
	
	/***********************************************************************************************/
	// Activity Custom Methods
	/***********************************************************************************************/
	/**
	 * Tag 관련 화면 데이터 업데이트<br>
	 * 값이 존재하면 removeButton이 보임
	 */
	public void updateTagView(){
		
		// With no bean, the views keep their layout defaults.
		if (bean!=null) {
			//값 설정
			select_item_TextView.setText("#"+bean.itemName);
			select_brand_TextView.setText("#"+bean.brandName);
			select_style_TextView.setText("#"+bean.styleName);
			select_price_EditText.setText(bean.price);
			
			//Cancel버튼 보임처리
			if ("".equals(bean.itemName)) {
				// INVISIBLE rather than GONE keeps the row's space, so the layout does not shift
				// when a value is cleared.
				select_item_TextView.setVisibility(View.INVISIBLE);
				item_cancel_ImageButton.setVisibility(View.INVISIBLE);
			}else{
				select_item_TextView.setVisibility(View.VISIBLE);
				item_cancel_ImageButton.setVisibility(View.VISIBLE);
			}
			
			if ("".equals(bean.brandName)) {
				select_brand_TextView.setVisibility(View.INVISIBLE);
				brand_cancel_ImageButton.setVisibility(View.INVISIBLE);
			}else{
				select_brand_TextView.setVisibility(View.VISIBLE);
				brand_cancel_ImageButton.setVisibility(View.VISIBLE);
			}
			
			if ("".equals(bean.styleName)) {
				select_style_TextView.setVisibility(View.INVISIBLE);
				style_cancel_ImageButton.setVisibility(View.INVISIBLE);
			}else{
				select_style_TextView.setVisibility(View.VISIBLE);
				style_cancel_ImageButton.setVisibility(View.VISIBLE);
			}
	       
		}
	}

	
	/**
	 * 아이템 선택 화면으로 이동 처리<br>
	 * 	-선택결과는 onActivityResult 오버라이드 메소드에서 처리<br>
	 */
	private void goToItemSearchActivity(){
		Intent intent = new Intent(this, TagSearchActivity.class);
		/******************************************************/
		// 검색타입 정보 입력
		/******************************************************/
		intent.putExtra("searchType", TagSearchActivity.SEARCH_TYPE_ITEM);
		// The request code 1 identifies this result as the item name in onActivityResult.
		startActivityForResult(intent, TagSearchActivity.SEARCH_TYPE_ITEM);
	}

	/**
	 * 브랜드 선택 화면으로 이동 처리<br>
	 * 	-선택결과는 onActivityResult 오버라이드 메소드에서 처리<br>
	 */
	private void goToBrandSearchActivity(){
		Intent intent = new Intent(this, TagSearchActivity.class);
		/******************************************************/
		// 검색타입 정보 입력
		/******************************************************/
		intent.putExtra("searchType", TagSearchActivity.SEARCH_TYPE_BRAND);
		startActivityForResult(intent, TagSearchActivity.SEARCH_TYPE_BRAND);
	}
	
	/**
	 * 스타일 선택 화면으로 이동 처리<br>
	 * 	-선택결과는 onActivityResult 오버라이드 메소드에서 처리<br>
	 */
	private void goToStyleSearchActivity(){
		Intent intent = new Intent(this, TagSearchActivity.class);
		/******************************************************/
		// 검색타입 정보 입력
		/******************************************************/
		intent.putExtra("searchType", TagSearchActivity.SEARCH_TYPE_STYLE);
		startActivityForResult(intent, TagSearchActivity.SEARCH_TYPE_STYLE);
	}
	
	@Override
	public void onBackPressed() {
		// The bean is returned with RESULT_CANCELED, including any edits made so far, so the
		// caller can still read it.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("tagInfo", bean);//태그정보
		setResult(Activity.RESULT_CANCELED,returnIntent);
		finish();
		
		super.onBackPressed();
	}
}
