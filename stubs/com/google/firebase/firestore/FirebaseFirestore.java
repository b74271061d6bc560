// Stand-in for the Cloud Firestore client: the server can't be had, so this is a small working local
// document store. Each collection is one JSON file (<collection>.json: an object of document id ->
// document) in the folder STORE_DIR names, so what is stored survives a restart and a try can seed it.
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class FirebaseFirestore {

    /**
     * Folder of the collections' JSON files. Default: the system property "firestore.dir", else
     * "firestore" under the app's files dir.
     */
    public static String STORE_DIR = System.getProperty("firestore.dir");

    private static FirebaseFirestore instance;

    static final Gson GSON = new Gson();
    private static final Object LOCK = new Object();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    private static File file(String collection) {
        File dir;
        if (STORE_DIR != null) {
            dir = new File(STORE_DIR);
        } else {
            try {
                // The app's Application, as the real client finds it without a Context argument.
                android.content.Context app = (android.content.Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                dir = new File(app.getFilesDir(), "firestore");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application to store under", e);
            }
        }
        return new File(dir, collection + ".json");
    }

    /** The documents of a collection, by id; empty if none are stored yet. */
    JsonObject read(String collection) throws IOException {
        synchronized (LOCK) {
            File f = file(collection);
            if (!f.exists()) return new JsonObject();
            try (Reader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                JsonElement e = new JsonParser().parse(in);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                throw new IOException("unreadable collection " + f, e);
            }
        }
    }

    void write(String collection, String id, JsonElement document) throws IOException {
        synchronized (LOCK) {
            JsonObject all = read(collection);
            all.add(id, document);
            File f = file(collection);
            File dir = f.getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("can't make " + dir);
            File tmp = new File(dir, f.getName() + ".tmp");
            try (Writer out = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
                GSON.toJson(all, out);
            }
            if (!tmp.renameTo(f)) throw new IOException("can't write " + f);
        }
    }
}
