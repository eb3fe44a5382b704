/*
 * Home screen reached after sign-in. Each onResume rereads the user's name and email and rebuilds
 * a four-row list of texts from R.array.itens paired with four icons. The options menu either
 * signs out of Firebase and returns to InitialScreen, or, when online, opens Configuracao with the
 * name and email read in onResume. That second item therefore relies on onResume having run first.
 */
package br.com.quaneto.app.quaneto.activ;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import br.com.quaneto.app.quaneto.R;
import br.com.quaneto.app.quaneto.config.cfirebase.ConfiguracaoFirebase;
import br.com.quaneto.app.quaneto.helper.prefe.Preferencias;
import br.com.quaneto.app.quaneto.inter.InternetConnect;
import br.com.quaneto.app.quaneto.reciv.RecyclerViewAdapter;

import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainScreen extends AppCompatActivity {

    private FirebaseAuth firebaseAuth;
    private InternetConnect internetConnect;
    private boolean showToast;
    private ArrayList<String> listTexts;
    private ArrayList<Integer> listImages;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private String nome,email;
    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview);
        showToast = getIntent().getStringExtra("toast")!=null;

        mRecyclerView = (RecyclerView)findViewById(R.id.my_recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        // Only the layout manager is set here; the adapter is created in onResume.
        mRecyclerView.setLayoutManager(mLayoutManager);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case R.id.sair:
                signOut();
                startInitialScreenActivity();
                break;
            case R.id.configuracao:
                internetConnect = new InternetConnect(this);
                if(internetConnect.getIsConnect()){
                    startConfiguracaoActivity(nome,email);
                }else{
                    Toast.makeText(this,getString(R.string.internet),Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Returning false leaves unhandled items to the framework; handled items break out
                // to the final return true.
                return false;

        }

        return true;

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_mainscreen,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

        nome = (!getUserInfo().get("nome").isEmpty() | getUserInfo().get("nome")!=null)? getUserInfo().get("nome") : "";
        email = (!getUserInfo().get("email").isEmpty() | getUserInfo().get("email")!=null)? getUserInfo().get("email") : "";


        // The lists and adapter are rebuilt on every resume, and rows pair texts and icons by
        // index, so itens needs at least four entries.
        listTexts = new ArrayList<>(0);
        listImages = new ArrayList<>(0);
        String[] itens =getResources().getStringArray(R.array.itens);
        listTexts.add(itens[0]);
        listTexts.add(itens[1]);
        listTexts.add(itens[2]);
        listTexts.add(itens[3]);
        listImages.add(R.drawable.icon1);
        listImages.add(R.drawable.icon2);
        listImages.add(R.drawable.icon3);
        listImages.add(R.drawable.icon4);

        mAdapter = new RecyclerViewAdapter(this,listTexts,listImages);
        mRecyclerView.setAdapter(mAdapter);
        // Without this check each resume would add another divider decoration to the same
        // RecyclerView.
        if(mRecyclerView.getItemDecorationCount()==0){
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        }

    }

    public void signOut(){
        firebaseAuth = ConfiguracaoFirebase.getFirebaseAuth();
        firebaseAuth.signOut();
    }

    public void startInitialScreenActivity(){
        startActivity(new Intent(this,InitialScreen.class));
        // finish removes the home screen from the back stack once the user has signed out.
        finish();
    }

    public void startConfiguracaoActivity(String nome, String email){
        startActivity(new Intent(this,Configuracao.class).putExtra("nome",nome).putExtra("email",email));
        finish();
    }


    /**
     * Precondition: a user must be signed in, since getCurrentUser() is dereferenced directly;
     * each call builds a new map from the preferences and the current user.
     */
    public Map<String, String> getUserInfo(){

        Map<String, String> user = new HashMap<>();
        FirebaseAuth auth = ConfiguracaoFirebase.getFirebaseAuth();

        // For an email E the name is stored under the key E followed by " string"; a missing entry
        // gives "".
        user.put("nome",Preferencias.getSharedPreferencias(this).
                getString(auth.getCurrentUser().getEmail()+" string",""));
        user.put("email",auth.getCurrentUser().getEmail());

        return user;
    }
}
