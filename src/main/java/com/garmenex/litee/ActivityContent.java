/*
 * Shows one page of the site, chosen by the "flag" extra (Constants.NAV_*), in a web view under a
 * toolbar with an up button. ActivityFriends, ActivityFriendProfile and ActivityContentFromNotif
 * share this screen and change only the page and the web view set-up.
 */
package com.garmenex.litee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.garmenex.litee.util.AppUtil;
import com.garmenex.litee.util.Constants;
import com.garmenex.litee.util.FabricUtil;
import com.garmenex.litee.util.UrlUtil;
import com.garmenex.litee.util.VideoEnabledWebView;

import im.delight.android.webview.AdvancedWebView;

public class ActivityContent extends AppCompatActivity {
    AdvancedWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        webView = setUpWebView(findViewById(R.id.webview));
        webView.loadUrl(getUrl());
        // Only pages from a notification or a trending card carry a "source".
        FabricUtil.getInstance().viewContent(getClass(), getIntent().getStringExtra("source"));
    }

    protected AdvancedWebView setUpWebView(VideoEnabledWebView view) {
        return AppUtil.setSettingsForWebView(this, view, findViewById(R.id.progressWebview));
    }

    protected String getUrl() {
        switch (getIntent().getIntExtra(Constants.FLAG_CONTENT, Constants.NAV_NEWS_FEED)) {
            case Constants.NAV_PROFILE:
                return UrlUtil.getUrl(UrlUtil.URL_PROFILE);
            case Constants.NAV_MESSAGES:
                return UrlUtil.getUrl(UrlUtil.URL_MESSAGES);
            case Constants.NAV_SEARCH:
                return UrlUtil.getUrl(UrlUtil.URL_SEARCH);
            case Constants.NAV_ON_THIS_DAY:
                return UrlUtil.getUrl(UrlUtil.URL_ONTHISDAY);
            case Constants.NAV_ACCOUNT_SETTING:
                return UrlUtil.getUrl(UrlUtil.URL_ACCOUNTSETTING);
            default:
                return UrlUtil.getUrl(UrlUtil.URL_NEWSFEED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
