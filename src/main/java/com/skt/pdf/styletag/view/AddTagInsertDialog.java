/*
 * Shows a fixed confirmation layout inside a host Dialog that closes itself: a worker thread
 * waits, then signals a handler, which dismisses the Dialog given to setParent.
 */
package com.skt.pdf.styletag.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.framework.DefaultCustomView;

public class AddTagInsertDialog extends DefaultCustomView{

    private Dialog parent = null;

    /**
     * Created with no Looper argument, so it is bound to the thread that builds this view.
     * closeDialog therefore runs on that thread rather than on the worker thread.
     */
    private Handler dialogHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {            
            closeDialog();
        }
        
    };
    
    public AddTagInsertDialog(Context context) {
        super(context,R.layout.add_tag_insert_dialog_layout);
        createUI(context);
    }
    
    public AddTagInsertDialog(Context context, int resId) {
        super(context,R.layout.add_tag_insert_dialog_layout);
        createUI(context);
    }
    
    public AddTagInsertDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs, R.layout.add_tag_insert_dialog_layout);
        createUI(context);
    }
    
    @Override
    public void linkViewAndMember() {
        

    }

    @Override
    public void setListener() {

    }
    @Override
    public void initUI() {
        // close the dialog automatically after two seconds
        new Thread(new Runnable() {
            
            @Override
            public void run() {         
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                
                // setParent must have been called by now, since closeDialog dismisses parent. An
                // interrupted sleep still sends this message, only earlier.
                dialogHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    private void closeDialog() {
        parent.dismiss();
    }

    public void setParent(Dialog parent) {
        this.parent = parent;
    }
}
