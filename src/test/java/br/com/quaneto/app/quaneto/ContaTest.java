/*
 * Tests the account screens reached after sign-up: MainScreen's menu and sign-out, Configuracao
 * showing and saving name, email, birth date and notifications to both preferences and the
 * database, PasswordUpdate accepting and refusing changes, account removal with its confirm dialog
 * and a support-mail fallback, and the internet check on each of these when offline. Whether an
 * account or password still works is checked through
 * signInWithEmailAndPassword(...).isSuccessful() read straight after the call, so the sign-in task
 * is expected to be finished when it returns.
 */
package br.com.quaneto.app.quaneto;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import br.com.quaneto.app.quaneto.activ.Configuracao;
import br.com.quaneto.app.quaneto.activ.InitialScreen;
import br.com.quaneto.app.quaneto.activ.MainScreen;
import br.com.quaneto.app.quaneto.activ.PasswordUpdate;
import br.com.quaneto.app.quaneto.activ.TelaSecundaria;
import br.com.quaneto.app.quaneto.config.cfirebase.ConfiguracaoFirebase;
import br.com.quaneto.app.quaneto.entid.usuario.Usuario;
import br.com.quaneto.app.quaneto.helper.cript.Base64Helper;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main menu, settings, password change and account removal. */
public class ContaTest extends BaseTeste {

    /**
     * Every account made here has the password "segredo1", which the later checks sign in with.
     */
    private Configuracao configuracao(String email, boolean notificacao) {
        MainScreen principal = cadastrar(email, "segredo1", notificacao);
        menu(principal, R.id.configuracao);
        return seguir(principal, Configuracao.class);
    }

    /** Opens Configuracao again for a signed-up user, as MainScreen does. */
    private Configuracao reabrirConfiguracao(String email) {
        // Same extras that MainScreen is checked to pass in menuPrincipalAbreConfiguracoesESai.
        return abrir(Configuracao.class, new Intent(app, Configuracao.class).putExtra("nome", "Ana").putExtra("email", email));
    }

    @Test
    public void menuPrincipalAbreConfiguracoesESai() {
        MainScreen principal = cadastrar("menu@mail.example", "segredo1", false);
        menu(principal, R.id.configuracao);
        // proxima only checks the intent and does not open Configuracao.
        Intent configuracao = proxima(principal, Configuracao.class);
        assertEquals("Ana", configuracao.getStringExtra("nome"));
        assertEquals("menu@mail.example", configuracao.getStringExtra("email"));

        // Reopened with an empty intent while the user is still signed in.
        principal = abrir(MainScreen.class, new Intent(app, MainScreen.class));
        menu(principal, R.id.sair);
        // Sair signs out at once, before the next screen opens.
        assertNull(ConfiguracaoFirebase.getFirebaseAuth().getCurrentUser());
        InitialScreen inicio = seguir(principal, InitialScreen.class);
        // With no user, InitialScreen stays on the form and starts nothing.
        assertNull(shadowOf(inicio).getNextStartedActivity());
    }

