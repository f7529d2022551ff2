package com.dalnodex.android.lib.seriesdown;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Worker thread that takes queued items in first-in order, downloads each, then posts it to the
 * Handler so apply runs on the Handler's thread.
 */
public class SeriesDownLoader extends Thread {
	private boolean isRun = true;
	private boolean isPause = false;
	
	private LinkedList<ISeriesDown> downList = new LinkedList<ISeriesDown>();
	private ArrayList<ISeriesDown> applyList = new ArrayList<ISeriesDown>();
	
	public void addSeriesDown(ISeriesDown iSeriesDown){
		synchronized (downList) {
			downList.addLast(iSeriesDown);
		}
	}
	
	@Override
	public void run() {
		while(isRun()){
			try{
				ISeriesDown iSeriesDown = null;

				// The head is read and removed under the same lock addSeriesDown uses, so appends
				// from other threads cannot interleave. While paused it stays queued.
				synchronized (downList) {
					if(downList.size() > 0 && isPause == false){
						iSeriesDown = downList.getFirst();
						downList.removeFirst();
					}
				}
				
				if(iSeriesDown != null){
					iSeriesDown.download();

					synchronized (applyList) {
						applyList.add(iSeriesDown);
					}
					
					//화면에 적용한다.
					Message message = new Message();
					message.obj = iSeriesDown;
					message.what = MESSAGE_APPLY;
					
					handler.sendMessage(message);
				}
				
				// Sleeps when the queue is empty or paused; startGetData and setRun are what call
				// notify on this object. The test is made under the same lock, so a notify cannot
				// come between it and the wait.
				synchronized (this) {
					if(isRun && (downList.size() <= 0 || isPause)){
						this.wait();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		downList.clear();
	}
	
	public boolean isPause() {
		return isPause;
	}
	
	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}
	
	public void startGetData(){
		isPause = false;
		synchronized (this) {
			this.notify();
		}
	}
	
	private static final int MESSAGE_APPLY = 0x1;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this loader, so
	 * apply runs there, not on the worker.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case MESSAGE_APPLY:
				if(msg.obj != null){
					if(msg.obj instanceof ISeriesDown){
						ISeriesDown iSeriesDown = (ISeriesDown)msg.obj;
						iSeriesDown.apply();
						synchronized (applyList) {
							applyList.remove(iSeriesDown);
						}
					}else if(msg.obj instanceof ArrayList){
						try{
							ArrayList<ISeriesDown> msgApplyList = (ArrayList<ISeriesDown>)msg.obj;
							synchronized (applyList) {
								for(ISeriesDown iSeriesDown : msgApplyList){
									iSeriesDown.apply();
								}
								msgApplyList.clear();
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
				break;
			}
		}
	};
	
	public boolean isRun() {
		return isRun;
	}
	
	public void setRun(boolean isRun) {
		this.isRun = isRun;
		synchronized (this) {
			this.notify();
		}
	}
	
}
