/*
 * Hosts the main screen: a video-capable web view opened at the root URL, a navigation drawer and
 * toolbar menu that reload that page or open other activities, and an ad slot filled after a
 * delay. onCreate binds views in initView, installs the toolbar, fills the drawer header and wires
 * the drawer, which also starts the background headline fetch, then posts showAds two seconds
 * later. showAds picks native or banner ads from the remote ad settings. A failed native load
 * retries and then falls back to a banner. The headline fetch runs on its own thread and passes
 * its result to showNewsMeAds, which touches views only through runOnUiThread.
 */
package com.garmenex.litee;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.garmenex.litee.firebase.LiteFirebase;
import com.garmenex.litee.listener.GetDetailNumberNotifListener;
import com.garmenex.litee.model.FBNotificationNumber;
import com.garmenex.litee.model.LiteAds;
import com.garmenex.litee.util.AdsUtil;
import com.garmenex.litee.util.BusUtil;
import com.garmenex.litee.util.Constants;
import com.garmenex.litee.util.FBFetchUtil;
import com.garmenex.litee.util.FabricUtil;
import com.garmenex.litee.util.NativeAdsUtil;
import com.garmenex.litee.util.PermissionUtils;
import com.garmenex.litee.util.PreferencesUtil;
import com.garmenex.litee.util.StringUtil;
import com.garmenex.litee.util.UrlUtil;
import com.garmenex.litee.util.VideoEnabledWebView;
import com.garmenex.litee.util.WebviewUtil;
import com.garmenex.litee.util.glidetransformation.CircleTransform;
import com.squareup.otto.Subscribe;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Many callbacks share webView: navigation, key handling, activity results and state saving all
 * use it. So initView must run before any of them.
 */
public class ActivityMain extends AppCompatActivity {

    Toolbar mToolbar;
    private ImageView mImgProfile;
    private TextView mName;
    private NavigationView mNavigationView;
    private DrawerLayout mDrawer;
    /**
     * Reassigned in initView to the instance returned by WebviewUtil.setSettingsForWebView, so
     * later calls use that returned object.
     */
    VideoEnabledWebView webView;
    /**
     * True during the short window after a first back press with no web history; a second press
     * inside that window finishes the activity.
     */
    boolean isBackPressExit = false;
    /**
     * Counts native ad retries after failures; onAdFailedToLoad only retries while this is below
     * 3.
     */
    int number_time_try_to_load_native_ads = 0;
    /**
     * Set once a native ad view is attached or an impression is reported; it stops showNativeAds
     * from starting another load and stops further retries.
     */
    boolean isNativeAdsLoaded;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The location screen is started on top without finishing this one, so the rest of
        // onCreate still runs and this screen sits beneath it.
        if (!PermissionUtils.isLocationPermissionGranted(this)) {
            startActivity(new Intent(this, ActivityGetLocation.class));
        }
        FabricUtil.getInstance().viewContent(getClass(), getClass().getSimpleName());
        // Must come before setSupportActionBar and the drawer setup, because those read the view
        // fields initView assigns.
        initView();
        setSupportActionBar(mToolbar);

        // A null tint list keeps each menu icon's own colours instead of applying one tint to all.
        mNavigationView.setItemIconTintList(null);
        loadNavHeader();
        setUpNavigationView();

