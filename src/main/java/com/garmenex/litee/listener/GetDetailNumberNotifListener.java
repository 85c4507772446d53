/*
 * Callback that reports a success flag together with the three notification counters.
 */
package com.garmenex.litee.listener;

import com.garmenex.litee.model.FBNotificationNumber;

public interface GetDetailNumberNotifListener {
    void onCompleted(boolean success, FBNotificationNumber fbNotificationNumber);
}
