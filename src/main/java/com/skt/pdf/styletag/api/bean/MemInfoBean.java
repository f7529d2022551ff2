/*
 * Copies one member-profile reply table into string fields. The member number comes from the
 * caller rather than the reply.
 */
package com.skt.pdf.styletag.api.bean;

import java.util.Hashtable;

public class MemInfoBean {
	public String mem_no = "";
	public String nick_name = "";
	public String mem_img_url = "";
	public String facebook_connect_yn = "";
	public String twitter_connect_yn = "";
	public String tumblr_connect_yn = "";
	public String email_connect_yn = "";
	public String user_text = "";
	public String follow_cnt = "";
	public String follow_yn = "";
	public String follower_cnt = "";
	public String noti_reply_cd = "";
	public String noti_like_cd = "";
	public String blog = "";
	public String grade = "";
	

	public MemInfoBean(Hashtable<Object, Object> dataHt,String mem_no) {
		// Taken from the argument, so the bean carries the requested member number even if the
		// reply has none.
		this.mem_no = mem_no;
		// Each value goes through string concatenation, so a missing key becomes "null" and counts
		// such as follow_cnt stay text that callers must parse.
		nick_name = dataHt.get("nick_name")+"";
		mem_img_url = dataHt.get("mem_img_url")+"";
		facebook_connect_yn = dataHt.get("facebook_connect_yn")+"";
		twitter_connect_yn = dataHt.get("twitter_connect_yn")+"";
		tumblr_connect_yn = dataHt.get("tumblr_connect_yn")+"";
		email_connect_yn = dataHt.get("email_connect_yn")+"";
		user_text = dataHt.get("user_text")+"";
		follow_cnt = dataHt.get("follow_cnt")+"";
		follow_yn = dataHt.get("follow_yn")+"";
		follower_cnt = dataHt.get("follower_cnt")+"";
		noti_reply_cd = dataHt.get("noti_reply_cd")+"";
		noti_like_cd = dataHt.get("noti_like_cd")+"";
		blog = dataHt.get("blog")+"";
		grade = dataHt.get("grade")+"";
	}

}
