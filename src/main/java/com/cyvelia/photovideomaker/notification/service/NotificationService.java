/*
 * Each start posts a notification that opens SplashActivity when tapped, then ends the service, so
 * all its work happens inside onStartCommand.
 */
package com.cyvelia.photovideomaker.notification.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.activities.SplashActivity;

/**
 * Posts one notification that opens the app, then stops itself.
 */
public class NotificationService extends Service {
    static final String CHANNEL_ID = "photo_video_maker";
    /**
     * A fixed id, so each start replaces the notification already posted instead of adding
     * another.
     */
    static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // From Android O a notification is not shown without a registered channel; registering
            // the same id again does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            PendingIntent openApp = PendingIntent.getActivity(this, 0, new Intent(this, SplashActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(getString(R.string.notification_title))
                    .setContentText(getString(R.string.notification_text))
                    .setContentIntent(openApp)
                    .setAutoCancel(true)
                    .build());
        }
        // Stops whether or not a notification was posted; START_NOT_STICKY keeps the system from
        // restarting the service if it is killed.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
