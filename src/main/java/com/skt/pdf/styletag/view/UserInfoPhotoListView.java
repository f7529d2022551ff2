/*
 * Shows a titled horizontal strip of photos with a total count and a more button. initPhotoList
 * makes the HorizontalListView call initList. initList pulls a PhotoListBean from the
 * PhotoListViewAdapter, posts the total to the handler for the count label, and builds at most
 * showMaxCount thumbnail views. setPhotoListViewAdapter must come before initPhotoList, or the
 * strip loads empty, and nothing is paged in after that first load.
 */
package com.skt.pdf.styletag.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnodex.android.lib.widget.HorizontalListView;
import com.dalnodex.android.lib.widget.ListItemAdapter;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.api.bean.PhotoListBean;
import com.skt.pdf.styletag.framework.DefaultActivty;
import com.skt.pdf.styletag.framework.DefaultCustomView;

import java.util.ArrayList;

public class UserInfoPhotoListView extends DefaultCustomView implements ListItemAdapter{
	
	private RelativeLayout title_RelativeLayout = null;
	private ImageButton more_ImageButton = null;
	private TextView title_TextView = null;
	private TextView count_TextView = null;
	private HorizontalListView photo_HorizontalListView = null;

	private PhotoListViewAdapter photoListviewAdapter = null;
	
	private static final int UPDATE_COUNT = 0;
	/**
	 * Cap on thumbnails built, while the count still shows the full total. Example: 37 photos give
	 * "(37)" and ten thumbnails.
	 */
	private int showMaxCount = 10;
	
	/**
	 * Runs on the looper of the thread that created this view, so count updates posted from
	 * initList land there; a total of zero or less hides the more button.
	 */
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message message) {
			switch(message.what){
				case UPDATE_COUNT :
					count_TextView.setText("(" + message.arg1 + ")");
					if(message.arg1 <= 0) more_ImageButton.setVisibility(View.INVISIBLE);
					else more_ImageButton.setVisibility(View.VISIBLE);
					break;
			}
			
		}
	};
	
	public interface PhotoListViewAdapter{
		public PhotoListBean initData();
	}
	
	public UserInfoPhotoListView(Context context, int attr) {
		super(context, R.layout.user_info_photo_list_view_layout);
		createUI(context);
	}

	public UserInfoPhotoListView(Context context) {
		super(context, R.layout.user_info_photo_list_view_layout);
		createUI(context);
	}

	public UserInfoPhotoListView(Context context, AttributeSet attr) {
		super(context, attr, R.layout.user_info_photo_list_view_layout);
		createUI(context);
	}
	
	public UserInfoPhotoListView(Context context, AttributeSet attr, int layout) {
		super(context, attr, R.layout.user_info_photo_list_view_layout);
		createUI(context);
	}
	
	@Override
	public void linkViewAndMember() {
		title_RelativeLayout = (RelativeLayout)findViewById(R.id.title_RelativeLayout);
		more_ImageButton = (ImageButton)findViewById(R.id.more_ImageButton);
		title_TextView = (TextView)findViewById(R.id.title_TextView);
		count_TextView = (TextView)findViewById(R.id.count_TextView);
		photo_HorizontalListView = (HorizontalListView)findViewById(R.id.photo_HorizontalListView);
	}
	
	@Override
	public void setListener() {
		photo_HorizontalListView.setListItemAdapter(this);
	}
	
	@Override
	public void initUI() {
	}
	
	public void setTitle(String title){
		// An empty title hides the label and count with INVISIBLE, so they keep their space, and
		// colors the header bar instead. A non-empty title only sets the text and does not change
		// visibility here.
		if("".equals(title)){ // 제목 없을때는 제목과 개수를 숨김
			count_TextView.setVisibility(View.INVISIBLE);
			title_TextView.setVisibility(View.INVISIBLE);
			title_RelativeLayout.setBackgroundColor(this.getResources().getColor(R.color.user_profile_feed_photo_list_title_bg));
		}
		title_TextView.setText(title);
	}

	public void setMoreButtonOnClickListener(View.OnClickListener onClickListener){
		more_ImageButton.setOnClickListener(onClickListener);
	}
	
	public void setPhotoListViewAdapter(PhotoListViewAdapter adapter){
		photoListviewAdapter = adapter;
	}
	

	public void initPhotoList(){
		photo_HorizontalListView.initAppendView();
	}
	
	public void useHint(String label){
		photo_HorizontalListView.setHint(label);
	}
	
	
	@Override
	public ArrayList<View> initList(View view) {
		
		ArrayList<View> arrayList = new ArrayList<View>();
		
		// With no adapter set, this returns an empty list and leaves the count label untouched.
		if(photoListviewAdapter!=null){
			// photo 전체 갯수 가져와서 버튼 업데이트
			PhotoListBean bean = photoListviewAdapter.initData();
			
			Message message = new Message();
			message.what = UPDATE_COUNT;
			message.arg1 = bean.arrayList.size();
			handler.sendMessage(message);
			
			int i = 0;
			for(i = 0; i < showMaxCount && i < bean.arrayList.size(); i ++){
				PhotoListBean.PhotoInfoBean photoInfoBean = bean.arrayList.get(i);
				UserInfoPhotoListItemView photoListItemView = new UserInfoPhotoListItemView(getContext());
				photoListItemView.setBean(photoInfoBean);
				arrayList.add(photoListItemView);
			}
			
			// Only when hosted in a DefaultActivty does this start that activity's series
			// downloader, once the thumbnails are built.
			if(this.getContext() instanceof DefaultActivty){
				DefaultActivty activty = (DefaultActivty)getContext();
				activty.getSeriesDownLoader().startGetData();
			}
			
		}
		
		return arrayList;
	}
	
	@Override
	public ArrayList<View> appendList(View view) {
		
		return null;
	}
	
	/**
	 * Always false, so appendList is never needed for more thumbnails.
	 */
	@Override
	public boolean hasNext() {
		return false;
	}

}
