/*
 * Lets the user edit three push-notification settings that arrive as intent extras and hands the
 * edited values back as the activity result. Reply and like each have a master toggle plus an
 * all-users/followers pair, encoded as "A", "F" or "N". Follow is a single toggle encoded as "Y"
 * or "N". onCreate draws the received codes onto the toggles, and onClick keeps the three flag
 * fields in step with each tap. onBackPressed returns the flags under the same extra keys it read
 * them from.
 */
package com.skt.pdf.styletag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.framework.DefaultActivty;

public class SettingPushNotificationsActivity  extends DefaultActivty implements View.OnClickListener
{
	final String									TAG									= "SettingPushNotificationsActivity";	
	private StyletagGlobalAppData		appState								= null;

	Intent													receiveIntent							= null;

	private ToggleButton							reply_ToggleButton				= null;
	private ToggleButton							replyAllUser_ToggleButton		= null;
	private TextView								replyAllUser_TextView			= null;
	private ToggleButton							replyFollow_ToggleButton		= null;
	private TextView								replyFollow_TextView				= null;
	private ToggleButton							like_ToggleButton					= null;
	private ToggleButton							likeAllUser_ToggleButton		= null;
	private TextView								likeAllUser_TextView			= null;
	private ToggleButton							likeFollow_ToggleButton			= null;
	private TextView								likeFollow_TextView				= null;
	private ToggleButton							follow_ToggleButton					= null;

	/**
	 * Current codes that will be returned. They change only when the user taps a toggle; setting
	 * up the toggles in onCreate does not write them.
	 */
	private String								replyFlag								= "";
	private String								likeFlag									= "";
	private String								followFlag								= "";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		appState = (StyletagGlobalAppData) getApplicationContext();
		receiveIntent = getIntent();
		
		setContentView(R.layout.setting_push_notifications_layout);
		
		// A missing extra leaves the flag null. It stays null in the result unless the user taps
		// that group.
		replyFlag = receiveIntent.getStringExtra("noti_reply_cd");
		likeFlag = receiveIntent.getStringExtra("noti_like_cd");
		followFlag = receiveIntent.getStringExtra("follow_yn");
		
		((Button)findViewById(R.id.back_Button)).setOnClickListener(this);		

		this.reply_ToggleButton = (ToggleButton)findViewById(R.id.reply_ToggleButton);
		this.reply_ToggleButton.setOnClickListener(this);
		this.replyAllUser_ToggleButton = (ToggleButton)findViewById(R.id.replyAllUser_ToggleButton);
		this.replyAllUser_ToggleButton.setOnClickListener(this);
		this.replyAllUser_TextView = (TextView)findViewById(R.id.replyAllUser_TextView);
		this.replyFollow_ToggleButton = (ToggleButton)findViewById(R.id.replyFollow_ToggleButton);
		this.replyFollow_ToggleButton.setOnClickListener(this);
		this.replyFollow_TextView = (TextView)findViewById(R.id.replyFollow_TextView);
		// Runs only after all three reply views are looked up, because it sets both their check
		// and visibility state.
		setReplyNotification(replyFlag);
		
		this.like_ToggleButton = (ToggleButton)findViewById(R.id.like_ToggleButton);
		this.like_ToggleButton.setOnClickListener(this);
		this.likeAllUser_ToggleButton = (ToggleButton)findViewById(R.id.likeAllUser_ToggleButton);
		this.likeAllUser_ToggleButton.setOnClickListener(this);
		this.likeAllUser_TextView = (TextView)findViewById(R.id.likeAllUser_TextView);
		this.likeFollow_ToggleButton = (ToggleButton)findViewById(R.id.likeFollow_ToggleButton);
		this.likeFollow_ToggleButton.setOnClickListener(this);
		this.likeFollow_TextView = (TextView)findViewById(R.id.likeFollow_TextView);
		setLikeNotification(likeFlag);
		
