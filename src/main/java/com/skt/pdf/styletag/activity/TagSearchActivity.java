package com.skt.pdf.styletag.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnodex.android.lib.util.CommonUtil;
import com.dalnodex.android.lib.util.StringUtil;
import com.dalnodex.android.lib.widget.ListItemAdapter;
import com.dalnodex.android.lib.widget.VerticalListView;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.api.TagSearchApi;
import com.skt.pdf.styletag.api.bean.SearchBrendBean;
import com.skt.pdf.styletag.api.bean.SearchCategoryBean;
import com.skt.pdf.styletag.api.bean.SearchStyleBean;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.common.DBQueryExecute;
import com.skt.pdf.styletag.control.ResizeRelativeLayout;
import com.skt.pdf.styletag.framework.DefaultActivty;

import java.util.ArrayList;
import java.util.Map;

/**
 * 태깅할 상품,브랜드,스타일 태그를 검색하는 Activity Class<br>
 * 
 */
public class TagSearchActivity extends DefaultActivty implements ListItemAdapter,View.OnClickListener{
	
	/**
	 * Used as the log tag for the debug lines written in onCreate.
	 */
	final String TAG = "TagSearchActivity";
	
	/******************************************************/
	// 태그 검색타입(상품,브랜드,스타일)
	/******************************************************/
	public static final int SEARCH_TYPE_ITEM 	= 1;	
	/**
	 * These values are the "searchType" extra. TaggingActivity also uses 1, 2 and 3 as its request
	 * codes for item, brand and style.
	 */
	public static final int SEARCH_TYPE_BRAND 	= 2;
	public static final int SEARCH_TYPE_STYLE 	= 3;
	
	/**
	 * 검색결과 중 검색단어의 강조 색상
	 */
	final int findColor = Color.rgb(150, 195, 240);
	
	/******************************************************/
	// 검색화면의 현재 검색타입
	/******************************************************/
	private int searchType = SEARCH_TYPE_ITEM;							// 검색 타입 : 상품(1), 브랜드(2), 스타일(3)
	

	/******************************************************/
	// Activity Data
	/******************************************************/
	private StyletagGlobalAppData appState = null;						// 애플리케이션 글로벌 데이터
	
	/******************************************************/
	// Activity View
	/******************************************************/
	// 타이틀영역
	private TextView title_TextView = null;
	/**
	 * A plain layout would give no keyboard signal. This subclass reports keyboard show and hide
	 * through KeyboardStateListener, which drives the cancel/done bar.
	 */
	private ResizeRelativeLayout photo_wall_search_layout = null;		// 검색 content Layout : 키보드를 감지하기 위해 RelativeLayout 사용함
	private Button back_Button = null;
	
	// 중간영역(검색필드)
	private EditText search_text_EditText = null;						// 검색어 입력창
	private ImageButton search_text_del_ImageButton = null;				// 검색어 삭제버튼
	private RelativeLayout ok_cancel_layout = null;						// 키보드 활성화시 표시되는 취소/완료버튼 layout
	private Button search_cancel_Button = null;							// 취소버튼
	private Button search_done_Button = null;							// 완료버튼
	
	// 하단영역(검색결과)
	private VerticalListView result_VerticalListView=null;				// 검색결과 리스트뷰		
	
	/******************************************************/
	// Activity Logic Data
	/******************************************************/
	private int currentListItemCount = 0;		// 리스트에 출력된 데이터카운트
	private int totalListItemCount = 0;			// 전체 데이터카운트
	/**
	 * This is the page size sent to the server searches. The local DB queries shown here never
	 * receive it.
	 */
	final int LIST_COUNT = 20;					// 한번에 출력될 데이터개수
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		/******************************************************/
		// Intent로 부터 SearchType 정보 입력 : 현재 화면에서 어떤 검색을 할 것인지 정의
		/******************************************************/
		searchType = getIntent().getIntExtra("searchType", SEARCH_TYPE_ITEM);
		
		/******************************************************/
		// Activity Layout 지정
		/******************************************************/
		setContentView(R.layout.tag_search_layout);
		
		/******************************************************/
		// Application Class 객체 얻기
		/******************************************************/
		appState = (StyletagGlobalAppData)getApplicationContext();																// 애플리케이션 글로벌 데이터

