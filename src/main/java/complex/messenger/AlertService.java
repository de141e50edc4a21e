/*
 * Keeps a sticky service running so the app can show notifications while it is in the background.
 * HomePage and MessengerApp start it through startIfNotRunning when the notification setting is
 * on, and HomePage stops it when that setting is turned off. On Android 8.0 and later, onCreate
 * puts the service in the foreground with a low-importance notification. When the service is
 * destroyed while notifications are enabled, it sends the restart broadcast that MessengerApp
 * registers an AlertReceiver for.
 */
package complex.messenger;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import complex.App;

public class AlertService extends Service {


	public AlertService() {

	}

	@Override
	public IBinder onBind(Intent arg) {

		return null;
	}


	/**
	 * Scans every running service, with no limit on the count, and matches on the fully qualified
	 * class name; it returns true as soon as one entry matches.
	 */
	public static boolean isServiceRunning() {
        ActivityManager manager = ((ActivityManager) App.getAppContext().getSystemService(Context.ACTIVITY_SERVICE));

        ActivityManager.RunningServiceInfo r = null;
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (AlertService.class.getName().equals(service.service.getClassName())) {
                r = service;
                break;
            }
        }
        return r != null;
	}

	public static void startIfNotRunning(Context context) {
		if (!isServiceRunning()) {
			// From Android 8.0 a background app must use startForegroundService, and the started
			// service must then call startForeground, which onCreate does.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				context.startForegroundService(new Intent(context, AlertService.class));
			else
				context.startService(new Intent(context, AlertService.class));
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it for memory.
        return START_STICKY;
    }

	@Override
	public void onCreate() {
		super.onCreate();
		// Below Android 8.0 no notification is posted, and the service runs without being in the
		// foreground.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Intent mainIntent = new Intent(App.getAppContext(), MessengerActivity.class);
			// SINGLE_TOP with CLEAR_TOP reuses a running MessengerActivity, so the tap reaches its
			// onNewIntent instead of creating a second instance.
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mainIntent.putExtra("action", "foregraund");
			PendingIntent pendingIntent = PendingIntent.getActivity(App.getAppContext(), 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // IMPORTANCE_LOW keeps this persistent notification silent; re-creating a channel
            // whose id already exists does not duplicate it.
            NotificationChannel channel = new NotificationChannel("Messenger", "Messenger", NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            App.getInstance().getNotificationManager().createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(App.getAppContext(), channel.getId());
            Notification.MessagingStyle style=new Notification.MessagingStyle("You");
            style.setConversationTitle("Crypto-sender");
            style.addMessage("", System.currentTimeMillis(), "Telegram Open Network");

			builder
                    .setSmallIcon(2130837505)
					.setContentIntent(pendingIntent)
                    .setStyle(style)
                    .setAutoCancel(true);
			// The id Integer.MAX_VALUE is kept apart from the ids HomePage uses: MAX_VALUE - 1 for
			// balance notifications and member indices for messages.
			startForeground(Integer.MAX_VALUE, builder.build());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// the restart broadcast brings the service back while notifications are on
		if(MessengerApp.getSettings().getSendNotifications()){
			// The action string must match the IntentFilter registered in
			// MessengerApp.restoreSession.
			Intent broadcastIntent = new Intent("complex.messenger.restart");
			sendBroadcast(broadcastIntent);
		}
	}
}
