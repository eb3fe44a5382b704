/*
 * Registers a new account: the form collects name, email, password, birth date and a notification
 * switch, and the register button checks the fields and hands a Usuario to cadastrar, which
 * creates the Firebase Auth user. On success the user record is saved under an id derived from the
 * email, three per-email preference entries are written, and MainScreen is started. On failure a
 * toast explains the error. The birth date reaches the form only through the date picker, whose
 * listener stores day, month and year in fields that the register handler and cadastrar read
 * later. An email passed in the starting intent prefills the email field.
 */
package br.com.quaneto.app.quaneto.activ;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import br.com.quaneto.app.quaneto.R;
import br.com.quaneto.app.quaneto.config.cfirebase.ConfiguracaoFirebase;
import br.com.quaneto.app.quaneto.entid.usuario.Usuario;
import br.com.quaneto.app.quaneto.helper.cript.Base64Helper;
import br.com.quaneto.app.quaneto.helper.ids.K;
import br.com.quaneto.app.quaneto.helper.prefe.Preferencias;
import br.com.quaneto.app.quaneto.inter.InternetConnect;
import br.com.quaneto.app.quaneto.progr.Progresso;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseAuthWeakPasswordException;

import java.net.SocketException;
import java.util.Calendar;
import java.util.Date;

public class Cadastro extends AppCompatActivity implements View.OnClickListener {

    /**
     * Dialog id passed to showDialog; onCreateDialog ignores the id it receives and always builds
     * the date picker.
     */
    public static int ID_DATEPICKER = 0;

