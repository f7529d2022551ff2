/*
 * Search screen whose result list has up to four sections: nicknames, item categories, brands and
 * styles. Each section appears only while its filter toggle is checked. At two or more characters,
 * the keyboard search key or the done button hides the keyboard and rebuilds the list, and
 * toggling a filter rebuilds it too. Each rebuild goes through initList, which calls the section
 * builders in a fixed order; each builder reads the EditText itself and calls its API. Tapping a
 * category, brand or style row opens StyleFeedsListActivity with that name as one query parameter.
 */
package com.skt.pdf.styletag.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.ToggleButton;

import com.dalnodex.android.lib.seriesdown.SeriesDownLoader;
import com.dalnodex.android.lib.util.StringUtil;
import com.dalnodex.android.lib.widget.ListItemAdapter;
import com.dalnodex.android.lib.widget.VerticalListView;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.api.PhotoWallSearchApi;
import com.skt.pdf.styletag.api.TagSearchApi;
import com.skt.pdf.styletag.api.bean.SearchBrendBean;
import com.skt.pdf.styletag.api.bean.SearchCategoryBean;
import com.skt.pdf.styletag.api.bean.SearchFriendBean;
import com.skt.pdf.styletag.api.bean.SearchStyleBean;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.control.ResizeRelativeLayout;
import com.skt.pdf.styletag.framework.DefaultActivty;
import com.skt.pdf.styletag.view.PhotoWallSearchNicnameItemView;

import java.util.ArrayList;

