/*
 * Stand-in for Firebase Authentication, which no registry here serves: accounts live in memory
 * in this process. Only the members that the app calls.
 */
package com.google.firebase.auth;

public class AuthCredential {

    final String email, senha;

    AuthCredential(String email, String senha) {
        this.email = email;
        this.senha = senha;
    }
}
