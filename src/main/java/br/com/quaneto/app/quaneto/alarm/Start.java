package br.com.quaneto.app.quaneto.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import br.com.quaneto.app.quaneto.helper.ids.K;

import java.util.Calendar;

/**
 * Builds one repeating alarm that delivers two message extras to BroadcastReceiverAux.
 */
public class Start {
    /**
     * Declarando variaveis necessárias para o
     * funcionamento do app
     */
    private AlarmManager alarmManager;
    /**
     * The id is used as the request code. A later Start with the same id reuses this
     * PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras. A different id gives a separate
     * alarm.
     */
    private PendingIntent pendingIntent;
    private Calendar calendar;
    private Context context;
    private int intervalDays;

    //Construtor do objet de comunicação com o alarmmanager
    public Start(Context context, int hour, int minute, int weekDay, int intervalDays, String message, String message2, int id) {

        this.context = context;

        //Cria uma intencao para o BroadcastReceiverAux
        intent = new Intent(context, BroadcastReceiverAux.class);
        //cria extras para o intent
        intent.putExtra(K.intent.MESSAGE1, message);
        intent.putExtra(K.intent.MESSAGE2, message2);

        //pega os dados do alarmanager
        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        //objeto delayed for the intent
        pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //manipulando o relogio
        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Only hour, minute and weekday are set. Seconds and milliseconds keep the current clock's
        // values, and the date moves to that weekday in the current week; a time already past
        // moves one interval on, to the next occurrence.
        calendar.set(Calendar.DAY_OF_WEEK, weekDay);
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DAY_OF_MONTH, intervalDays);
        }

        this.intervalDays = intervalDays;

    }

    //Intent enviado ao BroadcastReceiverAux
    public Intent intent;

    //Utilizando metodo para startar o alarmManager
    public void startAlarmManager() {

        // The interval is whole days times intervalDays. For example, intervalDays = 7 gives
        // 7 × 86,400,000 = 604,800,000 ms, one week.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * intervalDays, pendingIntent);

    }
}
