/*
 * Stand-in for the Firebase Realtime Database, which no registry here serves: one tree in memory
 * in this process, mapped to and from objects by Gson. Only the members that the app calls.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.util.Collections;
import java.util.Date;

public class FirebaseDatabase {

    //datas ficam como milissegundos, como um valor simples
    static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (data, tipo, c) -> new JsonPrimitive(data.getTime()))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, tipo, c) -> new Date(json.getAsLong()))
            .create();

    private static FirebaseDatabase instance;

    final JsonObject raiz = new JsonObject();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }
}
