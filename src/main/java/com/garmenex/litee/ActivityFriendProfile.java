/*
 * The profile page of the user whose id comes in the "id" extra, on the content screen.
 */
package com.garmenex.litee;

import com.garmenex.litee.util.Constants;
import com.garmenex.litee.util.UrlUtil;

public class ActivityFriendProfile extends ActivityContent {

    @Override
    protected String getUrl() {
        return UrlUtil.getUrl(UrlUtil.URL_PROFILE + "?id=" + getIntent().getStringExtra(Constants.FLAG_ID));
    }
}
