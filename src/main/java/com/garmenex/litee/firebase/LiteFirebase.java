/*
 * Lazily created singleton that reads the app's Firebase Realtime Database and logs Firebase
 * Analytics events. The constructor configures the database before it takes the root reference.
 * getAdsInfoFromServer reads the ads_info node once and caches the result. getAdsInfo returns that
 * cached value, or a permissive default if no read has stored one yet. getTrendingPost reads the
 * latest trending posts once and always reports a non-null list, either through onDataChange or
 * through onCancelled.
 */
package com.garmenex.litee.firebase;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Logger;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.garmenex.litee.LiteApplication;
import com.garmenex.litee.listener.GetAdsInfoListener;
import com.garmenex.litee.listener.GetTrendingListener;
import com.garmenex.litee.model.LiteAds;
import com.garmenex.litee.model.TrendingPost;
import com.garmenex.litee.util.AdsUtil;

import java.util.ArrayList;
import java.util.List;

public class LiteFirebase {
    private static final String NODE_USER = "users";
    private static final String NODE_RANDOM_KEY = "randomKey";
    private static final String NODE_LOCATION = "location";
    private static final String NODE_ADS_INFO = "ads_info";
    private static final String NODE_TRENDING_POST = "trending";
    private static final String NODE_NEARBY_FRIENDS = "friends_nearby";

    private static LiteFirebase mInstance;
    public static LiteFirebase getInstance() {
        if(mInstance == null){
            mInstance = new LiteFirebase();
        }
        return mInstance;
    }

    private DatabaseReference mDatabase;
    private FirebaseAnalytics mFirebaseAnalytics;
    private LiteAds mAdsInfo;

    /**
     * setPersistenceEnabled must come before any other use of the FirebaseDatabase instance,
     * because the SDK rejects it after getReference. For that reason, only getInstance should
     * construct this class.
     */
    public LiteFirebase() {
        FirebaseDatabase.getInstance().setLogLevel(Logger.Level.DEBUG);
        FirebaseDatabase.getInstance().setPersistenceEnabled(false);
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // Keeps the whole database tree synced on the root reference, which also covers the
        // single-value reads below.
        mDatabase.keepSynced(true);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(LiteApplication.getContext());
    }

    public void getAdsInfoFromServer(final GetAdsInfoListener listener) {

        Query query = mDatabase.child(NODE_ADS_INFO);

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // When the node holds no value, the listener is not called at all, and mAdsInfo
                // keeps its previous value.
                if(dataSnapshot.getValue() != null) {
                    LiteAds ads = dataSnapshot.getValue(LiteAds.class);
                    mAdsInfo = ads;
                    if(ads != null) {
                        // The flag is saved to preferences so AdsUtil.getLastAllow can still
                        // return it on a later launch, before the server has answered.
                        AdsUtil.saveLastAllow(ads.isAllow_show_ads());
                    }
                    listener.OnCompleted(ads);

                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                listener.OnCompleted(null);
            }
        });
    }

    /**
     * The fallback allows both ad types, uses the "smart" size and sets the version to -1. Because
     * of this, AdsUtil.isAllowToShowAds returns true before any server read has succeeded.
     */
    public LiteAds getAdsInfo(){
        if(mAdsInfo == null){
            mAdsInfo = new LiteAds();
            mAdsInfo.setAds_size("smart");
            mAdsInfo.setCurrent_version(-1);
            mAdsInfo.setAllow_show_ads_litee(true);
            mAdsInfo.setAllow_show_native_advanced(true);
        }
        return mAdsInfo;
    }


    /**
     * Logs a SELECT_CONTENT event that uses the simple class name as both the item id and the item
     * name.
     */
    public void logViewScreen(Class c, String content) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, c.getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, c.getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.CONTENT, content);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void getTrendingPost(final GetTrendingListener listener){
        DatabaseReference trendingRef = mDatabase.child(NODE_TRENDING_POST);

        // limitToLast(50) on the time ordering gives the 50 largest time values in ascending
        // order. AdapterTrending re-sorts them into descending order.
        Query query = trendingRef.orderByChild("time").limitToLast(50);

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<TrendingPost> lstNews = new ArrayList<>();
                if(dataSnapshot.exists()){
                    for (DataSnapshot newsSnapshot : dataSnapshot.getChildren()){
                        TrendingPost news = newsSnapshot.getValue(TrendingPost.class);
                        // Children whose mapped value is null are skipped, so the list can hold
                        // fewer than 50 posts.
                        if(news != null){
                            lstNews.add(news);
                        }
                    }
                }

                listener.OnCompleted(lstNews);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                listener.OnCompleted(new ArrayList<TrendingPost>());
            }
        });
    }
}