		this.follow_ToggleButton = (ToggleButton)findViewById(R.id.follow_ToggleButton);
		this.follow_ToggleButton.setOnClickListener(this);
		// Only the exact string "Y" checks it. A null or any other value leaves it unchecked.
		follow_ToggleButton.setChecked("Y".equals(followFlag));
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.back_Button:
				// Goes through onBackPressed rather than finish so the result extras are set on
				// this path too.
				onBackPressed();
				break;
			case R.id.reply_ToggleButton:
				// On turning reply on, the code follows the pair's current state. Example: a
				// received "N" leaves all-users checked, so turning reply on gives "A".
				if(reply_ToggleButton.isChecked() == true)
				{
					replyAllUser_ToggleButton.setVisibility(View.VISIBLE);
					replyFollow_ToggleButton.setVisibility(View.VISIBLE);
					if(replyAllUser_ToggleButton.isChecked() == true)
					{
						replyFlag = "A";
					}
					else
					{
						replyFlag = "F";
					}
				}
				else
				{
					// Turning reply off hides the pair but keeps its check states, so turning it
					// back on restores the earlier A/F choice.
					replyAllUser_ToggleButton.setVisibility(View.GONE);
					replyFollow_ToggleButton.setVisibility(View.GONE);
					replyFlag = "N";
				}
				break;
			case R.id.replyAllUser_ToggleButton:
				// The pair behaves like a radio pair. Unchecking all-users checks followers
				// instead, so exactly one of the two stays checked and the code is always "A" or
				// "F" here.
				if(replyAllUser_ToggleButton.isChecked() == true)
				{
					replyAllUser_ToggleButton.setChecked(true);
					replyFollow_ToggleButton.setChecked(false);
					replyFlag = "A";
				}
				else
				{
					replyAllUser_ToggleButton.setChecked(false);
					replyFollow_ToggleButton.setChecked(true);
					replyFlag = "F";
				}
				break;
			// Mirror of the all-users case. Unchecking followers falls back to all-users and "A".
			case R.id.replyFollow_ToggleButton:
				if(replyFollow_ToggleButton.isChecked() == true)
				{
					replyAllUser_ToggleButton.setChecked(false);
					replyFollow_ToggleButton.setChecked(true);
					replyFlag = "F";
				}
				else
				{
					replyAllUser_ToggleButton.setChecked(true);
					replyFollow_ToggleButton.setChecked(false);
					replyFlag = "A";
				}
				break;
			// The like group follows the same rules as the reply group, on its own flag.
			case R.id.like_ToggleButton:
				if(like_ToggleButton.isChecked() == true)
				{
					likeAllUser_ToggleButton.setVisibility(View.VISIBLE);
					likeFollow_ToggleButton.setVisibility(View.VISIBLE);
					if(likeAllUser_ToggleButton.isChecked() == true)
					{
						likeFlag = "A";
					}
					else
					{
						likeFlag = "F";
					}
				}
				else
				{
					likeAllUser_ToggleButton.setVisibility(View.GONE);
					likeFollow_ToggleButton.setVisibility(View.GONE);
					likeFlag = "N";
				}
				break;
			case R.id.likeAllUser_ToggleButton:
				if(likeAllUser_ToggleButton.isChecked() == true)
				{
					likeAllUser_ToggleButton.setChecked(true);
					likeFollow_ToggleButton.setChecked(false);
					likeFlag = "A";
				}
				else
				{
					likeAllUser_ToggleButton.setChecked(false);
					likeFollow_ToggleButton.setChecked(true);
					likeFlag = "F";
				}
				break;
			case R.id.likeFollow_ToggleButton:
				if(likeFollow_ToggleButton.isChecked() == true)
				{
					likeAllUser_ToggleButton.setChecked(false);
					likeFollow_ToggleButton.setChecked(true);
					likeFlag = "F";
				}
				else
				{
					likeAllUser_ToggleButton.setChecked(true);
					likeFollow_ToggleButton.setChecked(false);
					likeFlag = "A";
				}
				break;
			// Follow has no sub-choice, so the code is just the toggle state.
			case R.id.follow_ToggleButton:
				if(follow_ToggleButton.isChecked() == true) followFlag = "Y";
				else														followFlag = "N";
				break;
		}
	}
	
	/**
	 * Any code other than "A" or "F", including null, shows reply as off. The pair is made
	 * invisible with all-users preselected, so switching reply on later yields "A". replyFlag
	 * itself is not touched here.
	 */
	private void setReplyNotification(String code)
	{
		if("A".equals(code) == true)
		{
			this.reply_ToggleButton.setChecked(true);
			this.replyAllUser_ToggleButton.setVisibility(View.VISIBLE);
			this.replyFollow_ToggleButton.setVisibility(View.VISIBLE);
			this.replyAllUser_ToggleButton.setChecked(true);
			this.replyFollow_ToggleButton.setChecked(false);
		}
		else if("F".equals(code) == true)
		{
			this.reply_ToggleButton.setChecked(true);
			this.replyAllUser_ToggleButton.setVisibility(View.VISIBLE);
			this.replyFollow_ToggleButton.setVisibility(View.VISIBLE);
			this.replyAllUser_ToggleButton.setChecked(false);
			this.replyFollow_ToggleButton.setChecked(true);
		}
		else
		{
			this.reply_ToggleButton.setChecked(false);
			this.replyAllUser_ToggleButton.setVisibility(View.INVISIBLE);
			this.replyFollow_ToggleButton.setVisibility(View.INVISIBLE);
			this.replyAllUser_ToggleButton.setChecked(true);
			this.replyFollow_ToggleButton.setChecked(false);
		}
	}
	
	/**
	 * Same mapping as setReplyNotification, applied to the like group.
	 */
	private void setLikeNotification(String code)
	{
		if("A".equals(code) == true)
		{
			this.like_ToggleButton.setChecked(true);
			this.likeAllUser_ToggleButton.setVisibility(View.VISIBLE);
			this.likeFollow_ToggleButton.setVisibility(View.VISIBLE);
			this.likeAllUser_ToggleButton.setChecked(true);
			this.likeFollow_ToggleButton.setChecked(false);
		}
		else if("F".equals(code) == true)
		{
			this.like_ToggleButton.setChecked(true);
			this.likeAllUser_ToggleButton.setVisibility(View.VISIBLE);
			this.likeFollow_ToggleButton.setVisibility(View.VISIBLE);
			this.likeAllUser_ToggleButton.setChecked(false);
			this.likeFollow_ToggleButton.setChecked(true);
		}
		else
		{
			this.like_ToggleButton.setChecked(false);
			this.likeAllUser_ToggleButton.setVisibility(View.INVISIBLE);
			this.likeFollow_ToggleButton.setVisibility(View.INVISIBLE);
			this.likeAllUser_ToggleButton.setChecked(true);
			this.likeFollow_ToggleButton.setChecked(false);
		}
	}

	/**
	 * Every way back reports RESULT_OK with all three codes, whether or not anything changed.
	 * setResult comes before super.onBackPressed so the result is in place when the activity
	 * finishes.
	 */
	@Override
	public void onBackPressed() 
	{
		Intent intent = new Intent();
		intent.putExtra("noti_reply_cd", replyFlag);
		intent.putExtra("noti_like_cd", likeFlag);
		intent.putExtra("follow_yn", followFlag);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}
}
