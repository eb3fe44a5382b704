/*
 * Settings screen for the signed-in user: it shows the name and email received in the intent, and
 * loads the notification flag and birth date from preferences stored under keys built from the
 * email. Saving writes both back to preferences and, when a new date was picked, to the nascimento
 * node of the user's database record. The options menu leads back to MainScreen, to the password
 * change, to sign-out, or to account removal, which asks for the current password,
 * reauthenticates, deletes the Auth user and clears the preference keys. When removal fails, the
 * same dialog builder is rewritten to offer sending an email with the user's id and email.
 */
package br.com.quaneto.app.quaneto.activ;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Menu;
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
import br.com.quaneto.app.quaneto.helper.prefe.Preferencias;
import br.com.quaneto.app.quaneto.inter.InternetConnect;
import br.com.quaneto.app.quaneto.progr.Progresso;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;
import java.util.Date;

public class Configuracao extends AppCompatActivity {

    /**
     * Dialog id passed to showDialog; onCreateDialog always returns the date picker whatever id it
     * gets.
     */
    public static int ID_DATEPICKER = 0;

    private TextView viewNome, viewEmail, viewCalendario;
    private Switch aSwitch;
    private Button salvar, calendario;
    /**
     * emailCode is the encoded email used as the user's key under usuarios, matching the id that
     * Cadastro assigns.
     */
    private String nome, email, emailCode;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private FirebaseAuth firebaseAuth;
    private DatabaseReference databaseReference;
    private ValueEventListener valueEventListener;
    /**
     * Set only by the date picker, with a 1-based month; ano stays 0 when no date was picked
     * during this screen's life, which the save handler uses to skip the database write.
     */
    private int dia, mes, ano;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);

        /**
         * Suporte da Tool bar.
         */
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);

        /**
         * Recebendo dados.
         */
        Intent intent = getIntent();
        // Both extras are required, since toString on a missing one throws; every caller,
        // including startThisActivity, must pass nome and email.
        this.nome = intent.getCharSequenceExtra("nome").toString();
        this.email = intent.getCharSequenceExtra("email").toString();

        viewNome = (TextView) findViewById(R.id.textView2);
        viewEmail = (TextView) findViewById(R.id.textView4);
        aSwitch = (Switch) findViewById(R.id.switch2);
        salvar = (Button) findViewById(R.id.salvar);
        calendario = (Button) findViewById(R.id.calendario);
        viewCalendario = (TextView) findViewById(R.id.view_calendario);

        /**
         * Mostra nome é email cadastrado.
         */
        this.viewNome.setText(this.nome);
        this.viewEmail.setText(this.email);
        this.emailCode = Base64Helper.code(this.email);

        /**
         * Recuperando an configuração de nofificação.
         */
        this.preferences = Preferencias.getSharedPreferencias(this);
        this.editor = this.preferences.edit();
        // Same email-plus-suffix keys that Cadastro writes; without a stored value the switch is
        // off and the date text falls back to 01/01/1990.
        boolean notificacao = this.preferences.getBoolean(this.email + " bool", false);
        String nascimento = this.preferences.getString(this.email + " nascimento", "01/01/1990");
        this.viewCalendario.setText(nascimento);
        aSwitch.setChecked(notificacao);
    }

    @Override
    protected void onResume() {
        super.onResume();

        calendario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(ID_DATEPICKER);
            }
        });

        salvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Preferences receive the displayed text, so an unchanged date is written back
                // exactly as it was loaded.
                boolean notificacao = Configuracao.this.aSwitch.isChecked();
                String nascimento = viewCalendario.getText().toString();
                editor.putBoolean(email + " bool", notificacao);
                editor.putString(email + " nascimento", nascimento);
                editor.commit();

                // The node path is usuarios, then the encoded email, then nascimento, the same
                // record Cadastro saves.
                databaseReference = ConfiguracaoFirebase.getDatabaseReference().child("usuarios").child(emailCode).child("nascimento");

                // Converts the picked 1-based date: dia 5, mes 3, ano 1990 gives Date(90, 2, 5).
                // With nothing picked all three fields are 0 and the value is not written.
                Date data = new Date(ano - 1900, mes - 1, dia);

                // sem data escolhida, a data do banco de dados fica como esta
                if (ano != 0) {
                    databaseReference.setValue(data);
                }

                // The confirmation toast appears whether or not the database write ran; setValue
                // is not awaited.
                Toast.makeText(Configuracao.this, getString(R.string.atualizacaodados), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Signs the current user out of Firebase Auth; callers navigate away themselves.
     */
    public void signOut() {
        firebaseAuth = ConfiguracaoFirebase.getFirebaseAuth();
        firebaseAuth.signOut();
    }

    public void startInitialScreenActivity() {
        startActivity(new Intent(Configuracao.this, InitialScreen.class));
        finish();
    }

    public void startMainScreenActivity() {
        startActivity(new Intent(Configuracao.this, MainScreen.class));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_configuracao, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                startMainScreenActivity();
                return true;
            case R.id.remove:
                removerConta();
                return true;
            case R.id.out:
                signOut();
                startInitialScreenActivity();
                return true;
            // The password item opens PasswordUpdate with the email and finishes this screen, then
            // leaves the switch and returns false.
            case R.id.senha:
                startActivity(new Intent(Configuracao.this, PasswordUpdate.class).putExtra("email", this.email));
                finish();
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Builds a non-cancelable confirmation dialog with a password field. The same builder is
     * passed to showEmail on failure, where its title, message, view and buttons are replaced.
     */
    public void removerConta() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        alert.setTitle(getString(R.string.dialogTitle));
        alert.setMessage(getString(R.string.dialogMessage));
        final EditText senha = new EditText(this);
        senha.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        senha.setHint(getString(R.string.senhaatual));
        alert.setView(senha);
        alert.setPositiveButton(getString(R.string.sim), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                final Progresso progresso = new Progresso(Configuracao.this, ProgressDialog.STYLE_SPINNER, false, getString(R.string.removendo), getString(R.string.removendousuario));
                progresso.showProgressDialog();

                // Connectivity is checked once before any request; with no connection the progress
                // dialog closes and only a toast is shown.
                InternetConnect connect = new InternetConnect(getApplicationContext());

                if (connect.getIsConnect()) {

                    firebaseAuth = ConfiguracaoFirebase.getFirebaseAuth();

                    // Reads the user's record once; the deletion chain runs inside onDataChange,
                    // so it starts only after that read completes.
                    databaseReference = ConfiguracaoFirebase.getDatabaseReference().child("usuarios").child(Configuracao.this.emailCode);
                    valueEventListener = new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            // A user must be signed in here, since reauthenticate is called on the
                            // returned user.
                            final FirebaseUser user = firebaseAuth.getCurrentUser();
                            Usuario usuario = dataSnapshot.getValue(Usuario.class);

                            // Reauthentication with the screen's email and the typed password
                            // comes before delete; a wrong password fails here and leads to
                            // showEmail.
                            AuthCredential authCredential = EmailAuthProvider.getCredential(email, senha.getText().toString());
                            user.reauthenticate(authCredential).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    if (task.isSuccessful()) {

                                        firebaseAuth.getCurrentUser().delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> task) {
                                                if (task.isSuccessful()) {

                                                    progresso.closeProgressDialog();
                                                    Toast.makeText(getApplicationContext(), getString(R.string.messageRemovido), Toast.LENGTH_SHORT).show();

                                                    // After the Auth deletion succeeds, the three
                                                    // per-email keys written by Cadastro are removed,
                                                    // the session is signed out and InitialScreen is
                                                    // started.
                                                    SharedPreferences.Editor editor = Preferencias.getEditor(getApplicationContext());
                                                    editor.remove(Configuracao.this.email + " bool");
                                                    editor.remove(Configuracao.this.email + " string");
                                                    editor.remove(Configuracao.this.email + " nascimento");
                                                    editor.commit();

                                                    Configuracao.this.signOut();
                                                    Configuracao.this.startInitialScreenActivity();

                                                } else {

                                                    progresso.closeProgressDialog();
                                                    // Failed deletion, failed reauthentication and a
                                                    // cancelled read all end the same way: the progress
                                                    // dialog closes and the email-offer dialog opens.
                                                    Configuracao.this.showEmail(alert);
                                                }
                                            }
                                        });

                                    } else {

                                        progresso.closeProgressDialog();
                                        Configuracao.this.showEmail(alert);
                                    }
                                }
                            });


                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                            progresso.closeProgressDialog();
                            Configuracao.this.showEmail(alert);
                        }
                    };
                    databaseReference.addListenerForSingleValueEvent(valueEventListener);


                } else {

                    progresso.closeProgressDialog();
                    Toast.makeText(getApplicationContext(), getString(R.string.internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        alert.setNegativeButton(getString(R.string.nao), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining restarts this screen with the same extras.
                startThisActivity();
            }
        });

        alert.create();
        alert.show();

    }

    /**
     * Both uid and email pass through Base64Helper.code before going into the body after the
     * instructions text; if no app handles the chooser intent, a toast is shown instead.
     */
    public void envioEmail(String uid, String email) {

        Intent email_ = new Intent(Intent.ACTION_SEND);
        email_.setData(Uri.parse("mailto"));
        email_.setType("plain/text");
        email_.putExtra(Intent.EXTRA_EMAIL, new String[]{"suporte@mail.example"});
        email_.putExtra(Intent.EXTRA_SUBJECT, "Exclusão usuário");

        uid = Base64Helper.code(uid);
        email = Base64Helper.code(email);

        email_.putExtra(Intent.EXTRA_TEXT, getString(R.string.instructions) + "\n\nUID: " + uid + "\n\n Email: " + email);

        try {

            startActivity(Intent.createChooser(email_, "Send mail..."));

        } catch (ActivityNotFoundException ex) {

            Toast.makeText(getApplicationContext(), getString(R.string.messageEnvioEmail), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reuses the builder from removerConta, replacing title, message and both buttons, so the
     * second dialog shows without a new builder.
     */
    public void showEmail(AlertDialog.Builder builder) {

        builder.setTitle(getString(R.string.messageNaoRemovido));
        // o campo de senha pertence ao primeiro dialogo
        builder.setView(null);
        builder.setMessage(getString(R.string.messageEnvioEmail));
        builder.setPositiveButton(getString(R.string.sim), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // firebaseAuth is assigned in removerConta before this dialog can appear, so
                // getUid reads from that Auth instance.
                envioEmail(firebaseAuth.getUid(), email);
            }
        });
        builder.setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining restarts the screen, leaving both dialogs behind.
                startThisActivity();
            }
        });

        builder.create();
        builder.show();
    }

    /**
     * Restarts the screen by starting a new instance with nome and email, which onCreate requires,
     * and finishing this one.
     */
    public void startThisActivity() {

        startActivity(new Intent(Configuracao.this, Configuracao.class).putExtra("nome", nome).putExtra("email", email));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // Opens on today's date and cannot be dismissed without setting one.
        Calendar calendar = Calendar.getInstance();

        int dia = calendar.get(Calendar.DAY_OF_MONTH);
        int mes = calendar.get(Calendar.MONTH);
        int ano = calendar.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, onDateSetListener, ano, mes, dia);
        datePickerDialog.setCancelable(false);

        return datePickerDialog;
    }

    /**
     * Same rule as registration: dates after today are rejected with a toast, and accepted ones
     * are stored with a 1-based month and shown as d/m/yyyy.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int ano, int mes, int dia) {

            Calendar calendar = Calendar.getInstance();
            int atualDia = calendar.get(Calendar.DAY_OF_MONTH);
            int atualMes = calendar.get(Calendar.MONTH);
            int atualAno = calendar.get(Calendar.YEAR);

            // Both Date values use the same constructor, so its year offset applies to both and
            // compareTo still orders them; today itself gives 0 and passes.
            Date dataAtual = new Date(atualAno, atualMes, atualDia);
            Date dataSelecionada = new Date(ano, mes, dia);

            if (dataAtual.compareTo(dataSelecionada) >= 0) {

                String date = dia + "/" + (mes + 1) + "/" + ano;

                Configuracao.this.dia = dia;
                Configuracao.this.mes = mes + 1;
                Configuracao.this.ano = ano;

                viewCalendario.setText(date);

            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.datavalida), Toast.LENGTH_SHORT).show();
            }
        }
    };
}
