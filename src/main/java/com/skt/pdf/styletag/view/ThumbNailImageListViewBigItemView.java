/*
 * Binds one feed photo into a full-width list item showing the author's badge, nickname, caption,
 * counts and time. Tapping the item opens PhotoDetailViewActivity. linkViewAndMember binds the
 * child views, and setBean fills them from a StyleFeedsBean and installs the click listener, so
 * the item has no click handler before setBean runs. The photo's minimum height is scaled from the
 * bean's size to the screen width, so the row keeps the photo's aspect ratio before the image
 * loads.
 */
package com.skt.pdf.styletag.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnodex.android.lib.widget.DietImageView;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.PhotoDetailViewActivity;
import com.skt.pdf.styletag.api.bean.StyleFeedsBean;
import com.skt.pdf.styletag.framework.DefaultCustomView;

/**
 * <b>클래스명:</b> ThumbNailImageListViewBigItemView<br>
 * <b>클래스설명:</b> 썸네일 이미지 리스트뷰 큰 아이템 <br>
 * 
 */
public class ThumbNailImageListViewBigItemView extends DefaultCustomView {

	private ImageView best_ImageView = null;
	private DietImageView photoBigItem_ImageView = null;
	private DietImageView thumnail_ImageView = null;
	private ImageView badge_ImageView = null;
	private TextView nicname_TextView = null;
	private TextView reply_TextView = null;
	private TextView likeCount_TextView = null;
	private TextView commentCount_TextView = null;
	private TextView time_TextView = null;

	private String photo_no = "";

	/**
	 * The click listener reads this field at tap time, so after a rebind a tap opens the latest
	 * bean.
	 */
	private StyleFeedsBean bean = null;

	public ThumbNailImageListViewBigItemView(Context context) {
		super(context, R.layout.thumbnail_image_listview_big_itemview);
		createUI(context);
	}

	public ThumbNailImageListViewBigItemView(Context context, int layoutResID) {
		super(context, R.layout.thumbnail_image_listview_big_itemview);
		createUI(context);
	}

	public ThumbNailImageListViewBigItemView(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.thumbnail_image_listview_big_itemview);
		createUI(context);
	}

	public ThumbNailImageListViewBigItemView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, R.layout.thumbnail_image_listview_big_itemview);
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

	}

	@Override
	public void initUI() {

	}

	public void setBean(StyleFeedsBean bean) {

		// The bean must be non-null, since its fields are read straight away.
		this.photo_no = bean.photo_no;
		this.bean = bean;

		// INVISIBLE keeps the best mark's space in the layout. A null best_yn counts as not best.
		if ("Y".equals(bean.best_yn)) {
			best_ImageView.setVisibility(View.VISIBLE);
		} else {
			best_ImageView.setVisibility(View.INVISIBLE);
		}

		// 화면 폭에 맞춰 이미지 비율대로 높이 계산
		DisplayMetrics metrics = getContext().getResources()
				.getDisplayMetrics();
		float windowWith = metrics.widthPixels;
		// Example: a 1080 px screen and a 720x960 image give a rate of 1.5 and a height of 1440. A
		// width of 0 makes the rate infinite, so the cast yields Integer.MAX_VALUE, or 0 when the
		// height is also 0.
		float rate = windowWith / (float) bean.width;
		int changeHeight = (int) (bean.height * rate);
		photoBigItem_ImageView.setMinimumHeight(changeHeight);
		photoBigItem_ImageView.setImageUri(bean.imageUrl);

		String grade = bean.grade;
		// Reset to VISIBLE first because an earlier setBean on this view may have left it GONE.
		// Grades B, S, G and C pick the bronze, silver, gold and crown badges. Any other value,
		// null included, hides the badge with GONE so it takes no space.
		badge_ImageView.setVisibility(View.VISIBLE);
		if ("B".equals(grade)) {
			badge_ImageView.setImageResource(R.drawable.fashionsns_ic_bronze);
		} else if ("S".equals(grade)) {
			badge_ImageView.setImageResource(R.drawable.fashionsns_ic_silver);
		} else if ("G".equals(grade)) {
			badge_ImageView.setImageResource(R.drawable.fashionsns_ic_gold);
		} else if ("C".equals(grade)) {
			badge_ImageView.setImageResource(R.drawable.fashionsns_ic_crown);
		} else {
			badge_ImageView.setVisibility(View.GONE);
		}

		// 회원 썸네일 세팅.
		String thumnail = bean.mem_image_url;
		thumnail_ImageView.setImageUri(thumnail);

		// 회원 닉네임 처리.
		String nicName = bean.nick_name;
		nicname_TextView.setText(nicName);

		String reply = bean.caption;
		// A null or empty caption removes the row. Otherwise the caption is shown, undoing any
		// GONE from an earlier bind.
		if (reply == null || "".equals(reply)) {
			reply_TextView.setVisibility(View.GONE);
		} else {
			reply_TextView.setText(reply);
			reply_TextView.setVisibility(View.VISIBLE);
		}

		likeCount_TextView.setText(bean.like_cnt);
		String replyCount = bean.reply_cnt;
		// A null or empty reply count is displayed as "0".
		if (replyCount == null || "".equals(replyCount)) {
			replyCount = "0";
			commentCount_TextView.setText(replyCount);
		} else {
			replyCount = bean.reply_cnt;
			commentCount_TextView.setText(replyCount);
		}
		time_TextView.setText(bean.gap);

		// Each call replaces the previous listener on the whole item.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickItemView();
			}
		});
	}

	private void clickItemView() {
		Intent detailViewIntent = new Intent(getContext(),
				PhotoDetailViewActivity.class);
		detailViewIntent.putExtra("mem_no", bean.mem_no);
		detailViewIntent.putExtra("search_type", bean.search_type);
		detailViewIntent.putExtra("photo_no", bean.photo_no);
		// The cast below requires the context to be an Activity. Only the member number, search
		// type and photo number are sent as extras.
		getContext().startActivity(detailViewIntent);
		((Activity) getContext()).overridePendingTransition(
				R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
