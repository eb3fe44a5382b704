/*
 * Stand-in for the Firebase Realtime Database, which no registry here serves: one tree in memory
 * in this process, mapped to and from objects by Gson. Only the members that the app calls.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> caminho;

    DatabaseReference(FirebaseDatabase database, List<String> caminho) {
        this.database = database;
        this.caminho = caminho;
    }

    public DatabaseReference child(String path) {
        List<String> filho = new ArrayList<>(caminho);
        for (String parte : path.split("/")) {
            if (!parte.isEmpty()) {
                filho.add(parte);
            }
        }
        return new DatabaseReference(database, filho);
    }

    /**
     * Unlike Firebase, whose setValue returns a Task that completes after the write, this returns
     * nothing and writes at once.
     */
    public void setValue(Object value) {
        JsonObject no = database.raiz;
        for (String parte : caminho.subList(0, caminho.size() - 1)) {
            if (!(no.get(parte) instanceof JsonObject)) {
                no.add(parte, new JsonObject());
            }
            no = no.getAsJsonObject(parte);
        }
        String chave = caminho.get(caminho.size() - 1);
        if (value == null) {
            no.remove(chave);
        } else {
            no.add(chave, FirebaseDatabase.GSON.toJsonTree(value));
        }
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        JsonElement no = database.raiz;
        for (String parte : caminho) {
            no = no instanceof JsonObject ? ((JsonObject) no).get(parte) : null;
        }
        final DataSnapshot snapshot = new DataSnapshot(no == null ? null : no.deepCopy());
        // onCancelled is never called here.
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
