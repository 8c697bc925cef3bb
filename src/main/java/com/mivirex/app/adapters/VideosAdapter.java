/*
 * Binds a list of Video records to rows inflated from the video_item layout, filling each row's
 * title, thumbnail and post date. Taps on a row's background are passed to an optional
 * RecyclerViewItemClicked callback with the row's adapter position. On large screens rows get
 * alternating side padding, so two items shown side by side have a gap between them. The list is
 * kept by reference, so changes the caller makes to it show up in getItemCount and binding.
 */
package com.mivirex.app.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.mivirex.app.App;
import com.mivirex.app.R;
import com.mivirex.app.api.API;
import com.mivirex.app.api.models.Video;
import com.mivirex.app.controls.TextViewEx;
import com.mivirex.app.interfaces.RecyclerViewItemClicked;

import java.util.List;

public class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Video> videoList;
    private RecyclerViewItemClicked mRecyclerViewItemClicked;

    /**
     * Looks up the row's views once per inflated row. The click listener reads
     * mRecyclerViewItemClicked at tap time, so a callback set after the rows exist still takes
     * effect.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        TextViewEx title;
        TextViewEx date;
        ImageView image;
        LinearLayout background;

        ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.fragment_videos_date);
            title = itemView.findViewById(R.id.fragment_videos_title);
            image = itemView.findViewById(R.id.fragment_videos_image);
            background = itemView.findViewById(R.id.fragment_videos_background);
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mRecyclerViewItemClicked != null) {
                        // getAdapterPosition gives the row's current place, which can differ from
                        // the position it was bound with if items moved since then.
                        mRecyclerViewItemClicked.itemClicked(getAdapterPosition());
                    }
                }
            });
        }
    }

    public VideosAdapter(List<Video> videoList) {
        this.videoList = videoList;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the row itself while the parent's layout params
        // still apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_item, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Even positions get 4 px on the right and odd positions 4 px on the left, so items 0 and 1
     * shown side by side have an 8 px gap between them. On other screens padding is left
     * untouched.
     */
    private void addDividerUsingPadding(ViewHolder holder, int position) {
        if (App.isLargeScreen()) {
            if (position%2 == 0) {
                holder.background.setPadding(0,0,4,0);
            } else {
                holder.background.setPadding(4,0,0,0);
            }
        }
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        addDividerUsingPadding(viewHolder, position);
        viewHolder.title.setText(videoList.get(position).getVideoTitle());
        // The model's image URL is a path appended to SITE_URL. If loading fails, the app logo is
        // shown instead.
        Picasso.get().load(Uri.parse(API.SITE_URL+videoList.get(position).getImageUrl()))
                .error(R.drawable.logo)
                .into(viewHolder.image);
        viewHolder.date.setText(App.prettyTime.format(videoList.get(position).getPostDate()));
    }

    public void setRecyclerViewItemClicked(RecyclerViewItemClicked recyclerViewItemClicked) {
        this.mRecyclerViewItemClicked = recyclerViewItemClicked;
    }

    @Override public int getItemCount() {
        return videoList.size();
    }
}