		/******************************************************/
		// Layout ID To Object mapping
		/******************************************************/
		title_TextView 						= (TextView)findViewById(R.id.title_TextView);										// 타이틀
		// The cast must match the tag type in tag_search_layout. Otherwise setListener below is
		// not available.
		photo_wall_search_layout 			= (ResizeRelativeLayout)findViewById(R.id.photo_wall_search_layout);				// 검색컨텐츠 영역 레이아웃
		back_Button 						= (Button)findViewById(R.id.back_Button);											// 백버튼
		search_text_EditText 				= (EditText)findViewById(R.id.search_text_EditText);								// 검색어 입력 필드
		search_text_del_ImageButton 		= (ImageButton)findViewById(R.id.search_text_del_ImageButton);						// 검색어 삭제 버튼
		ok_cancel_layout 					= (RelativeLayout)findViewById(R.id.ok_cancel_layout);								// 키보드 활성화시 표시되는 취소/완료버튼 layout
		search_cancel_Button 				= (Button)findViewById(R.id.search_cancel_Button);									// 검색취소버튼
		search_done_Button 					= (Button)findViewById(R.id.search_done_Button);									// 검색완료버튼
		result_VerticalListView 			= (VerticalListView)findViewById(R.id.result_VerticalListView);							// 검색결과 리스트뷰
		
		/******************************************************/
		// 이벤트 리스너 설정
		/******************************************************/
		back_Button.setOnClickListener(this);						// 백버튼 클릭기능 처리
		search_text_del_ImageButton.setOnClickListener(this);		// 검색어 삭제 버튼 클릭기능 처리(검색창 초기화)
		search_cancel_Button.setOnClickListener(this);				// 취소 버튼 클릭기능
		search_done_Button.setOnClickListener(this);				// 완료 버튼 클릭기능
		
		
	
		
		/******************************************************/
		// 검색필드의 키보드 활성화 처리를 위한 listener설정
		//		- 키보드가 화면에 표시될때 취소/완료 버튼을 표시, 사라질때 숨김
		/******************************************************/
		photo_wall_search_layout.setListener(new ResizeRelativeLayout.KeyboardStateListener(){
			@Override
			public void onShow() {
				// The cancel/done bar is visible only while the soft keyboard is up.
				ok_cancel_layout.setVisibility(View.VISIBLE);
			}
			@Override
			public void onHide() {
				ok_cancel_layout.setVisibility(View.GONE);
			}
		});
		
		/******************************************************/
		// 검색결과 리스트뷰 초기화
		/******************************************************/
		ok_cancel_layout.setVisibility(View.GONE);
		// An unknown searchType falls through with no title set. initList then builds an empty
		// list for it, because no branch matches.
		switch(searchType){
		case SEARCH_TYPE_ITEM : 
			title_TextView.setText(getString(R.string.search_tag_title_item));
			break;
		case SEARCH_TYPE_BRAND : 
			title_TextView.setText(getString(R.string.search_tag_title_brand));
			// Brand is the only type that reads a DB count up front. The brand DB listing pages by
			// offset, while the item and style DB listings load every row in one call.
			totalListItemCount = DBQueryExecute.getBrandListCountQuery(this);
			CommonUtil.logd(TAG,
					"brandTotalCount="+totalListItemCount);
			break;
		case SEARCH_TYPE_STYLE : 
			title_TextView.setText(getString(R.string.search_tag_title_style));
			break;
		}
		// The adapter is set before initAppendView, so the list already has its source when it is
		// initialised.
		result_VerticalListView.setListItemAdapter(this);					// 검색결과 ListItemAdapter 설정
		result_VerticalListView.initAppendView();							// 검색결과리스트 초기화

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
		case R.id.back_Button://뒤로가기
			finish();
			break;
			
		case R.id.search_text_del_ImageButton:
			search_text_EditText.setText("");
			break;
			
		case R.id.search_cancel_Button://취소 버튼 클릭
			InputMethodManager search_cancel_inputManager = (InputMethodManager)getSystemService(  
                    Context.INPUT_METHOD_SERVICE);
			// Hiding the keyboard makes the layout report onHide, which hides the cancel/done bar.
			// No list refresh happens on cancel.
			search_cancel_inputManager.hideSoftInputFromWindow(search_text_EditText.getWindowToken(),0);
			break;
			
