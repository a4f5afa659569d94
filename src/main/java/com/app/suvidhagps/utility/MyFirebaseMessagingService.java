/*
 * Turns Firebase data messages into local notifications, but only while Config holds a user id and
 * notifications are enabled. onMessageReceived reads "title" and "body" from the data map and
 * passes them to sendNotification, which shows the app name as the title and the body as text.
 * Tapping opens SplashScreen. Sound and vibration follow Config's flags: through the builder
 * before Oreo, and through a channel whose id encodes those flags from Oreo on.
 */
package com.app.suvidhagps.utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.app.suvidhagps.Config.Config;
import com.app.suvidhagps.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Android vibrate pattern in milliseconds: wait 500, vibrate 250, wait 250, vibrate 500.
     */
    public static long[] pattern = {
            500,
            250,
            250,
            500};
    /**
     * Rebuilt on every sendNotification call, so it holds the id used by the most recent
     * notification.
     */
    String channelId;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // TextUtils.isEmpty treats null and "" alike, so no notification is shown without a
            // stored user id; any exception below is printed and the message is dropped.
            if (!TextUtils.isEmpty(Config.getUserId())) {
                // A key missing from the data map gives null here; the title is passed on, but
                // sendNotification never displays it.
                String title = remoteMessage.getData().get("title");
                String message = remoteMessage.getData().get("body");
                if (Config.isNotificationEnable()) {
                    sendNotification(title, message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void scheduleJob() {
    }


    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }


    private void sendRegistrationToServer(String token) {
    }


    void sendNotification(String contentTitle, String messageBody) {
        Intent intent = new Intent(this, com.app.suvidhagps.ui.activities.SplashScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT means the intent can fire once; FLAG_IMMUTABLE is
        // required for PendingIntents on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // Appends the two booleans to the base id, e.g. base "id" with sound on and vibration off
        // gives "idtruefalse", so toggling either setting selects a different channel.
        channelId = getString(R.string.default_notification_channel_id) + Config.isNotificationSoundOn() + Config.isNotificationVibrateOn();
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Points at the bundled raw sound through an android.resource URI, used both by the
        // builder and by the Oreo channel.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.slow_spring_board);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

        // These builder calls only take effect below Oreo; from Oreo on, the channel's sound and
        // vibration apply instead.
        if (Config.isNotificationSoundOn()) {
            notificationBuilder.setSound(uri);

        }
        if (Config.isNotificationVibrateOn()) {
            notificationBuilder.setVibrate(pattern);
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Oreo on, the channel settings decide sound and vibration, and a channel keeps
            // them once created, so each pair of settings has its own channel id.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Passing null makes the channel silent, overriding the default notification sound a
            // new channel would otherwise get.
            if (!Config.isNotificationSoundOn()) channel.setSound(null, null);
            else channel.setSound(uri, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            if (Config.isNotificationVibrateOn()) channel.setVibrationPattern(pattern);
            // This builder adds expandable big-text styling but sets neither a content intent nor
            // auto-cancel.
            NotificationCompat.Builder notificationBuilderForOreo = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(messageBody)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            // The channel must exist before notify, or the notification on this channel id is not
            // shown.
            notificationManager.createNotificationChannel(channel);
            notificationManager.notify(0 /* ID of notification */, notificationBuilderForOreo.build());
        }
        // Uses the same id 0 as the Oreo branch, so on those versions this notification, which
        // carries the tap intent and auto-cancel, replaces the one just posted.
        notificationManager.notify(0, notificationBuilder.build());
    }


}
