/*
 * Text helpers: coloring the first case-insensitive match within a string, replacing null with a
 * default, and formatting integers with locale grouping separators.
 */
package com.dalnodex.android.lib.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.text.NumberFormat;

/** 
  * 스트링 TOOLS
  */
public class StringUtil {
	
	// #text 색상 변경 유틸
	public static SpannableStringBuilder changeStringColor(String findText, String text, int color) {
		
		// Match is found on lowercased copies; example: findText "Hello World", text "world"
		// colors indexes 6 to 11.
		int startIndex = findText.toLowerCase().indexOf(text.toLowerCase());
		int size = text.length();
		
		SpannableStringBuilder sp = new SpannableStringBuilder(findText);

		if (startIndex >= 0) {
			sp.setSpan(new ForegroundColorSpan(color), startIndex, startIndex+size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return sp;
	}
	
	 public static String nvl(String str) {
		 return nvl(str, "");
	 }
	 
	 public static String nvl(String str, String defaultValue) {
		 return (str !=null)? str : defaultValue;
	 }
	 
	 /**
	  * Uses the default locale, e.g. 1234567 gives "1,234,567" in English locales.
	  */
	 public static String toCommaFormat(int number) {
		 
		 String placeNumber = "";
		 NumberFormat nf = NumberFormat.getInstance();
		 nf.setMaximumFractionDigits(3);
	
		 placeNumber = nf.format(number);
		 
		return placeNumber;
	}
	 
	 public static String toCommaFormat(String number) {
		 
		 String placeNumber = "";
		 
		 NumberFormat nf = NumberFormat.getInstance();
		 nf.setMaximumFractionDigits(3);		 
	
		 // A non-numeric string throws NumberFormatException to the caller.
		 placeNumber = nf.format(Integer.valueOf(number));
		 
		return placeNumber;
	}
	 
}