        // The Handler is created on the main thread, so showAds runs on the UI thread 2000 ms
        // after onCreate, once the page has begun loading.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAds();
            }
        }, 2000);

        BusUtil.getGlobalBus().register(this);
        // Checks the notification count now and every few minutes while this screen lives.
        timerHandler = new Handler();
        updater = new Runnable() {
            @Override
            public void run() {
                if (PreferencesUtil.isAllowFBNotifications()) {
                    FBFetchUtil.getNumberNotifInDetail(new GetDetailNumberNotifListener() {
                        @Override
                        public void onCompleted(boolean success, FBNotificationNumber fbNotificationNumber) {
                            if (success) {
                                onNotificationNumber(fbNotificationNumber);
                            }
                        }
                    });
                }
                timerHandler.postDelayed(updater, 5 * 60 * 1000);
            }
        };
        timerHandler.post(updater);
    }

    /**
     * Counts from the periodic check and from loaded pages; a count above the stored one fetches
     * the notifications page, which posts the system notification.
     */
    @Subscribe
    public void onNotificationNumber(FBNotificationNumber fbNotificationNumber) {
        if (PreferencesUtil.isAllowFBNotifications() && PreferencesUtil.isNewNotification(fbNotificationNumber.getNumberNotifications())) {
            FBFetchUtil.fetchNotification(null);
        }
    }


    /**
     * Binding view
     */
    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mDrawer = findViewById(R.id.drawer_layout);
        mNavigationView = findViewById(R.id.nav_view);
        View navHeader = mNavigationView.getHeaderView(0);
        mImgProfile = navHeader.findViewById(R.id.img_profile);
        mName = navHeader.findViewById(R.id.tv_name);
        webView = findViewById(R.id.webview);
        View nonVideoLayout = findViewById(R.id.layoutMain);
        // The helper receives the progress view and layoutMain as the non-video layout, and
        // returns the web view to use from then on.
        webView = WebviewUtil.setSettingsForWebView(this, webView, findViewById(R.id.progressWebview), nonVideoLayout);
        // The root path "/" is the start page; the news-feed drawer item reloads the same URL.
        webView.loadUrl(UrlUtil.getUrl("/"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every activity result is also passed to the web view, whatever its request code.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusUtil.getGlobalBus().unregister(this);
        // Removes any pending posts of updater so none run after destruction; the null check
        // covers the case where neither field was set.
        if (timerHandler != null && updater != null) {
            timerHandler.removeCallbacks(updater);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press is handled, not the release, so each physical press is counted once.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back first walks the web view's own history; the exit logic applies only
                    // when there is no earlier page.
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    } else {
                        // Each press with no history schedules a reset of the flag 1500 ms later.
                        // For example, a press at 0 s shows the toast; a press at 1.0 s finishes;
                        // but a press at 2.0 s finds the flag already reset and shows the toast
                        // again.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isBackPressExit = false;
                            }
                        }, 1500);
                        if (isBackPressExit) {
                            // On the second press the activity finishes, and the key event then
                            // goes on to the default handling below.
                            finish();
                            break;
                        }
                        Toast.makeText(this, getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT).show();
                        isBackPressExit = true;
                        return false;
                    }
            }

        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * load navigation menu header information
     */
    private void loadNavHeader() {
        // The launcher icon is cropped to a circle, shown first as a half-size thumbnail, and
        // cached on disk in all forms.
        Glide.with(this).load(R.mipmap.ic_launcher).crossFade().thumbnail(0.5f).bitmapTransform(new CircleTransform(this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(mImgProfile);
        mName.setText(getString(R.string.app_name));
    }


    /**
     * setting listener event on navigation items
     */
    private void setUpNavigationView() {
        // Each drawer item either reloads the start page in the web view or starts another
        // activity; on-this-day, messages and account settings go to ActivityContent with their
        // Constants.NAV_* flags.
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.nav_news_feed:
                        webView.loadUrl(UrlUtil.getUrl("/"));
                        break;

                    case R.id.nav_on_this_day:
                        startActivityContent(Constants.NAV_ON_THIS_DAY);
                        break;

                    case R.id.nav_friends:
                        Intent intent = new Intent(ActivityMain.this, ActivityFriends.class);
                        startActivity(intent);
                        break;

                    case R.id.nav_trending:
                        Intent intenttrend = new Intent(ActivityMain.this, ActivityTrending.class);
                        startActivity(intenttrend);
                        break;

                    case R.id.nav_messages:
                        startActivityContent(Constants.NAV_MESSAGES);
                        break;

                    case R.id.nav_app_setting:
                        startActivity(new Intent(ActivityMain.this, ActivitySettings.class));
                        break;

                    case R.id.nav_account_setting:
                        startActivityContent(Constants.NAV_ACCOUNT_SETTING);
                        break;
                }

                // The drawer closes for every item, including ids not matched above; returning
                // false leaves no item shown as selected.
                mDrawer.closeDrawers();
                return false;
            }
        });


        // Create ActionBarDrawerToggle button and add it to the toolbar
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, mToolbar, R.string.openDrawer, R.string.closeDrawer) {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Code here will be triggered once the drawer closes
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Code here will be triggered once the drawer opens
                super.onDrawerOpened(drawerView);
            }
        };

        //Setting the actionbarToggle to drawer layout
        mDrawer.addDrawerListener(actionBarDrawerToggle);
        // syncState matches the hamburger icon to the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();

        // Because this runs from onCreate, the headline check runs once per activity creation.
        checkNewsMeAds();

        LiteFirebase.getInstance().logViewScreen(getClass(), "mainscreen");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the web view's page history into the same bundle, so it can be restored after the
        // activity is recreated.
        webView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the history saved in onSaveInstanceState from the same bundle.
        webView.restoreState(savedInstanceState);
    }

    /**
     * Shared by the drawer and the toolbar menu. The int goes under the "flag" extra, so both
     * messages entries send NAV_MESSAGES and the search action sends NAV_SEARCH.
     */
    public void startActivityContent(int flag) {
        Intent intent = new Intent(this, ActivityContent.class);
        intent.putExtra("flag", flag);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items fall through to return true; any other id goes to the default handling.
        switch (item.getItemId()) {
            case R.id.action_message:
                startActivityContent(Constants.NAV_MESSAGES);
                break;

            case R.id.action_search:
                startActivityContent(Constants.NAV_SEARCH);
                break;

            case R.id.action_trending:
                Intent intent = new Intent(this, ActivityTrending.class);
                startActivity(intent);
                break;


            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    private void showAds() {
        // The remote ad settings choose the path: native advanced ads when allowed, otherwise a
        // banner.
        boolean isAllowShowNativeAdvanceAds = LiteFirebase.getInstance().getAdsInfo().isAllow_show_native_advanced();
        if (isAllowShowNativeAdvanceAds) {
            showNativeAds();
        } else showBannerAds();
    }

    /**
     * Called both when a native view is attached and from onAdImpression, so the flag is set on
     * whichever comes first.
     */
    private void checkNativeAdsLoaded() {
        isNativeAdsLoaded = true;
        FabricUtil.logNativeAdsShowed();
    }

    private void showNativeAds() {
        // Once a native ad is shown, further calls, including pending retries, do nothing.
        if (!isNativeAdsLoaded) {
            LiteLog.printLogE("showNativeAds");
            // One loader accepts either an app-install ad or a content ad. Whichever arrives is
            // inflated into its own layout and replaces whatever the container held.
            AdLoader adLoader= new AdLoader.Builder(this, getString(R.string.ads_id_native_advanced))
                    .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                            LinearLayout adsLayout = findViewById(R.id.adsContainer);
                            // When the container is not found, the banner path is used instead.
                            if (adsLayout != null) {
                                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ads_native_advanced_install, null);
                                NativeAdsUtil.bindInstallAdview(nativeAppInstallAd, adView);
                                adsLayout.removeAllViews();
                                adsLayout.addView(adView);
                                checkNativeAdsLoaded();
                                // The return link switches the slot to a banner, and showBannerAds
                                // clears the native ad first.
                                findViewById(R.id.tv_return_newsfeed).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showBannerAds();
                                    }
                                });
                                // Appends a full-width blank row 2000 pixels tall below the ad;
                                // LayoutParams sizes are in pixels.
                                LinearLayout blankLayout = new LinearLayout(ActivityMain.this);
                                adsLayout.addView(blankLayout, new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, 2000));
                            } else showBannerAds();
                        }
                    })
                    .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                        @Override
                        public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                            LinearLayout adsLayout = findViewById(R.id.adsContainer);
                            if (adsLayout != null) {
                                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.ads_native_advanced, null);
                                NativeAdsUtil.bindContentAdsView(nativeContentAd, adView);
                                adsLayout.removeAllViews();
                                adsLayout.addView(adView);
                                checkNativeAdsLoaded();
                                findViewById(R.id.tv_return_newsfeed).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showBannerAds();
                                    }
                                });
                                LinearLayout blankLayout = new LinearLayout(ActivityMain.this);
                                adsLayout.addView(blankLayout, new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, 2000));
                            } else showBannerAds();
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                            // Retry trace: failures with the counter at 0, 1 and 2 each increment
                            // it and rebuild the loader. The fourth failure sees 3 and shows a
                            // banner, so at most four native requests are made.
                            if (!isNativeAdsLoaded && number_time_try_to_load_native_ads < 3) {
                                number_time_try_to_load_native_ads++;
                                showNativeAds();
                            } else showBannerAds();
                        }

                        @Override
                        public void onAdImpression() {
                            // An impression also marks the native ad as loaded, stopping later
                            // retries.
                            super.onAdImpression();
                            checkNativeAdsLoaded();
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Always empties the ad container first, so it also removes any native ad. A banner is added
     * only when the settings exist and allow ads; otherwise the slot stays empty. A size of
     * "large" gives LARGE_BANNER, and any other value gives SMART_BANNER.
     */
    private void showBannerAds() {
        LinearLayout adContainer = findViewById(R.id.adsContainer);
        adContainer.removeAllViews();
        AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.ads_id_banner));
        if (LiteFirebase.getInstance().getAdsInfo() != null) {
            LiteAds ads = LiteFirebase.getInstance().getAdsInfo();
            if (ads.isAllow_show_ads()) {
                if (StringUtil.isEquals("large", ads.getAds_size())) {
                    mAdView.setAdSize(AdSize.LARGE_BANNER);
                } else mAdView.setAdSize(AdSize.SMART_BANNER);
                adContainer.addView(mAdView);
                mAdView.loadAd(AdsUtil.getAdRequest());
            }
        }
    }

    /**
     * Opens a fixed package's store page through the market scheme. If no installed app handles
     * that scheme, ActivityNotFoundException is caught and the web store URL is opened instead.
     */
    View.OnClickListener newsmeClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Uri uri = Uri.parse("market://details?id=" + "xyz.newsme.news");
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // No-history plus new-document and multiple-task flags open the store in a separate
            // task that is not kept in this app's back stack.
            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + "xyz.newsme.news")));
            }
        }
    };

    /**
     * Called from the fetch thread, so all view work is posted with runOnUiThread. The panel is
     * shown first and hidden again when the image URL is empty or when any step below throws.
     */
    private void showNewsMeAds(final String image, final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.layoutNewsMe).setVisibility(View.VISIBLE);
                TextView tvTitle = findViewById(R.id.tvTitle);
                TextView tvMessage = findViewById(R.id.tvDescription);
                ImageView imageView = findViewById(R.id.ivNewsMe);
                // The panel, its title, text, image and download button all share one listener, so
                // tapping any of them opens the store.
                tvTitle.setOnClickListener(newsmeClick);
                tvMessage.setOnClickListener(newsmeClick);
                imageView.setOnClickListener(newsmeClick);
                findViewById(R.id.layoutNewsMe).setOnClickListener(newsmeClick);
                findViewById(R.id.tvDownloadNewsMe).setOnClickListener(newsmeClick);
                try {
                    // The heading is a fixed string; the fetched headline goes into the
                    // description view.
                    tvTitle.setText("Breaking News");
                    tvMessage.setText(title);
                    if (!StringUtil.isNullOrEmpty(image)) {
                        Glide.with(ActivityMain.this).load(image).placeholder(R.drawable.newsme_icon).error(R.drawable.newsme_icon).crossFade().centerCrop().into(imageView);
                    } else findViewById(R.id.layoutNewsMe).setVisibility(View.GONE);
                } catch (Exception ex) {
                    findViewById(R.id.layoutNewsMe).setVisibility(View.GONE);
                }
            }
        });
    }

    Handler timerHandler;

    Runnable updater;

    /**
     * Fetches only when the settings exist and allow it. The request runs on a new thread because
     * Android rejects network calls on the main thread. Any failure, including a timeout, bad JSON
     * or an empty object, is caught and only logged, and no panel is shown.
     */
    private void checkNewsMeAds() {
        LiteAds ads = LiteFirebase.getInstance().getAdsInfo();
        if (ads != null && ads.isAllow_newsme_ads()) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL("https://headlines-backend.example/getLatestNews");
                        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                        httpURLConnection.setRequestMethod("GET");
                        httpURLConnection.setDoOutput(true);
                        // Connecting and reading each give up after 5000 ms and throw, which the
                        // catch below absorbs.
                        httpURLConnection.setConnectTimeout(5000);
                        httpURLConnection.setReadTimeout(5000);
                        httpURLConnection.connect();

                        BufferedReader r = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                        String s = "";
                        String line = null;

                        // The whole body is read into one string, with a newline after each line,
                        // before parsing.
                        try {
                            while ((line = r.readLine()) != null) {
                                s += line + "\n";
                            }
                        } finally {
                            r.close();
                            httpURLConnection.disconnect();
                        }

                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject != null) {
                            Iterator<String> keys = jsonObject.keys();
                            // Uses the first key the iterator returns; an empty object makes
                            // next() throw, which ends in the catch. For
                            // {"a":{"title":"T","imageUrl":"U"}} this reads title T and image U.
                            String firstKey = keys.next();
                            String title = jsonObject.getJSONObject(firstKey).getString("title");
                            String image = jsonObject.getJSONObject(firstKey).getString("imageUrl");
                            showNewsMeAds(image,title);
                        }
                    } catch (Exception e) {
                        LiteLog.printLogE(e.toString());
                    }
                }
            });
            thread.start();
        }
    }
}
