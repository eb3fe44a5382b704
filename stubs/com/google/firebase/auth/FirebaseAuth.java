/*
 * Stand-in for Firebase Authentication, which no registry here serves: accounts live in memory
 * in this process. Only the members that the app calls.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    final Map<String, FirebaseUser> contas = new HashMap<>();
    FirebaseUser atual;

    /**
     * Unlike Firebase, which throws when no default FirebaseApp is initialized, this needs no
     * setup.
     */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return atual;
    }

    public String getUid() {
        return atual == null ? null : atual.uid;
    }

    public void signOut() {
        atual = null;
    }

    /**
     * Unlike Firebase, whose Task completes later after a server call, each Task here is already
     * complete when returned.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String senha) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("malformed email"));
        }
        if (senha.length() < 6) {
            return Tasks.forException(new FirebaseAuthWeakPasswordException("password under 6 characters"));
        }
        if (contas.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("email already in use"));
        }
        FirebaseUser user = new FirebaseUser(this, UUID.randomUUID().toString(), email, senha);
        contas.put(email, user);
        return entrar(user);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String senha) {
        Exception erro = verificar(email, senha);
        return erro != null ? Tasks.<AuthResult>forException(erro) : entrar(contas.get(email));
    }

    Exception verificar(String email, String senha) {
        FirebaseUser user = contas.get(email);
        if (user == null) {
            return new FirebaseAuthInvalidUserException("no account for " + email);
        }
        if (!user.senha.equals(senha)) {
            return new FirebaseAuthInvalidCredentialsException("wrong password");
        }
        return null;
    }

    private Task<AuthResult> entrar(FirebaseUser user) {
        atual = user;
        return Tasks.forResult(new AuthResult() {
        });
    }
}
