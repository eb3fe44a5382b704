/*
 * Password change screen for email and password accounts. It takes the user's email from the
 * launching intent and pre-fills the email field; in onResume it loads the stored name from
 * preferences. Pressing alterar requires all three fields and a connection. It then
 * reauthenticates the current Firebase user with the typed email and old password, sets the new
 * password and rewrites the user's node under "usuarios". One progress dialog spans this chain and
 * is closed on each result, and the up button returns to Configuracao with the name and email.
 */
package br.com.quaneto.app.quaneto.activ;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;

public class PasswordUpdate extends AppCompatActivity implements View.OnClickListener{
    private DatabaseReference databaseReference;
    private EditText novaSenha,antigaSenha,email;
    private Button viewNova,viewAntiga,alterar;
    private String nome,emailStr;
    private FirebaseAuth firebaseAuth;
    private FirebaseUser firebaseUser;
    private SharedPreferences sharedPreferences;
    private InternetConnect internetConnect;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_update);
        // The up arrow shown here is handled by onOptionsItemSelected, which opens Configuracao.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        /*
        recebendo o email da intent
         */
        emailStr = getIntent().getStringExtra("email");

        /*
        referenciando os atritutos
         */
        novaSenha = (EditText)findViewById(R.id.newkey);
        antigaSenha = (EditText)findViewById(R.id.oldkey);
        email = (EditText)findViewById(R.id.digEmail);
        viewNova = (Button)findViewById(R.id.ocularnewkey);
        viewAntiga = (Button)findViewById(R.id.ocularoldkey);
        alterar = (Button)findViewById(R.id.alterar);


    }

    @Override
    protected void onResume() {
        super.onResume();
        sharedPreferences = Preferencias.getSharedPreferencias(this);
        // Uses the same key scheme as MainScreen, the email followed by " string"; nome is "" when
        // nothing is stored, and that value is later written to the database node.
        nome = sharedPreferences.getString(emailStr+" string","");
        // The field is only pre-filled; the change uses whatever is typed there, not emailStr.
        email.setText(emailStr);
        /*
        registrando os listeners de clique
         */
        viewAntiga.setOnClickListener(this);
        viewNova.setOnClickListener(this);
        alterar.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        /*
        chamando o activity configuração ao clicar no botão home
         */
        startActivity(new Intent(this,Configuracao.class).putExtra("nome",nome).putExtra("email",emailStr));
        // Configuracao receives the same name and email, and finish keeps this screen off the back
        // stack.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        /*
        codigo executado conforme o botao clicado
         */
        switch (view.getId()){
            case R.id.ocularnewkey:
                setSenhaView(novaSenha,viewNova);
                break;
            case R.id.ocularoldkey:
                setSenhaView(antigaSenha,viewAntiga);
                break;
            case R.id.alterar:
                // None of the three values is trimmed, so leading or trailing spaces become part
                // of the passwords and the email.
                String email1 = email.getText().toString();
                String newKey = novaSenha.getText().toString();
                String oldKey = antigaSenha.getText().toString();
                if((!newKey.isEmpty()) && (!oldKey.isEmpty()) && (!email1.isEmpty())) {
                    // Connectivity is checked again on each press, and the application context is
                    // used for that check and for the toasts.
                    internetConnect = new InternetConnect(getApplicationContext());
                    if (internetConnect.getIsConnect()) {
                        alterarSenha(newKey, oldKey,email1);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.internet), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(),getString(R.string.campovazio),Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }
    /*
    metodo para alterar a senha do usuario, registrado por email e senha
     */
    public void alterarSenha(final String newKey, String oldKey, final String email){
        // Declared final so the nested callbacks can close it; every branch below closes it before
        // showing its toast.
        final Progresso progresso = new Progresso(this,ProgressDialog.STYLE_SPINNER,false,getString(R.string.alterandoSenha),getString(R.string.aguardealterandoSenha));
        progresso.showProgressDialog();

        firebaseAuth = ConfiguracaoFirebase.getFirebaseAuth();
        // A signed-in user is required here, since firebaseUser is used without a null check.
        firebaseUser = firebaseAuth.getCurrentUser();
        // The database node is named by the encoded form of the typed email, as a child of
        // "usuarios".
        String identificadorUsuario = Base64Helper.code(email);
        databaseReference = ConfiguracaoFirebase.getDatabaseReference().child("usuarios").child(identificadorUsuario);

        // Reauthenticating with the old password first both checks that password and gives
        // updatePassword the recent sign-in that Firebase requires for sensitive account changes.
        AuthCredential credential = EmailAuthProvider.getCredential(email,oldKey);
        firebaseUser.reauthenticate(credential).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if(task.isSuccessful()){
                    // Runs only after reauthentication succeeds; if this step fails, the user sees
                    // senhaNaoAlterada with no further detail.
                    firebaseUser.updatePassword(newKey).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if(task.isSuccessful()){
                                //atualizar os dados do usuario no banco de dados (a senha fica apenas no Firebase Auth)
                                databaseReference.setValue(new Usuario("",nome,email,"",null));
                                // setValue replaces the whole node and is not awaited, so the
                                // dialog closes and the toast shows before the write finishes.
                                progresso.closeProgressDialog();
                                Toast.makeText(getApplicationContext(),getString(R.string.senhaAlterda),Toast.LENGTH_SHORT).show();
                            }else{
                                progresso.closeProgressDialog();
                                Toast.makeText(getApplicationContext(),getString(R.string.senhaNaoAlterada),Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }else{
                    String execao="";
                    try {
                        // Rethrown so the catch clauses choose the message by type: an invalid
                        // user gives desativado, invalid credentials give dados, and anything else
                        // gives erroAuth.
                        throw task.getException();
                    }catch (FirebaseAuthInvalidUserException e){
                        execao = getString(R.string.desativado);
                    }catch (FirebaseAuthInvalidCredentialsException e){
                        execao = getString(R.string.dados);
                    }catch (Exception e){
                        execao = getString(R.string.erroAuth);
                    }
                    progresso.closeProgressDialog();
                    Toast.makeText(getApplicationContext(),execao,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*
    Metodo para permitir que o usuario possa ver a senha digitada na interface
    */
    public void setSenhaView(EditText editText, Button button){
        // Toggles between password and plain-text input and swaps the icon to match; an input type
        // other than these two is left alone.
        if(editText.getInputType()==(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD)){
            editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            button.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ic_visibility));
        }else if(editText.getInputType()==(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PERSON_NAME)){
            editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            button.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ic_visibility_off));
        }
    }

}
