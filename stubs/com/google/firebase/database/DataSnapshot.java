/*
 * Stand-in for the Firebase Realtime Database, which no registry here serves: one tree in memory
 * in this process, mapped to and from objects by Gson. Only the members that the app calls.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;

public class DataSnapshot {

    private final JsonElement valor;

    DataSnapshot(JsonElement valor) {
        this.valor = valor;
    }

    public <T> T getValue(Class<T> valueType) {
        return valor == null ? null : FirebaseDatabase.GSON.fromJson(valor, valueType);
    }
}
