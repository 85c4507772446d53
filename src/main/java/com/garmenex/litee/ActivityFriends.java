/*
 * The friends page, on the content screen.
 */
package com.garmenex.litee;

import com.garmenex.litee.util.UrlUtil;

public class ActivityFriends extends ActivityContent {

    @Override
    protected String getUrl() {
        return UrlUtil.getUrl(UrlUtil.URL_FRIENDS);
    }
}
