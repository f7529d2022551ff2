/*
 * Holds one tag's seven text fields, each starting as an empty string, and toString joins them
 * into a single backtick-separated line in a fixed order.
 */
package com.skt.pdf.styletag.api.bean;

import java.io.Serializable;

public class TagInfoBean implements Serializable {
	public String comment  = "";
	public String styleName= "";
	public String itemName = "";
	public String brandName= "";
	public String positionX= "";
	public String positionY= "";
	public String price    = "";
	
	/**
	 * Fields are appended in declaration order with six backtick separators between them, so
	 * comment "a", price "9" and all others empty gives "a``````9". A null field is written as
	 * "null", and backticks inside a field are written as they are.
	 */
	public String toString(){
		  StringBuilder strBuilder = new StringBuilder();
		  strBuilder.append(comment);
		  strBuilder.append("`");
		  strBuilder.append(styleName);
		  strBuilder.append("`");
		  strBuilder.append(itemName);
		  strBuilder.append("`");
		  strBuilder.append(brandName);
          strBuilder.append("`");
          strBuilder.append(positionX);
          strBuilder.append("`");
          strBuilder.append(positionY);
          strBuilder.append("`");
          strBuilder.append(price);
		 return strBuilder.toString();
	}
}
