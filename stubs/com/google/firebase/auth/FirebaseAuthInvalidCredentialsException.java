/*
 * Stand-in for Firebase Authentication, which no registry here serves: accounts live in memory
 * in this process. Only the members that the app calls.
 */
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends Exception {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
