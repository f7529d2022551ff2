/*
 * Shows one member entry: a thumbnail, a nickname, an optional text line and a badge picked from
 * the member's grade, all filled by setBean. Tapping the thumbnail opens UserProfileActivity for
 * that member's mem_no, so setBean has to run before the thumbnail can be clicked.
 */
package com.skt.pdf.styletag.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnodex.android.lib.widget.DietImageView;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.UserProfileActivity;
import com.skt.pdf.styletag.api.bean.SelectMemBestBean;
import com.skt.pdf.styletag.framework.DefaultCustomView;

public class FashionistaOfTheWeekItemView extends DefaultCustomView implements View.OnClickListener{

    /**
     * Kept from setBean so the click handler can read mem_no.
     */
    private SelectMemBestBean.MemBestBean bean = null;
    
    private DietImageView thumnail_ImageView = null;
    private ImageView badge_ImageView = null;
    private TextView nicname_TextView = null;
    private TextView reply_TextView = null;

    public FashionistaOfTheWeekItemView(Context context) {
        super(context,R.layout.fashionista_of_the_week_item_view_layout);
        createUI(context);
    }
    
    public FashionistaOfTheWeekItemView(Context context, int resId) {
        super(context,R.layout.fashionista_of_the_week_item_view_layout);
        createUI(context);
    }
    
    public FashionistaOfTheWeekItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs, R.layout.fashionista_of_the_week_item_view_layout);
        createUI(context);
    }
    
    @Override
    public void linkViewAndMember() {
        thumnail_ImageView = (DietImageView)findViewById(R.id.fillshot_thumnail_ImageView);
        badge_ImageView = (ImageView)findViewById(R.id.badge_icon_image_view);
        nicname_TextView = (TextView)findViewById(R.id.fillshot_nicname_TextView);
        reply_TextView = (TextView)findViewById(R.id.fillshot_reply_TextView);
    }
    @Override
    public void setListener() {
        // Only the thumbnail is clickable; the other views get no listener.
        thumnail_ImageView.setOnClickListener(this);
    }
    @Override
    public void initUI() {
    }
    
    /**
     * Can be called again with another bean: every view is either set or hidden on each call, so
     * nothing from the earlier member remains.
     */
    public void setBean(SelectMemBestBean.MemBestBean bean) {
        this.bean = bean;
        
        thumnail_ImageView.setImageUri(bean.mem_image_url);
        nicname_TextView.setText(bean.nick_name);
        
        // A null or empty user_text hides the line with GONE, so it takes no space in the layout.
        if(bean.user_text == null || "".equals(bean.user_text)) {
            reply_TextView.setVisibility(View.GONE);            
        }else{
            reply_TextView.setText(bean.user_text);
            reply_TextView.setVisibility(View.VISIBLE);    
        }
        
        // Made visible first because the else branch may have hidden it on an earlier call. Grades
        // B, S, G and C map to bronze, silver, gold and crown; anything else, or null, hides it.
        badge_ImageView.setVisibility(View.VISIBLE);
        if("B".equals(bean.grade)) {
            badge_ImageView.setImageResource(R.drawable.fashionsns_ic_bronze);
        } else if("S".equals(bean.grade)) {
            badge_ImageView.setImageResource(R.drawable.fashionsns_ic_silver);
        } else if("G".equals(bean.grade)) {
            badge_ImageView.setImageResource(R.drawable.fashionsns_ic_gold);
        } else if("C".equals(bean.grade)) {
            badge_ImageView.setImageResource(R.drawable.fashionsns_ic_crown);
        } else {
            badge_ImageView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fillshot_thumnail_ImageView: {
                // The member number travels as the mem_no extra, the same key the notification
                // service uses when it opens this profile screen.
                Intent intent = new Intent(getContext(), UserProfileActivity.class);
                intent.putExtra("mem_no", bean.mem_no);  
                getContext().startActivity(intent);
            } break;
        }
    }
}
