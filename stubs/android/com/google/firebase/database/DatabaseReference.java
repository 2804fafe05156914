/*
 * Stand-in for the Firebase Realtime Database (see FirebaseDatabase): a path in the tree.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    private static long sLastPushTime;
    private static int sPushCount;

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(mDatabase, FirebaseDatabase.join(mPath, path));
    }

    /** A child with a new key: unique, and later keys sort after earlier ones. */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        synchronized (DatabaseReference.class) {
            sPushCount = now == sLastPushTime ? sPushCount + 1 : 0;
            sLastPushTime = now;
            return child(String.format("-%013d%04d", now, sPushCount));
        }
    }

    public String getKey() {
        return mPath.isEmpty() ? null : mPath.substring(mPath.lastIndexOf('/') + 1);
    }

    /** Writes each value at its path below this node; a null value removes that node. */
    public void updateChildren(Map<String, Object> children) {
        List<String> paths = new ArrayList<>();
        for (Map.Entry<String, Object> entry : children.entrySet()) {
            String path = FirebaseDatabase.join(mPath, entry.getKey());
            mDatabase.write(path, entry.getValue());
            paths.add(path);
        }
        mDatabase.changed(paths);
    }
}
