/*
 * Shows a comment entry screen for a photo, or for a reply to an existing comment when a reply_no
 * extra is present, and posts the typed text. onCreate picks the layout from the incoming extras
 * and wires up the cancel button, the send button and a text watcher. The watcher keeps the
 * character counter and the send button's enabled state in step with the text. Pressing send
 * builds a request Bundle from the extras, the logged-in member and the text, runs it through
 * JobUtil, and on the branch that finishes the screen can hand total_cnt back to the caller.
 * Cancel and Back both close with RESULT_CANCELED.
 */
package com.skt.pdf.styletag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnodex.android.lib.common.JobUtil;
import com.dalnodex.android.lib.util.ImageUtil;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.common.StyleTagUtil;
import com.skt.pdf.styletag.control.RoundedImageView;
import com.skt.pdf.styletag.framework.DefaultActivty;

import java.util.Hashtable;

/**
 * @file PhotoDetailCommentInputActivity.java
 *
 * 사진 comment 입력
 */
public class PhotoDetailCommentInputActivity extends DefaultActivty implements View.OnClickListener {
	final String TAG = PhotoDetailCommentInputActivity.class.getSimpleName();
	private StyletagGlobalAppData appState = null;
	private EditText commentInputInput_EditText = null;
	/**
	 * Optional; stays null when the intent has no photo_no extra, and is then put into the request
	 * as null.
	 */
	private String photo_no = null;
	/**
	 * Non-null only in reply mode; whether it is set decides both the layout and whether reply_no
	 * goes into the request.
	 */
	private String reply_no = null;
	private TextView inputEditCount_TextView = null;
	private Button commentInput_Button = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appState = (StyletagGlobalAppData) getApplicationContext();
		
		Intent receiveIntent = getIntent();
		
		if (receiveIntent.hasExtra("photo_no"))
		{
			photo_no = getIntent().getStringExtra("photo_no");
		}
		
		if (receiveIntent.hasExtra("reply_no"))
		{
			reply_no = getIntent().getStringExtra("reply_no");
			// Reply mode uses its own layout, which also shows the comment being answered: its
			// text, author image and nickname, all read from extras.
			setContentView(R.layout.photo_detail_subcomment_input_layout);
			
			String reply_text = getIntent().getStringExtra("reply_text");
			TextView photoRelpyContent_TextView = (TextView) findViewById(R.id.photoRelpyContent_TextView);
			photoRelpyContent_TextView.setText(reply_text);
			
			String mem_image_url = getIntent().getStringExtra("mem_image_url"); 
			RoundedImageView photoMemberImageView = (RoundedImageView) findViewById(R.id.photoReply_ImageView);			
			if(photoMemberImageView!=null) {
				// The profile placeholder drawable is passed to ImageUtil together with the member
				// image URL.
				photoMemberImageView.setImageDrawable(ImageUtil.getImageDrawable(mem_image_url,getResources().getDrawable(R.drawable.fashionsns_profile_noimage)));
			}
			
			String nick_name = getIntent().getStringExtra("nick_name");
			TextView photoRelpyNickname_TextView = (TextView) findViewById(R.id.photoRelpyNickname_TextView);
			photoRelpyNickname_TextView.setText(nick_name);
		}
		else
		{
			setContentView(R.layout.photo_detail_comment_input_layout);
		}
		
		// These lookups run after either setContentView, so both layouts must define the cancel
		// button, send button, input field and counter ids.
		Button commentCancel_Button = (Button) findViewById(R.id.commentCancel_Button);
		commentCancel_Button.setOnClickListener(this);

		commentInput_Button = (Button) findViewById(R.id.commentInput_Button);
		commentInput_Button.setOnClickListener(this);
		// Starts disabled so nothing can be sent until the watcher sees at least one character.
		commentInput_Button.setEnabled(false);
		
		commentInputInput_EditText = (EditText) findViewById(R.id.commentInputInput_EditText);
		inputEditCount_TextView = (TextView) findViewById(R.id.commentInputInput_count_TextView);

		commentInputInput_EditText.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				setTextChange();

			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			public void afterTextChanged(Editable s) {
			}
		});
		
	}
	
	/**
	 * Recomputes from the whole field on every change instead of using the watcher's arguments.
	 * Typing "hello" shows "5/140" and enables send; deleting back to empty shows "0/140" and
	 * disables it. The 140 is only the displayed figure; no length limit is applied here.
	 */
	private void setTextChange()
	{
		int length = commentInputInput_EditText.getText().toString().length();
		inputEditCount_TextView.setText(length + "/140");
		if(length>0)
		{
			commentInput_Button.setEnabled(true);
		}
		else
		{
			commentInput_Button.setEnabled(false);
		}
	}

	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.commentCancel_Button:
				onBackPressed();
				break;
	        case R.id.commentInput_Button:
	        	netWriteComment();
	            break;
	    }
	}
	
    /**
     * Runs the request synchronously through JobUtil under the job name getPhotoInputReply and
     * hides the keyboard before checking the result. When StyleTagUtil.getNetResult returns true
     * the screen stays open and false is returned; otherwise the activity finishes and true is
     * returned. onClick ignores the return value.
     */
    private boolean netWriteComment() {
    	
    	Bundle param = new Bundle();
    	param.putString("photo_no", photo_no);
    	
    	if(reply_no != null)
    	{
    		param.putString("reply_no", reply_no);
    	}
    	
		param.putString("mem_no", appState.getLoginId());
		param.putString("reply_text", commentInputInput_EditText.getText().toString());
		param.putString("languageset", appState.languageset);
		
		Hashtable<String, Object> ht = JobUtil.getJobData(this, "getPhotoInputReply", param, "com.skt.pdf.styletag");
		StyleTagUtil.hideSoftKeyBoard(PhotoDetailCommentInputActivity.this, commentInputInput_EditText);
		if( StyleTagUtil.getNetResult(ht) ) {
			return false;
		} else {
			
			Intent receiveIntent = getIntent();
			
			// Only callers that pass a self extra get RESULT_OK; total_cnt is echoed unchanged
			// from the incoming intent, or -1 when that extra is absent.
			if (receiveIntent.hasExtra("self"))
			{		
				// When this activity runs embedded in a parent activity, the result is set on the
				// parent so that it reaches the parent's caller.
				if (getParent() == null)
				{
					setResult(RESULT_OK, new Intent().putExtra("total_cnt", receiveIntent.getIntExtra("total_cnt", -1)));
				}
				else
				{
					getParent().setResult(RESULT_OK, new Intent().putExtra("total_cnt", receiveIntent.getIntExtra("total_cnt", -1)));
				}
			}
			
			finish();
		}
		return true;
	}
    
    @Override
    public void onBackPressed() {
    	// Setting RESULT_CANCELED before super.onBackPressed puts the result in place before the
    	// default handling finishes the activity; the cancel button also comes through here.
    	StyleTagUtil.hideSoftKeyBoard(PhotoDetailCommentInputActivity.this, commentInputInput_EditText);
    	setResult(RESULT_CANCELED);
    	super.onBackPressed();
    }

}
