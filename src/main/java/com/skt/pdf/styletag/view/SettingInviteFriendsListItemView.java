/*
 * Shows one friend in the invite-friends list with an image and a nickname; for friends flagged
 * mem_yn "Y" it shows a follow checkbox and hides the invite button. setBean stores the friend
 * bean along with the viewer's member number and language setting. The two click handlers later
 * put these into Bundles for JobUtil.getJobData. The checkbox sends addFriendFollow or
 * deleteFriendFollow according to its new state and flips back when getNetResult reports true, and
 * the button sends sendInvite.
 */
package com.skt.pdf.styletag.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalnodex.android.lib.common.JobUtil;
import com.dalnodex.android.lib.widget.DietImageView;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.api.bean.SettingInviteFriendBean;
import com.skt.pdf.styletag.common.StyleTagUtil;
import com.skt.pdf.styletag.framework.DefaultCustomView;

import java.util.Hashtable;

/**
 * <b>SettingInviteFriendsListItemView</b>
 * <p>
 * 친구초청하기에서 사용하는 친구아이템을 보여주는 뷰이다.
 * </p>
 *
 */
public class SettingInviteFriendsListItemView extends
		DefaultCustomView implements View.OnClickListener
{
	private DietImageView inviteFriend_DietImageView = null;
	private TextView nickname_TextView = null;
	private CheckBox follow_CheckBox = null;
	private Button invite_Button = null;
	private SettingInviteFriendBean.InviteFriendBean bean = null;
	/**
	 * The viewer's own member number, sent as mem_no in every request; the friend's number comes
	 * from the bean.
	 */
	private String mem_no = "";
	private String languageset = "";

	public SettingInviteFriendsListItemView(Context context) 
	{
		super(context, R.layout.setting_invite_freinds_itemview);
		createUI(context);
	}

	public SettingInviteFriendsListItemView(Context context, int default_layout_id) 
	{
		super(context, R.layout.setting_invite_freinds_itemview);
		createUI(context);
	}

	public SettingInviteFriendsListItemView(Context context, AttributeSet attrs) 
	{
		super(context, attrs, R.layout.setting_invite_freinds_itemview);
		createUI(context);
	}

	public SettingInviteFriendsListItemView(Context context, AttributeSet attrs, int default_layout_id) 
	{
		super(context, attrs, R.layout.setting_invite_freinds_itemview);
		createUI(context);
	}

	@Override
	public void linkViewAndMember() 
	{
		inviteFriend_DietImageView = (DietImageView)findViewById(R.id.inviteFriend_DietImageView);
		nickname_TextView = (TextView) findViewById(R.id.nickname_TextView);
		follow_CheckBox = (CheckBox) findViewById(R.id.follow_CheckBox);
		invite_Button = (Button) findViewById(R.id.invite_Button);
	}

	@Override
	public void setListener() 
	{
		follow_CheckBox.setOnClickListener(this);
		invite_Button.setOnClickListener(this);
	}

	@Override
	public void initUI() 
	{
		
	}
	
	public void setBean(SettingInviteFriendBean.InviteFriendBean bean, String mem_no, String languageset)
	{
		this.bean = bean;
		this.mem_no = mem_no;
		this.languageset = languageset;
		
		inviteFriend_DietImageView.setImageUri(bean.mem_image_url);
		nickname_TextView.setText(bean.nick_name);
		
		// Visibility changes only for members. For any other mem_yn, the checkbox and the button
		// keep whatever state the layout or an earlier setBean call left them in.
		if("Y".equals(bean.mem_yn))
		{
			follow_CheckBox.setVisibility(View.VISIBLE);
			invite_Button.setVisibility(View.GONE);
			
			if("Y".equals(bean.follow_yn))
			{
				follow_CheckBox.setChecked(true);
			}
			else
			{
				follow_CheckBox.setChecked(false);
			}
		}
	}
	
	@Override
	public void onClick(View view) 
	{
		switch(view.getId())
		{
		
			case R.id.follow_CheckBox:
				clickFollowCheckBox();
				break;
				
			case R.id.invite_Button:
				clickInviteButton();
				break;
		}
	}
	
	/**
	 * 초청하기 버튼을 눌렀을때 발생되는 동작
	 */
	private void clickInviteButton()
	{
		Bundle bundle = new Bundle();
		bundle.putString("mem_no", mem_no);
		bundle.putString("sns_key", bean.sns_key);
		bundle.putString("access_type", bean.access_type);
		bundle.putString("languageset", languageset);
		
		String packageName = "com.skt.pdf.styletag";
		Hashtable<String, Object> result = JobUtil.getJobData(getContext(),"sendInvite",bundle,packageName);
		// A message box with setting_invitefriend_message appears only when getNetResult returns
		// false; otherwise nothing is shown.
		if (!StyleTagUtil.getNetResult(result)) 
		{
			StyleTagUtil.showOKMessageBox(getContext(), "", getContext().getString(R.string.setting_invitefriend_message));
		}
	}
	
	/**
	 * 친구관계함 버튼을 눌렀을때 발생되는 동작
	 */
	private void clickFollowCheckBox()
	{	
		Bundle bundle = new Bundle();
		bundle.putString("mem_no", mem_no);
		bundle.putString("friend_mem_no", bean.mem_no);
		bundle.putString("languageset", languageset);
		
		Hashtable<String, Object> result = null;
		String packageName = "com.skt.pdf.styletag";
		// The CheckBox has already toggled itself by the time onClick runs, so isChecked is the
		// state the user asked for: checked adds the follow and unchecked deletes it.
		if(follow_CheckBox.isChecked())
		{
			result = JobUtil.getJobData(getContext(),"addFriendFollow",bundle,packageName);
		}
		else
		{
			result = JobUtil.getJobData(getContext(),"deleteFriendFollow",bundle,packageName);
		}
		
		// When getNetResult returns true, the text from getNetErrorDesc is shown as a toast and
		// the checkbox goes back to its state before the tap; bean.follow_yn is not updated on
		// either path.
		if (StyleTagUtil.getNetResult(result)) 
		{
			String desc = StyleTagUtil.getNetErrorDesc(result);
			StyleTagUtil.showToastMessage(getContext(), desc);
			follow_CheckBox.setChecked(!follow_CheckBox.isChecked());
			return;
		}
	}
}
