/*
 * Pages a photo's likes list from the getPhotoLikesList job into a PhotoLikesListAdapter, ten rows
 * at a time, and keeps the BlueListView's total count in step. getListViewData builds each request
 * from the offset in currentCounter and the values given to setParams, then replaces totalNum with
 * the count in the reply. initGetListData runs a load synchronously after a reset. execute runs
 * the load on the inner AsyncTask after a 500 ms pause and adds the rows on the UI thread.
 * loadingMore blocks a second execute until the running one finishes, and setParams has to be
 * called before either kind of load.
 */
package com.skt.pdf.styletag.list;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dalnodex.android.lib.common.JobUtil;
import com.dalnodex.android.lib.list.BlueListView;
import com.dalnodex.android.lib.util.CommonUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class PhotoLikesListAsyncTask {
	final String TAG = "PhotoLikesListAsyncTask";

	private Context context;

	private BlueListView listView = null;
	private PhotoLikesListAdapter customAdapter = null;
	// 전체건수
	public int totalNum = 100;
	private int INCREAD_COUNT = 10;
	// current counter
	private int currentCounter = 0;
	/**
	 * Set by execute and cleared in onPostExecute; while it is true, further execute calls do
	 * nothing.
	 */
	public boolean loadingMore = false;
	// 사용자가 사용하는 파라미터
	private String photoNo = null;
	private String languageset = null;
	private String loginID = null;

	public PhotoLikesListAsyncTask(Context context, BlueListView listView,
			PhotoLikesListAdapter customAdapter) {
		this.context = context;
		this.listView = listView;
		this.customAdapter = customAdapter;
		initAyncTask();
	}	

	public boolean isLoading() {
		return this.loadingMore;
	}
	
	public void initAyncTask() {
		// Reset to 1, not 0, so that the first getListViewData passes its currentCounter <
		// totalNum check and requests the first page; the reply then replaces 1 with the real
		// count.
		totalNum = 1;
		listView.setTotalCounter(totalNum);
		currentCounter = 0;
		listView.headerViewShowFlag = true;
	}
	
	public void setParams(String photoNo, String languageset , String loginID) {
		this.photoNo = photoNo;
		this.languageset = languageset;
		this.loginID = loginID;
	}
	
	// 리스트 데이터 읽기
	public ArrayList<Map<String, Object>> getListViewData() {

		Hashtable<Object, Object> ht = null;
		ArrayList<Map<String, Object>> resultht = null;

		// Once the offset reaches the total, no request is sent and null is returned. Example:
		// with total_cnt 35, full pages bring currentCounter to 10, 20 and 30. The call at 30
		// sends "30,10", receives 5 rows and reaches 35, and the next call returns null.
		if (currentCounter < totalNum) {
			// jobUtil()접근
			Bundle likesParams= new Bundle();
			likesParams.putString("photo_no", photoNo);
			likesParams.putString("limit", currentCounter + "," + INCREAD_COUNT);
			likesParams.putString("languageset", languageset);
			// mem_no is sent only when the login id is non-empty.
			if(loginID!= null && !"".equals(loginID)){
				likesParams.putString("mem_no",loginID);
			}
			ht = JobUtil.getJobData(context, "getPhotoLikesList", likesParams,"com.skt.pdf.styletag");

			try {
				// A null reply or a missing or non-numeric total_cnt makes totalNum 0, which skips
				// reading entries and returns null.
				totalNum = Integer.parseInt((String) ht.get("total_cnt"));
			} catch (Exception e) {
				totalNum = 0;
			}
			listView.setTotalCounter(totalNum);
			
			CommonUtil.logd(TAG, "전체 갯수=" + totalNum);

			if (totalNum > 0) {
				resultht = (ArrayList<Map<String, Object>>) ht.get("entries");
				if (resultht != null) {
					currentCounter = currentCounter + resultht.size();
				}
			}
		}

		return resultht;
	}

	// 다음 데이터 읽기 시작
	public void execute(boolean flag) {
		// A call made while a load is running is dropped, not queued.
		if (!loadingMore) {
			loadingMore = true;
			listView.showWaitingDialog(true);
			new BuleListAsyncTask().execute(flag);
		}
	}

	// 데이터 초기화시
	public int initGetListData() {
		initAyncTask();
		addDataArrayList(getListViewData());
		customAdapter.notifyDataSetChanged();
		listView.hideHeaderFoooter();

		return totalNum;
	}

	// 데이터를 리스트로 이관함.
	private void addDataArrayList(ArrayList<Map<String, Object>> ht) {
		if (ht != null) {
			if (ht.size() > 0) {
				for (Map<String, Object> map : ht) {
					customAdapter.addItemList(map);
				}
			}
		}
	}
	
	/**
	 * 목록 항목 삭제시
	 */
	public void deleteItemList(int index){
		// Lowers both counters by one so the next page offset stays in line with the rows the
		// server still holds.
		totalNum--;
		listView.setTotalCounter(totalNum);
		currentCounter--;
		customAdapter.deleteItemList(index);
		customAdapter.notifyDataSetChanged();
	}

	// 데이터 읽기 AyscTask를 통해 read한다.
	public class BuleListAsyncTask extends
			AsyncTask<Boolean, Void, ArrayList<Map<String, Object>>> {
		boolean initflag = false;

		@Override
		protected ArrayList<Map<String, Object>> doInBackground(
				Boolean... params) {
			initflag = params[0];

			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}

			return getListViewData();
		}

		@Override
		protected void onPostExecute(ArrayList<Map<String, Object>> result) {
			super.onPostExecute(result);
			if (initflag) {
				customAdapter.adapterInitView();
			}
			addDataArrayList(result);
			customAdapter.notifyDataSetChanged();
			listView.hideHeaderFoooter();
			listView.showWaitingDialog(false);
			loadingMore = false;
		}
	}
}
