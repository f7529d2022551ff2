/*
 * Shows a horizontal strip of hot-tag photo tiles under a title, with an optional location-search
 * button. The caller stores a bean list with setPhotoListViewAdapter and then calls initPhotoList.
 * The horizontal list then calls back into this view as its ListItemAdapter, and initList turns at
 * most MAX_COUNT beans into HotTagsItemView tiles. The list is read at callback time, so it has to
 * be set before initPhotoList.
 */
package com.skt.pdf.styletag.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalnodex.android.lib.widget.HorizontalListView;
import com.dalnodex.android.lib.widget.ListItemAdapter;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.api.bean.HotTagsBean;
import com.skt.pdf.styletag.framework.DefaultActivty;
import com.skt.pdf.styletag.framework.DefaultCustomView;

import java.util.ArrayList;

public class HotTagsPhotoListView extends DefaultCustomView implements ListItemAdapter{
	
	private TextView title_TextView = null;
	private HorizontalListView photo_HorizontalListView = null;
	private Button hotTagsSearchLocation_Button = null;
	
	//Data
	private ArrayList<HotTagsBean.HotTagsInfoBean> hotTagsList = null;
	/**
	 * Cap on the tiles built by initList; with 12 beans only the first 8 get a view.
	 */
	private int MAX_COUNT = 8;
	
	
	
	public HotTagsPhotoListView(Context context) {
		super(context, R.layout.hot_tags_photo_list_view_layout);
		createUI(context);

	}

	/**
	 * The resourecID argument is ignored here and in the four-argument constructor; every
	 * constructor inflates the same layout.
	 */
	public HotTagsPhotoListView(Context context, int resourecID) {
		super(context, R.layout.hot_tags_photo_list_view_layout);
		createUI(context);
	}	
	
	public HotTagsPhotoListView(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.hot_tags_photo_list_view_layout);
		createUI(context);
	}

	public HotTagsPhotoListView(Context context, AttributeSet attrs, int resourecID) {
		super(context, attrs, R.layout.hot_tags_photo_list_view_layout);
		createUI(context);
	}
	
	@Override
	public void linkViewAndMember() {
		title_TextView = (TextView)findViewById(R.id.title_TextView);
		photo_HorizontalListView = (HorizontalListView)findViewById(R.id.hotTags_HorizontalListView);
		hotTagsSearchLocation_Button = (Button)findViewById(R.id.hotTagsSearchLocation_Button);
	}
	@Override
	public void setListener() {
		// Registering this view as the adapter is what routes the strip's item requests to
		// initList and appendList.
		photo_HorizontalListView.setListItemAdapter(this);
	}
	
	@Override
	public void initUI() {
		
	}
	
	/**
	 * Only makes the button visible; clicks do nothing until
	 * setHotTagsSearchLocationOnClickListener supplies a listener.
	 */
	public void setHotTagsSearchLocation(){
		hotTagsSearchLocation_Button.setVisibility(View.VISIBLE);
	}
	
	public void setHotTagsSearchLocationOnClickListener(OnClickListener clickListener){
		hotTagsSearchLocation_Button.setOnClickListener(clickListener);
	}
	

	public void setTitle(String title){
		title_TextView.setText(title);
	}
	
	public void setPhotoListViewAdapter(ArrayList<HotTagsBean.HotTagsInfoBean> hotTagsList){
		this.hotTagsList = hotTagsList;
	}
	
	public void initPhotoList(){
		photo_HorizontalListView.initAppendView();
	}
	
	@Override
	public boolean hasNext() {
		// Always reports that no more items follow the initial list.
		return false;
	}

	@Override
	public ArrayList<View> initList(View lastChildView) {
		ArrayList<View> views = new ArrayList<View>();
		if(hotTagsList != null){
			int cnt = 0;
			// The loop keeps counting past the cap but builds no more views, so cnt ends at the
			// full list size while views holds min(size, MAX_COUNT).
			for(HotTagsBean.HotTagsInfoBean bean : hotTagsList){
				if(cnt < MAX_COUNT){
					HotTagsItemView itemView = new HotTagsItemView(getContext());
					itemView.setBean(bean);
					views.add(itemView);
				}
				cnt++;
			}
			
			// Each build from a non-null list also starts the hosting DefaultActivty's series
			// downloader; with a null list nothing is started and an empty list is returned.
			if(getContext() instanceof DefaultActivty){
				DefaultActivty activty = (DefaultActivty)getContext();
				activty.getSeriesDownLoader().startGetData();
			}
			return views;
		}else{
			return views;
		}
	}

	@Override
	public ArrayList<View> appendList(View lastChildView) {
		return null;
	}

	

	

}
