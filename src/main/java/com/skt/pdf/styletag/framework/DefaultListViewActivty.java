/*
 * Abstract base activity that, while a flag is set, shows a wait dialog on every onResume and runs
 * the registered loader's initListViewUI in an AsyncTask. Back on the main thread, the task calls
 * initListViewUIFinish when that returned true, clears the flag and removes the dialog.
 * setOnInitUILister and setRefresh set the flag, and initReDraw can also be called directly with
 * any value. Unlike DefaultActivty, resume does not check whether an earlier task is still
 * running. A main-thread Handler shows or hides the same dialog for other threads, and onDestroy
 * cancels the task and recycles image views.
 */
package com.skt.pdf.styletag.framework;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.dalnodex.android.lib.seriesdown.SeriesDownLoader;
import com.dalnodex.android.lib.widget.UiUtil;
import com.skt.pdf.styletag.R;

public abstract class DefaultListViewActivty extends Activity {

    final String TAG = "DefaultListViewActivty";
    
    public static final int WAIT_DIALOG_ID = 0;
    public static final byte HANDLER_SHOW_DIALOG = 1;
    public static final byte HANDLER_HIDE_DIALOG = 2;
    private InitUIAdapterAsyncTask initUIAdapterAsyncTask = null;

    private boolean isShowingInitUIDataAdpator = false;
    protected OnInitUILister onInitUILister = null;
    protected SeriesDownLoader seriesDownLoader = null;

    public interface OnInitUILister{
        public boolean initListViewUI();
        public void initListViewUIFinish();
    }
    public void setOnInitUILister(OnInitUILister onInitUILister){
        isShowingInitUIDataAdpator = true;
        this.onInitUILister = onInitUILister;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An unstarted task is created so that onDestroy has one to cancel even if no load ran;
        // initReDraw replaces it because an AsyncTask can execute only once.
        initUIAdapterAsyncTask = new InitUIAdapterAsyncTask();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Passes the stored flag, so a load starts on resume only while it is true; it stays true
        // until a task finishes or is cancelled.
        initReDraw(isShowingInitUIDataAdpator);
    }
    /**
     * The argument, not the field, decides, so passing true forces a load even when the flag is
     * false.
     */
    public void initReDraw(boolean aIsShowingInitUIDataAdpator) {
        if(aIsShowingInitUIDataAdpator){
            try {
                showDialog(WAIT_DIALOG_ID);
                initUIAdapterAsyncTask = new InitUIAdapterAsyncTask();
                initUIAdapterAsyncTask.execute();
            } catch (Exception e) {
                initUIAdapterAsyncTask.cancel(true);
            }
        }
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        // The wait dialog is closed with removeDialog, so the managed dialog is rebuilt here on
        // each show.
        Dialog dlg = null;
        switch(id) {
        case WAIT_DIALOG_ID:
            dlg = new Dialog(DefaultListViewActivty.this);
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
                case DefaultListViewActivty.HANDLER_SHOW_DIALOG:
                    showDialog(DefaultListViewActivty.WAIT_DIALOG_ID);
                    break;
                case DefaultListViewActivty.HANDLER_HIDE_DIALOG:
                    removeDialog(DefaultListViewActivty.WAIT_DIALOG_ID);
            }
        }
    };
    
    public void showWaitDialog(){
        // Posting lets background code, such as initListViewUI, show the dialog.
        handler.sendEmptyMessage(HANDLER_SHOW_DIALOG);
    }
    public void hideWaitDialog(){
        handler.sendEmptyMessage(HANDLER_HIDE_DIALOG);
    }
    public void doBackProcess() {
        finish();
    }
    public class InitUIAdapterAsyncTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... arg0) {
            // Runs on a worker thread; its boolean result decides whether initListViewUIFinish
            // runs.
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
    public void setRefresh() {
        isShowingInitUIDataAdpator = true;
    }
    
    public SeriesDownLoader getSeriesDownLoader() {
        return seriesDownLoader;
    }
    public void setSeriesDownLoader(SeriesDownLoader seriesDownLoader) {
        this.seriesDownLoader = seriesDownLoader;
    }
}
