/*
 * Builds and posts system notifications for scraped notifications and messages. Both public
 * methods download the large icon on the calling thread and fall back to the launcher icon. Each
 * attaches a click intent that opens ActivityContentFromNotif with the target url, then hands the
 * builder to show, which posts it directly or, from Android O on, through a channel it creates
 * first. They differ in notification ID: notifications get a random one so each stays in the tray,
 * while messages share one fixed ID.
 */
package com.garmenex.litee.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.garmenex.litee.ActivityContentFromNotif;
import com.garmenex.litee.LiteApplication;
import com.garmenex.litee.R;
import com.garmenex.litee.model.FBMessage;
import com.garmenex.litee.model.FBNotification;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class NotificationUtil {

    public static void showNotification(FBNotification mFBNotification) {
        String title = "Notification";
        String content = mFBNotification.getText();
        // This is a blocking network call, so callers must be off the main thread, as
        // fetchNotification's worker thread is.
        Bitmap icon = getBitmapFromURL(mFBNotification.getImageUrl());
        String url = mFBNotification.getUrl();

        Context context = LiteApplication.getContext();

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        if (icon == null) {
            icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }

        //go to Notification activity to handle the click
        Intent intent = new Intent(context, ActivityContentFromNotif.class);
        intent.putExtra("url", url);
        // Intents that differ only in extras match an existing PendingIntent, so a fresh random
        // request code keeps each notification's own url extra instead of reusing an earlier one.
        int requestCode = new Random().nextInt();
        int pendingIntentFlags = 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, pendingIntentFlags);
        notificationBuilder.setSmallIcon(R.drawable.ic_lite_notification)
                .setContentTitle(title)
                .setContentText(content)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setLargeIcon(icon)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setShowWhen(true);

        // A random ID keeps each notification separate; a repeated value would replace the earlier
        // notification.
        int notificationID = new Random().nextInt();
        show(notificationID, notificationBuilder);
    }

    public static void showMessageNotification(FBMessage mFBMessage, String url) {
        String title = mFBMessage.getName();
        String content = mFBMessage.getMessage();
        // Reusing this ID makes each message notification replace the previous one instead of
        // stacking.
        int notificationID = 17;//always show latest notification

        String time = mFBMessage.getTime();

        Bitmap icon = getBitmapFromURL(mFBMessage.getImageUrl());

        Context context = LiteApplication.getContext();

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        if (icon == null) {
            icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }


        //go to Notification activity to handle the click
        Intent intent = new Intent(context, ActivityContentFromNotif.class);
        intent.putExtra("url", url);
        int requestCode = new Random().nextInt();
        int pendingIntentFlags = 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, pendingIntentFlags);
        notificationBuilder.setSmallIcon(R.drawable.ic_lite_notification)
                .setContentTitle(title)
                .setContentText(content)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setLargeIcon(icon)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setShowWhen(true);

        show(notificationID, notificationBuilder);
    }

    /**
     * Downloads and decodes an image. It returns null when the URL cannot be parsed, the
     * connection fails, or BitmapFactory cannot decode the data.
     */
    private static Bitmap getBitmapFromURL(String strURL) {
        Bitmap myBitmap = null;
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                myBitmap = BitmapFactory.decodeStream(input);
            } finally {
                input.close();
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return myBitmap;
    }

    /**
     * Posts the built notification under the given ID; nothing is posted if the notification
     * service is unavailable.
     */
    private static void show(int notificationID, NotificationCompat.Builder notificationBuilder) {
        NotificationManager mNotificationManager =
                (NotificationManager) LiteApplication.getContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);

        // NotificationID allows you to update the notification later on.
        if (mNotificationManager != null) {
            // SDK 26 and above need a notification channel.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                // Before Android O, notifications are posted without a channel.
                mNotificationManager.notify(notificationID, notificationBuilder.build());
            } else {
                String NOTIFICATION_CHANNEL_ID = "notification_lite";
                CharSequence name = LiteApplication.getContext().getString(R.string.app_name) + " Notifications";
                String description = name.toString();
                // Once a channel exists, its importance set here does not change for users who
                // already have it.
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);

                // Configure the notification channel.
                mChannel.setDescription(description);

                mChannel.enableLights(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                mChannel.setLightColor(Color.RED);

                // The builder's channel ID must match the created channel, otherwise the
                // notification is not shown on O and later.
                notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

                // Called for every notification; creating a channel whose ID already exists does
                // not add a second one.
                mNotificationManager.createNotificationChannel(mChannel);
                mNotificationManager.notify(notificationID, notificationBuilder.build());
            }
        }
    }
}
