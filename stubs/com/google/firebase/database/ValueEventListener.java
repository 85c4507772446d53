/* Stand-in for the Firebase database ValueEventListener; not the vendor's library. */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
