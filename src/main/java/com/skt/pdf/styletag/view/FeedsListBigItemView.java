/*
 * Renders one large feed entry and turns taps on it into navigation. The entry shows a best
 * marker, a full-width photo whose minimum height follows the photo's aspect ratio, the poster's
 * thumbnail, nickname, caption, like and comment counts, elapsed time and a grade badge.
 * linkViewAndMember binds the child views that setBean later fills, so setBean relies on those
 * fields already being assigned. setBean also installs the whole-item listener that leads to
 * clickItemView and the photo detail screen. The thumbnail's listener from setListener goes
 * through onClick to the poster's profile, and both paths read the bean stored by setBean.
 */
package com.skt.pdf.styletag.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnodex.android.lib.widget.DietImageView;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.PhotoDetailViewActivity;
import com.skt.pdf.styletag.activity.UserProfileActivity;
import com.skt.pdf.styletag.api.bean.StyleFeedsBean;
import com.skt.pdf.styletag.framework.DefaultCustomView;

public class FeedsListBigItemView extends DefaultCustomView implements View.OnClickListener {
	private ImageView best_ImageView = null;
	private DietImageView photoBigItem_ImageView = null;
	private DietImageView thumnail_ImageView = null;
	private ImageView badge_ImageView = null;
	private TextView nicname_TextView = null;
	private TextView reply_TextView = null;
	private TextView likeCount_TextView = null;
	private TextView commentCount_TextView = null;
	private TextView time_TextView = null;
	/**
	 * photo_no and bean keep the values from the last setBean call so later clicks can build their
	 * intents; until setBean runs, bean is null.
	 */
	private String photo_no="";
	private StyleFeedsBean bean = null;
	
	public FeedsListBigItemView(Context context) {
		super(context, R.layout.style_feeds_list_big_itemview);
		createUI(context);
	}

	public FeedsListBigItemView(Context context, int resourceId) {
		super(context, R.layout.style_feeds_list_big_itemview);
		createUI(context);
	}