    private Button button, cadastrar, calendario;
    private EditText nome, email, senha;
    private Switch aSwitch;
    /**
     * Birth date accepted by the picker, with mes kept 1-based; all three stay 0 until a date is
     * accepted.
     */
    private int dia, mes, ano;
    private TextView viewCalendar;
    /**
     * Assigned in onClick just before cadastrar runs; the completion listener reads it, so it must
     * exist before any sign-up result arrives.
     */
    private InternetConnect internetConnect;
    private FirebaseAuth firebaseAuth;
    private OnCompleteListener<AuthResult> onCompleteListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.activity_cadastro, null));

        Intent intent = getIntent();

        /**
         * Toolbar
         */
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);

        viewCalendar = (TextView) findViewById(R.id.view_calendario);
        button = (Button) findViewById(R.id.button);
        nome = (EditText) findViewById(R.id.nome);
        email = (EditText) findViewById(R.id.email);
        senha = (EditText) findViewById(R.id.senha);
        cadastrar = (Button) findViewById(R.id.cadastrar);
        calendario = (Button) findViewById(R.id.calendario);
        aSwitch = (Switch) findViewById(R.id.notificacao);


        // Prefills the email only when the starting screen sent an "email" extra; otherwise the
        // field keeps its layout text.
        if (intent.getCharSequenceExtra("email") != null) {
            email.setText(intent.getCharSequenceExtra("email"));
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are attached in onResume, so each return to the screen sets the same handler,
        // this activity, again.
        button.setOnClickListener(this);
        cadastrar.setOnClickListener(this);
        calendario.setOnClickListener(this);
    }

    /**
     * Shows a non-cancelable progress dialog, then starts the asynchronous account creation; every
     * branch of the completion listener closes the dialog before reporting the outcome.
     */
    public void cadastrar(final Usuario usuario, final boolean receberNotificacao) {

        final Progresso progresso = new Progresso(this, ProgressDialog.STYLE_SPINNER, false, getString(R.string.inicio), getString(R.string.iniciosistema));
        progresso.showProgressDialog();

        firebaseAuth = ConfiguracaoFirebase.getFirebaseAuth();

        onCompleteListener = new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {

                    // The encoded email becomes the user id, so the same address always maps to
                    // the same record; the empty id set in onClick is only filled here, after Auth
                    // accepts the account.
                    String codeEmail = Base64Helper.code(usuario.getEmail());
                    usuario.setId(codeEmail);
                    usuario.salvar();

                    /**
                     * SharedPreferences
                     */
                    SharedPreferences.Editor editor = Preferencias.getEditor(Cadastro.this);
                    // Keys are the email plus a suffix, and Configuracao reads and removes the
                    // same three keys, so the suffixes must stay in step. The date is stored as
                    // d/m/yyyy with the 1-based month, e.g. dia 5, mes 3, ano 1990 gives 5/3/1990.
                    editor.putBoolean(usuario.getEmail() + " bool", receberNotificacao);
                    editor.putString(usuario.getEmail() + " string", nome.getText().toString());
                    editor.putString(usuario.getEmail() + " nascimento", dia + "/" + mes + "/" + ano);
                    editor.commit();

                    progresso.closeProgressDialog();
                    Cadastro.this.startMainScreenActivity();

                } else if (!internetConnect.getIsConnect()) {

                    // A failed task with no connectivity gets the internet message instead of a
                    // Firebase error message.
                    progresso.closeProgressDialog();
                    Toast.makeText(Cadastro.this, getString(R.string.internet), Toast.LENGTH_SHORT).show();

                } else {

                    String messageError = "";

                    try {
                        // Rethrowing the task's exception lets the catch blocks choose a message
                        // by type; the specific Firebase types come before Exception so they match
                        // first. A weak password, for example, ends with the senhafraca text.
                        throw task.getException();
                    } catch (FirebaseAuthWeakPasswordException error) {
                        messageError = getString(R.string.senhafraca);
                    } catch (FirebaseAuthInvalidCredentialsException error) {
                        messageError = getString(R.string.emailmalformado);
                    } catch (FirebaseAuthUserCollisionException error) {
                        messageError = getString(R.string.emailexistente);
                    } catch (SocketException error) {
                        messageError = getString(R.string.errocadastro);
                        error.printStackTrace();
                        // Socket errors show the raw exception message first, then the generic
                        // registration message after the block.
                        Toast.makeText(Cadastro.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception error) {
                        messageError = getString(R.string.errocadastro);
                        error.printStackTrace();
                    }

                    progresso.closeProgressDialog();
                    Toast.makeText(Cadastro.this, messageError, Toast.LENGTH_SHORT).show();
                }
            }
        };

        // The listener built above runs once the creation request completes, successfully or not.
        firebaseAuth.createUserWithEmailAndPassword(usuario.getEmail(), usuario.getSenha()).addOnCompleteListener(onCompleteListener);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow starts InitialScreen and finishes this screen rather than using the
                // default up behavior.
                Cadastro.this.startInitialScreenActivity();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void startInitialScreenActivity() {
        startActivity(new Intent(Cadastro.this, InitialScreen.class));
        finish();
    }

    public void startMainScreenActivity() {
        // The "toast" extra goes to MainScreen with the start; finish removes the form from the
        // back stack.
        startActivity(new Intent(Cadastro.this, MainScreen.class).putExtra("toast", "toast"));
        finish();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {

            case R.id.button:

                // Toggles password visibility by swapping between two input types and the matching
                // icon; an input type equal to neither leaves both unchanged.
                if (this.senha.getInputType() == K.inputType.PASSWORD) {
                    this.senha.setInputType(K.inputType.TEXT);
                    this.button.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_visibility));
                } else if (this.senha.getInputType() == K.inputType.TEXT) {
                    this.senha.setInputType(K.inputType.PASSWORD);
                    this.button.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_visibility_off));
                }
                break;

            case R.id.calendario:
                showDialog(ID_DATEPICKER);
                break;

            case R.id.cadastrar:

                /**
                 * Objeto conexão
                 */
                internetConnect = new InternetConnect(this);

                String nome, email, senha, aniversario;
                Date nascimento;
                boolean receberNotificacao;

                nome = this.nome.getText().toString().trim();
                email = this.email.getText().toString().trim();
                senha = this.senha.getText().toString().trim();
                aniversario = this.viewCalendar.getText().toString().trim();
                // Converts the stored 1-based date to the Date constructor's years-since-1900 and
                // 0-based month: dia 5, mes 3, ano 1990 gives Date(90, 2, 5).
                nascimento = new Date(this.ano - 1900, this.mes - 1, this.dia);
                receberNotificacao = this.aSwitch.isChecked();

                // All four texts must be non-empty after trimming; the birth-date text comes from
                // the view that the picker fills.
                if (!nome.isEmpty() && !email.isEmpty() && !senha.isEmpty() && !aniversario.isEmpty()) {

                    /**
                     * Inserindo usuário no banco de dados FireBase.
                     */
                    Usuario usuario = new Usuario("", nome, email, senha, nascimento);
                    // The id starts empty and is set from the email only after Auth succeeds.
                    cadastrar(usuario, receberNotificacao);

                } else {

                    Toast.makeText(this, getString(R.string.campovazio), Toast.LENGTH_SHORT).show();
                }

                break;

        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // The picker opens on today's date; setCancelable(false) keeps it open until a date is
        // set.
        Calendar calendar = Calendar.getInstance();

        int dia = calendar.get(Calendar.DAY_OF_MONTH);
        int mes = calendar.get(Calendar.MONTH);
        int ano = calendar.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, onDateSetListener, ano, mes, dia);
        datePickerDialog.setCancelable(false);

        return datePickerDialog;
    }

    /**
     * Accepts only dates not after today, then stores them with a 1-based month and shows them as
     * d/m/yyyy.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int ano, int mes, int dia) {

            Calendar calendar = Calendar.getInstance();
            int atualDia = calendar.get(Calendar.DAY_OF_MONTH);
            int atualMes = calendar.get(Calendar.MONTH);
            int atualAno = calendar.get(Calendar.YEAR);

            // Both dates go through the same deprecated constructor, which adds 1900 to the year,
            // so the offset is equal on both sides and compareTo still orders them; a year after
            // the current one makes the result negative and shows the toast.
            Date dataAtual = new Date(atualAno, atualMes, atualDia);
            Date dataSelecionada = new Date(ano, mes, dia);

            // Today itself passes, since compareTo returns 0 for equal dates.
            if (dataAtual.compareTo(dataSelecionada) >= 0) {

                String date = dia + "/" + (mes + 1) + "/" + ano;

                Cadastro.this.dia = dia;
                // The picker's month is 0-based; adding 1 stores the calendar month, so picker mes
                // 2 becomes 3.
                Cadastro.this.mes = mes + 1;
                Cadastro.this.ano = ano;

                viewCalendar.setText(date);

            } else {

                Toast.makeText(getApplicationContext(), getString(R.string.datavalida), Toast.LENGTH_SHORT).show();
            }
        }
    };
}