		case R.id.search_done_Button://완료 버튼 클릭(검색시작)
			InputMethodManager search_done_inputManager = (InputMethodManager)getSystemService(  
                    Context.INPUT_METHOD_SERVICE);
			// The keyboard is closed before the search starts, so the bar is already gone when
			// results are rebuilt.
			search_done_inputManager.hideSoftInputFromWindow(search_text_EditText.getWindowToken(),0);
			doSearch();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	/**
	 * 검색시작<br>
	 * 	검색어가 2글자 이상인 경우 검색결과 리스트를 다시 초기화함
	 */
	private void doSearch(){
		String tempValue = search_text_EditText.getText().toString();
		// A query of 0 or 1 characters does nothing here, and the list on screen stays as it is.
		// This threshold matches the 2-character split in doItemSearch, doBrandSearch and
		// doStyleSearch.
		if (tempValue.length()>=2) {
			result_VerticalListView.initAppendView();
		}
	}
	
	
	
	/**
	 * 태깅 아이템 검색처리<br>
	 * 	검색어가 2글자 이상이면 서버, 아니면 로컬DB에서 조회
	 * @return 검색결과 View를 담은 View리스트
	 */
	private ArrayList<View> doItemSearch(){
		ArrayList<View> viewList = new ArrayList<View>();										// 화면표시를 위한 View List생성
		String tempValue = search_text_EditText.getText().toString();						// 사용자 입력 검색어 저장
		// With 0 or 1 characters, the local DB listing is shown and the typed text is ignored.
		// With 2 or more, the server is queried with the text.
		if (tempValue.length()>=2) {//2글자 이상이면 	
			viewList = searchItemFromServer();
		}else{//2글자 미만이면 
			viewList = searchItemFromDB();
		}
		return viewList;
	}
	
	
	/**
	 * 태깅 브랜드 검색처리<br>
	 * 	검색어가 2글자 이상이면 서버, 아니면 로컬DB에서 조회
	 * @return 검색결과 View를 담은 View리스트
	 */
	private ArrayList<View> doBrandSearch(){
		ArrayList<View> viewList = new ArrayList<View>();										// 화면표시를 위한 View List생성
		String tempValue = search_text_EditText.getText().toString();						// 사용자 입력 검색어 저장
		
		if (tempValue.length()>=2) {//2글자 이상이면
			viewList = searchBrendFromServer();
		}else{//2글자 미만이면 
			viewList = searchBrendFromDB();
		}
		return viewList;
	}
	
	/**
	 * 태깅 스타일 검색처리<br>
	 * 	검색어가 2글자 이상이면 서버, 아니면 로컬DB에서 조회
	 * @return 검색결과 View를 담은 View리스트
	 */
	private ArrayList<View> doStyleSearch(){
		ArrayList<View> viewList = new ArrayList<View>();										// 화면표시를 위한 View List생성
		String tempValue = search_text_EditText.getText().toString();						// 사용자 입력 검색어 저장
		
		if (tempValue.length()>=2) {//2글자 이상이면 
			viewList = searchStyleFromServer();
		}else{//2글자 미만이면 
			viewList = searchStyleFromDB();
		}
		return viewList;
	}
	
	/**
	 * 각 row 별 데이터를 포함한 View 생성<br>
	 * @param titleStr 제목에 표시될 데이터(SpannableStringBuilder 형태)
	 * @param number 아이템 number/id
	 * @param text 아이템 텍스트 데이터
	 * @return 각 row별 View객체
	 */
	private View createContentView(SpannableStringBuilder titleStr, String number, String text){
		LinearLayout contentLinearLayout = new LinearLayout(this);
		// The row is inflated into a fresh LinearLayout that is attached as its root. The click
		// listener below therefore covers the whole row.
		LayoutInflater.from(this).inflate(R.layout.photo_wall_search_tag_content_view, contentLinearLayout, true);
		TextView tempTextView = (TextView)contentLinearLayout.findViewById(R.id.tag_title_TextView);
		tempTextView.setText(titleStr);
		
		//클릭시 선택값을 호출화면으로 반환하는 리스너 생성
		contentLinearLayout.setOnClickListener(new ItemClickListener(number, text));
		return contentLinearLayout;
	}
	
	/**
	 * 검색결과가 없을 시 표시될 View Item 생성<br>
	 * @param content 검색결과가 없을 경우 표시될 문구
	 * @return View 표시될 View객체
	 */
	private View createEmptyView(String content){
		LinearLayout contentLinearLayout = new LinearLayout(this);
		LayoutInflater.from(this).inflate(R.layout.photo_wall_search_tag_empty_view, contentLinearLayout, true);
		TextView tempTextView = (TextView)contentLinearLayout.findViewById(R.id.tag_title_TextView);
		tempTextView.setText(content);
		return contentLinearLayout;
	}
	
