/*
 * Login screen for Firebase email and password accounts. On creation it checks for a user who is
 * already signed in; if there is one, it schedules the reminder alarms when none are pending and a
 * connection is available, then moves straight to MainScreen. Otherwise clicks drive the flow: the
 * eye button toggles password visibility, the sign-up link opens Cadastro with the typed email,
 * and the login button checks for empty fields and connectivity before calling signIn. Both paths
 * decide whether alarms exist the same way: they ask PendingIntent.getBroadcast with
 * FLAG_NO_CREATE for the first alarm's request code and treat null as absent.
 */
package br.com.quaneto.app.quaneto.activ;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.quaneto.app.quaneto.R;
import br.com.quaneto.app.quaneto.alarm.BroadcastReceiverAux;
import br.com.quaneto.app.quaneto.alarm.Start;
import br.com.quaneto.app.quaneto.config.cfirebase.ConfiguracaoFirebase;
import br.com.quaneto.app.quaneto.helper.ids.K;
import br.com.quaneto.app.quaneto.inter.InternetConnect;
import br.com.quaneto.app.quaneto.notif.Notificacao;
import br.com.quaneto.app.quaneto.progr.Progresso;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InitialScreen extends AppCompatActivity implements View.OnClickListener {
    private EditText email,senha;
    private FirebaseAuth firebaseAuth;
    private Button button;
    private Button logar;
    private InternetConnect internetConnect;
    private TextView cadastro;
    public Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial_screen);
        getSupportActionBar().hide();
        button = (Button) findViewById(R.id.butt);
        email = (EditText) findViewById(R.id.email);
        senha = (EditText) findViewById(R.id.senha);
        cadastro = (TextView) findViewById(R.id.cadastro);
        logar = (Button) findViewById(R.id.logar);
        // The channel is created before verificarUsuarioLogado runs, so it already exists when any
        // alarm is scheduled below.
        Notificacao.createNotificationChannel(this);

        // Called last so the views are already bound; for a signed-in user it starts MainScreen
        // and finishes this activity, so the form is never used.
        verificarUsuarioLogado();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are attached on every resume, but the same instance is set each time, so no
        // click is handled twice.
        button.setOnClickListener(this);
        cadastro.setOnClickListener(this);
        logar.setOnClickListener(this);
    }

    /**
     * Asynchronous: this returns right after starting the Firebase request, and the progress
     * dialog stays up until the callback closes it on either branch.
     */
    public void signIn(String email, String senha){
        firebaseAuth = ConfiguracaoFirebase.getFirebaseAuth();
        Progresso progresso = new Progresso(this,ProgressDialog.STYLE_SPINNER,false,getString(R.string.inicio),getString(R.string.iniciosistema));
        progresso.showProgressDialog();
        // The listener is kept in the field declared at the end of the class; the callback runs on
        // the main thread, which allows the Toast and the activity start inside it.
        onCompleteListener = new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if(task.isSuccessful()){
                    Intent intentAlarme = new Intent(InitialScreen.this, BroadcastReceiverAux.class);
                    // sem PendingIntent existente, os alarmes ainda nao foram agendados
                    boolean semAlarme = PendingIntent.getBroadcast(InitialScreen.this,K.alarm.KEY_ALARM1,intentAlarme,PendingIntent.FLAG_NO_CREATE)==null;
                    // Alarms are scheduled only when the lookup found nothing, so signing in again
                    // does not create a second set.
                    if(semAlarme){
                        agendarAlarmes();
                    }
                    // The dialog is closed before startMainScreenActivity, which finishes this
                    // activity.
                    progresso.closeProgressDialog();
                    startMainScreenActivity();
                }else{
                    String execao="";
                    try {
                        // Rethrowing the task's exception lets the catch clauses choose a message
                        // by type; the general Exception clause must come last and catches
                        // anything the two specific clauses do not.
                        throw task.getException();
                    }catch (FirebaseAuthInvalidUserException e){
                        // An invalid user maps to the wrong-email message, and invalid credentials
                        // map to the wrong-password message.
                        execao = getString(R.string.emailincorreto);
                    }catch (FirebaseAuthInvalidCredentialsException e){
                        execao = getString(R.string.senhaincorreta);
                    }catch (Exception e){
                        execao = getString(R.string.errologar);
                        e.printStackTrace();
                    }
                    progresso.closeProgressDialog();
                    Toast.makeText(InitialScreen.this,execao,Toast.LENGTH_SHORT).show();
                }
            }
        };

        firebaseAuth.signInWithEmailAndPassword(email,senha).addOnCompleteListener(onCompleteListener);
    }

    public void startCadastroActivity(String email, String senha){
        // An empty email is sent as a null extra, so Cadastro gets no email value rather than an
        // empty string; only the email is forwarded.
        startActivity(new Intent(this,Cadastro.class).putExtra("email",(email.isEmpty())?null:email));
        finish();
    }

    public void startMainScreenActivity(){
        // MainScreen only tests the "toast" extra for presence, so any non-null value would do.
        startActivity(new Intent(this,MainScreen.class).putExtra("toast","toast"));
        finish();
    }

    /**
     * Unlike signIn, scheduling here also requires a connection, and MainScreen is opened whether
     * or not alarms were scheduled.
     */
    public void verificarUsuarioLogado(){
        firebaseAuth = ConfiguracaoFirebase.getFirebaseAuth();
        if(firebaseAuth.getCurrentUser()!=null){
            Intent intentAlarme = new Intent(InitialScreen.this, BroadcastReceiverAux.class);
            boolean semAlarme = PendingIntent.getBroadcast(InitialScreen.this,K.alarm.KEY_ALARM1,intentAlarme,PendingIntent.FLAG_NO_CREATE)==null;
            internetConnect = new InternetConnect(this);
            if(semAlarme){
                if(internetConnect.getIsConnect()){
                    agendarAlarmes();
                }
            }
            startMainScreenActivity();

        }
    }

    public void agendarAlarmes(){

        // mensagens is indexed from 0 to 10, so the notificacoes array needs at least 11 entries
        // or this throws ArrayIndexOutOfBoundsException.
        String[] mensagens = this.getResources().getStringArray(R.array.notificacoes);
        String titulo = getString(R.string.ola);
        String titulo2 = getString(R.string.refeicao);
        String mensagem = getString(R.string.messagem);

        Calendar hoje = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). It is passed in the same position as
        // the fixed weekdays, Monday to Saturday, used below.
        int weekDay = hoje.get(Calendar.DAY_OF_WEEK);

        List<Start> alarms = new ArrayList<>(0);
        // Each Start gets a distinct last argument, KEY_ALARM1 to KEY_ALARM14 (0 to 13), so the 14
        // alarms stay separate from one another.
        alarms.add(new Start(this,18,0,Calendar.TUESDAY,7,titulo,mensagens[0],K.alarm.KEY_ALARM1));
        alarms.add(new Start(this,18,0,Calendar.WEDNESDAY,7,titulo,mensagens[1],K.alarm.KEY_ALARM2));
        alarms.add(new Start(this,18,0,Calendar.FRIDAY,7,titulo,mensagens[2],K.alarm.KEY_ALARM3));
        alarms.add(new Start(this,9,0,Calendar.TUESDAY,7,titulo,mensagens[3],K.alarm.KEY_ALARM4));
        alarms.add(new Start(this,9,0,Calendar.WEDNESDAY,7,titulo,mensagens[4],K.alarm.KEY_ALARM5));
        alarms.add(new Start(this,9,0,Calendar.FRIDAY,7,titulo,mensagens[5],K.alarm.KEY_ALARM6));
        alarms.add(new Start(this,18,0,Calendar.MONDAY,7,titulo,mensagens[6],K.alarm.KEY_ALARM7));
        alarms.add(new Start(this,18,0,Calendar.THURSDAY,7,titulo,mensagens[7],K.alarm.KEY_ALARM8));
        alarms.add(new Start(this,18,0,Calendar.SATURDAY,7,titulo,mensagens[8],K.alarm.KEY_ALARM9));
        alarms.add(new Start(this,9,0,Calendar.MONDAY,7,titulo,mensagens[9],K.alarm.KEY_ALARM10));
        alarms.add(new Start(this,9,0,Calendar.THURSDAY,7,titulo,mensagens[10],K.alarm.KEY_ALARM11));
        // The last three alarms, at 12, 16 and 20 hours, use the titulo2 and mensagem texts and
        // today's weekday instead of a fixed day.
        alarms.add(new Start(this,12,0,weekDay,1,titulo2,mensagem,K.alarm.KEY_ALARM12));
        alarms.add(new Start(this,16,0,weekDay,1,titulo2,mensagem,K.alarm.KEY_ALARM13));
        alarms.add(new Start(this,20,0,weekDay,1,titulo2,mensagem,K.alarm.KEY_ALARM14));

        // The alarms are started one by one, in list order, only after all 14 have been built.
        alarms.get(0).startAlarmManager();
        alarms.get(1).startAlarmManager();
        alarms.get(2).startAlarmManager();
        alarms.get(3).startAlarmManager();
        alarms.get(4).startAlarmManager();
        alarms.get(5).startAlarmManager();
        alarms.get(6).startAlarmManager();
        alarms.get(7).startAlarmManager();
        alarms.get(8).startAlarmManager();
        alarms.get(9).startAlarmManager();
        alarms.get(10).startAlarmManager();
        alarms.get(11).startAlarmManager();
        alarms.get(12).startAlarmManager();
        alarms.get(13).startAlarmManager();

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.butt:
                // Compares the exact input type: a password field becomes plain text with the
                // visibility icon and back again, and any other input type matches neither branch,
                // so nothing changes.
                if(senha.getInputType()==(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD)){
                    senha.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                    button.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ic_visibility));
                }else if(senha.getInputType()==(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PERSON_NAME)){
                    senha.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    button.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ic_visibility_off));
                }
                break;
            case R.id.cadastro:
                // Both values are trimmed before being passed on.
                startCadastroActivity(email.getText().toString().trim(),senha.getText().toString().trim());
                break;
            case R.id.logar:
                internetConnect = new InternetConnect(this);
                String email1 = email.getText().toString().trim();
                String senha1 = senha.getText().toString().trim();
                // Both fields must be non-empty after trimming, so whitespace-only input counts as
                // empty and shows the campovazio toast.
                if((!email1.isEmpty()) && (!senha1.isEmpty())){
                    if(internetConnect.getIsConnect()){
                        signIn(email1,senha1);
                    }else{
                        Toast.makeText(this,getString(R.string.internet),Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(this,getString(R.string.campovazio),Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }
    /*
    variaveis globais
    */
    private OnCompleteListener<AuthResult> onCompleteListener;
}
