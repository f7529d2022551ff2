/*
 * Prepares the app at start. It hands the resources to the HTTP module, copies the bundled
 * databases into the app's databases folder, and restarts the notification service by its action
 * name. createDataBase copies the raw styletag resource directly. createCityDataBase copies a zip,
 * unzips it into the same folder and then deletes the zip. Both skip all work when the target file
 * already exists, so a newer resource is never written over an existing database.
 */
package com.skt.pdf.styletag.common;

import android.content.Context;
import android.content.Intent;

import com.dalnodex.android.lib.common.CommonInstance;
import com.dalnodex.android.lib.util.CommonUtil;
import com.dalnodex.android.lib.util.FileUtil;
import com.skt.pdf.styletag.R;

import java.io.File;
import java.io.InputStream;

public class InitProcess {

	
	/**
	 * 접속용 HTTP 모듈에 어플리케이션 정보를 전달한다.
	 * 
	 * @param context
	 */
	public static void initHttpModule(Context context) {
		try {
			// HTTP MODULE 에 어플리케이션 데이터 전달용
			CommonInstance.setJobInitData(
					context.getResources(), "com.skt.pdf.styletag");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static void initDataBase(Context context)
	{
		// The two copies are independent. A failure in one does not stop the other.
		createDataBase(context); //디비 생성
		createCityDataBase(context); //도시DB 생성
	}

	/**
	 * create empty database on the system and rewrites it with your own database.
	 * */
	public static void createDataBase(Context context) {

		// This is the file that DBQueryExecute opens by name with openOrCreateDatabase, as long as
		// the app's data directory is this path.
		String fnameDataBase = "/data/data/com.skt.pdf.styletag/databases/"+DBInfo.DBNAME;
		File fileDataBase = new File(fnameDataBase);
		
		CommonUtil.logd("fileDataBase.isFile()=="+fileDataBase.isFile());
		
		// Copies only when no file is there, so an existing database, including any rows written
		// to it, is kept across launches.
		if (!fileDataBase.isFile()) {
	        System.out.println(fnameDataBase);
	        FileUtil fileUtil = new FileUtil();
	        InputStream inputStream = context.getApplicationContext().getResources().openRawResource(R.raw.styletag);

	        FileUtil.checkDirectory(fnameDataBase);
	        fileUtil.makeTargetFile(inputStream, fnameDataBase);
	    }
		
	}
	
	
	public static void createCityDataBase(Context context) {
		String targetRoot = "/data/data/com.skt.pdf.styletag/databases/";
		String fnameDataBase = "/data/data/com.skt.pdf.styletag/databases/"+CityDBInfo.DBNAME;
		
		
		String fnameDataBaseZip = "/data/data/com.skt.pdf.styletag/databases/cityinfozip.zip";
		File fileDataBase = new File(fnameDataBase);
		
		CommonUtil.logd("fileDataBase.isFile()=="+fileDataBase.isFile());
		
		if (!fileDataBase.isFile()) {
	        FileUtil fileUtil = new FileUtil();
	        InputStream inputStream = context.getApplicationContext().getResources().openRawResource(R.raw.cityinfozip);

	        // The zip is first copied into the databases folder itself, next to where the
	        // extracted file will land.
	        fileUtil.makeTargetFile(inputStream, fnameDataBaseZip); //copy zip File
	        
	        try {
	        	System.out.println("fnameDataBaseZip=="+fnameDataBaseZip);
	        	System.out.println("targetRoot=="+targetRoot);
				// The database exists afterwards only if the archive holds cityinfo.db at its top
				// level. If unzipping fails, the error is ignored and the file stays missing, so
				// the next launch tries again.
				FileUtil.unzip(new File(fnameDataBaseZip),new File(targetRoot),false); //unzip
				
				File f = new File(fnameDataBase);
				CommonUtil.logd("fileDataBase.isFile()=="+fileDataBase.isFile());
				System.out.println(f.exists());
			} catch (Exception e) {
			}
			
			// The zip is removed whether or not the unzip succeeded, so it does not stay in the
			// databases folder.
			try {
				File f = new File(fnameDataBaseZip);
				f.delete();
			} catch (Exception e) {
			}
			
	    }
		
	}
	

	
	/**
	 * noti service start
	 * @param context
	 */
	public static void startNotiService(Context context){
		// 서비스 설정(Noti 서비스)
		Intent serviceIntent = new Intent();
		// The service is addressed only by this action string. It is stopped and then started so
		// that an instance already running is restarted. Errors from each call are ignored
		// separately, so start still runs if stop throws.
		serviceIntent.setAction("com.skt.pdf.styletag.service.StyleTagService");

		// 기존 서비스 종료/재시작
		try {
			context.stopService(serviceIntent);
		} catch (Exception e) {
			;
		}

		try {
			context.startService(serviceIntent);
		} catch (Exception e) {
			;
		}
	}
	
	
	
}
