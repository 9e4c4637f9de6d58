// Stand-in for the Firebase Realtime Database, a server that can't be had here: a small local
// replacement holding the tree as JSON, read from the file that the system property
// "firebase.database.file" names (an empty tree when unset). Listeners hear of every change under
// their node, on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final String file;
    private final JSONObject root;
    private final List<Object[]> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private FirebaseDatabase(String file) {
        this.file = file;
        try {
            root = new JSONObject(file == null ? "{}" : new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read the database file " + file, e);
        }
    }

    /** One instance per data file: a new setting loads a new tree. */
    public static synchronized FirebaseDatabase getInstance() {
        String file = System.getProperty("firebase.database.file");
        if (instance == null || !Objects.equals(file, instance.file)) {
            instance = new FirebaseDatabase(file);
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized Object get(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
        }
        return node;
    }

    /** Puts value at path, or removes it when value is null, then tells the listeners. */
    synchronized void set(String path, Object value) {
        String[] keys = path.split("/");
        JSONObject node = root;
        try {
            for (int i = 0; i < keys.length - 1; i++) {
                JSONObject next = node.optJSONObject(keys[i]);
                if (next == null) {
                    if (value == null) return;
                    next = new JSONObject();
                    node.put(keys[i], next);
                }
                node = next;
            }
            node.put(keys[keys.length - 1], value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        for (Object[] entry : listeners) {
            String at = (String) entry[0];
            if ((at + "/").startsWith(path + "/") || path.startsWith(at + "/")) {
                deliver(entry);
            }
        }
    }

    void listen(String path, ValueEventListener listener) {
        Object[] entry = {path, listener};
        listeners.add(entry);
        deliver(entry);
    }

    void unlisten(String path, ValueEventListener listener) {
        listeners.removeIf(entry -> entry[0].equals(path) && entry[1] == listener);
    }

    /** Tells the entry's listener of its node on the main thread, unless it is removed by then. */
    private void deliver(Object[] entry) {
        String path = (String) entry[0];
        main.post(() -> {
            if (listeners.contains(entry)) {
                ((ValueEventListener) entry[1]).onDataChange(new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), get(path)));
            }
        });
    }
}
