// Stand-in for the Cloud Firestore client (a local document store, see FirebaseFirestore): a
// collection, queried in document id order unless ordered otherwise.
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore store, String path) {
        super(store, path, null, null);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(store, collection, documentPath);
    }
}
