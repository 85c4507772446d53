/* Stand-in for the Firebase database Logger; not the vendor's library. */
package com.google.firebase.database;

public interface Logger {
    enum Level { DEBUG, INFO, WARN, ERROR, NONE }
}
