/*
 * Callback for LiteFirebase.getTrendingPost; the shown code passes a non-null list, which is empty
 * on failure.
 */
package com.garmenex.litee.listener;

import com.garmenex.litee.model.TrendingPost;

import java.util.List;

public interface GetTrendingListener {
    void OnCompleted(List<TrendingPost> posts);
}
