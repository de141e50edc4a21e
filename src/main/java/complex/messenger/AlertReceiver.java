package complex.messenger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives AlertService's restart broadcast and starts the service again while message
 * notifications are on.
 */
public class AlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("complex.messenger.restart".equals(intent.getAction()) && MessengerApp.getSettings().getSendNotifications())
            AlertService.startIfNotRunning(context);
    }
}
