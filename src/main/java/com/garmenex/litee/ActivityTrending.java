/*
 * Shows trending posts in a vertical list. onCreate sets up the toolbar with an up button and the
 * RecyclerView, then asks LiteFirebase for the posts. The callback swaps the loading view for the
 * list and attaches an adapter, and the toolbar's home item goes back.
 */
package com.garmenex.litee;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.garmenex.litee.adapter.AdapterTrending;
import com.garmenex.litee.custom.SpacingItemDecoration;
import com.garmenex.litee.firebase.LiteFirebase;
import com.garmenex.litee.listener.GetTrendingListener;
import com.garmenex.litee.model.TrendingPost;
import com.garmenex.litee.util.AppUtil;
import com.garmenex.litee.util.FabricUtil;

import java.util.List;

public class ActivityTrending extends AppCompatActivity {
    RecyclerView recyclerTrending;
    Toolbar mToolbar;
    AdapterTrending mAdapter;
    View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending);
        FabricUtil.getInstance().viewContent(getClass(),"");
        mToolbar = findViewById(R.id.toolbar);
        loadingView = findViewById(R.id.layout_loading_trending);
        recyclerTrending = findViewById(R.id.recycler_trending);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerTrending.setLayoutManager(mLayoutManager);
        // Uses one span and 13 dp of spacing, converted to pixels for the device's screen density.
        recyclerTrending.addItemDecoration(new SpacingItemDecoration(1, AppUtil.dpToPx(this, 13), true));
        recyclerTrending.setItemAnimator(new DefaultItemAnimator());
        loadTrendingPost();
    }

    /**
     * load data into recyclerview
     */
    private void loadTrendingPost() {
        LiteFirebase.getInstance().getTrendingPost(new GetTrendingListener() {
            @Override
            public void OnCompleted(List<TrendingPost> lstTrendingPosts) {
                // An empty result changes nothing, so the loading view stays visible and the list
                // stays hidden. Each non-empty callback replaces the adapter with a new one.
                if (lstTrendingPosts.size() > 0) {
                    recyclerTrending.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    mAdapter = new AdapterTrending(ActivityTrending.this, lstTrendingPosts);
                    recyclerTrending.setAdapter(mAdapter);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts like back, and the item is still passed on to the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
