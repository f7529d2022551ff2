/*
 * Holds list rows as maps of column name to value for a ListView. getView returns null here, so
 * drawing rows falls to subclasses. Apart from adapterInitView, the mutators do not call
 * notifyDataSetChanged, so callers must do that after changing the list.
 */
package com.dalnodex.android.lib.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Map;

public class BlueListAdapter extends BaseAdapter{

	final String TAG="CustomAdapter";

	protected Context mContext=null;

	protected ArrayList<Map<String, Object>> adapterList=new ArrayList<Map<String, Object>>();

	public boolean mBusy=true;

	public BlueListAdapter(Context context)
	{
		super();

		mContext=context;
	}

	@Override
	public int getCount() {
		return adapterList.size();
	}

	public void addItemList(Map<String, Object> mapAddItem)
	{	
		adapterList.add(mapAddItem);
	}

	/**
	 * Rebuilds the list with the new item at index. For example, [A,B,C] with index 1 becomes
	 * [A,X,B,C]. index must be between 0 and size; outside that range a get call throws after the
	 * list has already been cleared.
	 */
	public void addItemListIndex(int index,Map<String, Object> mapAddItem)
	{
		ArrayList<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>(adapterList);
		adapterList.clear();

		for(int i=0;i<tempList.size()+1;i++)
		{
			if(i<index)
			{
				adapterList.add(tempList.get(i));
			}
			else if(i==index)
			{
				adapterList.add(mapAddItem);
			}
			else
			{
				adapterList.add(tempList.get(i-1));
			}
		}


	}

	public Map<String, Object> deleteItemList(int index)
	{
		return adapterList.remove(index);		
	}

	/**
	 * Returns the position boxed as an Integer, not the row map; use getArrayList for the data.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//Do Nothing
		return null;
	}

	public void adapterInitView() {

		adapterList.clear();

		this.notifyDataSetChanged();
	}

	/**
	 * Returns the live list, so changes made through it change the adapter directly.
	 */
	public ArrayList<Map<String, Object>> getArrayList()
	{
		return adapterList;
	}
}
