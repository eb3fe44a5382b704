/*
 * Keeps one FirebaseAuth and one root DatabaseReference in static fields, so all callers share the
 * same two instances. Each getter fetches its instance on the first call and returns the cached
 * object afterwards.
 */
package br.com.quaneto.app.quaneto.config.cfirebase;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

//unico ponto onde o app obtem a autenticacao e a raiz do banco de dados
public final class ConfiguracaoFirebase {

    private static FirebaseAuth firebaseAuth;
    private static DatabaseReference databaseReference;

    public static FirebaseAuth getFirebaseAuth() {

        if (firebaseAuth == null) {
            firebaseAuth = FirebaseAuth.getInstance();
        }
        return firebaseAuth;
    }

    public static DatabaseReference getDatabaseReference() {

        if (databaseReference == null) {
            // getReference() with no path points at the database root; callers add child nodes
            // such as "usuarios" themselves.
            databaseReference = FirebaseDatabase.getInstance().getReference();
        }
        return databaseReference;
    }
}
