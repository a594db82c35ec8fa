// Stand-in for Umeng push's message service base class (com.umeng.message.UmengMessageService), not served by any
// registry here. Written from its subclass ObrinorPushIntentService. No push channel exists here; a message
// reaches onMessage when the service is started with an intent carrying it (extra "body", the message JSON).
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class UmengMessageService extends Service {

    public abstract void onMessage(Context context, Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessage(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
