// Stand-in for the Cloud Firestore client (a local document store, see FirebaseFirestore): one
// document, written from a model object's fields as JSON.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DocumentReference {

    /** Writes run one at a time, off the caller's thread, in the order they were made. */
    private static final Executor WRITER = Executors.newSingleThreadExecutor();

    private final FirebaseFirestore store;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore store, String collection, String id) {
        this.store = store;
        this.collection = collection;
        this.id = id;
    }

    /** Replaces the document; the task succeeds once it is on disk, or fails with the cause. */
    public Task<Void> set(final Object data) {
        return Tasks.call(WRITER, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                store.write(collection, id, FirebaseFirestore.GSON.toJsonTree(data));
                return null;
            }
        });
    }
}
