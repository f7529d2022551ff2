/*
 * Pages a photo's replies into a PhotoReplyListAdapter ten at a time through the getReplyList job.
 * It uses the same reset, offset and loadingMore scheme as the likes loader, but sends no member
 * id. Beyond paging, it changes the list in place: deleteItem and deleteReplyItem lower both
 * counters after a reply is removed, and addListViewData fetches the single reply at a given
 * offset and inserts it at that adapter index. Because the next page request starts at
 * currentCounter, every insert and delete has to move that counter by exactly the number of rows
 * added or removed.
 */
package com.skt.pdf.styletag.list;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dalnodex.android.lib.common.JobUtil;
import com.dalnodex.android.lib.list.BlueListView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class PhotoReplyListAsyncTask {
	final String TAG = "PhotoReplyListAsyncTask";

	private Context context;

	private BlueListView listView = null;
	private PhotoReplyListAdapter customAdapter = null;
	// 전체건수
	public int totalNum = 100;
	private int INCREAD_COUNT = 10;
	// current counter
	private int currentCounter = 0;
	public boolean loadingMore = false;
	// 사용자가 사용하는 파라미터
	private String photoNo = null;
	private String languageset = null;

	public PhotoReplyListAsyncTask(Context context, BlueListView listView,
			PhotoReplyListAdapter customAdapter) {
		this.context = context;
		this.listView = listView;
		this.customAdapter = customAdapter;
		initAyncTask();
	}	

	public boolean isLoading() {
		return this.loadingMore;
	}
	
	public void initAyncTask() {
		// Starts at 1 so that the first getListViewData call sends a request; the server's
		// total_cnt then replaces it.
		totalNum = 1;
		listView.setTotalCounter(totalNum);
		currentCounter = 0;
		listView.headerViewShowFlag = true;
	}
	
	public void setParams(String photoNo, String languageset) {
		this.photoNo = photoNo;
		this.languageset = languageset;
	}

	// 리스트 데이터 읽기
	public ArrayList<Map<String, Object>> getListViewData() {

		Hashtable<Object, Object> ht = null;
		ArrayList<Map<String, Object>> resultht = null;

		if (currentCounter < totalNum) {
			// jobUtil()접근
			Bundle replayParams= new Bundle();
			replayParams.putString("photo_no", photoNo);
			// Example: after two full pages currentCounter is 20, so the limit sent is "20,10".
			replayParams.putString("limit", currentCounter + "," + INCREAD_COUNT);
			replayParams.putString("languageset", languageset);
			ht = JobUtil.getJobData(context, "getReplyList", replayParams,"com.skt.pdf.styletag");

			try {
				
				// A null reply or an unparsable total_cnt sets totalNum to 0, and then no entries
				// are read.
				totalNum = Integer.parseInt((String) ht.get("total_cnt"));
			} catch (Exception e) {
				totalNum = 0;
			}
			listView.setTotalCounter(totalNum);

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
	public void deleteItem(int index){
		// Adjusts the counters and refreshes the list, but removes no row from the adapter.
		totalNum--;
		listView.setTotalCounter(totalNum);
		currentCounter--;
		customAdapter.notifyDataSetChanged();
	}

	/**
	 * 댓글에 대한 대댓글 삭제시 
	 * @param reply_id
	 */
	public void deleteReplyItem(String reply_id){

		// Each row whose reply_no matches is removed from the adapter and lowers totalNum and
		// currentCounter by one; the method then calls itself to search the shortened list again.
		ArrayList<Map<String, Object>> adpaterArrayList = customAdapter.getArrayList();
		for(int i =0 ; i< adpaterArrayList.size(); i++){
			if(reply_id.equals((String)adpaterArrayList.get(i).get("reply_no"))){
				totalNum--;
				customAdapter.deleteItemList(i);
				currentCounter--;
				deleteReplyItem(reply_id);
			}
		}
		listView.setTotalCounter(totalNum);
		customAdapter.notifyDataSetChanged();
	}
	
	public int addListViewData(int index){
		// jobUtil()접근
		Bundle replayParams= new Bundle();
		replayParams.putString("photo_no", photoNo);
		// Asks for exactly one reply at offset index ("index,1"), and the same index is used as
		// the adapter insert position, which ties the server offset to the adapter row.
		replayParams.putString("limit", index + "," + 1);
		replayParams.putString("languageset", languageset);
		
		Hashtable<Object, Object> ht = JobUtil.getJobData(context, "getReplyList", replayParams,"com.skt.pdf.styletag");
		ArrayList<Map<String, Object>> resultht = (ArrayList<Map<String, Object>>)ht.get("entries");
		
		//List에 추가한다.
		if(resultht != null){
			currentCounter++;
			totalNum++;
			customAdapter.addItemListIndex(index,resultht.get(0));
			customAdapter.notifyDataSetChanged();
		}
		return index;
		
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
				// The 500 ms pause runs on the worker thread before the fetch, so the waiting
				// dialog shown by execute stays up for at least that long.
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
