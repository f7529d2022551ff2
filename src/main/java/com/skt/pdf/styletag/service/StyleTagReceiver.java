/*
 * Restarts the notification service whenever any broadcast reaches this receiver, by stopping and
 * then starting it through an intent that names only an action string. A separate helper scans the
 * running-services list for that service class.
 */
package com.skt.pdf.styletag.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dalnodex.android.lib.util.CommonUtil;

import java.util.Iterator;
import java.util.List;

public class StyleTagReceiver extends BroadcastReceiver {
    boolean setAlramNoti = false;
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        doService(context);
    }

    /**
     * If a running instance matches, stopping it first means the start that follows creates it
     * afresh, so its creation step runs again. Each call swallows its own exception, so a failed
     * stop still lets the start be tried.
     */
    private void doService(Context context) {

        Intent noti = new Intent();
        noti.setAction("com.skt.pdf.styletag.service.StyleTagService");
        
        try {
            context.stopService(noti);
        }catch(Exception e) {
        }
        
        try {
            context.startService(noti);
        }catch(Exception e) {
        }
    }
    
    /**
     * Returns true when the service class is absent from the at most 20 running services the
     * system reports, and false as soon as it is found. A service beyond those 20 counts as not
     * running.
     */
    public boolean checkStyleTagServiceToLive(Context context) {
        boolean rtn = true;
        
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> ar =am.getRunningServices(20);    // 20은 조회할 프로세스의 갯수.
        Iterator iter = ar.iterator();
        while(iter.hasNext()) {
            ActivityManager.RunningServiceInfo rs = (ActivityManager.RunningServiceInfo)iter.next();
            ComponentName cn =  rs.service;
            String strClass = cn.getClassName();        //현재서비스
            if(strClass.equals("com.skt.pdf.styletag.service.StyleTagService")) {
                CommonUtil.logd("RunningServiceInfo", "RunningServiceInfo= strClass : " + rs.service.getClassName());
                rtn = false;
                break;
            }
        }
        
        return rtn;
    }
}
