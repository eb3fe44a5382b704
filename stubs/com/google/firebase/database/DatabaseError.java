/*
 * Stand-in for the Firebase Realtime Database, which no registry here serves: one tree in memory
 * in this process, mapped to and from objects by Gson. Only the members that the app calls.
 */
package com.google.firebase.database;

public class DatabaseError {
}
