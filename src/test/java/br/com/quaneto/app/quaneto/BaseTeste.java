/*
 * Abstract Robolectric base for the app's screen tests. Before each test it signs out of Firebase
 * Auth and clears the static fields that Preferencias caches. It then offers helpers that start
 * activities, type, tap, answer dialogs and read the database. Most helpers settle the main looper
 * so that callbacks and toasts have arrived before the next assertion. Screens are chained with
 * proxima and seguir, which take the last intent an activity started and check its target class,
 * and cadastrar combines all of these into a full sign-up.
 */
package br.com.quaneto.app.quaneto;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import br.com.quaneto.app.quaneto.activ.Cadastro;
import br.com.quaneto.app.quaneto.activ.InitialScreen;
import br.com.quaneto.app.quaneto.activ.MainScreen;
import br.com.quaneto.app.quaneto.config.cfirebase.ConfiguracaoFirebase;
import br.com.quaneto.app.quaneto.helper.prefe.Preferencias;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What every test does as a person would: start the app, type, tap, follow the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseTeste {

    /**
     * Replaced in limpar for every test; texto, offline, alarmes and iniciar read it.
     */
    protected Application app;

    @Before
    public void limpar() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test starts with no current user, because a signed-in user makes the start screen
        // go straight to MainScreen, as InicioTest checks.
        ConfiguracaoFirebase.getFirebaseAuth().signOut();
        // Preferencias keeps one SharedPreferences for the process; each test has a new application.
        for (String campo : new String[]{"sharedPreferences", "editor"}) {
            // These names must match the private static fields of Preferencias exactly, or
            // getDeclaredField throws and every test fails during setup.
            Field f = Preferencias.class.getDeclaredField(campo);
            f.setAccessible(true);
            // The target object is null because both fields are static.
            f.set(null, null);
        }
    }

    protected static void idle() {
        // Runs every task queued on the main looper, such as listener callbacks and dialog or
        // toast work posted by the last action.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void offline() {
        // With no active network the app sees no connection, and this lasts for the rest of the
        // test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected String texto(int id) {
        return app.getString(id);
    }

    protected static String toast() {
        // Idles first so that a toast posted by the last action is already shown; the result is
        // null if no toast appeared.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    protected List<ShadowAlarmManager.ScheduledAlarm> alarmes() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** Fails when the app scheduled its reminders again since {@code antes} was read. */
    protected void assertMesmosAlarmes(List<ShadowAlarmManager.ScheduledAlarm> antes) {
        List<ShadowAlarmManager.ScheduledAlarm> depois = alarmes();
        // The count must match, and then each earlier alarm must be the very same object (==, not
        // equals), so an alarm set again at the same time still fails the check.
        assertEquals(antes.size(), depois.size());
        for (ShadowAlarmManager.ScheduledAlarm alarme : antes) {
            assertTrue("agendado de novo", depois.stream().anyMatch(a -> a == alarme));
        }
    }

    /** The launcher's intent, as Android starts the app. */
    protected InitialScreen iniciar() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // abrir builds InitialScreen whatever component the launch intent names.
        return abrir(InitialScreen.class, intent);
    }

    protected InitialScreen iniciarDeslogado() {
        // Needed because earlier steps in the same test, such as cadastrar, leave a user signed
        // in.
        ConfiguracaoFirebase.getFirebaseAuth().signOut();
        return iniciar();
    }

    protected static <T extends Activity> T abrir(Class<T> classe, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist; idle then runs work posted during startup, such as a redirect.
        T activity = Robolectric.buildActivity(classe, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that the activity started last, checking that it is of that class. */
    protected static <T extends Activity> T seguir(Activity activity, Class<T> classe) {
        return abrir(classe, proxima(activity, classe));
    }

    protected static Intent proxima(Activity activity, Class<?> classe) {
        // Takes the intent off the queue, so two calls read two different starts. If nothing was
        // started it is null and the test fails on the next line.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(classe.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Sets the text directly with no key events and no idle.
     */
    protected static void digitar(Activity activity, int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }

    protected static String lido(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void tocar(Activity activity, int id) {
        // performClick runs the listener right away; idle then lets posted results, such as
        // Firebase callbacks and toasts, arrive.
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void tocarLinha(Activity activity, int lista, int linha) {
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(lista);
        // Only rows already laid out have a holder. There is no idle here, so the caller settles
        // the looper.
        recyclerView.findViewHolderForAdapterPosition(linha).itemView.performClick();
    }

    protected static void menu(Activity activity, int id) {
        // clickMenuItem sends the item to onOptionsItemSelected; the tests pass android.R.id.home
        // to act as the up button.
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /** Taps the button of the dialog on screen. */
    protected static void responder(int botao) {
        // botao is a DialogInterface.BUTTON_* constant. A DatePickerDialog is handled by its own
        // type, and any other dialog is cast to the support AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button button = dialog instanceof DatePickerDialog ? ((DatePickerDialog) dialog).getButton(botao)
                : ((AlertDialog) dialog).getButton(botao);
        button.performClick();
        idle();
    }

    protected static String mensagemDoDialogo() {
        // android.R.id.message is the TextView that holds an alert dialog's message.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    protected static void escolherData(Activity activity, int ano, int mes, int dia) {
        // Tapping calendario is expected to open a DatePickerDialog. mes is zero-based as in
        // Calendar, so (2000, 5, 10) picks 10 June 2000, which the screens show as "10/6/2000".
        tocar(activity, R.id.calendario);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(ano, mes, dia);
        responder(DialogInterface.BUTTON_POSITIVE);
    }

    /** Signs a new user up through the login form and Cadastro; returns the MainScreen it opens. */
    protected MainScreen cadastrar(String email, String senha, boolean notificacao) {
        // The email is typed on the login form and is expected to reach Cadastro already filled
        // in.
        InitialScreen inicio = iniciar();
        digitar(inicio, R.id.email, email);
        tocar(inicio, R.id.cadastro);
        Cadastro cadastro = seguir(inicio, Cadastro.class);
        // The name "Ana" and the birth date of 10 June 2000 are fixed, and other tests assert
        // these exact values.
        digitar(cadastro, R.id.nome, "Ana");
        digitar(cadastro, R.id.senha, senha);
        escolherData(cadastro, 2000, 5, 10);
        ((Switch) cadastro.findViewById(R.id.notificacao)).setChecked(notificacao);
        tocar(cadastro, R.id.cadastrar);
        // Returns only if sign-up succeeded; otherwise proxima fails on the missing or different
        // intent.
        return seguir(cadastro, MainScreen.class);
    }

    /** Reads a node of the database as the app would. */
    protected static <T> T ler(Class<T> classe, String... caminho) {
        // Each path part becomes a child node, so ("usuarios", codigo, "nascimento") reads
        // usuarios/codigo/nascimento.
        com.google.firebase.database.DatabaseReference ref = ConfiguracaoFirebase.getDatabaseReference();
        for (String parte : caminho) {
            ref = ref.child(parte);
        }
        // A one-element array lets the anonymous listener write a result that the method can still
        // return.
        final Object[] valor = new Object[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Maps the snapshot onto the class with Firebase's bean mapping; a missing node
                // gives null.
                valor[0] = dataSnapshot.getValue(classe);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The listener must fire during this idle; if it fires later, ler returns null.
        idle();
        return classe.cast(valor[0]);
    }
}
