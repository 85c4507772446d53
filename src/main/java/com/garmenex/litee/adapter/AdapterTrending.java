/*
 * Shows trending posts as cards in a RecyclerView, newest first. The constructor copies the given
 * list and sorts it once by time. onBindViewHolder loads the image, title and relative time into
 * each holder. A click on a card logs an analytics event and opens ActivityContentFromNotif with
 * the post URL and the source "trending". The adapter never changes its list after construction,
 * so it shows a fixed snapshot of the data.
 */
package com.garmenex.litee.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmenex.litee.ActivityContentFromNotif;
import com.garmenex.litee.R;
import com.garmenex.litee.model.TrendingPost;
import com.garmenex.litee.util.AppUtil;
import com.garmenex.litee.util.FabricUtil;
import com.garmenex.litee.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdapterTrending extends RecyclerView.Adapter<AdapterTrending.TrendingViewHolder> {

    /**
     * Owned copy of the caller's list, so later changes to the caller's list do not reach the
     * adapter or break the positions it reports.
     */
    private List<TrendingPost> lstTrending;
    private Context mContext;

    public AdapterTrending(Context context,List<TrendingPost> data) {
        this.mContext = context;
        this.lstTrending = new ArrayList<>(data);
        sortByTime();
    }

    /**
     * Sorts in place by descending time; for example, times 100, 300, 200 become 300, 200, 100.
     * Long.compare avoids the overflow a subtraction could cause.
     */
    private void sortByTime() {
        Collections.sort(lstTrending, new Comparator<TrendingPost>() {
            @Override
            public int compare(TrendingPost o1, TrendingPost o2) {
                return Long.compare(o2.getTime(), o1.getTime());
            }
        });
    }

    @Override
    public TrendingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.card_trending , parent , false);
        return new TrendingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TrendingViewHolder holder, int position) {
        final TrendingPost trending = lstTrending.get(position);

        // The visibility is set again on every bind, so a recycled holder shows its content
        // whatever state it was left in.
        holder.layoutContent.setVisibility(View.VISIBLE);

        AppUtil.loadTrendingImage(mContext,holder.img,trending.getImageUrl());
        holder.tvTitle.setText(trending.getTitle());
        holder.tvTime.setText(TimeUtil.fromTimestamp(mContext.getResources(),trending.getTime()));

        // Each bind replaces the listener, so the recycled card opens the post that is bound to it
        // now, captured through the final local variable.
        holder.mCardTrending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = trending.getUrl();
                // A URL that contains this exact host string is rewritten to the m.facebook.com
                // host before it is passed on; other URLs go through unchanged.
                if(url.contains("wwww.facebook.com")){
                    url = url.replace("wwww.facebook.com","m.facebook.com");
                }
                Intent intent = new Intent(mContext, ActivityContentFromNotif.class);
                intent.putExtra("url",url);
                intent.putExtra("source","trending");

                FabricUtil.getInstance().viewVideoFromTrending();
                // mContext must be able to start activities without FLAG_ACTIVITY_NEW_TASK, which
                // in practice means the adapter needs an Activity context.
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lstTrending.size();
    }

    class TrendingViewHolder extends RecyclerView.ViewHolder{

        CardView mCardTrending;

        ImageView img;
        TextView tvTitle;
        TextView tvTime;

        View layoutContent;

        TrendingViewHolder(View itemView) {
            super(itemView);
            mCardTrending = itemView.findViewById(R.id.card_trending);

            img = itemView.findViewById(R.id.img);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTime = itemView.findViewById(R.id.tvTime);

            layoutContent = itemView.findViewById(R.id.layoutContent);

        }

    }
}