    @Test
    public void configuracoesMostramESalvamOsDadosDoUsuario() {
        Configuracao configuracao = configuracao("config@mail.example", true);
        // textView2 holds the name, textView4 the email, view_calendario the date, and switch2 the
        // notification flag.
        assertEquals("Ana", lido(configuracao, R.id.textView2));
        assertEquals("config@mail.example", lido(configuracao, R.id.textView4));
        assertEquals("10/6/2000", lido(configuracao, R.id.view_calendario));
        Switch notificacao = (Switch) configuracao.findViewById(R.id.switch2);
        assertTrue(notificacao.isChecked());
        // Saving without changes still writes the same date to the record.
        tocar(configuracao, R.id.salvar);
        assertEquals(new GregorianCalendar(2000, Calendar.JUNE, 10).getTime(),
                ler(Date.class, "usuarios", Base64Helper.code("config@mail.example"), "nascimento"));

        notificacao.setChecked(false);
        // Calendar.MARCH is 2, so this picks 20 March 1985, shown as "20/3/1985".
        escolherData(configuracao, 1985, Calendar.MARCH, 20);
        tocar(configuracao, R.id.salvar);
        assertEquals(texto(R.string.atualizacaodados), toast());
        SharedPreferences preferencias = app.getSharedPreferences("pref", 0);
        // The default is true, so this passes only if false was actually stored.
        assertFalse(preferencias.getBoolean("config@mail.example bool", true));
        assertEquals("20/3/1985", preferencias.getString("config@mail.example nascimento", ""));
        assertEquals(new GregorianCalendar(1985, Calendar.MARCH, 20).getTime(),
                ler(Date.class, "usuarios", Base64Helper.code("config@mail.example"), "nascimento"));

        // Up leads back to MainScreen; the test only checks the intent.
        menu(configuracao, android.R.id.home);
        proxima(configuracao, MainScreen.class);
        // A new instance is needed because the first one has already left for MainScreen; out then
        // signs out and goes to InitialScreen.
        configuracao = reabrirConfiguracao("config@mail.example");
        menu(configuracao, R.id.out);
        assertNull(ConfiguracaoFirebase.getFirebaseAuth().getCurrentUser());
        proxima(configuracao, InitialScreen.class);
    }

    /** Changes the password through the settings menu and returns the screen. */
    private PasswordUpdate alterarSenha(String email, String antiga, String nova) {
        Configuracao configuracao = configuracao(email, false);
        menu(configuracao, R.id.senha);
        PasswordUpdate senha = seguir(configuracao, PasswordUpdate.class);
        // PasswordUpdate shows the email that Configuracao passed to it.
        assertEquals(email, lido(senha, R.id.digEmail));
        digitar(senha, R.id.oldkey, antiga);
        digitar(senha, R.id.newkey, nova);
        tocar(senha, R.id.alterar);
        return senha;
    }

    @Test
    public void alterarSenhaTrocaASenhaEReescreveORegistro() {
        PasswordUpdate senha = alterarSenha("senha@mail.example", "segredo1", "segredo2");
        assertEquals(texto(R.string.senhaAlterda), toast());
        FirebaseAuth auth = ConfiguracaoFirebase.getFirebaseAuth();
        // The old password stops working and the new one works.
        assertFalse(auth.signInWithEmailAndPassword("senha@mail.example", "segredo1").isSuccessful());
        assertTrue(auth.signInWithEmailAndPassword("senha@mail.example", "segredo2").isSuccessful());
        Usuario usuario = ler(Usuario.class, "usuarios", Base64Helper.code("senha@mail.example"));
        assertEquals("senha@mail.example", usuario.getEmail());
        // The record is rewritten, still without a password.
        assertNull(usuario.getSenha());

        menu(senha, android.R.id.home);
        // Up returns to Configuracao carrying the email extra.
        Intent configuracao = proxima(senha, Configuracao.class);
        assertEquals("senha@mail.example", configuracao.getStringExtra("email"));
    }

    @Test
    public void alterarSenhaRecusaCampoVazioESenhaAntigaErrada() {
        // A wrong old password gives the "dados" message.
        alterarSenha("errada@mail.example", "outra99", "segredo2");
        assertEquals(texto(R.string.dados), toast());
        // Opened directly with only the email extra, and the new password left empty.
        PasswordUpdate senha = abrir(PasswordUpdate.class, new Intent(app, PasswordUpdate.class).putExtra("email", "errada@mail.example"));
        digitar(senha, R.id.oldkey, "segredo1");
        tocar(senha, R.id.alterar);
        assertEquals(texto(R.string.campovazio), toast());
        // After both refusals the original password still works.
        assertTrue(ConfiguracaoFirebase.getFirebaseAuth().signInWithEmailAndPassword("errada@mail.example", "segredo1").isSuccessful());
    }

