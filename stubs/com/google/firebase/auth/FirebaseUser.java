/*
 * Stand-in for Firebase Authentication, which no registry here serves: accounts live in memory
 * in this process. Only the members that the app calls.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final FirebaseAuth auth;
    final String uid, email;
    String senha;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String senha) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.senha = senha;
    }

    public String getEmail() {
        return email;
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        Exception erro = auth.verificar(credential.email, credential.senha);
        if (erro == null && auth.contas.get(credential.email) != this) {
            erro = new FirebaseAuthInvalidUserException("credential of another user");
        }
        return erro != null ? Tasks.<Void>forException(erro) : Tasks.<Void>forResult(null);
    }

    /**
     * Unlike Firebase, which can fail with FirebaseAuthRecentLoginRequiredException after an old
     * sign-in, this and delete never ask for a recent login.
     */
    public Task<Void> updatePassword(String novaSenha) {
        if (novaSenha.length() < 6) {
            return Tasks.forException(new FirebaseAuthWeakPasswordException("password under 6 characters"));
        }
        senha = novaSenha;
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        auth.contas.remove(email);
        if (auth.atual == this) {
            auth.signOut();
        }
        return Tasks.forResult(null);
    }
}
