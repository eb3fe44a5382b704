/*
 * Stand-in for Firebase Authentication, which no registry here serves: accounts live in memory
 * in this process. Only the members that the app calls.
 */
package com.google.firebase.auth;

public class EmailAuthProvider {

    public static AuthCredential getCredential(String email, String senha) {
        return new AuthCredential(email, senha);
    }
}
