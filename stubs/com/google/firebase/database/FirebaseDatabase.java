// Stand-in for the Firebase Realtime Database client (not served): a plain stand-in that hands out
// references to paths and stores nothing; the screens only hold a reference.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference();
    }
}