	/**
	 * Brand DB listing, paged by currentListItemCount. Each row shown advances the offset, so the
	 * next append continues where this page ended.
	 */
	public ArrayList<View> searchBrendFromDB(){
		ArrayList<View> viewList = new ArrayList<View>();										// 화면표시를 위한 View List생성
		// initList has reset the total, so the DB count is read again here for hasNext.
		totalListItemCount = DBQueryExecute.getBrandListCountQuery(this);
		

		// The offset is the number of rows already shown. For example, after a first page of 20
		// rows the next call asks from 20.
		ArrayList<Map> dataList = DBQueryExecute.getBrandListQuery(this, currentListItemCount);
		if (dataList!=null&&dataList.size()>0) {//데이터가 존재하면
			SpannableStringBuilder titleStr;
			String number;//ID
			String text;//표시될 문자열
			for(Map dataListItem : dataList){
				// String concatenation turns a missing column value into the text "null", not a
				// Java null.
				number = ""+dataListItem.get("brend_id");
				text = ""+dataListItem.get("brend_name");
				titleStr = new SpannableStringBuilder("#"+dataListItem.get("brend_name"));
				viewList.add(createContentView(titleStr, number, text));
				currentListItemCount++;
			}
		}else{//데이터가 존재하지 않는 경우 가이드문구를 표시하는 뷰를 View List에 추가
			// On an empty result, a single guide row is added instead. It is not counted in
			// currentListItemCount.
			viewList.add(createEmptyView(getString(R.string.photo_wall_search_no_brand)));
		}

		return viewList;
	}
	
	/**
	 * 서버에서 데이터를 얻는 브랜드 검색 처리<br>
	 * 	서버 조회값 UI적용
	 * @return 검색 결과 View를 담은 View리스트
	 */
	public ArrayList<View> searchBrendFromServer(){
		ArrayList<View> viewList = new ArrayList<View>();										// 화면표시를 위한 View List생성
		
		/******************************************************/
		// 현재 검색어를 입력
		/******************************************************/
		String tempValue = search_text_EditText.getText().toString();						// 사용자 입력 검색어 저장
	
		TagSearchApi api = new TagSearchApi();
		//검색 서버 호출
		ArrayList<SearchBrendBean> dataList = api.searchBrend(this, currentListItemCount, LIST_COUNT, tempValue);

		//검색어를 새로 입력하는 항목 뷰를 맨 앞에 추가
		String tempTitleStr = String.format(getString(R.string.search_tag_new_brand), "#"+tempValue);
		// The typed text is offered as a new tag, with the raw query as both number and text. The
		// row is added on every call, so each appended page starts with it too.
		viewList.add(createContentView(new SpannableStringBuilder(tempTitleStr), tempValue, tempValue));

		//검색결과 중 검색어 부분을 색상으로 구분해서 표시
		if (dataList!=null&&dataList.size()>0) {//데이터가 존재하면
			SpannableStringBuilder titleStr;
			String number;//ID
			String text;//표시될 문자열
			for(SearchBrendBean dataListItem : dataList){
				number = dataListItem.no;
				text = dataListItem.name;
				// Every occurrence of the query inside the "#name" title is drawn in findColor.
				titleStr = StringUtil.changeStringColor("#"+dataListItem.name, tempValue, findColor);
				viewList.add(createContentView(titleStr, number, text));
				// Only server rows are counted, not the new-tag row. This keeps the offset aligned
				// with server paging. For example, 20 results give an offset of 20 for the next
				// page.
				currentListItemCount++;
			}
		}

		try {
			// If totalCnt is missing or not a number, the total falls to 0. hasNext then returns
			// false and paging stops.
			totalListItemCount = Integer.parseInt(api.totalCnt);
		} catch (Exception e) {
			totalListItemCount = 0;
		}

		return viewList;
	}
	
