/*
 * Carries the input for one photo upload, which RegistPhotoApi.registPhoto reads field by field.
 */
package com.skt.pdf.styletag.api.bean;

public class PhotoInfoBean {
	/**
	 * A file path, not file content; registPhoto reads the bytes from this path.
	 */
	public String fileData = "";
	public String mem_no = "";
	public String caption = "";
	public String country = "";
	public String province = "";
	public String cityName = "";
	public String facebook_connect_yn = "";
	public String twitter_connect_yn = "";
	public String tumblr_connect_yn = "";
	public String tag_info = "";

	
	@Override
	public String toString() {
		// Joins all ten fields with backquotes in declaration order. A null field prints as
		// "null", and a backquote inside any field makes the result split wrongly.
		return new StringBuilder(String.valueOf(fileData)).append("`").append(mem_no).append("`").append(caption).append("`")
				.append(country).append("`").append(province).append("`").append(cityName).append("`")
				.append(facebook_connect_yn).append("`").append(twitter_connect_yn).append("`")
				.append(tumblr_connect_yn).append("`").append(tag_info).toString();
	}
}
