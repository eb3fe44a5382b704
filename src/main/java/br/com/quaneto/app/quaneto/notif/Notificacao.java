/*
 * Posts notifications on a fixed channel. createNotificationChannel registers that channel on
 * Android O and later, and showNotificacao fills one reused builder and posts it. On those
 * versions the channel must exist before posting, because the builder is bound to the same channel
 * id. Each post uses notification id 0, so a new notification replaces the previous one.
 */
package br.com.quaneto.app.quaneto.notif;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

public class Notificacao {

    private NotificationCompat.Builder notification;
    private static final String CHANNEL_ID = "2001";
    /**
     * Static, so all instances share it, and the context of the most recently constructed
     * Notificacao is the one used for posting.
     */
    private static Context context;

    public Notificacao(Context contexto) {

        context = contexto;

        notification = new NotificationCompat.Builder(contexto, CHANNEL_ID);

    }

    public void showNotificacao(String titulo, String texto, int icone, Intent intent) {

        Log.i("ALARME NOTIFICAÇÃO","NOTIFICAÇÃO OK");

        notification.setContentTitle(titulo)
                .setContentText(texto)
                .setSmallIcon(icone)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(texto))
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, 0));


        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        notificationManagerCompat.notify(0, notification.build());

    }

    public static void createNotificationChannel(Context context) {

        // Notification channels exist only from API 26 (O). On older versions nothing is
        // registered, and NotificationCompat ignores the builder's channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = "CHANNEL";
            String description = "CHANNEL";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

    }

}