	public FeedsListBigItemView(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.style_feeds_list_big_itemview);
		createUI(context);
	}

	public FeedsListBigItemView(Context context, AttributeSet attrs, int resourceId) {
		super(context, attrs, R.layout.style_feeds_list_big_itemview);
		createUI(context);
	}

	@Override
	public void linkViewAndMember() {
		best_ImageView = (ImageView) findViewById(R.id.photo_wall_best_image_view);
		photoBigItem_ImageView = (DietImageView) findViewById(R.id.photo_wall_item_image_view);
		thumnail_ImageView = (DietImageView) findViewById(R.id.fillshot_thumnail_ImageView);
		badge_ImageView = (ImageView) findViewById(R.id.badge_icon_image_view);
		nicname_TextView = (TextView) findViewById(R.id.fillshot_nicname_TextView);
		reply_TextView = (TextView) findViewById(R.id.fillshot_reply_TextView);
		likeCount_TextView = (TextView) findViewById(R.id.fullshot_like_count_TextView);
		commentCount_TextView = (TextView) findViewById(R.id.fullshot_comment_count_TextView);
		time_TextView = (TextView) findViewById(R.id.fullshot_time_TextView);
	}

	@Override
	public void setListener() {
		thumnail_ImageView.setOnClickListener(this);
	}

	@Override
	public void initUI() {
		
	}
	
	public void setBean(StyleFeedsBean bean){
        photo_no = bean.photo_no;
        this.bean = bean;
        // Only the exact string Y shows the best marker; any other value, null included, keeps its
        // space reserved with INVISIBLE instead of collapsing it.
        if( "Y".equals(bean.best_yn) ){
            best_ImageView.setVisibility(View.VISIBLE);
        }else{
            best_ImageView.setVisibility(View.INVISIBLE);
        }
        // Scales the photo to the screen width while keeping its aspect ratio: for a
        // 1080-pixel-wide screen and a 540x720 photo, rate is 2.0 and the minimum height is 1440.
        // A width of 0 makes the float division infinite, and the int cast then yields
        // Integer.MAX_VALUE for a positive height.
        float wPixel = getContext().getResources().getDisplayMetrics().widthPixels;
        float rate = wPixel/(float)bean.width;
        int height = (int)(bean.height*rate);
        photoBigItem_ImageView.setMinimumHeight(height);
        photoBigItem_ImageView.setImageUri(bean.imageUrl);
        thumnail_ImageView.setImageUri(bean.mem_image_url);
        nicname_TextView.setText(bean.nick_name);
        String caption = bean.caption;
        // An empty or null caption collapses the caption view with GONE so it takes no space.
        if( (caption!=null) && !"".equals(caption) ){
        	reply_TextView.setText(caption);
        	reply_TextView.setVisibility(View.VISIBLE);
        }else{
        	reply_TextView.setVisibility(View.GONE);
        }
        likeCount_TextView.setText(bean.like_cnt);
        String reply_cnt = bean.reply_cnt;
        // A missing comment count is shown as 0 instead of an empty label.
        if( (reply_cnt!=null) && !"".equals(reply_cnt) )
        	commentCount_TextView.setText(reply_cnt);
        else
        	commentCount_TextView.setText("0");
        time_TextView.setText(bean.gap);
		
        // The badge is made visible first so that one hidden by an earlier setBean on this view
        // comes back. Grades B, S, G and C pick the bronze, silver, gold and crown icons, and any
        // other grade, null included, hides it again.
        badge_ImageView.setVisibility(View.VISIBLE);
        if( "B".equals(bean.grade) ){
            badge_ImageView.setImageResource(R.drawable.fashionsns_ic_bronze);
        }else if( "S".equals(bean.grade) ){
            badge_ImageView.setImageResource(R.drawable.fashionsns_ic_silver);
        }else if( "G".equals(bean.grade) ){
            badge_ImageView.setImageResource(R.drawable.fashionsns_ic_gold);
        }else if( "C".equals(bean.grade) ){
            badge_ImageView.setImageResource(R.drawable.fashionsns_ic_crown);
        }else{
        	badge_ImageView.setVisibility(View.GONE);
        }
        
		// Each setBean call replaces the earlier item listener. Taps on the thumbnail are taken by
		// its own listener and do not reach this one.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickItemView();
			}
		});
	}
	
	private void clickItemView(){
		// With FLAG_ACTIVITY_CLEAR_TOP, a detail activity already in the task has the activities
		// above it finished instead of getting a new copy stacked on top. A bean type of 1 opens a
		// single feed by search_text; any other type opens the tag feed by brand, style and
		// category names. The later Context cast requires this view to live in an Activity,
		// otherwise it throws ClassCastException.
		Intent detailViewIntent = new Intent(getContext(), PhotoDetailViewActivity.class);
		detailViewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		detailViewIntent.putExtra("type", "FEED");				
		if( bean.type==1 ){
			detailViewIntent.putExtra("type_sub", "ONE_FEED_SHOW");				
			detailViewIntent.putExtra("search_text", bean.search_text);
		}else{
			detailViewIntent.putExtra("type_sub", "FEEDS_SHOW");				
			detailViewIntent.putExtra("search_type", "TAG");
			detailViewIntent.putExtra("brend_name", bean.brend_meta_name);
			detailViewIntent.putExtra("style_name", bean.style_meta_name);
			detailViewIntent.putExtra("category_name", bean.category_name);
		}
		detailViewIntent.putExtra("photo_no", photo_no);				
		getContext().startActivity(detailViewIntent);
		((Activity)getContext()).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		// Only the thumbnail is wired to this listener, and it needs setBean to have run because
		// bean.mem_no is read from the stored bean.
		switch(v.getId()) {
		case R.id.fillshot_thumnail_ImageView:
			//유저프로필
			Intent intent = new Intent(getContext(), UserProfileActivity.class);
			intent.putExtra("mem_no", bean.mem_no);
			getContext().startActivity(intent);
			break;
		}
	}
	
}
