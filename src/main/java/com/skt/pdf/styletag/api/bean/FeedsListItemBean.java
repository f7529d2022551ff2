/*
 * Holds one feed row read from a map, plus a photo list that is filled only when
 * addImageListItemBean is called. The constructor and that method are separate steps, so imageList
 * stays empty until the second call.
 */
package com.skt.pdf.styletag.api.bean;

import java.util.ArrayList;
import java.util.Map;

public class FeedsListItemBean {

	public String feed_no = "";
	public String brend_meta_name = "";
	public String category_meta_name = "";
	public String style_meta_name = "";
	public String insert_type = "";
	public String keyword = "";
	/**
	 * Starts empty, and only addImageListItemBean appends to it.
	 */
	public ArrayList<PhotoInfo> imageList = new ArrayList<FeedsListItemBean.PhotoInfo>();

	public FeedsListItemBean(Map<String, Object> mapData) {
		// Direct casts keep missing keys as null rather than "null", unlike most beans here, and a
		// non-String value fails the cast.
		this.feed_no = (String) mapData.get("feed_no");
		this.insert_type = (String) mapData.get("insert_type");
		// insert_type "T" fills the brand, style and category names. Any other value, null
		// included, fills only keyword and leaves those three names as empty strings.
		if ("T".equals(insert_type)) {
			this.brend_meta_name = (String) mapData.get("brend_meta_name");
			this.style_meta_name = (String) mapData.get("style_meta_name");
			this.category_meta_name = (String) mapData.get("category_meta_name");
		} else {
			this.keyword = (String) mapData.get("keyword");
		}
	}

	/**
	 * Appends to the existing list, so calling it twice keeps both batches, duplicates included.
	 */
	public void addImageListItemBean(ArrayList<Map<String, Object>> imageListT) {
		for (Map<String, Object> imageMap : imageListT) {
			String photoNo = (String) imageMap.get("photo_no");
			String url = (String) imageMap.get("image_url");
			// Only an exactly empty URL is skipped; a null image_url does not equal "" and is
			// added as a PhotoInfo.
			if (!"".equals(url)) {
				PhotoInfo item = new PhotoInfo(photoNo, url);
				imageList.add(item);
			}
		}
	}
	
	public class PhotoInfo {
		public String photoNo = "";
		public String imgUrl = "";

		public PhotoInfo(String photoNo, String url) {
			this.photoNo = photoNo;
			this.imgUrl = url;
		}
	}
}
