/*
 * Edits a bio or a blog address, chosen by the "type" extra, and starts from the "content" extra.
 * Bio mode caps input at 85 characters, shows a live count and enables input only for non-empty
 * text. Blog mode hides the count and keeps input enabled. Input sends the value to the server and
 * finishes with RESULT_OK on success, while cancel and back finish with RESULT_CANCELED.
 */
package com.skt.pdf.styletag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnodex.android.lib.common.JobUtil;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.application.StyletagGlobalAppData;
import com.skt.pdf.styletag.common.StyleTagUtil;
import com.skt.pdf.styletag.framework.DefaultActivty;

import java.util.Hashtable;

/**
 * Bio Blog 설정 입력 기능
 */
public class SettingBioLinkInputActivity extends DefaultActivty implements OnClickListener{
	final String TAG = "SettingBioLinkInputActivity";
	// 글로벌 데이터 저장용
	private StyletagGlobalAppData appState = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // 0.Global Data
	    appState = ((StyletagGlobalAppData)this.getApplicationContext());
	    
	    // 他のアクティビティからインテントを受け取る
	    receiveIntent = getIntent();
	    
	    // Only the exact value "bio" selects the bio layout with its 85-character cap. Any other
	    // type gets the blog layout, and maxTextNumber stays 0 there.
	    if("bio".equals(receiveIntent.getStringExtra("type").toString())){
	        setContentView(R.layout.setting_bio_input_layout);
	        content = receiveIntent.getStringExtra("content").toString();
	        maxTextNumber = 85;
	     }else{
		    setContentView(R.layout.setting_blog_input_layout);
		    content = receiveIntent.getStringExtra("content").toString();
	    }
	    
	    // 1.취소 버튼
	    Button inputCancel_Button = (Button) findViewById(R.id.inputCancel_Button);
	    inputCancel_Button.setOnClickListener(this);
	    // 2.입력 버튼
	    input_Button = (Button) findViewById(R.id.input_Button);
	    input_Button.setOnClickListener(this);
	    // Starts disabled; the bio watcher or the blog branch below decides when it turns on.
	    input_Button.setEnabled(false);
	    
	    // 3.입력 창
	    input_EditText = (EditText) findViewById(R.id.input_EditText);
	    
	    // 4.문자수
	    inputEditCount_TextView = (TextView) findViewById(R.id.inputInput_count_TextView);
	    
	    // 5.입력 문자수 감시
	    if("bio".equals(receiveIntent.getStringExtra("type").toString())){
	    	input_EditText.addTextChangedListener(new TextWatcher() {
	            @Override
	            public void onTextChanged(CharSequence s, int start, int before, int count) {
	            	setTextChange();
	            }
	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	            }
	            @Override
	            public void afterTextChanged(Editable s) {
	            }
	        });
	        //输入框字数支持 
	        InputFilter[] filterArray = new InputFilter[1];
	        // The length filter also applies to the setText below, so prefilled bio content longer
	        // than 85 characters is cut to 85.
	        filterArray[0] = new InputFilter.LengthFilter(maxTextNumber);
	        input_EditText.setFilters(filterArray);
        } else {
	       //为Blog的情况才进行处理
	       inputEditCount_TextView.setVisibility(View.GONE);
	       // Blog needs no count or minimum: input stays enabled even for empty text, which
	       // netSettingUpdate sends as "NA".
	       input_Button.setEnabled(true);
        }
     
        // Set after the watcher is attached, so in bio mode the prefill runs setTextChange:
        // content "hello" shows "5/85" and enables input.
        input_EditText.setText(content);
    }

	private void setTextChange() {
		int inputLength = input_EditText.getText().toString().length();
		// Shows the current length over the cap: 12 characters shows "12/85", and empty text shows
		// "0/85" and disables input.
		inputEditCount_TextView.setText(""+inputLength+"/"+maxTextNumber);
		
		if (inputLength > 0) {
			input_Button.setEnabled(true);
		} else {
			input_Button.setEnabled(false);
		}
	}

	// 他のアクティビティからインテントを受け取る
	Intent receiveIntent = null;
	// 最大文字数
	private int maxTextNumber = 0;
	// Button
	private Button input_Button = null;
	// EditeText
	private EditText input_EditText = null;
	//입력 문자수
	private TextView inputEditCount_TextView = null;
	private String content ="";

    // 버튼 클릭 이벤트 처리 부분
    @Override
    public void onClick(View v) {
            switch(v.getId()){
                case R.id.inputCancel_Button:
                    onBackPressed();
                    break;

                case R.id.input_Button:
					netSettingUpdate();
                    break;
                  
                default:
                    break;
            }
    }

    /**
     * Bio/Blog설정 정보 서버에 업데이트 요청
     * @return 성공：true
     */
    private boolean netSettingUpdate(){
    	
    	// A failed update (the server's error text is shown) or an exception keeps the screen open
    	// and returns false. Only a successful one returns RESULT_OK, finishes and returns true.
    	try {
    		// Bio/Blog内容を更新要求
    		Bundle updateParams = new Bundle();
    		// 会員番号
    		updateParams.putString("mem_no", appState.getLoginId());
    		// update info
    		if ("bio".equals(receiveIntent.getStringExtra("type").toString())) {
    			updateParams.putString("user_text", input_EditText
    					.getText().toString());
    		} else {
    			String blog = input_EditText.getText().toString();
    			if (blog.length() > 0) {
    				if (!blog.startsWith("http://") && !blog.startsWith("https://")) {
    					blog = "http://" + blog;
    				}
    				updateParams.putString("blog", blog);
    			} else {
    				updateParams.putString("blog", "NA");
    			}
    		}
    		// 言語セット
    		updateParams.putString("languageset", appState.languageset);
    		// Runs the userInfoUpdate job with the member number, the bio or blog value and the
    		// language set. StyleTagUtil.getNetResult then reads its result table.
    		Hashtable<String, Object> ht = JobUtil.getJobData(this, "userInfoUpdate", updateParams,
    				"com.skt.pdf.styletag");
    		if (StyleTagUtil.getNetResult(ht)) {
    			StyleTagUtil.showToastMessage(this, StyleTagUtil.getNetErrorDesc(ht));
    			return false;
    		}
    
    	} catch (Exception e) {
    		return false;
    	}
    	setResult(RESULT_OK);
        finish();
    	return true;
    }
    
    @Override
    public void onBackPressed() {
    	// Hides the keyboard before leaving. The cancel button also routes here, so both exits
    	// report RESULT_CANCELED.
    	StyleTagUtil.hideSoftKeyBoard(this, input_EditText);
    	setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
