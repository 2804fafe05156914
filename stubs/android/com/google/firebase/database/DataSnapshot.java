/*
 * Stand-in for the Firebase Realtime Database (see FirebaseDatabase): a node's value at one moment.
 */
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference mRef;
    private final Object mValue;

    DataSnapshot(DatabaseReference ref, Object value) {
        mRef = ref;
        mValue = value;
    }

    public String getKey() {
        return mRef.getKey();
    }

    public DatabaseReference getRef() {
        return mRef;
    }

    public long getChildrenCount() {
        return mValue instanceof Map ? ((Map<?, ?>) mValue).size() : 0;
    }

    /** The value as the given class, filled through its setters; null when the node is empty. */
    public <T> T getValue(Class<T> valueType) {
        return FirebaseDatabase.fromTree(mValue, valueType);
    }
}
