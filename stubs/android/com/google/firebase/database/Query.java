/*
 * Stand-in for the Firebase Realtime Database (see FirebaseDatabase): a node that listeners watch.
 */
package com.google.firebase.database;

public class Query {

    final FirebaseDatabase mDatabase;
    final String mPath;

    Query(FirebaseDatabase database, String path) {
        mDatabase = database;
        mPath = path;
    }

    String getPath() {
        return mPath;
    }

    /** Called now with the node's value, and again after every change at or below it. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        mDatabase.register((DatabaseReference) this, listener, false, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        mDatabase.register((DatabaseReference) this, listener, false, true);
    }

    /** Called now for each child, in key order, and again as children come, change and go. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        mDatabase.register((DatabaseReference) this, listener, true, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        mDatabase.unregister(listener, false);
    }

    public void removeEventListener(ChildEventListener listener) {
        mDatabase.unregister(listener, true);
    }
}
