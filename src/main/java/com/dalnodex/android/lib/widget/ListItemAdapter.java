package com.dalnodex.android.lib.widget;

import android.view.View;

import java.util.ArrayList;

/**
 * <pre>
 * 리스트를 append하기 위한  adapter interface 이다-
 * </pre>
 */
public interface ListItemAdapter {
	
	/**
	 * 이 method는 초기의 list를 append하도록 한다.
	 * @param view 기준이 되는 view
	 * @return initList 내부에서 만들어진 view객체들에 대한 arraylist객체를 return한다.
	 */
	public ArrayList<View> initList(View view);
	
	/**
	 * 이 method는 next list를 append하도록 한다.
	 * @param view 기준이 되는 view
	 * @return 내부에서 만들어진 view객체들에 대한 arraylist객체를 return한다.
	 */
	public ArrayList<View> appendList(View view);
	
	/**
	 * 이 method는 다음 append list가 있는지 판별하기 위한 메서드이다.
	 *        
	 * @return 다음 append list를 가져오는 것이 가능하면 true
	 */
	public boolean hasNext();
	
}
