/*
 * Drives sign-up through the screens and checks where its data ends up: Firebase Auth, the
 * usuarios node keyed by the Base64 of the email, and the "pref" SharedPreferences. It also checks
 * the refusal messages in the order the form reports them, and that a future birth date is refused
 * both in Cadastro and in Configuracao.
 */
package br.com.quaneto.app.quaneto;

import android.content.SharedPreferences;

import br.com.quaneto.app.quaneto.activ.Cadastro;
import br.com.quaneto.app.quaneto.activ.Configuracao;
import br.com.quaneto.app.quaneto.activ.InitialScreen;
import br.com.quaneto.app.quaneto.activ.MainScreen;
import br.com.quaneto.app.quaneto.config.cfirebase.ConfiguracaoFirebase;
import br.com.quaneto.app.quaneto.entid.usuario.Usuario;
import br.com.quaneto.app.quaneto.helper.cript.Base64Helper;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up, and the rules it rests on. */
public class CadastroTest extends BaseTeste {

    @Test
    public void cadastroCriaAContaGuardaORegistroEAsPreferencias() {
        cadastrar("cadastro@mail.example", "segredo1", true);

        assertEquals("cadastro@mail.example", ConfiguracaoFirebase.getFirebaseAuth().getCurrentUser().getEmail());
        // The record lives under usuarios/<Base64 of the email>, with NO_WRAP so the key has no
        // line breaks.
        String codigo = Base64Helper.code("cadastro@mail.example");
        Usuario usuario = ler(Usuario.class, "usuarios", codigo);
        assertEquals("cadastro@mail.example", usuario.getEmail());
        // senha is transient, so it is never written and reads back as null.
        assertNull(usuario.getSenha());
        // Calendar.JUNE is month 5, matching escolherData(…, 2000, 5, 10) in cadastrar.
        assertEquals(new GregorianCalendar(2000, Calendar.JUNE, 10).getTime(), ler(Date.class, "usuarios", codigo, "nascimento"));

        SharedPreferences preferencias = app.getSharedPreferences("pref", 0);
        // Keys are the email plus a suffix: " bool" for notifications, " string" for the name, "
        // nascimento" for the date as day/month/year with a one-based month and no padding.
        assertTrue(preferencias.getBoolean("cadastro@mail.example bool", false));
        assertEquals("Ana", preferencias.getString("cadastro@mail.example string", ""));
        assertEquals("10/6/2000", preferencias.getString("cadastro@mail.example nascimento", ""));
    }

    @Test
    public void cadastroRecusaCampoVazioSenhaFracaEmailMalformadoEEmailEmUso() {
        // Creates the account first so the email is already in use, and iniciarDeslogado then
        // signs that user out.
        cadastrar("emuso@mail.example", "segredo1", false);
        InitialScreen inicio = iniciarDeslogado();
        tocar(inicio, R.id.cadastro);
        Cadastro cadastro = seguir(inicio, Cadastro.class);
        digitar(cadastro, R.id.nome, "Bia");
        digitar(cadastro, R.id.email, "emuso@mail.example");
        digitar(cadastro, R.id.senha, "segredo2");
        // No date has been chosen yet, so the empty-field message appears even though name, email
        // and password are filled: the date counts as a required field.
        tocar(cadastro, R.id.cadastrar);
        assertEquals(texto(R.string.campovazio), toast());

        // Once the date is set, the same data passes the empty-field check and hits the duplicate
        // email.
        escolherData(cadastro, 1990, 0, 1);
        tocar(cadastro, R.id.cadastrar);
        assertEquals(texto(R.string.emailexistente), toast());

        digitar(cadastro, R.id.email, "sem-arroba.example");
        tocar(cadastro, R.id.cadastrar);
        assertEquals(texto(R.string.emailmalformado), toast());

        digitar(cadastro, R.id.email, "bia@mail.example");
        // "123" is too short, so the password is weak.
        digitar(cadastro, R.id.senha, "123");
        tocar(cadastro, R.id.cadastrar);
        assertEquals(texto(R.string.senhafraca), toast());
        // None of the four attempts opened another screen.
        assertNull(shadowOf(cadastro).getNextStartedActivity());
    }

    @Test
    public void dataFuturaERecusadaNoCadastroENasConfiguracoes() {
        // January 1 of next year is always in the future.
        int ano = Calendar.getInstance().get(Calendar.YEAR) + 1;
        InitialScreen inicio = iniciar();
        tocar(inicio, R.id.cadastro);
        Cadastro cadastro = seguir(inicio, Cadastro.class);
        escolherData(cadastro, ano, 0, 1);
        assertEquals(texto(R.string.datavalida), toast());
        // A refused date leaves Cadastro's date field empty.
        assertEquals("", lido(cadastro, R.id.view_calendario));

        MainScreen principal = cadastrar("futuro@mail.example", "segredo1", false);
        menu(principal, R.id.configuracao);
        Configuracao configuracao = seguir(principal, Configuracao.class);
        escolherData(configuracao, ano, 0, 1);
        assertEquals(texto(R.string.datavalida), toast());
        // In Configuracao a refused date leaves the stored date on screen.
        assertEquals("10/6/2000", lido(configuracao, R.id.view_calendario));
    }
}
