// Stand-in for the Firebase Realtime Database client (not served, see FirebaseDatabase): a reference
// to a path, plain stand-in.
package com.google.firebase.database;

public class DatabaseReference {

    DatabaseReference() {
    }

    /** The order only matters to queries, which this stand-in never runs: the same reference. */
    public DatabaseReference orderByPriority() {
        return this;
    }
}
