/* Stand-in for the Firebase DatabaseReference; not the vendor's library. */
package com.google.firebase.database;

public class DatabaseReference extends Query {
    DatabaseReference(String path) {
        super(path, null, Integer.MAX_VALUE);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(this.path + "/" + path);
    }

    public void keepSynced(boolean keep) {
    }
}
