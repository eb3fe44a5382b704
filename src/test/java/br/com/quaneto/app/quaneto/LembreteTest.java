/*
 * Tests the reminder alarms that the app schedules at start-up. agendar signs up, starts the app
 * and returns the intent behind the first alarm in AlarmManager. dispararPrimeiro fires that alarm
 * through Robolectric's shadow, and the tests then read the shadow NotificationManager. The first
 * test checks that the notification's title and text come from the alarm intent's extras and that
 * tapping it starts InitialScreen. The second checks that firing posts nothing when no user is
 * signed in or when notifications were turned off at sign-up.
 */
package br.com.quaneto.app.quaneto;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import br.com.quaneto.app.quaneto.activ.InitialScreen;
import br.com.quaneto.app.quaneto.activ.MainScreen;
import br.com.quaneto.app.quaneto.config.cfirebase.ConfiguracaoFirebase;
import br.com.quaneto.app.quaneto.helper.ids.K;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A reminder that fires shows its notification, and tapping it opens the app. */
public class LembreteTest extends BaseTeste {

    /** Signs up and lets the app schedule its reminders at the next start; returns the first one's intent. */
    private Intent agendar(String email, boolean notificacao) {
        cadastrar(email, "segredo1", notificacao);
        proxima(iniciar(), MainScreen.class);
        // The saved intent is the one the PendingIntent will deliver, so its extras are what the
        // notification should show.
        return shadowOf(alarmes().get(0).operation).getSavedIntent();
    }

    private void dispararPrimeiro() {
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarmes().get(0));
        // Firing only sends the PendingIntent; running the looper lets whatever receives it post
        // the notification before the test reads the NotificationManager.
        idle();
    }

    private ShadowNotificationManager notificacoes() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void lembreteMostraANotificacaoQueAbreOApp() throws Exception {
        // A time zone where it is now 21 h: today's reminders at 12, 16 and 20 h have passed.
        int fuso = 21 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // GMT offsets only reach +14, so larger values wrap a day back. At 03 h UTC, fuso is 18
        // and becomes GMT-6, which is 21 h local; at 10 h UTC it stays GMT+11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", fuso > 14 ? fuso - 24 : fuso)));
        Intent lembrete = agendar("lembrete@mail.example", true);
        for (ShadowAlarmManager.ScheduledAlarm alarme : alarmes()) {
            // With all of today's times already past, each alarm must still lie ahead of now.
            assertTrue(alarme.getTriggerAtMs() > System.currentTimeMillis());
        }
        dispararPrimeiro();
        assertEquals(1, notificacoes().size());
        Notification notificacao = notificacoes().getAllNotifications().get(0);
        assertEquals(texto(R.string.ola), lembrete.getStringExtra(K.intent.MESSAGE1));
        assertEquals(lembrete.getStringExtra(K.intent.MESSAGE1), notificacao.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(lembrete.getStringExtra(K.intent.MESSAGE2), notificacao.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Running the looper after send records the started activity, so getNextStartedActivity
        // can return it.
        notificacao.contentIntent.send();
        idle();
        Intent aberta = shadowOf(app).getNextStartedActivity();
        assertEquals(InitialScreen.class.getName(), aberta.getComponent().getClassName());
    }

    @Test
    public void lembreteFicaMudoSemUsuarioOuComANotificacaoDesligada() {
        agendar("semusuario@mail.example", true);
        ConfiguracaoFirebase.getFirebaseAuth().signOut();
        dispararPrimeiro();
        // Signing out after scheduling leaves the alarm in place, so only the handler's own check
        // can keep it silent.
        assertEquals(0, notificacoes().size());

        cadastrar("desligada@mail.example", "segredo1", false);
        dispararPrimeiro();
        // The count is never reset between the two firings, so zero here shows that neither one
        // posted anything.
        assertEquals(0, notificacoes().size());
    }
}
