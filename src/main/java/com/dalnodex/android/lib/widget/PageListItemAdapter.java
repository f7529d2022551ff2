package com.dalnodex.android.lib.widget;

import android.view.View;

import java.util.ArrayList;

/**
 * <pre>
 * 리스트를 append하기 위한  adapter interface 이다-
 * 기본적으로 이 interface는 페이지처리에 필요한 함수들이 포함되어 있다.
 * </pre>
 */
public interface PageListItemAdapter {

	/**
     * 초기의 페이지 데이터를 가져옵니다.
	 * @param view 기준이 되는 view
	 * @param pageSize "한번에 맞추어야 하는 size의 개수"        
	 * @param position "현재 append된 view의 개수"        
	 * @return arraylist 받아온 Pageing 데이터(객체자료형)
	 */
	public ArrayList<View> initList(View view, int pageSize, int position);
	
	/**
     * 앞쪽에 추가할 페이지 데이터를 가져옵니다.
	 *        
	 * @param view 기준이 되는 view
	 * @param pageSize "한번에 맞추어야 하는 size의 개수"        
	 * @param position "현재 append된 view의 개수"        
	 * @return arraylist 받아온 Pageing 데이터(객체자료형)
	 */
	public ArrayList<View> appendFirstList(View view, int pageSize, int position);
	
	/**
     * 뒤쪽에 추가할 페이지 데이터를 가져옵니다.
	 *        
	 * @param view 기준이 되는 view
	 * @param pageSize "한번에 맞추어야 하는 size의 개수"        
	 * @param position "현재 append된 view의 개수"        
	 * @return arraylist 받아온 Pageing 데이터(객체자료형)
	 */
	public ArrayList<View> appendLastList(View view, int pageSize, int position);
	
	/**
     * 페이지가 존재하는 한, 계속 load할 수 있도록 가능한지 판별한다.
	 *        
	 * @param pageSize 한번에 가져오는 size의 개수
	 * @return boolean 시도가능 = true, 시도 불가능 = false
	 */
	public boolean hasNext(int pageSize);
	
}
