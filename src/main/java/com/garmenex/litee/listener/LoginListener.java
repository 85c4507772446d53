/*
 * Callback that reports only whether a login attempt succeeded.
 */
package com.garmenex.litee.listener;

public interface LoginListener {
    void OnCompleted(boolean successful);
}
