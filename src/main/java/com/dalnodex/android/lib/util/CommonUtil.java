package com.dalnodex.android.lib.util;

import android.util.Log;

import com.dalnodex.android.lib.common.CommonConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {
	public static int SEARCH_MAX = 0;
	public static int SEARCH_MIN = 1;

	


	/**
	 * desc  : 특정 문자열을 이용해 배열을 만듦
	 * 
	 * @param sourceStr - 대상 문자열
	 * @param parser - parser
	 * @return 파싱된 배열
	 **/
	public static String[] makeArrayToParse(String sourceStr, String parser){
		//배열의  갯수 구하기

		int cnt = 0;
		int i = 0;
		int totLeng = sourceStr.length();

		// Counts occurrences of parser; near the end, fewer than parser.length characters remain,
		// so substring throws and the empty catch ignores it.
		for(i = 0; i < totLeng; i++){

			try{
				if(parser.equals(sourceStr.substring(i, i+(parser.length())))){
					cnt++;
				}
			}catch(Exception e){
			}
		}
		//배열의 갯수를 알아낸 뒤
		String retVal[] = new String[cnt+1];

		String temp = sourceStr;

		// Each pass takes the text up to the next parser and cuts past it. "a,b," with "," gives
		// cnt 2 and pieces "a", "b", "".
		for(i = 0; i <= cnt; i++){
			if(i == cnt){
				retVal[i] = temp;
			}else{
				retVal[i] = temp.substring(0, temp.indexOf(parser));
				temp = temp.substring((temp.indexOf(parser)+parser.length()));
			}
		}

		// 마지막 항목이 빈 문자열이면 제외한다.
		if(retVal[(retVal.length-1)].equals("")){
			// A trailing empty piece is dropped, so "a,b," returns only "a" and "b".
			String tempRetVal[] = new String[cnt];

			for(i = 0; i < retVal.length - 1; i++){
				tempRetVal[i] = retVal[i];
			}

			return tempRetVal;
		}else{
			return retVal;
		}
	}

	/**
	 * desc : MoneyType 만들기
	 * 100000 -> 100,000 과 같이 ','만듦
	 * 
	 * @param sourceStr
	 * @return
	 **/
	public static String makeMoneyType(String sourceStr){
		String returnValue = "";		

		int commaCnt = 0;

		int length = sourceStr.length();

		int startP = 0;
		int endP = 3;


		// Example "1234567": length 7 gives commaCnt 2; remainder 1 makes the first group one
		// character and commaCnt 3, so the result is "1,234,567". "123456" gives "123,456"; an
		// empty string gives "".
		commaCnt = length / 3;
		startP = 0;
		endP = 3 - (commaCnt * 3);



		//나머지가 0 이아니면
		if((length % 3) != 0){
			endP = length - (commaCnt * 3);

			commaCnt += 1;
		}else{
			endP = 3;
		}



		for(int i = 0; i < commaCnt; i++){
			returnValue += sourceStr.substring(startP, endP);

			if(i != (commaCnt-1)){
				returnValue += ",";
			}

			startP = endP;

			endP += 3;
		}

		return returnValue;
	}

	/**
	 * desc : DateType 만들기(yyyyMMdd -> _pattern)
	 * 
	 * @param _src
	 * @param _pattern
	 * @return
	 **/
	public static String makeDateType(String _src, String _pattern) {
		String retVal = "";
		/**
		 * 포멧을 설정한다.
		 */
		try {
			// Input must be yyyyMMdd; any parse failure returns "".
			retVal = format(_src, "yyyyMMdd" ,_pattern);
		} catch (Exception e) {
		}
		return retVal;
	}
	
    /**
     * description : String으로 입력되어있는 문자열을 SimpleDateFormat의 pattern형식에 맞게 파싱한다.
     * @param dateString 날짜 문자열
     * @param pattern SimpleDateFormat의 pattern 문자열
	 * @throws ParseException 
     * @return
     */
    public static Date makeDataTypeDateFormat(String dateString , String pattern) throws ParseException{
    	// The pattern is applied with the default locale.
    	SimpleDateFormat sdf = new SimpleDateFormat(pattern);
    	
    	return sdf.parse(dateString);
    }
    
    /**
     * description : String으로 입력되어있는 문자열을 SimpleDateFormat의 pattern형식에 맞게 파싱한다.(Pattern으로 파싱)
     * @param date 날짜 문자열
     * @param sourcePattern 입력 문자열의 pattern 문자열
     * @param targetPattern SimpleDateFormat의 pattern 문자열
     * @return
     */ 
    public static String format(String date, String sourcePattern, String targetPattern) throws ParseException {
		return format(makeDataTypeDateFormat(date, sourcePattern), targetPattern);
	}

	/**
     * description : Date로 입력되어있는 문자열을 SimpleDateFormat의 pattern형식에 맞게 파싱한다.(Pattern으로 파싱)
	 * @param dt 날짜 Object
	 * @param pattern SimpleDateFormat의 pattern 문자열
	 * @return String
	 */
	public static String format(Date dt , String pattern){
    	SimpleDateFormat sdf;
		// A null pattern falls back to the default locale's default format.
		if(pattern == null){
			sdf = new SimpleDateFormat();
    	}else{
			sdf = new SimpleDateFormat(pattern);
    	}
		
		return sdf.format(dt);
    }
	
	/**
	 * desc  : Date Type 만들기(yyyyMMdd -> yyyy/MM/dd)
	 * 
	 * @param _src
	 * @return 
	 **/
	
	public static String makeDateType(String _src) {
		String retVal = "";
		/**
		 * 기본 포멧으로 설정한다.
		 */
		try {
			retVal = makeDateType(_src, "yyyy/MM/dd");
		} catch (Exception e) {	
		}
		return retVal;
	}

	/**
	 * desc : 아무 동작도 하지 않는다.
	 * 
	 * @param type
	 * @param _param
	 **/
	public static void println(String type, String _param) {
	}
	
	/**
	 * desc : 해쉬맵을 담은 어레이리스트를 검색해 인덱스를 리턴한다.
	 * 
	 * @param list 대상 리스트
	 * @param key 검색할 키값
	 * @param value 검색할 value
	 * @return
	 **/
	public static int getPosistion(ArrayList<Map> list, String key, String value){
		// Returns the index of the last matching map, or -1 if none. A map without the key throws
		// NullPointerException.
		int retVal = -1;
		int incP = 0;
		for(Map map : list){
			if(((String)map.get(key)).equals(value)){
				retVal = incP;
			}
			incP++;
		}
		return retVal;
	}
	
	/**
	 * desc : 아무 동작도 하지 않는다.
	 *  
	 * @param list 대상 리스트
	 **/
	
	public static void printArrayList(ArrayList list){
	
	}
	

	/**
	 * desc : totalCnt에서 데이터의 총 갯수가 들어온다.
	 * 		  increaseCnt에서 페이지카운트가 들어온다.
	 *        totalCnt가 increaseCnt * currentPage 작은지 여부를 확인 다큰경우에는 데이터가 없음
	 *  
	 * @param totalCnt 총 갯수
	 * @param currentPage 데이터 출렧을 현재까지 한 페이지
	 * @param increaseCnt 페이징 단위
	 * 
	 **/
	public static boolean haveNextPageData(int totalCnt, int currentPage ,int increaseCnt){
		boolean retVal = false;
		
		// Example: 25 items, page 2 of size 10 gives 25 > 20, so true; page 3 gives 25 > 30, so
		// false.
		if(totalCnt > (currentPage * increaseCnt)){
			retVal = true;	
		}
		return retVal;
	}
	
	/**
	 * desc : NumberChk
	 * 
	 * @param text 테스트할 대상
	 * 
	 **/
	public static boolean NumberChk(String text){
		// An empty string is false. Only ASCII 0-9 pass, so a sign or decimal point fails.
		if(!text.equals("")){
			for(int i=0; i < text.length(); i++){
				char c = text.charAt(i);
				if((c < '0') || (c > '9')){
					return false;
				}
			}

			return true;	

		}else{
			return false;
		}
	}
	
	/**
	 * desc : 숫자만 리턴한다.
	 * 
	 * @param text 테스트할 대상
	 * 
	 **/
	public static String onlyNumber(String text){
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < text.length(); i++){
			char c = text.charAt(i);
			// Keeps only ASCII digits, e.g. "01-23" gives "0123".
			if('0' <= c && c <= '9'){
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * desc : 국가번호는 ex)한국 82로 표시 예외처리 
	 *  
	 * @param arg param 
	 **/
	public static String nationNumberException(String arg){
		String param =  new String();
		// Only a leading "82" is replaced by "0", e.g. "8210" gives "010". Null is returned as is.
		if(arg != null && arg.indexOf("82") == 0){
			param = "0" + arg.substring(2,arg.length());
		}else{
			param = arg;
		}
		return param;
	}
	
	
	/**
	 * desc : 패턴을 적용한다.
	 * 
	 * @param target     - 대상 문자열
	 * @param reg - 패턴
	 * @return 패턴 적용 보부 
	 * 
	 **/
    public static boolean checkPattern(String target ,String reg){
    	boolean retVal = false;

    	// matches requires the whole string to match, and the regex is compiled on every call.
    	Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(target);

		boolean matchFound = m.matches();
		
		if(matchFound){
			retVal = true;
		}else{
			retVal = false;
		}
    	return retVal;
    }
   
	/**
	 * desc : 대상이 이메일 형식을 맞춰야한다.
	 * 
	 * @param target     - 대상 문자열
	 * @return 이메일 형식 일치 여부
	 **/
	public static boolean checkEmailPattern(String target){
		// The text after the last dot must be lowercase letters, so an uppercase ending fails.
		return checkPattern(target,".+@.+\\.[a-z]+");
		
	}
	
	/**
	 * [logd]
	 * @param obj
	 */
	public static void logd(Object obj) {
		// Nothing is logged unless CommonConstants.LOG_WRITE_FLAG is set; these overloads use a
		// fixed default tag.
		if(CommonConstants.LOG_WRITE_FLAG){
			logd("dalnodex",""+obj);
		}
	}
	/**
	 * [logi]
	 * @param obj
	 */
	public static void logi(String tag, Object obj) {
		if(CommonConstants.LOG_WRITE_FLAG){
			Log.i(tag,""+obj);
		}
	}

	public static void logi(Object obj) {
		if(CommonConstants.LOG_WRITE_FLAG){
			logi("dalnodex",""+obj);
		}
	}
	
	public static void logd(String tag, Object obj) {
		if(CommonConstants.LOG_WRITE_FLAG){
			Log.d(tag,""+obj);
		}
	}
	/**
	 * [loge]
	 * @param obj
	 */
	public static void loge(Object obj) {
		if(CommonConstants.LOG_WRITE_FLAG){
			loge("dalnodex",""+obj);
		}
	}
	public static void loge(String tag, Object obj) {
		if(CommonConstants.LOG_WRITE_FLAG){
			Log.e(tag,""+obj);
		}
	}

	
	/**
	 * desc : hashTable 에 에러코드 값을 가져온다.
	 * 
	 * @param ht
	 * @return
	 **/
	public static String getErrorCode(Hashtable ht){
		// Returns null when errorCode is absent; a non-String value throws ClassCastException.
		String retVal = new String();
		retVal =(String)ht.get("errorCode");
		logd("******","retVal ="+retVal);
		logd("******","ht ="+ht.toString());
		return retVal;
	}
	public static String getErrorCode(Map ht){
		String retVal = new String();
		retVal =(String)ht.get("errorCode");
		logd("******","retVal ="+retVal);
		logd("******","ht ="+ht.toString());
		return retVal;
	}
}
