package br.com.quaneto.app.quaneto.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import br.com.quaneto.app.quaneto.R;
import br.com.quaneto.app.quaneto.activ.InitialScreen;
import br.com.quaneto.app.quaneto.config.cfirebase.ConfiguracaoFirebase;
import br.com.quaneto.app.quaneto.helper.ids.K;
import br.com.quaneto.app.quaneto.notif.Notificacao;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Handles the alarms scheduled by Start. A notification appears only when a user is signed in and
 * that user's stored flag is true.
 */
public class BroadcastReceiverAux extends BroadcastReceiver{

    private FirebaseAuth firebaseAuth;
    private SharedPreferences sharedPreferences;

    @Override
    public void onReceive(Context context, Intent intent) {

        //Objeto para pegar a sharedpreferences
        sharedPreferences = context.getSharedPreferences(K.preferencias.FILE_NAME, Context.MODE_PRIVATE);
        //objeto para o firebaseAuth
        firebaseAuth = ConfiguracaoFirebase.getFirebaseAuth();
        //Objeto para pegar os extras do intent
        Bundle extras = intent.getExtras();
        //verifica se o usuario esta logado
        if(firebaseAuth.getCurrentUser() != null) {

            sharedPreferences.getString(firebaseAuth
                    .getCurrentUser()
                    .getEmail() + " string", "");

            // The flag key is the signed-in email followed by " bool". With nothing stored under
            // it the default is false, so the alarm stays silent.
            boolean receberNotificacao;
            //pega o valor booleano que verifica se o alarme deve ser disparado ou não
            receberNotificacao = sharedPreferences.getBoolean(firebaseAuth
                    .getCurrentUser()
                    .getEmail() + " bool", false);
        /*capturando os extras
        * item que faz comunicação com o alarmmanager, ele deve
        * ser atralado ao veriavel que deseja encaminhar
        * */
            String titulo, texto;
            // These keys must match the ones Start puts on its intent, otherwise both messages
            // arrive as null.
            titulo = extras.getString(K.intent.MESSAGE1);
            texto = extras.getString(K.intent.MESSAGE2);

        //Gerando um notificacao
            Notificacao notificacao = new Notificacao(context);
            if (receberNotificacao) {

                Log.i("ALARME", "ALARME OK");
                // Tapping the notification opens InitialScreen.
                notificacao.showNotificacao(titulo, texto, R.drawable.icon, new Intent(context, InitialScreen.class));

            }
        }
    }
}
