/*
 * Callback that receives a list of strings after a successful fetch.
 */
package com.garmenex.litee.listener;

import java.util.List;

public interface FetchFBNotificationListener {
    void onSuccess(List<String> list);
}