	/**
	 * DB에서 데이터를 얻는 스타일 검색 처리<br>
	 * 	DB조회값 UI적용
	 * @return 검색 결과 View를 담은 View리스트
	 */
	public ArrayList<View> searchStyleFromDB(){
		// Both counters are reset and never advanced, so hasNext is false and the whole style list
		// arrives in this one call.
		totalListItemCount = 0;
		currentListItemCount = 0;
		
		ArrayList<View> viewList = new ArrayList<View>();										// 화면표시를 위한 View List생성


		ArrayList<Map> dataList = DBQueryExecute.getStyleListQuery(this);
		if (dataList!=null&&dataList.size()>0) {//데이터가 존재하면
			SpannableStringBuilder titleStr;
			String number;//ID
			String text;//표시될 문자열
			for(Map dataListItem : dataList){
				number = ""+dataListItem.get("style_id");
				text = ""+dataListItem.get("style_name");
				titleStr = new SpannableStringBuilder("#"+dataListItem.get("style_name"));
				viewList.add(createContentView(titleStr, number, text));
			}
		}else{//데이터가 존재하지 않는 경우 가이드문구를 표시하는 뷰를 View List에 추가
			viewList.add(createEmptyView(getString(R.string.photo_wall_search_no_style)));
		}
		return viewList;
	}
	
	/**
	 * 서버에서 데이터를 얻는 스타일 검색 처리<br>
	 * 	서버 조회값 UI적용
	 * @return 검색 결과 View를 담은 View리스트
	 */
	public ArrayList<View> searchStyleFromServer(){
		ArrayList<View> viewList = new ArrayList<View>();										// 화면표시를 위한 View List생성
		
		/******************************************************/
		// 현재 검색어를 입력
		/******************************************************/
		String tempValue = search_text_EditText.getText().toString();						// 사용자 입력 검색어 저장
		
		TagSearchApi api = new TagSearchApi();
		//검색 서버 호출
		ArrayList<SearchStyleBean> dataList = api.searchStyle(this, currentListItemCount, LIST_COUNT, tempValue);
	
		//검색어를 새로 입력하는 항목 뷰를 맨 앞에 추가
		String tempTitleStr = String.format(getString(R.string.search_tag_new_style), "#"+tempValue);
		viewList.add(createContentView(new SpannableStringBuilder(tempTitleStr), tempValue, tempValue));

		//검색결과 중 검색어 부분을 색상으로 구분해서 표시
		if (dataList!=null&&dataList.size()>0) {//데이터가 존재하면
			SpannableStringBuilder titleStr;
			String number;//ID
			String text;//표시될 문자열
			for(SearchStyleBean dataListItem : dataList){
				number = dataListItem.no;
				text = dataListItem.name;
				titleStr = StringUtil.changeStringColor("#"+dataListItem.name, tempValue, findColor);
				viewList.add(createContentView(titleStr, number, text));
				currentListItemCount++;
			}
		}

		try {
			totalListItemCount = Integer.parseInt(api.totalCnt);
		} catch (Exception e) {
			totalListItemCount = 0;
		}

		return viewList;
	}
	
	/**
	 * DB에서 데이터를 얻는 아이템 검색 처리<br>
	 * 	DB조회값 UI적용
	 * @return 검색 결과 View를 담은 View리스트
	 */
	public ArrayList<View> searchItemFromDB(){
		// Like the style DB listing, the item DB listing is loaded whole with no paging. Both
		// counters stay 0.
		totalListItemCount = 0;
		currentListItemCount = 0;
		
		ArrayList<View> viewList = new ArrayList<View>();										// 화면표시를 위한 View List생성
		
		ArrayList<Map> dataList = DBQueryExecute.getItemListQuery(this);
		if (dataList!=null&&dataList.size()>0) {//데이터가 존재하면
			SpannableStringBuilder titleStr;
			String number;//ID
			String text;//표시될 문자열
			for(Map dataListItem : dataList){
				number = ""+dataListItem.get("item_id");
				text = ""+dataListItem.get("item_name");
				titleStr = new SpannableStringBuilder("#"+dataListItem.get("item_name"));
				viewList.add(createContentView(titleStr, number, text));
			}
		}else{//데이터가 존재하지 않는 경우 가이드문구를 표시하는 뷰를 View List에 추가
			viewList.add(createEmptyView(getString(R.string.photo_wall_search_no_item)));
		}
		return viewList;
	}
	