    private static void senhaNoDialogo(String senha) {
        // The removal dialog's password field is taken as the first child of AppCompat's custom
        // panel.
        ViewGroup campo = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.custom);
        ((EditText) campo.getChildAt(0)).setText(senha);
    }

    @Test
    public void removerContaPedeConfirmacaoEApagaAConta() {
        Configuracao configuracao = configuracao("remover@mail.example", true);
        menu(configuracao, R.id.remove);
        assertEquals(texto(R.string.dialogMessage), mensagemDoDialogo());
        // The negative answer restarts Configuracao rather than just closing the dialog.
        responder(DialogInterface.BUTTON_NEGATIVE);
        configuracao = seguir(configuracao, Configuracao.class);

        menu(configuracao, R.id.remove);
        senhaNoDialogo("segredo1");
        // The right password removes the account, signs out, returns to InitialScreen and deletes
        // the user's preference keys.
        responder(DialogInterface.BUTTON_POSITIVE);
        assertEquals(texto(R.string.messageRemovido), toast());
        proxima(configuracao, InitialScreen.class);
        assertNull(ConfiguracaoFirebase.getFirebaseAuth().getCurrentUser());
        assertFalse(ConfiguracaoFirebase.getFirebaseAuth().signInWithEmailAndPassword("remover@mail.example", "segredo1").isSuccessful());
        assertFalse(app.getSharedPreferences("pref", 0).contains("remover@mail.example bool"));
    }

    @Test
    public void removerContaQueFalhaOfereceEmailAoSuporte() {
        Configuracao configuracao = configuracao("suporte@mail.example", false);
        menu(configuracao, R.id.remove);
        // A wrong password makes removal fail, and a second dialog offers to email support.
        senhaNoDialogo("outra99");
        responder(DialogInterface.BUTTON_POSITIVE);
        assertEquals(texto(R.string.messageEnvioEmail), mensagemDoDialogo());
        responder(DialogInterface.BUTTON_POSITIVE);
        Intent escolha = shadowOf(configuracao).getNextStartedActivity();
        // The positive answer starts a chooser that wraps an ACTION_SEND intent, and the account
        // remains.
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) escolha.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertTrue(ConfiguracaoFirebase.getFirebaseAuth().signInWithEmailAndPassword("suporte@mail.example", "segredo1").isSuccessful());
    }

    @Test
    public void semInternetInicioNaoAgendaEMenuVideoSenhaERemocaoAvisam() {
        MainScreen principal = cadastrar("offline@mail.example", "segredo1", false);
        // Goes offline after sign-up. A relaunch still reaches MainScreen because the user stays
        // signed in, but it schedules no reminders, whereas online it schedules 14 (see
        // InicioTest).
        offline();
        proxima(iniciar(), MainScreen.class);
        assertTrue(alarmes().isEmpty());
        menu(principal, R.id.configuracao);
        assertEquals(texto(R.string.internet), toast());

        // Extras are as TelaSecundaria reads them; tapping imag11 offline shows the internet
        // message.
        TelaSecundaria videos = abrir(TelaSecundaria.class, new Intent(app, TelaSecundaria.class).putExtra("INTEGER", 1).putExtra("URL1", "https://videos.example/1"));
        tocar(videos, R.id.imag11);
        assertEquals(texto(R.string.internet), toast());

        PasswordUpdate senha = abrir(PasswordUpdate.class, new Intent(app, PasswordUpdate.class).putExtra("email", "offline@mail.example"));
        digitar(senha, R.id.oldkey, "segredo1");
        digitar(senha, R.id.newkey, "segredo2");
        tocar(senha, R.id.alterar);
        assertEquals(texto(R.string.internet), toast());

        Configuracao configuracao = reabrirConfiguracao("offline@mail.example");
        menu(configuracao, R.id.remove);
        // Confirming removal offline, even with no password typed, shows the internet message and
        // starts no screen.
        responder(DialogInterface.BUTTON_POSITIVE);
        assertEquals(texto(R.string.internet), toast());
        assertNull(shadowOf(configuracao).getNextStartedActivity());
        // Neither the password change nor the removal attempt touched the account.
        assertTrue(ConfiguracaoFirebase.getFirebaseAuth().signInWithEmailAndPassword("offline@mail.example", "segredo1").isSuccessful());
    }
}
