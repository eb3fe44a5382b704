/*
 * Tests the login screen: the form on a fresh start, the redirect to MainScreen when a user is
 * signed in, the show/hide password buttons on three screens, sign-in and its error messages, and
 * the hand-off of the typed email to Cadastro. The reminder checks expect 14 alarms after a
 * relaunch or a login with notifications on, and assertMesmosAlarmes proves that a second start
 * does not schedule them again.
 */
package br.com.quaneto.app.quaneto;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;

import br.com.quaneto.app.quaneto.activ.Cadastro;
import br.com.quaneto.app.quaneto.activ.InitialScreen;
import br.com.quaneto.app.quaneto.activ.MainScreen;
import br.com.quaneto.app.quaneto.activ.PasswordUpdate;
import br.com.quaneto.app.quaneto.config.cfirebase.ConfiguracaoFirebase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, the eye buttons, sign in, go to sign-up. */
public class InicioTest extends BaseTeste {

    @Test
    public void inicioMostraOFormularioDeLogin() {
        InitialScreen inicio = iniciar();
        assertTrue(inicio.findViewById(R.id.email).isShown());
        assertTrue(inicio.findViewById(R.id.senha).isShown());
        assertTrue(inicio.findViewById(R.id.logar).isShown());
        assertTrue(inicio.findViewById(R.id.cadastro).isShown());
        // With no user the start screen stays on the form.
        assertNull(shadowOf(inicio).getNextStartedActivity());
    }

    @Test
    public void inicioComUsuarioLogadoVaiParaMainScreenEAgendaOsLembretesUmaVez() {
        cadastrar("inicio@mail.example", "segredo1", true);
        // Sign-up alone schedules no alarms; only the next start or login does.
        assertTrue(alarmes().isEmpty());

        proxima(iniciar(), MainScreen.class);
        List<ShadowAlarmManager.ScheduledAlarm> agendados = alarmes();
        assertEquals(14, agendados.size());

        proxima(iniciar(), MainScreen.class);
        // A second launch keeps the very same alarm objects, so nothing was scheduled again.
        assertMesmosAlarmes(agendados);
    }

    @Test
    public void olhoMostraEEscondeASenha() {
        InitialScreen inicio = iniciar();
        olho(inicio, R.id.senha, R.id.butt);
        tocar(inicio, R.id.cadastro);
        olho(seguir(inicio, Cadastro.class), R.id.senha, R.id.button);
        // Opened with no extras: the eye buttons work without an email.
        PasswordUpdate senha = abrir(PasswordUpdate.class, new Intent(app, PasswordUpdate.class));
        olho(senha, R.id.oldkey, R.id.ocularoldkey);
        olho(senha, R.id.newkey, R.id.ocularnewkey);
    }

    private static void olho(AppCompatActivity activity, int campo, int olho) {
        EditText senha = (EditText) activity.findViewById(campo);
        Button botao = (Button) activity.findViewById(olho);
        // Hidden means a text field with the password variation.
        int escondida = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        assertEquals(escondida, senha.getInputType());
        tocar(activity, olho);
        // Shown uses the PERSON_NAME variation, not VISIBLE_PASSWORD.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME, senha.getInputType());
        // The drawable the button was created from shows its state: ic_visibility while the
        // password is shown, ic_visibility_off once it is hidden again.
        assertEquals(R.drawable.ic_visibility, shadowOf(botao.getBackground()).getCreatedFromResId());
        tocar(activity, olho);
        assertEquals(escondida, senha.getInputType());
        assertEquals(R.drawable.ic_visibility_off, shadowOf(botao.getBackground()).getCreatedFromResId());
    }

    private InitialScreen entrar(String email, String senha) {
        // Signs out first so the start screen shows the form instead of redirecting.
        InitialScreen inicio = iniciarDeslogado();
        digitar(inicio, R.id.email, email);
        digitar(inicio, R.id.senha, senha);
        tocar(inicio, R.id.logar);
        return inicio;
    }

    @Test
    public void entrarAgendaOsLembretesUmaVezEAbreMainScreen() {
        cadastrar("entrar@mail.example", "segredo1", true);
        proxima(entrar("entrar@mail.example", "segredo1"), MainScreen.class);
        assertEquals("entrar@mail.example", ConfiguracaoFirebase.getFirebaseAuth().getCurrentUser().getEmail());
        List<ShadowAlarmManager.ScheduledAlarm> agendados = alarmes();
        assertEquals(14, agendados.size());

        // A second login must reuse the alarms from the first.
        proxima(entrar("entrar@mail.example", "segredo1"), MainScreen.class);
        assertMesmosAlarmes(agendados);
    }

    @Test
    public void entrarRecusaCampoVazioSemInternetEmailDesconhecidoESenhaErrada() {
        cadastrar("recusa@mail.example", "segredo1", true);
        // An empty password gives the empty-field message.
        InitialScreen inicio = entrar("recusa@mail.example", "");
        assertEquals(texto(R.string.campovazio), toast());

        // The same activity is reused: a wrong password gives senhaincorreta, and an unknown email
        // gives emailincorreto.
        digitar(inicio, R.id.senha, "errada99");
        tocar(inicio, R.id.logar);
        assertEquals(texto(R.string.senhaincorreta), toast());

        digitar(inicio, R.id.email, "ninguem@mail.example");
        tocar(inicio, R.id.logar);
        assertEquals(texto(R.string.emailincorreto), toast());

        // Offline comes last because it lasts for the rest of the test. Correct credentials are
        // still refused with the internet message, and since no login succeeded, no alarms exist.
        offline();
        digitar(inicio, R.id.email, "recusa@mail.example");
        digitar(inicio, R.id.senha, "segredo1");
        tocar(inicio, R.id.logar);
        assertEquals(texto(R.string.internet), toast());
        assertNull(shadowOf(inicio).getNextStartedActivity());
        assertTrue(alarmes().isEmpty());
    }

    @Test
    public void cadastroRecebeOEmailDigitadoEVoltaAoLogin() {
        InitialScreen inicio = iniciar();
        digitar(inicio, R.id.email, "novo@mail.example");
        tocar(inicio, R.id.cadastro);
        Cadastro cadastro = seguir(inicio, Cadastro.class);
        // The email typed on the login form arrives in Cadastro's email field.
        assertEquals("novo@mail.example", lido(cadastro, R.id.email));
        // Up returns to InitialScreen.
        menu(cadastro, android.R.id.home);
        proxima(cadastro, InitialScreen.class);
    }
}