public class PhotoWallSearchActivity extends DefaultActivty implements
		OnClickListener, ListItemAdapter {
	final String TAG = "PhotoWallSearchActivity";
	/**
	 * Highlight color passed to StringUtil.changeStringColor, both for the query inside result
	 * rows and for the "(N)" count in section titles.
	 */
	final int findColor = Color.rgb(0x96, 0xC3, 0xF0);
	private ResizeRelativeLayout photo_wall_search_layout = null;
	private Button back_Button = null;
	private EditText search_text_EditText = null;
	private ImageButton search_text_del_ImageButton = null;
	private ToggleButton filter_nicname_ToggleButton = null;
	private ToggleButton filter_item_ToggleButton = null;
	private ToggleButton filter_brand_ToggleButton = null;
	private ToggleButton filter_style_ToggleButton = null;
	/**
	 * Bar holding the cancel and done buttons; it starts hidden and follows the keyboard listener
	 * below.
	 */
	private RelativeLayout ok_cancel_layout = null;
	private Button search_cancel_Button = null;
	private Button search_done_Button = null;
	private VerticalListView result_VerticalListView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The downloader lives as long as the activity: it is started here, told startGetData
		// after nickname rows are built, and stopped with setRun(false) in onDestroy.
		seriesDownLoader = new SeriesDownLoader();
		seriesDownLoader.start();

		// 1. set layout
		setContentView(R.layout.photo_wall_search_layout);

		// 2. mapping layout
		photo_wall_search_layout = (ResizeRelativeLayout) findViewById(R.id.photo_wall_search_layout);
		back_Button = (Button) findViewById(R.id.back_Button);
		search_text_EditText = (EditText) findViewById(R.id.search_text_EditText);
		search_text_del_ImageButton = (ImageButton) findViewById(R.id.search_text_del_ImageButton);

		filter_nicname_ToggleButton = (ToggleButton) findViewById(R.id.filter_nicname_ToggleButton);
		filter_item_ToggleButton = (ToggleButton) findViewById(R.id.filter_item_ToggleButton);
		filter_brand_ToggleButton = (ToggleButton) findViewById(R.id.filter_brand_ToggleButton);
		filter_style_ToggleButton = (ToggleButton) findViewById(R.id.filter_style_ToggleButton);

		ok_cancel_layout = (RelativeLayout) findViewById(R.id.ok_cancel_layout);
		search_cancel_Button = (Button) findViewById(R.id.search_cancel_Button);
		search_done_Button = (Button) findViewById(R.id.search_done_Button);

		result_VerticalListView = (VerticalListView) findViewById(R.id.result_VerticalListView);

		// 3. set Listener
		// 3.1.활동 헤더 백버튼
		back_Button.setOnClickListener(this);
		search_text_del_ImageButton.setOnClickListener(this);

		// 4.1.확인 / 취소버튼
		search_cancel_Button.setOnClickListener(this);
		search_done_Button.setOnClickListener(this);

		// 4.键盘弹出事件监听
		photo_wall_search_layout
				.setListener(new ResizeRelativeLayout.KeyboardStateListener() {

					// The cancel/done bar is visible only while the layout reports the keyboard
					// up, so those buttons are reachable only during typing.
					@Override
					public void onShow() {
						ok_cancel_layout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onHide() {
						ok_cancel_layout.setVisibility(View.GONE);
					}

				});

		// 5.//필터버튼
		filter_nicname_ToggleButton.setOnClickListener(this);
		filter_item_ToggleButton.setOnClickListener(this);
		filter_brand_ToggleButton.setOnClickListener(this);
		filter_style_ToggleButton.setOnClickListener(this);

		// 07.start init view
		search_done_Button.setEnabled(false);
		ok_cancel_layout.setVisibility(View.GONE);
		filter_nicname_ToggleButton.setChecked(true);
		filter_item_ToggleButton.setChecked(true);
		filter_brand_ToggleButton.setChecked(true);
		filter_style_ToggleButton.setChecked(true);

		// 07.search List Init
		result_VerticalListView.setListItemAdapter(this);
		// Registers this activity as the list's adapter, so rows come from initList. With the
		// field still empty, the first build shows the nickname empty row and each other section
		// as a "(0)" title plus its empty row.
		result_VerticalListView.initAppendView();
		search_text_EditText.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					doSearch();
				}
				// Returning false leaves the action unconsumed, so the default editor-action
				// handling still runs after doSearch.
				return false;
			}
		});
		search_text_EditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String text = search_text_EditText.getText().toString();
				// Requires 2 characters: "a" keeps the button disabled and "ab" enables it.
				// doSearch and the section builders use the same rule.
				if (text.length() >= 2) {
					search_done_Button.setEnabled(true);
				} else {
					search_done_Button.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	private void doSearch() {
		String text = search_text_EditText.getText().toString();
		// Below two characters the search key and done button do nothing: the keyboard stays open
		// and the list keeps its old rows.
		if (text.length() >= 2) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(search_text_EditText.getWindowToken(), 0); // 强制隐藏键盘
			// 设置列表
			result_VerticalListView.initAppendView();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_Button:
			finish();
			break;
		case R.id.search_text_del_ImageButton:
			// Clearing the text fires the TextWatcher, which disables done. The list keeps the
			// last results until a filter is toggled or a search runs.
			search_text_EditText.setText("");
			break;
		// Cancel only closes the keyboard; it neither clears the text nor rebuilds the list.
		case R.id.search_cancel_Button:
			// 关闭键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(search_text_EditText.getWindowToken(), 0); // 强制隐藏键盘
			break;
		case R.id.search_done_Button:
			doSearch();
			break;
		// Toggling any filter rebuilds the whole list from the current text, so a section appears
		// or disappears at once. Below two characters, the sections show their placeholders.
		case R.id.filter_nicname_ToggleButton:
		case R.id.filter_item_ToggleButton:
		case R.id.filter_brand_ToggleButton:
		case R.id.filter_style_ToggleButton:
			result_VerticalListView.initAppendView();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (seriesDownLoader != null) {
			seriesDownLoader.setRun(false);
		}
		super.onDestroy();
	}

	/**
	 * Builds the nickname section from searchFriend, called with 0, 100, the query and the login
	 * id, adding one item view per bean. Unlike the other three sections it has no title row.
	 * Short text, a null result or an empty result gives a single no-nickname empty row.
	 */
	private ArrayList<View> doNicnameSearch() {
		ArrayList<View> ret_View = new ArrayList<View>();
		String s = search_text_EditText.getText().toString();
		if (s.length() >= 2) {
			ArrayList<SearchFriendBean> infoList = PhotoWallSearchApi
					.searchFriend(this, 0, 100, s, ((StyletagGlobalAppData)getApplicationContext()).getLoginId());
			if (infoList != null && infoList.size() > 0) {
				for (SearchFriendBean bean : infoList) {
					
					// The highlighted name is stored on the bean before setBean, so the item view
					// receives it already colored.
					bean.color_nick_name = StringUtil.changeStringColor(
							bean.nick_name, s, findColor);

					PhotoWallSearchNicnameItemView v = null;
					v = new PhotoWallSearchNicnameItemView(this);
					v.setBean(bean);
					ret_View.add(v);
				}

				// startGetData runs only when at least one nickname row was created.
				seriesDownLoader.startGetData();
				return ret_View;
			} else {
				ret_View.add(createEmptyView(getString(R.string.photo_wall_search_no_nicname)));
			}
		} else {
			ret_View.add(createEmptyView(getString(R.string.photo_wall_search_no_nicname)));
		}
		return ret_View;
	}

	/**
	 * Builds the item (category) section: a title row with the hit count, then one clickable
	 * "#name" row per category, or else an empty row. Every path adds the title first, so the
	 * header shows whenever this filter is on.
	 */
	public ArrayList<View> searchItemFromServer() {
		ArrayList<View> columnViews = new ArrayList<View>();

		String s = search_text_EditText.getText().toString();
		if (s.length() >= 2) {
			TagSearchApi tagSearchApi = new TagSearchApi();
			ArrayList<SearchCategoryBean> list = tagSearchApi.categoryList(
					this, 0, Integer.MAX_VALUE, s);

			// Example: 3 categories give "(3)", and the title becomes the item-title string
			// followed by "(3)", with "(3)" colored. A null list counts as 0 and gives "(0)".
			String t = "(" + (list != null ? list.size() : 0) + ")";

			SpannableStringBuilder outputStr = null;

			outputStr = StringUtil.changeStringColor(
					getString(R.string.photo_wall_search_title_item) + t, t,
					findColor);

			columnViews.add(createTitleView(outputStr));

			if (list != null && list.size() > 0) {
				for (SearchCategoryBean bean : list) {
					SpannableStringBuilder out = StringUtil.changeStringColor(
							"#" + bean.name, s, findColor);
					columnViews.add(createContentView(out,
							ItemClickListener.TYPE_CATEGORY, bean.name));
				}

				return columnViews;
			} else {
				columnViews
						.add(createEmptyView(getString(R.string.photo_wall_search_no_item)));
			}

		} else {
			// Short text skips the server call and shows the same "(0)" title and empty row as a
			// search with no hits.
			String t = "(0)";
			columnViews.add(createTitleView(StringUtil.changeStringColor(
					getString(R.string.photo_wall_search_title_item) + t, t,
					findColor)));
			columnViews
					.add(createEmptyView(getString(R.string.photo_wall_search_no_item)));
		}
		return columnViews;
	}

	/**
	 * Same shape as searchItemFromServer, but for styles: it uses searchStyle results and the
	 * style title and empty strings, and its row clicks pass the name as the style filter.
	 */
	public ArrayList<View> searchStyleFromServer() {
		ArrayList<View> columnViews = new ArrayList<View>();

		String s = search_text_EditText.getText().toString();
		if (s.length() >= 2) {
			TagSearchApi tagSearchApi = new TagSearchApi();
			ArrayList<SearchStyleBean> list = tagSearchApi.searchStyle(this, 0,
					Integer.MAX_VALUE, s);

			String t = "(" + (list != null ? list.size() : 0) + ")";

			SpannableStringBuilder outputStr = null;

			outputStr = StringUtil.changeStringColor(
					getString(R.string.photo_wall_search_title_style) + t, t,
					findColor);

			columnViews.add(createTitleView(outputStr));

			if (list != null && list.size() > 0) {
				for (SearchStyleBean bean : list) {
					SpannableStringBuilder out = StringUtil.changeStringColor(
							"#" + bean.name, s, findColor);
					columnViews.add(createContentView(out,
							ItemClickListener.TYPE_STYLE, bean.name));
				}

				return columnViews;
			} else {
				columnViews
						.add(createEmptyView(getString(R.string.photo_wall_search_no_style)));
			}

		} else {
			String t = "(0)";
			SpannableStringBuilder outputStr = null;
			outputStr = StringUtil.changeStringColor(
					getString(R.string.photo_wall_search_title_style) + t, t,
					findColor);
			columnViews.add(createTitleView(outputStr));
			columnViews
					.add(createEmptyView(getString(R.string.photo_wall_search_no_style)));
		}
		return columnViews;
	}

	/**
	 * Same shape again for brands through searchBrend; its rows click through with the name as the
	 * brand filter.
	 */
	public ArrayList<View> searchBrendFromServer() {
		ArrayList<View> columnViews = new ArrayList<View>();

		String s = search_text_EditText.getText().toString();
		if (s.length() >= 2) {
			TagSearchApi tagSearchApi = new TagSearchApi();
			ArrayList<SearchBrendBean> list = tagSearchApi.searchBrend(this, 0,
					Integer.MAX_VALUE, s);

			String t = "(" + (list != null ? list.size() : 0) + ")";

			SpannableStringBuilder outputStr = null;

			outputStr = StringUtil.changeStringColor(
					getString(R.string.photo_wall_search_title_brand) + t, t,
					findColor);

			columnViews.add(createTitleView(outputStr));

			if (list != null && list.size() > 0) {
				for (SearchBrendBean bean : list) {
					SpannableStringBuilder out = StringUtil.changeStringColor(
							"#" + bean.name, s, findColor);
					columnViews.add(createContentView(out,
							ItemClickListener.TYPE_BREAND, bean.name));
				}

				return columnViews;
			} else {
				columnViews
						.add(createEmptyView(getString(R.string.photo_wall_search_no_brand)));
			}

		} else {
			String t = "(0)";
			SpannableStringBuilder outputStr = null;
			outputStr = StringUtil.changeStringColor(
					getString(R.string.photo_wall_search_title_brand) + t, t,
					findColor);
			columnViews.add(createTitleView(outputStr));
			columnViews
					.add(createEmptyView(getString(R.string.photo_wall_search_no_brand)));

		}
		return columnViews;
	}

	/**
	 * Inflates into a new LinearLayout with attachToRoot true, so the returned view is that
	 * wrapper and the TextView is looked up inside it. The content and empty builders work the
	 * same way with their own layouts.
	 */
	private View createTitleView(SpannableStringBuilder cs) {
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout contentLayout = new LinearLayout(this);
		inflater.inflate(R.layout.photo_wall_search_tag_title_view,
				contentLayout, true);
		TextView tag_title_TextView = (TextView) contentLayout
				.findViewById(R.id.tag_title_TextView);
		tag_title_TextView.setText(cs);
		return contentLayout;
	}

	private View createContentView(SpannableStringBuilder cs, int type,
			String name) {
		LinearLayout contentLayout = new LinearLayout(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(R.layout.photo_wall_search_tag_content_view,
				contentLayout, true);

		TextView tag_title_TextView = (TextView) contentLayout
				.findViewById(R.id.tag_title_TextView);
		tag_title_TextView.setText(cs);

		// Only content rows get a click listener; title and empty rows get none here.
		tag_title_TextView.setOnClickListener(new ItemClickListener(type, name));
		return contentLayout;
	}

	private View createEmptyView(String stringValue) {
		LinearLayout contentLayout = new LinearLayout(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(R.layout.photo_wall_search_tag_empty_view,
				contentLayout, true);
		TextView tag_title_TextView = (TextView) contentLayout
				.findViewById(R.id.tag_title_TextView);
		tag_title_TextView.setText(stringValue);
		return contentLayout;
	}

	/**
	 * Picks which of goToStyleFeedsListActivity's three arguments receives the name: brand first,
	 * style second, category third. The other two are empty strings. A type outside the three
	 * constants does nothing.
	 */
	class ItemClickListener implements OnClickListener {
		private static final int TYPE_BREAND = 0;
		private static final int TYPE_STYLE = 1;
		private static final int TYPE_CATEGORY = 2;

		private int type = TYPE_BREAND;
		private String name = "";

		public ItemClickListener(int type, String name) {
			this.type = type;
			this.name = name;
		}

		@Override
		public void onClick(View v) {
			switch (type) {
			case TYPE_BREAND:
				goToStyleFeedsListActivity(this.name, "", "");
				break;

			case TYPE_STYLE:
				goToStyleFeedsListActivity("", this.name, "");
				break;

			case TYPE_CATEGORY:
				goToStyleFeedsListActivity("", "", this.name);
				break;

			default:

				break;
			}

		}

	}

	/**
	 * Concatenates the checked sections in a fixed order: nicknames, items, brands, styles. Every
	 * rebuild calls each checked section's API again, and with all filters off the list is empty.
	 */
	@Override
	public ArrayList<View> initList(View listView) {

		ArrayList<View> columnViews = new ArrayList<View>();

		if (filter_nicname_ToggleButton.isChecked()) {
			columnViews.addAll(doNicnameSearch());
		}

		if (filter_item_ToggleButton.isChecked()) {
			columnViews.addAll(searchItemFromServer());
		}

		if (filter_brand_ToggleButton.isChecked()) {
			columnViews.addAll(searchBrendFromServer());
		}

		if (filter_style_ToggleButton.isChecked()) {
			columnViews.addAll(searchStyleFromServer());
		}
		return columnViews;
	}

	@Override
	public ArrayList<View> appendList(View listView) {
		return null;
	}

	@Override
	public boolean hasNext() {
		return false;
	}

	private void goToStyleFeedsListActivity(String brend, String style,
			String category) {
		// Brand "abc" gives "brend_meta_name=abc&style_meta_name=&category_name=". Values are
		// URL-encoded, so "H&M" is sent as "H%26M".
		String query = "brend_meta_name=" + Uri.encode(brend) + "&style_meta_name=" + Uri.encode(style)
				+ "&category_name=" + Uri.encode(category);
		// The explicit class chooses the target activity. The stylefeeds URI with ACTION_VIEW
		// carries the three filter parameters in its query.
		Intent intentLink = new Intent(this, StyleFeedsListActivity.class);
		Uri linkUri = Uri
				.parse("stylefeeds://syleListView?" + query);
		intentLink.setData(linkUri);
		intentLink.setAction(Intent.ACTION_VIEW); // 加上要執行的動作
		startActivity(intentLink);
	}
}
