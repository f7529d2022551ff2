/*
 * Fills a dialog's content with the info for one tag marker and handles taps on it. setTagIconView
 * builds text such as "#item, #brand, #style", adds an optional price phrase and colours the tag
 * part. setTagPosition lifts the popup above a point and slides its pointer image to that point's
 * x. A tap on delete removes the marker from the FrameLayout given to setTagFrameLayout and
 * dismisses the Dialog given to setParent. Any other tap only dismisses, so setParent must be
 * called before the popup is shown.
 */
package com.skt.pdf.styletag.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnodex.android.lib.util.StringUtil;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.api.bean.TagInfoBean;
import com.skt.pdf.styletag.framework.DefaultCustomView;

public class TagInfoPopupView extends DefaultCustomView implements
		android.view.View.OnClickListener {

	private Dialog parent = null;
	private FrameLayout tag_FrameLayout = null;

	private TagIconView tagIconView = null;
	private ImageView point_bottom_ImageView = null;
	private ImageButton delete_ImageView = null;
	private TextView teginfo_TextView = null;

	public TagInfoPopupView(Context context) {
		super(context, R.layout.tag_info_popup_layout);
		createUI(context);
	}

	public TagInfoPopupView(Context context, int layoutResID) {
		super(context, R.layout.tag_info_popup_layout);
		createUI(context);
	}

	public TagInfoPopupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, R.layout.tag_info_popup_layout);
		createUI(context);
	}

	@Override
	public void linkViewAndMember() {
		point_bottom_ImageView = (ImageView) findViewById(R.id.point_bottom_ImageView);
		delete_ImageView = (ImageButton) findViewById(R.id.delete_ImageView);
		teginfo_TextView = (TextView) findViewById(R.id.teginfo_TextView);
	}

	@Override
	public void setListener() {
		delete_ImageView.setOnClickListener(this);
		// Registering on the root sends a tap anywhere other than delete to the default branch.
		this.setOnClickListener(this);
	}

	@Override
	public void initUI() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_ImageView:
			/* 태그 삭제. */
			if ( tagIconView != null){
				// When a marker is attached, tag_FrameLayout must already have been set.
				tag_FrameLayout.removeView(tagIconView);
			}
			parent.dismiss();
			break;

		default:
			parent.dismiss();
			break;
		}
	}

	public void setTagIconView(TagIconView tagIconView) {
		this.tagIconView = tagIconView;
		
		TagInfoBean bean = tagIconView.getBean();
		String tags = "";
		String contents = "";
		
		// Only an exactly empty string skips a field. Each kept field gets a "#", and every field
		// after the first is preceded by ", ". Example: item "shirt", brand "" and style "casual"
		// give "#shirt, #casual".
		if (!"".equals(bean.itemName)) {
			tags += ("#"+bean.itemName);
		}
		if (!"".equals(bean.brandName)) {
			if ( !"".equals(tags) ) {
				tags += ", ";
			}
			tags += ("#"+bean.brandName);
		}
		if (!"".equals(bean.styleName)) {
			if ( !"".equals(tags) ) {
				tags += ", ";
			}
			tags += ("#"+bean.styleName);
		}
		contents += tags;
		
		// The price goes between two string resources and falls outside the coloured tag part.
		if (!"".equals(bean.price)) {
			contents += (getResources().getString(R.string.tag_info_pop_for)
					+ bean.price + getResources().getString(R.string.tag_info_pop_unit));
		}

		int color = getResources().getColor(R.color.taginsert_popup_tag_text);

		// Colours the tags text where it appears inside contents, using the popup tag colour
		// resource.
		SpannableStringBuilder builder = StringUtil.changeStringColor(contents,
				tags, color);

		teginfo_TextView.setText(builder);
		
	}

	public void setTagPosition(int x, int y) {
		// Sets the top padding so the text sits 20 px above y, e.g. y 500 with text height 60
		// gives 420. getHeight returns 0 before the first layout.
		setPadding(0, y - teginfo_TextView.getHeight() - 20, 0, 0);
		point_bottom_ImageView.setPadding(x, 0, 0, 0);
	}

	public void setParent(Dialog parent) {
		this.parent = parent;
	}

	public void setTagFrameLayout(FrameLayout frameLayout) {
		this.tag_FrameLayout = frameLayout;
	}

	public FrameLayout getTagFrameLayout() {
		return tag_FrameLayout;
	}

}
