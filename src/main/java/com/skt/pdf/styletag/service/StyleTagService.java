/*
 * Runs a background timer that, ten minutes after creation and every ten minutes after that,
 * fetches the newest entry of the logged-in member's notification list and turns it into one
 * status-bar notification. onCreate builds the timer and schedules notification() on the timer's
 * own thread, onDestroy cancels it, and start requests themselves do nothing. Inside
 * notification(), decisionIntroNotifation() decides whether a tap opens a screen directly or goes
 * through IntroActivity with the raw fields.
 */
package com.skt.pdf.styletag.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;

import com.dalnodex.android.lib.common.CommonInstance;
import com.dalnodex.android.lib.util.CommonUtil;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.IntroActivity;
import com.skt.pdf.styletag.activity.PhotoDetailViewActivity;
import com.skt.pdf.styletag.activity.UserProfileActivity;
import com.skt.pdf.styletag.api.NotiListApi;
import com.skt.pdf.styletag.api.bean.NotiListBean;
import com.skt.pdf.styletag.common.SettingInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StyleTagService extends Service {

    private final String TAG = "StyleTagService";

    private Timer notificationTimer = null;
    private Context context = null;

    /**
     * Minutes between polls, and also the delay before the first one; onCreate turns 10 into 10 *
     * 60 * 1000 = 600000 ms.
     */
    private long notiInterval = 10;//분

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Scheduling lives in onCreate, which runs once per instance, so repeated start requests to a
     * running service add no second timer task.
     */
    @Override
    public void onStart(Intent intent, int startId) {
    }
    
    /**
     * Returns true only when the base activity of the most recent task, the single one
     * getRunningTasks(1) asks for, is MainTabActivity; an empty list gives false.
     */
    public boolean decisionIntroNotifation() {
        boolean rtn = false;
        
        ActivityManager am = (ActivityManager) StyleTagService.this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> ar = am.getRunningTasks(1);
        Iterator iter = ar.iterator();
        while (iter.hasNext()) {
            ActivityManager.RunningTaskInfo rs = (ActivityManager.RunningTaskInfo) iter.next();
            ComponentName cn = rs.baseActivity;
            String strClass = cn.getClassName(); // 현재 실행된 액티비티
            if (strClass.equals("com.skt.pdf.styletag.activity.MainTabActivity")) {
                rtn = true;
                break;
            }
        }
        
        return rtn;
    }
    /**
     * Nothing is posted when there is no login id, when the list comes back empty or for a type
     * without an icon. Only the first entry is used.
     */
    public void notification() {
        //set notification
        String mem_no = SettingInfo.getLogin(this);
        if(mem_no == null || "".equals(mem_no)) return;

        NotiListBean notiListBean = NotiListApi.notiList(this, "N", mem_no, 0, 1);
        if(notiListBean.arrayList.size() > 0) {
            final NotiListBean.NotiInfoBean notiInfoBean = notiListBean.arrayList.get(0);
            boolean checkActionStyleTag = decisionIntroNotifation();

            Intent sendIntent = null;
            
            int EVT_ID = 1;
            final NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            Notification notification = null;

            // Only the types F, L, R and RR have an icon here; any other type is not posted.
            if ("F".equals(notiInfoBean.noti_type)) {
                notification = new Notification(R.drawable.fashionsns_noti_ic02, "StyleTag", System.currentTimeMillis());
            }else if ("L".equals(notiInfoBean.noti_type)) {
                notification = new Notification(R.drawable.fashionsns_noti_ic03, "StyleTag", System.currentTimeMillis());
            }else if ("R".equals(notiInfoBean.noti_type)) {
                notification = new Notification(R.drawable.fashionsns_noti_ic01, "StyleTag", System.currentTimeMillis());
            }else if ("RR".equals(notiInfoBean.noti_type)) {
                notification = new Notification(R.drawable.fashionsns_noti_ic04, "StyleTag", System.currentTimeMillis());
            }
            if (notification == null) return;

            if(checkActionStyleTag) { //실행중이면 액티비티로 가도록 한다.
                if ("F".equals(notiInfoBean.noti_type)) {
                    notification = new Notification(R.drawable.fashionsns_noti_ic02, "StyleTag", System.currentTimeMillis());
                    
                    sendIntent = new Intent(this, UserProfileActivity.class);                
                    sendIntent.putExtra("mem_no", notiInfoBean.key1);
                    
                }else if ("L".equals(notiInfoBean.noti_type)) {
                    notification = new Notification(R.drawable.fashionsns_noti_ic03, "StyleTag", System.currentTimeMillis());
                }else if ("R".equals(notiInfoBean.noti_type)) {
                    notification = new Notification(R.drawable.fashionsns_noti_ic01, "StyleTag", System.currentTimeMillis());
                }else if ("RR".equals(notiInfoBean.noti_type)) {
                    notification = new Notification(R.drawable.fashionsns_noti_ic04, "StyleTag", System.currentTimeMillis());
                }
            }
            
            // Target choice, traced: with MainTabActivity in front, type F opens
            // UserProfileActivity with mem_no = key1, and types L, R or RR open
            // PhotoDetailViewActivity with photo_no = key1; otherwise the next block replaces
            // either target.
            if(!"F".equals(notiInfoBean.noti_type)) {
                sendIntent = new Intent(this, PhotoDetailViewActivity.class);     
                sendIntent.putExtra("photo_no", notiInfoBean.key1);
            }
            // When MainTabActivity is not the front task's base, IntroActivity receives noti_type,
            // mem_no and key1 unchanged, so it gets the raw fields to act on.
            if(!checkActionStyleTag) {
                sendIntent = new Intent(this, IntroActivity.class);     
                sendIntent.putExtra("noti_type", notiInfoBean.noti_type);
                sendIntent.putExtra("mem_no", notiInfoBean.mem_no);
                sendIntent.putExtra("key1", notiInfoBean.key1);
            }   
            
            sendIntent.putExtra("NOTI", "NOTI");
            // If the target activity is already in the task, the activities above it are closed
            // rather than a new copy being stacked on top.
            sendIntent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
            // extras, so the pending tap carries the latest entry's data.
            notification.setLatestEventInfo(this, "StyleTag", notiInfoBean.msg, PendingIntent.getActivity(this, 0, sendIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            // Ongoing notifications cannot be cleared by the user's dismiss gesture or clear-all;
            // this one stays until cancelAll on a later poll removes it.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;

            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // Only vibrate ringer mode adds a pattern: wait 1000 ms, vibrate 1000 ms, pause 1000
            // ms. Normal and silent modes leave vibrate unset.
            switch (audio.getRingerMode()) {
                case AudioManager.RINGER_MODE_VIBRATE:
                    notification.vibrate = new long[] { 1000, 1000, 1000 };
                    break;
            }
            try {
                // Cancelling everything before posting under the fixed id 1 keeps at most one
                // notification from this app on screen.
                nm.cancelAll();
                nm.notify(EVT_ID, notification);
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops future polls; the timer was created in onCreate, which runs before onDestroy.
        notificationTimer.cancel();
        stopSelf();
    }

    @Override
    public void onCreate() {
        context = getApplicationContext();

        try {
            // Failures here are only printed, so the timer below is still scheduled.
            CommonInstance.setJobInitData(getResources(), getApplicationContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(notificationTimer == null) {
            notificationTimer = new Timer("StyleTagService timer");
        }

        // Timer.schedule rejects a period of zero or less with IllegalArgumentException, so a
        // non-positive interval skips scheduling instead.
        if(notiInterval > 0) {
            CommonUtil.logd(TAG, "onCreate="+notiInterval);
            if(notificationTimer != null) {
                notificationTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the timer's background thread, so the work in notification(),
                        // including the list request, stays off the main thread.
                        notification();
                    }
                }, notiInterval * 60L * 1 * 1000L, notiInterval * 60L * 1 * 1000L);
            }
        }
    }
}
