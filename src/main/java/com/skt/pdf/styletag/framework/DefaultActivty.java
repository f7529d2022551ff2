/*
 * Base activity that loads screen data off the main thread while a wait dialog shows. Registering
 * a loader with setOnInitUILister, or calling setRefresh, sets a flag; the next onResume then runs
 * initListViewUI in an AsyncTask. Back on the main thread, the task calls initListViewUIFinish
 * when that returned true, clears the flag and removes the dialog. A main-thread Handler lets any
 * thread show or hide the same dialog, and onDestroy cancels the task and recycles image views
 * under the window.
 */
package com.skt.pdf.styletag.framework;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.dalnodex.android.lib.seriesdown.SeriesDownLoader;
import com.dalnodex.android.lib.widget.UiUtil;
import com.skt.pdf.styletag.R;

public class DefaultActivty extends Activity {

	final String TAG = "DefaultActivty";
	
	public static final int WAIT_DIALOG_ID = 0;

	public static final byte HANDLER_SHOW_DIALOG = 1;
	public static final byte HANDLER_HIDE_DIALOG = 2;

	private InitUIAdapterAsyncTask initUIAdapterAsyncTask = null;
	
	/**
	 * True while a load is pending or running; the task clears it when it finishes or is
	 * cancelled.
	 */
	private boolean isShowingInitUIDataAdpator = false;
	
	protected SeriesDownLoader seriesDownLoader = null;

	public interface InitUIDataAdpater{
		public boolean initListViewUI();
		public void initListViewUIFinish();
	}

	protected InitUIDataAdpater onInitUILister = null;

	public void setOnInitUILister(InitUIDataAdpater onAInitUILister){
		isShowingInitUIDataAdpator = true;
		this.onInitUILister = onAInitUILister;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Checked on every resume; while a load is still running no other task is started.
		if( this.isShowingInitUIDataAdpator && (initUIAdapterAsyncTask == null || initUIAdapterAsyncTask.getStatus() == AsyncTask.Status.FINISHED) )
		{
			initActivity();
		}
	}
	
	/**
	 * Does not check the flag, so a direct call starts a new load whenever a loader is set; a
	 * fresh task is built each time because an AsyncTask can execute only once.
	 */
	public void initActivity() {
		if( null != this.onInitUILister ) {
			try {
				showDialog(WAIT_DIALOG_ID);
				initUIAdapterAsyncTask = new InitUIAdapterAsyncTask();
				initUIAdapterAsyncTask.execute();
			} catch(Exception e){
				initUIAdapterAsyncTask.cancel(true);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		// Called once per id by the managed-dialog system; the wait dialog is closed with
		// removeDialog, so it is rebuilt here on each show.
		switch(id) {
		case WAIT_DIALOG_ID:
			dlg = new Dialog(DefaultActivty.this);
			dlg.setContentView(R.layout.lib_wait_layout);
			dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			break;
		default:
			break;
		}
		return dlg;
	}

	@Override
	protected void onDestroy() {
		
		
		// Cancelling keeps initListViewUIFinish from running after destruction, since
		// onPostExecute is skipped for a cancelled task.
		if(initUIAdapterAsyncTask!=null){
			initUIAdapterAsyncTask.cancel(true);
			initUIAdapterAsyncTask = null;
		}
		
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		UiUtil.recycleDietImageView(view);
		
		super.onDestroy();
	}

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case DefaultActivty.HANDLER_SHOW_DIALOG:
                    showDialog(DefaultActivty.WAIT_DIALOG_ID);
                    break;
                case DefaultActivty.HANDLER_HIDE_DIALOG:
                    removeDialog(DefaultActivty.WAIT_DIALOG_ID);
            }
        }
    };

	public void showWaitDialog(){
	    // Goes through the handler so that background code, such as initListViewUI, can call it.
	    handler.sendEmptyMessage(HANDLER_SHOW_DIALOG);
	}
	
    public void hideWaitDialog(){
        handler.sendEmptyMessage(HANDLER_HIDE_DIALOG);
    }
    
	public void doBackProcess() {
		
		finish();
	}
	
	public SeriesDownLoader getSeriesDownLoader() {
		return seriesDownLoader;
	}

	public void setSeriesDownLoader(SeriesDownLoader seriesDownLoader) {
		this.seriesDownLoader = seriesDownLoader;
	}

	
	public class InitUIAdapterAsyncTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... arg0) {
			return onInitUILister.initListViewUI();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			isShowingInitUIDataAdpator = false;
			super.onPostExecute(result);
			if(result){
				onInitUILister.initListViewUIFinish();
			}
			initAdapterStop();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			initAdapterStop();
		}

		private void initAdapterStop() {
			isShowingInitUIDataAdpator = false;
			removeDialog(WAIT_DIALOG_ID);
		}
	}

	/**
	 * Only marks the data stale; the reload starts at the next onResume.
	 */
	public void setRefresh() {
		isShowingInitUIDataAdpator = true;
	}



}