	/**
	 * 서버에서 데이터를 얻는 아이템 검색 처리<br>
	 * 	서버 조회값 UI적용
	 * @return 검색 결과 View를 담은 View리스트
	 */
	public ArrayList<View> searchItemFromServer(){
		ArrayList<View> viewList = new ArrayList<View>();										// 화면표시를 위한 View List생성
		
		/******************************************************/
		// 현재 검색어를 입력
		/******************************************************/
		String tempValue = search_text_EditText.getText().toString();						// 사용자 입력 검색어 저장
		
		TagSearchApi api = new TagSearchApi();
		//검색 서버 호출
		ArrayList<SearchCategoryBean> dataList = api.categoryList(this, currentListItemCount, LIST_COUNT, tempValue);
		
		//검색어를 새로 입력하는 항목 뷰를 맨 앞에 추가
		String tempTitleStr = String.format(getString(R.string.search_tag_new_item), "#"+tempValue);
		viewList.add(createContentView(new SpannableStringBuilder(tempTitleStr), tempValue, tempValue));

		//검색결과 중 검색어 부분을 색상으로 구분해서 표시
		if (dataList!=null&&dataList.size()>0) {//데이터가 존재하면
			SpannableStringBuilder titleStr;
			String number;//ID
			String text;//표시될 문자열
			for(SearchCategoryBean dataListItem : dataList){
				number = dataListItem.no;
				text = dataListItem.name;
				titleStr = StringUtil.changeStringColor("#"+dataListItem.name, tempValue, findColor);
				viewList.add(createContentView(titleStr, number, text));
				currentListItemCount++;
			}
		}

		try {
			totalListItemCount = Integer.parseInt(api.totalCnt);
		} catch (Exception e) {
			totalListItemCount = 0;
		}

		return viewList;
	}
	
	/**
	 * 사용자가 선택한 값을 호출화면으로 반환하고 화면을 종료<br>
	 * @param number 리턴값 아이디
	 * @param text 리턴값 텍스트로 표시될 문자열
	 */
	private void goToResult(String number, String text){
		Intent returnIntent = new Intent();
		// The caller receives both extras, but TaggingActivity reads only "text".
		returnIntent.putExtra("number", number);//태그정보
		returnIntent.putExtra("text", text);//최종데이터
		setResult(Activity.RESULT_OK,returnIntent);
		finish();
	}

	
	
	
	
	
	
	
	
	

	/***********************************************************************************************/
	// ListItemAdapter Methods (OverrideMethods)
	/***********************************************************************************************/
	@Override
	public ArrayList<View> initList(View v) {
		
		/******************************************************/
		// 출력된 데이터 카운트 초기화
		/******************************************************/
		currentListItemCount = 0;
		// currentListItemCount was reset above, so the first page always starts at offset 0.
		ArrayList<View> viewList = new ArrayList<View>();										// 화면표시를 위한 View List생성
		
		/******************************************************/
		// 초기데이터 카운트 설정
		/******************************************************/
		totalListItemCount = 0;

		
		/******************************************************/
		// 검색 타입에 따라서 리스트 화면표시값을 설정
		/******************************************************/
		if (searchType == SEARCH_TYPE_ITEM) {//상품검색
			viewList = doItemSearch();
		}else if (searchType == SEARCH_TYPE_BRAND) {//브랜드 검색
			viewList = doBrandSearch();
		}else if (searchType == SEARCH_TYPE_STYLE) {//스타일 검색
			viewList = doStyleSearch();
		}
		
		return viewList;
	}

	@Override
	public boolean hasNext() {
		// Paging continues only while fewer rows have been shown than the total. A total of 0
		// stops it at once.
		return (totalListItemCount > currentListItemCount);
	}



	/**
	 * No counters are reset here, so currentListItemCount serves as the next offset. The query is
	 * read again from the field, so the text should not change between initList and appendList.
	 */
	@Override
	public ArrayList<View> appendList(View v) {
		
		ArrayList<View> viewList = new ArrayList<View>();										// 화면표시를 위한 View List생성
																							
		/******************************************************/
		// 검색 타입에 따라서 리스트 화면표시값을 설정
		/******************************************************/
		if (searchType == SEARCH_TYPE_ITEM) {//상품검색
			viewList = doItemSearch();
		}else if (searchType == SEARCH_TYPE_BRAND) {//브랜드 검색
			viewList = doBrandSearch();
		}else if (searchType == SEARCH_TYPE_STYLE) {//스타일 검색
			viewList = doStyleSearch();
		}
			
		return viewList;
	}
	
	/**
	 * This is an inner class, so a tap calls goToResult on this activity with the pair captured
	 * for its row.
	 */
	class ItemClickListener implements View.OnClickListener{
		
		private String number = "";
		private String text = "";
		public ItemClickListener(String number, String text) {
			this.number = number;
			this.text = text;
		}
		
		@Override
		public void onClick(View v) {
			goToResult(number, text);
		}
	}
}
