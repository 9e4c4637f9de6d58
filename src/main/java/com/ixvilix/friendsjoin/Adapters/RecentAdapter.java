/*
 * Renders groups for the recent list using the item_groups row layout: image, name and
 * description. Tapping a row opens GroupDetialsActivity with that group's fields as extras. The
 * list is kept by reference; RecentFragment fills and reverses it in place and then calls
 * notifyDataSetChanged, so this adapter shows whatever order that list has.
 */
package com.ixvilix.friendsjoin.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.friendsjoin.Activities.GroupDetialsActivity;
import com.ixvilix.friendsjoin.Model.Groups;
import com.ixvilix.friendsjoin.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.ImageViewHolder> {

    private Context mContext;
    /**
     * Shared with RecentFragment, which clears and refills it on each database snapshot.
     */
    private List<Groups> mGroups;

    public RecentAdapter(Context context, List<Groups> groups) {
        mContext = context;
        mGroups = groups;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_groups, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        Groups group = mGroups.get(position);
        if (group.getGroupimage()!=null) {
            Glide.with(mContext).load(group.getGroupimage()).apply(new RequestOptions().placeholder(R.drawable.ic_whatsapp)).into(holder.image);
        } else {
            // Stops a load still running for the row's previous group before the fallback icon is
            // set, so an old image cannot appear late.
            Glide.with(mContext).clear(holder.image);
            holder.image.setImageResource(R.drawable.ic_whatsapp);
        }
        if (group.getName()!=null) {
            holder.title.setText(group.getName());
        } else {
            holder.title.setText("");
        }
        if (group.getDescription()!=null) {
            holder.desc.setText(group.getDescription());
        } else {
            // Blank text instead of leaving the recycled row's old description in place.
            holder.desc.setText("");
        }
        holder.single_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group captured here is the one bound at this position; the extras mirror its
                // fields under fixed keys.
                Intent intent = new Intent(mContext, GroupDetialsActivity.class);
                intent.putExtra("title", group.getName());
                intent.putExtra("desc", group.getDescription());
                intent.putExtra("link", group.getLink());
                intent.putExtra("publisher", group.getPublisher());
                intent.putExtra("image", group.getGroupimage());
                intent.putExtra("id", group.getGroupid());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero when the first snapshot has not arrived yet or the node is empty, which leaves the
        // list blank.
        return mGroups.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder{

        public ImageView image;
        public TextView title;
        public TextView desc;
        LinearLayout single_item;

        public ImageViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            desc = itemView.findViewById(R.id.desc);
            single_item = itemView.findViewById(R.id.single_item);
        }
    }
}
