/*
 * Binds a list of Groups into rows of the item_groups layout, showing each group's image, name and
 * description. Tapping a row opens GroupDetialsActivity with that group's fields. The adapter
 * keeps the caller's list by reference, so the owner changes it in place and then calls a notify
 * method to refresh the rows. Null fields fall back to a fixed icon or empty text, so a recycled
 * row never keeps values from an earlier group.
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

public class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.ImageViewHolder> {

    private Context mContext;
    /**
     * Held as given, not copied, so getItemCount and onBindViewHolder always read the owner's
     * current contents.
     */
    private List<Groups> mGroups;

    public GroupsAdapter(Context context, List<Groups> groups) {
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
            // A recycled holder may still have a Glide load pending for its previous group;
            // clearing cancels it so that image cannot arrive after the fallback icon is set.
            Glide.with(mContext).clear(holder.image);
            holder.image.setImageResource(R.drawable.ic_whatsapp);
        }
        if (group.getName()!=null) {
            holder.title.setText(group.getName());
        } else {
            // Rows are reused, so the text must be reset here or the previous group's name would
            // stay visible.
            holder.title.setText("");
        }
        if (group.getDescription()!=null) {
            holder.desc.setText(group.getDescription());
        } else {
            holder.desc.setText("");
        }
        // The listener captures this binding's group, and each rebind replaces it, so a tap always
        // opens the group now shown.
        holder.single_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GroupDetialsActivity.class);
                // The receiving activity looks these extras up by key, so renaming a key here
                // leaves that value missing there.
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
