/*
 * Handles incoming push messages. It parses the JSON body, shows a system notification using the
 * message's ticker as the title and its text as the content, and broadcasts the title and text
 * inside the app. It then clears the stored user info. The broadcast action is the class name of
 * the top running activity followed by a fixed suffix, so receivers must register for that
 * combined action.
 */
package com.obrinor.sdk.utils.umeng;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.text.TextUtils;

import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.YTConfig;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.weconexbaselibrary.utils.Logger;

import org.json.JSONObject;

import java.util.List;

public class ObrinorPushIntentService extends UmengMessageService {
	private static final String TAG = ObrinorPushIntentService.class.getName();

	@Override
	public void onMessage(Context context, Intent intent) {
		try {
			String message = intent.getStringExtra("body");// 拿到消息体
												
			// A missing or empty body is ignored: no notification, no broadcast, and the user info
			// is left alone.
			if (!TextUtils.isEmpty(message)){
				YTLogUtil.Out.println("onMessage: " + message);
				YTLogUtil.Out.println("-------------------message: " + message);
				// A body that is not valid JSON throws here and is caught below, so nothing after
				// this line runs for that message.
				UMessage msg = new UMessage(new JSONObject(message));
				String title = msg.ticker;
				String content = msg.text;
				String custom = msg.custom;
				// bar 显示通知
				showNotification(context, 0, title, content, content);
				Intent broadcastIntent = new Intent(getComponentName() + YTConfig.PUSH_BROADCAST_RECEIVER_ACTION);
				broadcastIntent.putExtra(YTConfig.PUSH_TITLE,
						title);
				broadcastIntent.putExtra(YTConfig.PUSH_MSG,
						content);
				context.sendBroadcast(broadcastIntent);
				// Runs for every non-empty message, after the broadcast has been sent.
				YTUserInfoPref.getInstance(context).clearUserInfo();
			}

		} catch (Exception ex) {
			Logger.error(TAG, ex.getMessage());
		}
	}

	@SuppressLint("NewApi") 
	@SuppressWarnings("deprecation")
	private void showNotification(Context context, int notificationId, String title, String content, String tickerText){
        NotificationManager manager = (NotificationManager)
        		context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification dismisses itself when tapped and plays the user's default notification
        // sound.
        Notification notification = new Notification.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.yingtong_zhihui)
                .setTicker(tickerText)
                .setSound(RingtoneManager.getActualDefaultRingtoneUri(context,
                        RingtoneManager.TYPE_NOTIFICATION))
                .getNotification();
        manager.notify(notificationId, notification);
    }
	
	private String getComponentName(){
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// With no running task there is no top activity, so an empty name is returned.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		// getRunningTasks was asked for at most one task, so the first entry is the top task.
		if (runningTaskInfos == null || runningTaskInfos.isEmpty()) {
			return "";
		}
		ActivityManager.RunningTaskInfo topActivityInfo = runningTaskInfos.get(0);
		ComponentName topComponent = topActivityInfo.topActivity;
		return topComponent.getClassName();
	}
}
